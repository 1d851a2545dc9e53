/*
 * Shows a splash layout that cannot be dismissed with Back. After 15 seconds it sets app.adState
 * to 5 and finishes with RESULT_OK, which HotPlayerActivity receives as request code 2.
 */
package com.lorvito.hotplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvito.hotplayer.commonUtil.Applications;

public class IntroActivity extends Activity {
	public Applications app;

	/**
	 * Back is swallowed so the intro stays until its timer ends.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main2);
		Handler handler = new Handler(Looper.getMainLooper());
		app = (Applications) getApplication();
		handler.postDelayed(() ->  {
        	try{
        		app.adState = 5;
        		setResult(RESULT_OK, getIntent());
        		finish();
        	}catch(Exception e){
        	}
        }, 15000);
	}
}
