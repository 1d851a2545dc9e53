/*
 * Drives the app's main screen. Menu buttons call setMode, which records a source mode (local,
 * cloud, UPnP, transfer status) in the shared Applications object. showLayer then switches between
 * the menu, list and status layers. Media-type buttons start a MediaLoadTask over app.queue, and
 * MainHandler messages refresh the grid or status list or show download toasts. UPnP devices come
 * from a bound service, and its registry callbacks are posted to the UI thread and merged into
 * deviceAdapter. Back takes two presses to exit: the first shows an exit interstitial and opens a
 * 2000 ms window, and the second may show a review prompt or schedule a weekly reminder before
 * killing the process.
 */
package com.lorvito.hotplayer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvito.hotplayer.commonUtil.Applications;
import com.mopub.mobileads.MoPubConversionTracker;
import com.tnkfactory.ad.TnkSession;

import java.lang.ref.WeakReference;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.types.UDAServiceId;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

import unnamed.ColorUtil;
import unnamed.ContentBrowser;
import unnamed.DeviceItemClickListener;
import unnamed.DeviceRemover;
import unnamed.FileGridAdapter;
import unnamed.InterstitialAdListener;
import unnamed.MediaItem;
import unnamed.MediaLoadTask;
import unnamed.ReviewLaterListener;
import unnamed.ReviewOkListener;
import unnamed.TransferStatusAdapter;
import unnamed.VideoAdListener;

