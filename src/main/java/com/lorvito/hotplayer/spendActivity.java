package com.lorvito.hotplayer;

import android.app.Activity;

/** The reward screen btn_reward opens for result 33; nothing here gives it content. */
public class spendActivity extends Activity {
}
