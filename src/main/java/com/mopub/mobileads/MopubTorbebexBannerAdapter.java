/*
 * Reads the publisher "pi", the inventory "ii", an optional height "h" and an optional "wifi" flag
 * from serverExtras. It configures a TorbebexAdView with auto-refresh off and starts its load on a
 * new thread. The SDK callbacks then report load, failure or click to the stored MoPub listener,
 * and onInvalidate detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.mopub.common.util.Views;
import com.torbebex.ad.TorbebexAdError;
import com.torbebex.ad.TorbebexAdView;

import java.util.Map;

/**
 * Banner adapter for TorbebexAdView. The adapter itself receives the load, failure and click
 * callbacks.
 */
public class MopubTorbebexBannerAdapter extends CustomEventBanner implements TorbebexAdView.OnAdLoadedListener, TorbebexAdView.OnAdFailedListener, TorbebexAdView.OnAdClickedListener
{

	public TorbebexAdView bannerAdView;
	public CustomEventBannerListener mBannerListener;
	@Override
	public void loadBanner( final Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras )
	{
		mBannerListener = customEventBannerListener;
		try
		{
			boolean isParamOK = (serverExtras.get( "pi" ) != null && serverExtras.get( "ii" ) != null);

			if ( !isParamOK )
			{
				if ( mBannerListener != null )
					mBannerListener.onBannerFailed( MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR );
				return;
			}

			final String piCode = serverExtras.get( "pi" );
			final String iiCode = serverExtras.get( "ii" );
			final String height = serverExtras.get( "h" );
			// A missing "h" gives a height of 50. A value that is not a number throws, and the
			// outer catch reports that as NETWORK_NO_FILL.
			int adHeight = (height == null)?50:Integer.valueOf(height);

			boolean wifiOnly = false;
			// Any exception in the wifi check is swallowed, so the request goes ahead as if the
			// check had passed.
			try
			{
				if ( serverExtras.containsKey( "wifi" ) )
				{
					String wifi = serverExtras.get( "wifi" );
					wifiOnly = wifi != null && wifi.equals( "1" );                    //"1"이면 wifi가 켜져 있을 때만 광고 요청
				}
				if ( wifiOnly )
				{
					WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
					// Only the ENABLED state passes, so the enabling, disabling and unknown states
					// all fail the request. If no WifiManager is returned, the check is skipped.
					if ( wifiMgr != null && wifiMgr.getWifiState() != WifiManager.WIFI_STATE_ENABLED )
					{
						if ( mBannerListener != null )
							mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
						return;
					}
				}
			}
			catch ( Exception e )
			{
			}

			bannerAdView = new TorbebexAdView( context );

			bannerAdView.setOnAdLoadedListener( this );
			bannerAdView.setOnAdFailedListener( this );
			bannerAdView.setOnAdClickedListener( this );
			bannerAdView.setPublisherId( piCode );
			bannerAdView.setInventoryId( iiCode );
			bannerAdView.setAdHeight( adHeight );
			bannerAdView.setAutoRefresh( false );
			// loadAd blocks on the request, so it runs off the main thread as the SDK's own
			// controller runs it.
			new Thread( bannerAdView::loadAd ).start();
		}
		catch ( Exception e )
		{
			if ( mBannerListener != null )
				mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
		}
	}

	@Override
	public void OnAdLoaded()
	{
		if ( mBannerListener != null )
		{
			try
			{
				// The TorbebexAdView itself is the banner given to MoPub. An exception thrown by
				// MoPub's listener becomes INTERNAL_ERROR.
				mBannerListener.onBannerLoaded( bannerAdView );
			}
			catch ( Exception e )
			{
				mBannerListener.onBannerFailed( MoPubErrorCode.INTERNAL_ERROR );
			}
		}
	}

	@Override
	public void OnAdFailed( TorbebexAdError torbebex_err, String err )
	{
		if ( mBannerListener != null )
			mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
	}

	@Override
	public void OnAdClicked()
	{
		if ( mBannerListener != null )
			mBannerListener.onBannerClicked();
	}

	@Override
	public void onInvalidate()
	{
		try
		{
			if ( bannerAdView != null )
			{
				// The view is removed from its parent before it is destroyed. If either step
				// throws, the reference is still cleared.
				Views.removeFromParent( bannerAdView );
				bannerAdView.destroy();
				bannerAdView = null;
			}
		}
		catch ( Exception e )
		{
			bannerAdView = null;

		}
	}
}
