/*
 * Loads and shows a Torbebex interstitial for MoPub. loadInterstitial needs "pi" and "ii", casts
 * the context to Activity and registers this object for the load, failure, close and click
 * callbacks before calling loadAd. is_loaded records whether a loaded ad is waiting: OnAdLoaded
 * sets it, failure or close clears it, and showInterstitial checks it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.torbebex.ad.TorbebexAdError;
import com.torbebex.ad.TorbebexAdView;
import com.torbebex.ad.TorbebexInterstitialAd;

import java.util.Map;

public class MopubTorbebexInterstitialAdapter extends CustomEventInterstitial implements TorbebexAdView.OnAdLoadedListener, TorbebexAdView.OnAdFailedListener, TorbebexAdView.OnAdClosedListener, TorbebexAdView.OnAdClickedListener
{
	public TorbebexInterstitialAd mAdInter = null;
	public CustomEventInterstitialListener mInterstitialListener;
	public boolean is_loaded = false;

	@Override
	public void loadInterstitial( Context context, CustomEventInterstitialListener customEventInterstitialListener, Map<String, Object> localExtras, Map<String, String> serverExtras )
	{
		mInterstitialListener = customEventInterstitialListener;
		boolean isParamOK = false;

		try
		{
			isParamOK = (serverExtras.get( "pi" ) != null && serverExtras.get( "ii" ) != null);
			if ( !isParamOK )
			{
				mInterstitialListener.onInterstitialFailed( MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR );
				return;
			}

			final String piCode = serverExtras.get( "pi" );
			final String iiCode = serverExtras.get( "ii" );

			// A context that is not an Activity makes this cast throw, and the catch reports that
			// as NETWORK_NO_FILL.
			mAdInter = new TorbebexInterstitialAd( (Activity) context );
			mAdInter.setOnAdLoadedListener( this );
			mAdInter.setOnAdFailedListener( this );
			mAdInter.setOnAdClosedListener( this );
			mAdInter.setOnAdClickedListener( this );
			mAdInter.setPublisherId( piCode );
			mAdInter.setInventoryId( iiCode );
			// setFullSize is static, so it applies to the class as a whole and not only to this
			// instance.
			TorbebexInterstitialAd.setFullSize( true );
			mAdInter.loadAd();
		}
		catch ( Exception e )
		{
			mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );
		}
	}

	@Override
	public void OnAdLoaded()
	{
		is_loaded = true;
		mInterstitialListener.onInterstitialLoaded();
	}

	@Override
	public void OnAdFailed( TorbebexAdError torbebex_err, String err )
	{
		is_loaded = false;
		mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );
	}

	@Override
	public void OnAdClosed()
	{
		is_loaded = false;
		mInterstitialListener.onInterstitialDismissed();
	}

	@Override
	public void OnAdClicked()
	{
		mInterstitialListener.onInterstitialClicked();
	}

	@Override
	public void showInterstitial()
	{
		// The ad is shown only after OnAdLoaded. If an ad object exists but nothing is loaded, no
		// fill is reported, and if loadInterstitial never created one, nothing is reported.
		if ( mAdInter != null && is_loaded )
		{
			try
			{
				mAdInter.showAd();
			}
			catch ( Exception e )
			{
				mInterstitialListener.onInterstitialFailed( MoPubErrorCode.INTERNAL_ERROR );
				return;
			}
			// Shown is reported only when showAd returned without throwing.
			mInterstitialListener.onInterstitialShown();
		}
		else
		{
			if(mAdInter != null)
				mInterstitialListener.onInterstitialFailed( MoPubErrorCode.NETWORK_NO_FILL );
		}
	}

	@Override
	public void onInvalidate()
	{
		// Once the reference is dropped, a later showInterstitial call reports nothing.
		if ( mAdInter != null )
			mAdInter = null;
	}
}
