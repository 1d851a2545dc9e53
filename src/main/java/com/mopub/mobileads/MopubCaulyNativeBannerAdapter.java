/*
 * Loads one Cauly native ad, downloads its image through MoPub's shared Volley image loader, and
 * gives MoPub a plain ImageView as the banner. loadBanner throttles requests with a timestamp
 * shared by every instance. It then reads "appcode" and an optional "adtype" from serverExtras,
 * builds the ad info, registers a listener and only then calls requestAdData. The SDK and
 * image-loader callbacks report load, failure and click to the stored MoPub listener, and
 * onInvalidate cancels the request and drops the Cauly object.
 */
package com.mopub.mobileads;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyCustomAd;
import com.fsn.cauly.CaulyCustomAdListener;
import com.fsn.cauly.CaulyNativeAdInfoBuilder;
import com.mopub.network.Networking;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class MopubCaulyNativeBannerAdapter extends CustomEventBanner
{

	public CaulyCustomAd mCaulyAdView;
	/**
	 * Static, so every instance shares it. A request that comes within 1000 ms of the last stamped
	 * one fails at once, and the starting value of 0 lets the first request through.
	 */
	public static long last_banner_request = 0;
	public CustomEventBannerListener mBannerListener;
	@Override
	public void loadBanner( final Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras )
	{
		mBannerListener = customEventBannerListener;

		try
		{
			long now = System.currentTimeMillis();

			if( (now - last_banner_request) < 1000 ) //과도한 광고 호출 제한 (1초 이내 재호출 차단)
			{
				if ( mBannerListener != null )
					mBannerListener.onBannerFailed( MoPubErrorCode.NO_FILL );
				return;
			}
			// The stamp is set before the appcode check, so a request that then fails on
			// configuration still blocks the next request for a second.
			last_banner_request = now;

			int adtype = 0;
			if ( !serverExtras.containsKey( "appcode" ) )
			{
				mBannerListener.onBannerFailed( MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR );
				return;
			}
			String appcode = serverExtras.get( "appcode" );

			if ( serverExtras.containsKey( "adtype" ) )
			{
				String adtypestr = serverExtras.get( "adtype" );
				// A value that is not all digits, such as "2a" or "-1", becomes "" and so gives
				// adtype 0, while "3" gives 3. A digit string too large for an int makes parseInt
				// throw, and the outer catch reports that as NETWORK_NO_FILL.
				adtypestr = (adtypestr == null || adtypestr.matches( "^[0-9]+$" ) == false) ? "" : adtypestr;
				adtype = (adtypestr.isEmpty())?0:Integer.parseInt( adtypestr );
			}

			CaulyAdInfo info = new CaulyNativeAdInfoBuilder( appcode )
					.iconImageID( -1 )
					.mainImageID( -1 )
					.adRatio( "720x720" ).build();

			// create ad view with ad info
			mCaulyAdView = new CaulyCustomAd( context );
			mCaulyAdView.setAdInfo( info );

			//광고 응답을 받았을때 호출되는 콜백
			mCaulyAdView.setCustomAdListener( new CaulyCustomAdListener()
			{

				@Override
				public void onLoadedAd( boolean isChargable )
				{
					// Only a chargeable response with a non-empty ad list is shown, and only its
					// first entry is used. Anything else fails with NETWORK_NO_FILL.
					if ( isChargable && mCaulyAdView != null && mCaulyAdView.getAdsList() != null && !mCaulyAdView.getAdsList().isEmpty() )
					{
						final HashMap<String, Object> adInfo = mCaulyAdView.getAdsList().get(0);

						// The banner is reported as loaded only after the bitmap from the ad's
						// "image" URL has arrived, never when the ad list alone comes back.
						Networking.getImageLoader( context ).get( adInfo.get( "image" ).toString(), new ImageLoader.ImageListener()
						{
							@Override
							public void onErrorResponse( VolleyError error )
							{
								if ( mBannerListener != null )
									mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
							}

							@Override
							public void onResponse( ImageLoader.ImageContainer response, boolean isImmediate )
							{
								// Volley's ImageLoader may first call back at once with
								// isImmediate true and no bitmap while the download runs. That
								// call is ignored, and only a null bitmap on a later call counts
								// as no fill.
								if ( response.getBitmap() != null )
								{
									ImageView imageView = new ImageView( context );

									ViewGroup.LayoutParams layoutParam = imageView.getLayoutParams();
									// Converts 250 dp to pixels and rounds. At density 2.0 this is
									// 250*2+0.5 = 500.5, so 500 px, and at 1.5 it is 375.5, so 375
									// px.
									int size = (int) (250 * context.getResources().getDisplayMetrics().density + 0.5);
									if ( layoutParam == null )
										layoutParam = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, size );
									else
									{
										layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
										layoutParam.height = size;
									}
									imageView.setLayoutParams( layoutParam );
									imageView.setScaleType( ImageView.ScaleType.FIT_CENTER );
									imageView.setImageBitmap( response.getBitmap() );

									imageView.setOnClickListener( new View.OnClickListener()
									{
										@Override
										public void onClick( View v )
										{
											try
											{
												// Opens the ad's "linkUrl" with ACTION_VIEW through
												// a PendingIntent. FLAG_UPDATE_CURRENT lets a later
												// click with the same request code reuse and update
												// the existing PendingIntent. MoPub hears of the
												// click only after send succeeds, and a cancelled
												// intent is dropped silently.
												final Intent link_intent = new Intent( Intent.ACTION_VIEW, Uri.parse( adInfo.get( "linkUrl" ).toString() ) );
												PendingIntent.getActivity( context, 503, link_intent, PendingIntent.FLAG_UPDATE_CURRENT ).send();
												if ( mBannerListener != null )
													mBannerListener.onBannerClicked();
											}
											catch ( PendingIntent.CanceledException e )
											{
											}
										}
									} );

									if ( mBannerListener != null )
									{
										try
										{
											// The impression goes to Cauly only after MoPub has
											// accepted the view, and only when the ad entry has an
											// "id". An exception from either call is reported as
											// INTERNAL_ERROR.
											mBannerListener.onBannerLoaded( imageView );

											if ( adInfo.get( "id" ) != null )
												mCaulyAdView.sendImpressInform( adInfo.get( "id" ).toString() );
										}
										catch ( Exception e )
										{
											mBannerListener.onBannerFailed( MoPubErrorCode.INTERNAL_ERROR );
										}
									}
								}
								else if( isImmediate == false )
								{
									if ( mBannerListener != null )
										mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
								}

							}
						} );
					}
					else
					{
						if ( mBannerListener != null )
							mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
					}
				}

				@Override
				public void onFailedAd( int errorCode, String errorMsg )
				{
					if ( mBannerListener != null )
						mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
				}

				@Override
				public void onShowedAd()
				{
				}

				@Override
				public void onClikedAd()
				{
					if ( mBannerListener != null )
						mBannerListener.onBannerClicked();
				}
			} );

			mCaulyAdView.requestAdData( adtype, 1 );

		}
		catch ( Exception e )
		{
			// Any exception thrown while the request is being set up, such as an adtype that
			// overflows int, is reported as NETWORK_NO_FILL.
			if ( mBannerListener != null )
				mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
		}
	}

	@Override
	public void onInvalidate()
	{
		try
		{
			// Clearing the field matters because onLoadedAd checks mCaulyAdView for null. A
			// response that still arrives after invalidation therefore reports no fill instead of
			// reading the ad list.
			if ( mCaulyAdView != null )
			{
				mCaulyAdView.cancel();
				mCaulyAdView = null;
			}
		}
		catch ( Exception e )
		{
			// If cancel throws, the reference is still dropped.
			mCaulyAdView = null;
		}
	}
}