public class HotPlayerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Clears exitPending when message 0 arrives, which closes the two-press exit window. The
	 * activity is held weakly so a delayed message still queued cannot keep a finished activity
	 * reachable.
	 */
	public static class ExitHandler extends Handler {
        public final WeakReference<HotPlayerActivity> activityRef;

        public ExitHandler(HotPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HotPlayerActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.exitPending = false;
                        break;
                }
            }
        }
    }

	/**
	 * Maps message codes to UI actions: 0 refreshes the grid, 1 shows the list layer, 2 refreshes
	 * the status list, and 3 and 4 toast download success or failure. Other codes are ignored, and
	 * so is any message that arrives after the activity has been collected.
	 */
	public static class MainHandler extends Handler {
        public final WeakReference<HotPlayerActivity> activityRef;

        public MainHandler(HotPlayerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HotPlayerActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.refreshGrid();
                        break;
                    case 1:
                        activity.showLayer(1);
                        break;
                    case 2:
                        activity.refreshStatus();
                        break;
                    case 3:
                        activity.app.showToast(activity.getResources().getString(R.string.download_complite_msg));
                        break;
                    case 4:
                        activity.app.showToast(activity.getResources().getString(R.string.download_fail_msg));
                        break;
                }
            }
        }
    }

	/**
	 * Wraps a device so the adapter can find it by equality. Two items are equal when their
	 * devices are equal, so DeviceUpdater can locate an existing row with a fresh wrapper.
	 * toString gives the row text, with a trailing " *" while the device is not fully hydrated.
	 */
	public class DeviceItem {
		public final Device<?, ?, ?> device;

		public DeviceItem(Device<?, ?, ?> device) {
			this.device = device;
		}

		@Override
		public boolean equals(Object o) {
			return this == o || null != o && getClass() == o.getClass() && device.equals(((DeviceItem) o).device);
		}

		@Override
		public int hashCode() {
			return device.hashCode();
		}

		@Override
		public String toString() {
			return device.isFullyHydrated() ? device.getDisplayString() : device.getDisplayString() + " *";
		}
	}

	/**
	 * Registry callbacks are not on the UI thread, so every change is posted with runOnUiThread
	 * before deviceAdapter is touched. Discovery start and device-added both go through
	 * DeviceUpdater, so a row first shown with " *" is replaced in place once the full description
	 * arrives.
	 */
	public class DeviceRegistryListener extends DefaultRegistryListener {
		public HotPlayerActivity activity() {
			return HotPlayerActivity.this;
		}

		@Override
		public void localDeviceAdded(Registry registry, LocalDevice device) {
			runOnUiThread(new DeviceUpdater(this, device));
		}

		@Override
		public void localDeviceRemoved(Registry registry, LocalDevice device) {
			runOnUiThread(new DeviceRemover(this, device));
		}

		@Override
		public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
			runOnUiThread(new DeviceUpdater(this, device));
		}

		@Override
		public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception e) {
			runOnUiThread(new DeviceRemover(this, device));
		}

		@Override
		public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
			runOnUiThread(new DeviceUpdater(this, device));
		}

		@Override
		public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
			runOnUiThread(new DeviceRemover(this, device));
		}

		/**
		 * Called by onServiceConnected to seed the list with devices already in the registry,
		 * before the listener is registered.
		 */
		public void addDevice(Device<?, ?, ?> device) {
			runOnUiThread(new DeviceUpdater(this, device));
		}

		// Adds the device to the list, or replaces it in place if already listed
		public class DeviceUpdater implements Runnable {
			public final DeviceRegistryListener registryListener;
			public final Device device;

			public DeviceUpdater(DeviceRegistryListener registryListener, Device device) {
				this.registryListener = registryListener;
				this.device = device;
			}

			@Override
			public void run() {
				DeviceItem di = new DeviceItem(device);
				// getPosition relies on DeviceItem.equals, so the new wrapper matches the listed
				// one for the same device; -1 means the device is not listed.
				int position = deviceAdapter.getPosition(di);

				if (position >= 0) {
					// Removing and reinserting at the same index refreshes the row text, for
					// instance dropping " *", without moving the row.
					deviceAdapter.remove(di);
					deviceAdapter.insert(di, position);
				} else {
					deviceAdapter.add(di);
				}
			}
		}
	}

	public Applications app;
	/**
	 * True while the list layer is shown. Back then returns to the menu instead of starting the
	 * exit sequence.
	 */
	public boolean browsing = false;
	/**
	 * Set by the first exit press and cleared by ExitHandler 2000 ms later; a second press inside
	 * that window exits.
	 */
	public boolean exitPending = false;

	public LinearLayout menuLayer;
	public LinearLayout subMenuLayer;
	public LinearLayout mainLayer;
	public LinearLayout mainListLayer;
	public RelativeLayout statusLayer;
	public LinearLayout adLayer;

	public TextView titleView;
	public TextView coverView;

	public Button localButton, tcloudButton, upnpButton, statusButton;

	public GridView gridView;
	public FileGridAdapter gridAdapter;
	public TransferStatusAdapter statusAdapter;

	public AndroidUpnpService upnpService;
	public ArrayAdapter<DeviceItem> deviceAdapter;
	public ContentBrowser contentAdapter;

	public ListView deviceList;
	public ListView contentList;

	public final DeviceRegistryListener registryListener = new DeviceRegistryListener();

	public final String tag = HotPlayerActivity.class.getName();
	/**
	 * The device whose ContentDirectory service setupContentList browses; while null, no content
	 * adapter is built.
	 */
	public Device<?, ?, ?> selectedDevice = null;
	/**
	 * While true, onKeyDown offers keys to contentAdapter first.
	 */
	public boolean contentFocused = false;
	/**
	 * Cleared in onCreate for one specific installer package; checkReview only considers showing
	 * the review dialog when this is false.
	 */
	public boolean reviewEnabled = true;

	public final ExitHandler exitHandler = new ExitHandler(this);
	public final MainHandler mainHandler = new MainHandler(this);

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 2 is the intro screen started by onCreate. Once it returns, the exit
		// interstitial is preloaded so the first Back press can show it.
		if (requestCode == 2) {
			String placement = "on_exit";
			TnkSession.prepareInterstitialAd(this, placement); // load next
																// interstitial
																// ad.
		}
	}

	@Override
	public void onBackPressed() {
		// While browsing, Back returns to the menu layer and reapplies the current mode to restore
		// the button selection and title.
		if (browsing) {
			showLayer(0);
			setMode(app.mode);
		} else {
			if (!exitPending) {
				exitPending = true;
				String placement = "on_exit";
				TnkSession.showInterstitialAd(this, placement, new InterstitialAdListener(this));
				// Message 0 after 2000 ms disarms the exit, so the two presses must come within
				// two seconds.
				exitHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				// If checkReview shows its dialog, this press does not exit; exitPending stays set
				// until ExitHandler clears it.
				if (!checkReview()) {
					return;
				}
				finish();
				// Killing its own pid after finish ends the whole app process, not just this
				// screen.
				Process.killProcess(Process.myPid());
			}
		}
	}

	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.btn_local:
			setMode(0);
			showLayer(0);
			coverView.setVisibility(View.GONE);
			break;
		case R.id.btn_tcloud:
			setMode(1);
			showLayer(0);
			break;
		case R.id.btn_upnp:
			coverView.setVisibility(View.GONE);
			setMode(2);
			showLayer(1);
			break;
		case R.id.btn_status:
			setMode(3);
			showLayer(2);
			break;
		case R.id.btn_earn:
			String userId = app.userId;
			if (userId != null) {
				try {
					// Closes the screen opened by the reward button with request code 33 before
					// the video ad is shown; any failure here is ignored.
					finishActivity(33);
				} catch (Exception e) {
				}
				String placement = "intro_video";
				if (TnkSession.hasVideoAd(this, placement)) {
					TnkSession.showVideoAd(this, placement);
				}
			}
			break;
		case R.id.btn_reward:
			userId = app.userId;
			if (userId != null) {
				Intent intent = new Intent(this, spendActivity.class);
				startActivityForResult(intent, 33);
			}
			break;
	    case R.id.btn_video:
	    case R.id.btn_audio:
	    case R.id.btn_image:
	    	// Maps the button to a media type: video 0, audio 1, image 2. For the image button,
	    	// the first line yields 1 and the second overrides it to 2.
	    	int type = vid == R.id.btn_video ? 0 : 1;
	    	type = vid == R.id.btn_image ? 2 : type;
	    	// In mode 1 only the title changes; MediaLoadTask runs only in the other modes.
	    	if(app.mode == 1){
				switch (type) {
				case 0:
					titleView.setText(String.format("%s - %s", getResources().getString(R.string.tcloud), getResources().getString(R.string.video_ko)));
					break;
				case 1:
					titleView.setText(String.format("%s - %s", getResources().getString(R.string.tcloud), getResources().getString(R.string.audio_ko)));
					break;
				case 2:
					titleView.setText(String.format("%s - %s", getResources().getString(R.string.tcloud), getResources().getString(R.string.photo_ko)));
					break;
				}
	    	}else{
	    		switch (type) {
	    		case 0:
	    			titleView.setText(String.format("%s - %s", getResources().getString(R.string.local), getResources().getString(R.string.video_ko)));
	    			break;
				case 1:
					titleView.setText(String.format("%s - %s", getResources().getString(R.string.local), getResources().getString(R.string.audio_ko)));
					break;
				case 2:
					titleView.setText(String.format("%s - %s", getResources().getString(R.string.local), getResources().getString(R.string.photo_ko)));
					break;
				}
				// The task receives mainHandler and the clicked button id, which identifies the
				// media type.
				new MediaLoadTask(this, mainHandler).execute(vid);
	    	}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hardware acceleration window flag is added only on API levels above 15.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		app = (Applications) getApplication();

		setContentView(R.layout.activity_hotplayer);
		// app.init receives this activity and mainHandler before any views are looked up.
		app.init(this, mainHandler);

		menuLayer = findViewById(R.id.main_menu_layer);
		subMenuLayer = findViewById(R.id.sub_menu_layer);
		mainListLayer = findViewById(R.id.main_list_layer);
		mainLayer = findViewById(R.id.main_layer);
		statusLayer = findViewById(R.id.main_status_layer);
		coverView = findViewById(R.id.cover_view);

		adLayer = findViewById(R.id.adViewLayer);

		titleView = findViewById(R.id.top_title_tv);
		localButton = findViewById(R.id.btn_local);
		tcloudButton = findViewById(R.id.btn_tcloud);
		upnpButton = findViewById(R.id.btn_upnp);
		statusButton = findViewById(R.id.btn_status);
		Button earnButton = findViewById(R.id.btn_earn);
		Button rewardButton = findViewById(R.id.btn_reward);

		Button videoButton = findViewById(R.id.btn_video);
		Button audioButton = findViewById(R.id.btn_audio);
		Button imageButton = findViewById(R.id.btn_image);
		// All nine buttons share this activity as their listener, and onClick tells them apart by
		// view id.
		Button[] buttons = { localButton, tcloudButton, upnpButton, statusButton, videoButton, audioButton, imageButton, earnButton, rewardButton };
		for (Button button : buttons) {
			button.setOnClickListener(this);
		}

		String userId = app.userId;
		// Without a user id, the earn and reward rows are hidden and the ad session is not set up.
		// onClick also ignores those two buttons in that case.
		if (userId == null) {
			RelativeLayout rewardRow = findViewById(R.id.tap_reward);
			RelativeLayout earnRow = findViewById(R.id.tap_earn);
			rewardRow.setVisibility(View.GONE);
			earnRow.setVisibility(View.GONE);
		} else {
			TnkSession.setUserName(this, userId);
			TnkSession.initInstance(this);
			VideoAdListener videoAdListener = new VideoAdListener(this);
			String adPlacementId = "intro_video";
			boolean useCache = true;
			TnkSession.prepareVideoAd(this, adPlacementId, videoAdListener, useCache);
		}

		gridView = findViewById(R.id.gridview);
		// The grid is backed by app.queue, the same list onItemClick indexes, so grid
		// positions and queue indexes match.
		gridAdapter = new FileGridAdapter(this, R.layout.row_filemodel, app.queue);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(scrollListener);

		ListView statusListView = findViewById(R.id.status_list);
		// completedQueue backs the status list, and refreshStatus notifies this adapter.
		statusAdapter = new TransferStatusAdapter(this, R.layout.row_fileupdown, app.completedQueue);
		statusListView.setAdapter(statusAdapter);

		Dialog progressDialog = new Dialog(this, R.style.CustomDialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		if (inflater != null) {
			View progressView = inflater.inflate(R.layout.dialog_progress, null);
			if (progressDialog.getWindow() != null) {
				progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtil.getColor(this, android.R.color.transparent)));
			}
			progressDialog.setContentView(progressView);
			progressDialog.setCancelable(false);
		}

		// Starts empty and is filled once the UPnP service connects.
		deviceAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		deviceList = findViewById(R.id.lv_device_list);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(new DeviceItemClickListener(this));

		// selectedDevice is still null here, so the content list gets a null adapter and click
		// listener.
		setupContentList();

		// Bound on the application context, and onDestroy unbinds through the same context.
		getApplicationContext().bindService(new Intent(this, HotPlayerUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);

		// Starts in local mode with the menu layer shown.
		setMode(0);
		showLayer(0);

		try {
			// reviewEnabled is cleared only when the installer name is non-null and equals that
			// package; any exception leaves it true.
			if (getPackageManager().getInstallerPackageName(getPackageName()) != null) {
				if (getPackageManager().getInstallerPackageName(getPackageName()).equals("com.android.vending")) {
					reviewEnabled = false;
				}
			}
		} catch (Exception e) {
		}
		try {
			MoPubConversionTracker tracker = new MoPubConversionTracker(this);
			tracker.reportAppOpen();
		} catch (Exception e) {
		}
		// The intro runs only on a fresh launch, not when the activity is recreated with saved
		// state; its result arrives as request code 2.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(this, IntroActivity.class), 2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The listener is removed only if the service connected; otherwise no listener was ever
		// added.
		if (upnpService != null) {
			upnpService.getRegistry().removeListener(registryListener);
		}
		getApplicationContext().unbindService(serviceConnection);
		try {
			// Releases the ad objects kept by the application; exceptions during teardown are
			// swallowed.
			if(app.getAdView() != null){
				app.getAdView().destroy();
				app.adView = null;
			}
			if (app.interstitialAd != null) {
				app.interstitialAd.destroy();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Records the tapped position in currentIndex before the player screen starts.
		app.currentIndex = position;
		MediaItem item = app.queue.get(position);
		Intent intent = null;
		// kind 0, 1 and 2 pick the video, audio and photo screens.
		switch (item.kind) {
		case 0:
			intent = new Intent(this, VideoPlayerActivity.class);
			break;
		case 1:
			intent = new Intent(this, AudioPlayerActivity.class);
			break;
		case 2:
			intent = new Intent(this, PhotoAlbumActivity.class);
			break;
		}
		startActivity(intent);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// While the content list has focus, keys go to ContentBrowser first. An unhandled key
		// drops that focus and falls back to the default handling.
		if (this.contentFocused) {
			handled = this.contentAdapter.onKey(null, keyCode, event);
			if (!handled) {
				this.contentFocused = false;
				return super.onKeyDown(keyCode, event);
			}
			return true;
		} else if (this.app.mode == 2 && keyCode == KeyEvent.KEYCODE_BACK){
			if (!exitPending) {
				exitPending = true;
				String placement = "on_exit";
				TnkSession.showInterstitialAd(this, placement, new InterstitialAdListener(this));
				exitHandler.sendEmptyMessageDelayed(0, 2000);
			} else {
				if(!checkReview()){
					return false;
				}
				finish();
				Process.killProcess(Process.myPid());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same app.context check as registration in onResume, so the receiver is
		// unregistered only if it was registered.
		if (app.context != null) {
			unregisterReceiver(app.downloadReceiver);
		}
		// The ad view is detached so onResume can add it again; a view may have only one parent.
		adLayer.removeAllViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Points the shared app at this activity and handler on every resume.
		app.setContext(this, mainHandler);
		if (app.context != null) {
			IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			registerReceiver(app.downloadReceiver, downloadCompleteIntentFilter);
		}

		if (app.getAdView() != null) {
			adLayer.addView(app.getAdView());
		}
		// Cancels any reminder set by scheduleReview. The PendingIntent has the same component,
		// action and request code 0, so it matches that alarm.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(HotPlayerActivity.this, HotPlayerReceiver.class);
		intent.setAction("ACTION_ALARAM");
		PendingIntent sender = PendingIntent.getBroadcast(HotPlayerActivity.this, 0, intent, 0);
		if (alarmManager != null) {
			alarmManager.cancel(sender);
		}
	}

	public final ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Clears the list and seeds it with devices already known. It then registers for
			// changes and starts a search to trigger discovery. A device both seeded and reported
			// later is replaced in place by DeviceUpdater, so it is not duplicated.
			upnpService = (AndroidUpnpService) service;

			deviceAdapter.clear();
			for (Device<?, ?, ?> device : upnpService.getRegistry().getDevices()) {
				registryListener.addDevice(device);
			}
			upnpService.getRegistry().addListener(registryListener);
			upnpService.getControlPoint().search();
		}

		public void onServiceDisconnected(ComponentName className) {
			// Nulled so onDestroy skips removing the listener from a service that is gone.
			upnpService = null;
		}
	};
	public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	/**
	 * Posts through runOnUiThread so it can be called from any thread; MainHandler code 0 reaches
	 * it.
	 */
	public final void refreshGrid() {
		runOnUiThread(new Runnable() {
			public void run() {
				gridAdapter.notifyDataSetChanged();
			}
		});
	}

	public final void refreshStatus() {
		runOnUiThread(new Runnable() {
			public void run() {
				statusAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Builds a ContentBrowser on the selected device's ContentDirectory service and uses it as
	 * both adapter and click listener. With no device selected, both are null.
	 */
	public final void setupContentList() {
		this.contentAdapter = null;
		if (this.selectedDevice != null) {
			this.contentAdapter = new ContentBrowser(this, this.upnpService, this.selectedDevice.findService(new UDAServiceId("ContentDirectory")));
		}

		this.contentList = findViewById(R.id.lv_contents_list);
		this.contentList.setAdapter(this.contentAdapter);
		this.contentList.setOnItemClickListener(this.contentAdapter);
	}

	/**
	 * Index 0 is the menu, 1 the list layer and 2 the transfer status layer; other values change
	 * nothing.
	 */
	public final void showLayer(int index) {
		switch (index) {
		case 0:
			mainLayer.setVisibility(View.VISIBLE);
			mainListLayer.setVisibility(View.GONE);
			statusLayer.setVisibility(View.GONE);
			this.browsing = false;
			// Returning to the menu empties app.queue and sends message 0 so the grid refreshes to
			// empty.
			app.queue.clear();
			mainHandler.sendEmptyMessage(0);
			break;
		case 1:
			mainLayer.setVisibility(View.GONE);
			mainListLayer.setVisibility(View.VISIBLE);
			statusLayer.setVisibility(View.GONE);
			this.browsing = true;
			// In mode 2 the list layer shows the device list instead of the media grid.
			if (app.mode == 2) {
				gridView.setVisibility(View.GONE);
				deviceList.setVisibility(View.VISIBLE);
				contentList.setVisibility(View.GONE);
			} else {
				gridView.setVisibility(View.VISIBLE);
				deviceList.setVisibility(View.GONE);
				contentList.setVisibility(View.GONE);
			}
			mainHandler.sendEmptyMessage(0);
			break;
		case 2:
			mainLayer.setVisibility(View.GONE);
			mainListLayer.setVisibility(View.GONE);
			statusLayer.setVisibility(View.VISIBLE);
			// The status layer leaves browsing unchanged and refreshes the status list through
			// message 2.
			mainHandler.sendEmptyMessage(2);
			break;
		}
	}

	public final void setMode(int type) {
		app.mode = type;
		menuLayer.setVisibility(View.VISIBLE);
		subMenuLayer.setVisibility(View.GONE);
		localButton.setSelected(false);
		tcloudButton.setSelected(false);
		upnpButton.setSelected(false);
		statusButton.setSelected(false);
		// Mode 2 opens the list layer at once. Other modes return to the menu only if a list was
		// being browsed.
		if (type == 2) {
			showLayer(1);
		} else if (browsing) {
			showLayer(0);
		}
		// Selects exactly one button and sets the title for modes 0 to 3. Any other value leaves
		// all four buttons unselected and the title unchanged.
		switch (type) {
		case 0:
			localButton.setSelected(true);
			titleView.setText(getResources().getString(R.string.local));
			break;
		case 1:
			tcloudButton.setSelected(true);
			titleView.setText(getResources().getString(R.string.tcloud));
			break;
		case 2:
			upnpButton.setSelected(true);
			titleView.setText(getResources().getString(R.string.upnp));
			break;
		case 3:
			statusButton.setSelected(true);
			titleView.setText(getResources().getString(R.string.status));
			break;
		}
	}

	// Returns false when the review dialog is shown instead of exiting
	public final boolean checkReview() {
		// With the REVIEW preference set, the reminder is rescheduled and exit is allowed.
		if(app.prefs.getBoolean("REVIEW", false)){
			scheduleReview();
		}else{
			if (!reviewEnabled) {
				long rDate = System.currentTimeMillis();
				long cDate = app.prefs.getLong("REVIEW_DATE", System.currentTimeMillis());
				// The dialog appears only when reviewEnabled is false and the current time has
				// reached the stored REVIEW_DATE. Returning false then stops the caller from
				// exiting.
				if(rDate >= cDate){
					AlertDialog.Builder builder = new AlertDialog.Builder(HotPlayerActivity.this);
	                builder.setCancelable(false);
	                builder.setMessage(getString(R.string.review_question));
	                builder.setPositiveButton(getString(R.string.review_ok), new ReviewOkListener(HotPlayerActivity.this));
	                builder.setNegativeButton(getString(R.string.review_later), new ReviewLaterListener(HotPlayerActivity.this));
					builder.create().show();
					return false;
				}
			}
			// Any other case reschedules the weekly reminder and allows exit.
			scheduleReview();
		}
		return true;
	}

	public final void scheduleReview() {
		// AlarmManager.set replaces an alarm with an equal PendingIntent, so at most one reminder
		// is pending; RTC does not wake the device.
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(HotPlayerActivity.this, HotPlayerReceiver.class);
		intent.setAction("ACTION_ALARAM");
		PendingIntent sender = PendingIntent.getBroadcast(HotPlayerActivity.this, 0, intent, 0);
		if (alarmManager != null) {
			// fires one week from now
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS, sender);
		}
	}
}
