/*
 * Shows a Tnk native ad as a MoPub banner by inflating native_ad_layout, filling in the icon,
 * title, description and call-to-action text, and passing that view to MoPub. Static state is
 * shared by every instance: the last request time, one NativeAdManager and the noAd flag. Without
 * a "multi" extra, or with "0", each request asks TnkSession for a single ad. Otherwise a
 * NativeAdManager preloads "multi" ads, and later requests take items from it until it is empty,
 * marked noAd, or more than six minutes old. Only items with action type 0 are shown, and a click
 * resets the state so the next request builds a fresh manager.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.hotplayer.R;
import com.mopub.common.util.Views;
import com.tnkfactory.ad.NativeAdItem;
import com.tnkfactory.ad.NativeAdListener;
import com.tnkfactory.ad.NativeAdManager;
import com.tnkfactory.ad.NativeAdManagerListener;
import com.tnkfactory.ad.TnkSession;

import java.util.Map;

public class MopubTnkBannerAdapter extends CustomEventBanner
{
	/**
	 * Shared by all instances. It is replaced when noAd is set, when it holds no unique ads, or
	 * when more than six minutes have passed since the last accepted request.
	 */
	public static NativeAdManager adManager;
	/**
	 * When true, the next multi-mode request builds a new manager instead of reusing the current
	 * one. It starts true, so the first such request always builds one.
	 */
	public static boolean noAd = true;
	public static long last_banner_request = 0;

	public CustomEventBannerListener mBannerListener;
	public LayoutInflater inflater;
	public RelativeLayout adItemView = null;

	/**
	 * Depends on inflater and mBannerListener, which loadBanner sets before any item can arrive.
	 * The view goes to MoPub before attachLayout ties the item to it, and the click listener is
	 * added last.
	 */
	public final void loadAd( final NativeAdItem item )
	{
		adItemView = (RelativeLayout)inflater.inflate( R.layout.native_ad_layout, null);    //여기서 광고 아이템붙이

		((ImageView) adItemView.findViewById( R.id.native_icon_image )).setImageBitmap( item.getIconImage() );
		((TextView) adItemView.findViewById( R.id.native_title )).setText( item.getTitle() );
		((TextView) adItemView.findViewById( R.id.native_text )).setText( item.getDescription() );
		((TextView) adItemView.findViewById( R.id.native_cta )).setText( R.string.str_go );

		mBannerListener.onBannerLoaded( adItemView );

		item.attachLayout( adItemView );

		adItemView.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				item.onClick( v );

				noAd = true;                                                //클릭 후 다음 요청에서 광고 매니저를 새로 만들도록 마지막 요청 시각을 6분 넘게 앞당긴다
				// For example, if last_banner_request was 1,000,000 it becomes 639,999. A request
				// at 1,005,000 then sees a gap of 365,001 ms, which passes the 10 s check and
				// exceeds 360,000, so the manager is rebuilt.
				last_banner_request -= (1000 * 60 * 6) + 1;
			}
		} );
	}

	@Override
	public void loadBanner( final Context context, CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras )
	{
		mBannerListener = customEventBannerListener;

		long now = System.currentTimeMillis();

		// An empty tnk_app_id string turns the adapter off. Rejected requests do not move the
		// timestamp, so a retry 10 s after the last accepted request gets through.
		if ( (now - last_banner_request) < 10000 || context.getString( R.string.tnk_app_id ).isEmpty() )            //과도한 광고 호출 제한 (10초 이내 재호출 차단, 6분이 지나면 광고 매니저를 새로 생성)
		{
			mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
			return;
		}

		// After 360,000 ms the old manager's ads are detached and the manager is dropped. A detach
		// error is ignored so the reset still happens.
		if ( (now - last_banner_request) > (1000 * 60 * 6) )
		{
			if ( adManager != null )
			{
				try
				{
					adManager.detachAll();
				}
				catch ( Exception e )
				{
				}
			}

			adManager = null;
			noAd = true;
		}

		// Only requests that passed both checks move the timestamp.
		last_banner_request = now;

		inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		if ( serverExtras.containsKey( "multi" ) == false || serverExtras.get( "multi" ).equals( "0" ) )
		{

			TnkSession.prepareNativeAd( context, "native_banner", 6, new NativeAdListener()
			{
				@Override
				public void onLoad( NativeAdItem item )
				{
					// Items with an action type other than 0 are reported as no fill instead of
					// being shown.
					if( item.getActionType() != 0 )
						mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
					else
						loadAd( item );
				}

				@Override
				public void onShow()
				{
				}

				@Override
				public void onClick()
				{
					mBannerListener.onBannerClicked();
				}

				@Override
				public void onFailure( final int errCode )
				{
					// Each listed negative code maps to its own MoPub error code, and any other
					// code gives UNSPECIFIED.
					switch ( errCode )
					{
						case -9:
							mBannerListener.onBannerFailed( MoPubErrorCode.SERVER_ERROR );
							break;
						case -5:
							mBannerListener.onBannerFailed( MoPubErrorCode.INTERNAL_ERROR );
							break;
						case -4:
							mBannerListener.onBannerFailed( MoPubErrorCode.CANCELLED );
							break;
						case -3:
							mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_TIMEOUT );
							break;
						case -2:
							mBannerListener.onBannerFailed( MoPubErrorCode.SERVER_ERROR );
							break;
						case -1:
							mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
							break;
						default:
							mBannerListener.onBannerFailed( MoPubErrorCode.UNSPECIFIED );
							break;
					}
				}
			} );

		}
		else
		{

			// A new manager sized by "multi" is built here. For example, "3" asks prepareAds for
			// three ads, and the result arrives through the manager listener.
			if ( adManager == null || noAd || adManager.getUniqueAdCount() < 1 )
			{

				int adCount = Integer.parseInt( serverExtras.get( "multi" ) );

				adManager = new NativeAdManager( context, "native_banner", 6, adCount );
				adManager.setManagerListener( new NativeAdManagerListener()
				{
					@Override
					public void onLoad()
					{
						// noAd is set first so it stays true unless a showable item is found
						// below.
						noAd = true;
						if ( adManager.getUniqueAdCount() >= 1 )
						{
							NativeAdItem item = null;
							// Steps through at most getUniqueAdCount items and stops at the first
							// one with action type 0. If none qualifies, item is left as the last
							// one checked, and the test after the loop fails.
							for ( int i = 0; i < adManager.getUniqueAdCount(); ++i )
							{
								item = adManager.nextAdItem();
								if ( item.getActionType() == 0 )
									break;
							}
							if ( item != null && item.getActionType() == 0 )
							{
								noAd = false;
								loadAd( item );
							}
							else
								mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
						}
						else
							mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );

					}

					@Override
					public void onFailure( int errCode )
					{
						noAd = true;
						// This uses the same error-code mapping as the single-ad path, but first
						// marks noAd so the failed manager is replaced on the next request.
						switch ( errCode )
						{
							case -9:
								mBannerListener.onBannerFailed( MoPubErrorCode.SERVER_ERROR );
								break;
							case -5:
								mBannerListener.onBannerFailed( MoPubErrorCode.INTERNAL_ERROR );
								break;
							case -4:
								mBannerListener.onBannerFailed( MoPubErrorCode.CANCELLED );
								break;
							case -3:
								mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_TIMEOUT );
								break;
							case -2:
								mBannerListener.onBannerFailed( MoPubErrorCode.SERVER_ERROR );
								break;
							case -1:
								mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
								break;
							default:
								mBannerListener.onBannerFailed( MoPubErrorCode.UNSPECIFIED );
								break;
						}
					}
				} );

				adManager.prepareAds();
			}
			else
			{
				// The reuse path runs the same scan over the already loaded manager without a new
				// network request. Finding nothing marks noAd, so the next request rebuilds the
				// manager.
				NativeAdItem item = null;
				for ( int i = 0; i < adManager.getUniqueAdCount(); ++i )
				{
					item = adManager.nextAdItem();
					if ( item.getActionType() == 0 )
						break;
				}
				if ( item != null && item.getActionType() == 0 )
				{
					noAd = false;
					loadAd( item );
				}
				else
				{
					noAd = true;
					mBannerListener.onBannerFailed( MoPubErrorCode.NETWORK_NO_FILL );
				}
			}

		}
	}

	@Override
	public void onInvalidate()
	{
		// Only this instance's view is detached here. The static manager and timestamps stay in
		// place for later instances.
		if ( adItemView != null )
		{
			Views.removeFromParent( adItemView );
			adItemView = null;
		}
	}
}
