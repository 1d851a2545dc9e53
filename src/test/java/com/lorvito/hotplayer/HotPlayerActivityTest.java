/*
 * Tests the main screen end to end. The activity is launched through fixture helpers and driven by
 * clicks, back presses, broadcasts and looper idling. Covered are the intro shown for a result on
 * first launch, the video, audio and image lists, the cloud mode title and the download status
 * list. The back-press exit flow involves the exit-ad dialog, a two-second window, a weekly
 * reminder alarm and a review prompt kept in shared preferences. The tests also cover the reminder
 * notification, reward rows that need a user id, and the one banner view that moves between
 * screens.
 */
package com.lorvito.hotplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.tnkfactory.ad.TnkSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotPlayerActivityTest extends MediaFixture {

    @Test
    public void launchOpensLocalModeAndIntroThenPreparesTheExitAd() {
        HotPlayerActivity main = Robolectric.buildActivity(HotPlayerActivity.class).setup().get();
        assertTrue(main.localButton.isSelected());
        assertEquals(str(R.string.local), main.titleView.getText().toString());
        assertTrue(shown(main.mainLayer));
        // On a fresh launch the intro is started for a result with request code 2.
        ShadowActivity.IntentForResult intro = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(IntroActivity.class.getName(), intro.intent.getComponent().getClassName());
        assertEquals(2, intro.requestCode);
        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro.intent).setup().get();
        // The intro must still be open at 14 s and finished by 15 s, with RESULT_OK.
        idleFor(14_000);
        assertFalse(introActivity.isFinishing());
        idleFor(1_000);
        assertTrue(introActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(introActivity).getResultCode());
        // Returning the intro's result to the main screen is what prepares the "on_exit" video ad.
        shadowOf(main).receiveResult(intro.intent, Activity.RESULT_OK, null);
        assertTrue(TnkSession.hasVideoAd(main, "on_exit"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // really decodes the thumbnails
    public void mediaButtonsListTheDevicesMediaWithTitlesAndThumbnails() {
        HotPlayerActivity main = launch();
        int[] buttons = {R.id.btn_video, R.id.btn_audio, R.id.btn_image};
        String[] firstTitles = {"clip1", "Song One", "song1"};
        // Expected item counts for video, audio and images; the first row's title and thumbnail
        // are checked for each.
        int[] counts = {2, 2, 3};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            idle();
            assertTrue(shown(main.gridView));
            assertEquals(counts[i], main.gridView.getAdapter().getCount());
            android.view.View row = main.gridView.getAdapter().getView(0, null, main.gridView);
            // Thumbnails are filled in by queued work after getView, so the looper is idled before
            // the image is read.
            idle();
            assertEquals(firstTitles[i], ((TextView) row.findViewById(R.id.row_title)).getText().toString());
            BitmapDrawable thumb = (BitmapDrawable) ((ImageView) row.findViewById(R.id.row_thumb)).getDrawable();
            // videos have no frame here, so the default; audio shows its album art, images themselves
            if (i == 0) assertSame(app.defaultThumbnails.get(R.drawable.thumb_video), thumb.getBitmap());
            else assertEquals(8, thumb.getBitmap().getWidth());
            // Back from a list returns to the main layer instead of starting the exit flow.
            main.onBackPressed();
            assertTrue(shown(main.mainLayer));
        }
    }

    @Test
    public void tcloudModeChangesTheTitleOnly() {
        HotPlayerActivity main = launch();
        main.tcloudButton.performClick();
        main.findViewById(R.id.btn_video).performClick();
        idle();
        assertEquals(str(R.string.tcloud) + " - " + str(R.string.video_ko), main.titleView.getText().toString());
        // Cloud mode changes only the title; nothing is queued and the screen stays on the main
        // layer.
        assertTrue(app.queue.isEmpty());
        assertTrue(shown(main.mainLayer));
    }

    @Test
    public void statusListsFinishedDownloadsAndToastsTheOutcome() {
        HotPlayerActivity main = launch();
        main.statusButton.performClick();
        assertTrue(shown(main.statusLayer));
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        int[] states = {DownloadManager.STATUS_SUCCESSFUL, DownloadManager.STATUS_FAILED};
        int[] toasts = {R.string.download_complite_msg, R.string.download_fail_msg};
        for (int i = 0; i < 2; i++) {
            // Both downloads share one title and destination. The first completes successfully and
            // the second fails, and each broadcast picks its toast by status.
            long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://media.invalid/a.mp4")).setTitle("a.mp4")
                    .setDestinationUri(Uri.fromFile(new File(dir, "a.mp4"))));
            shadowOf(shadowOf(dm).getRequest(id)).setStatus(states[i]);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            idle();
            assertEquals(str(toasts[i]), ShadowToast.getTextOfLatestToast());
            // The count stays 1 after the failed download's broadcast too.
            assertEquals(1, main.statusAdapter.getCount());
        }
        assertEquals("a.mp4", main.statusAdapter.getItem(0).title);
    }

    @Test
    public void secondBackPressInsideTwoSecondsExitsAndSetsTheWeeklyReminder() {
        HotPlayerActivity main = launch();
        main.onBackPressed();
        // The first back press shows the exit-ad dialog, whose message is "AD".
        assertEquals("AD", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Waiting the full 2 s lets the exit window lapse, so the next press only re-arms it; the
        // third press lands within the window and finishes.
        idleFor(2_000);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // Exiting schedules the reminder 604,800,000 ms (7 days) ahead, within one minute of
        // tolerance.
        assertEquals(604_800_000L, alarm.triggerAtTime - System.currentTimeMillis(), 60_000);
    }

    @Test
    public void otherKeysInTheDeviceListDoNotExit() {
        HotPlayerActivity main = launch();
        main.upnpButton.performClick();
        for (int i = 0; i < 2; i++) {
            // Keys other than back must neither finish the activity nor start the exit window.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertFalse(main.isFinishing());
        assertFalse(main.exitPending);
        for (int i = 0; i < 2; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitAdExitChoiceExits() {
        HotPlayerActivity main = launch();
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void playStoreInstallsGetTheReviewQuestion() {
        // Marking the app as installed from the store makes the second back press ask for a review
        // instead of exiting.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        HotPlayerActivity main = launch();
        AlertDialog review = backTwice(main);
        assertEquals(str(R.string.review_question), shadowOf(review).getMessage());
        assertFalse(main.isFinishing());
        review.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining stores a date one week ahead in REVIEW_DATE and still exits.
        assertEquals(604_800_000L, app.prefs.getLong("REVIEW_DATE", 0) - System.currentTimeMillis(), 60_000);
        assertTrue(main.isFinishing());

        main = launch();
        // While that date lies ahead, the second press exits without a new dialog.
        assertNull(backTwice(main)); // not due before the week is over
        assertTrue(main.isFinishing());
        app.prefs.edit().remove("REVIEW_DATE").apply();
        main = launch();
        // With the date removed the question returns; accepting sets REVIEW, opens the store page,
        // exits and still schedules the reminder.
        backTwice(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(app.prefs.getBoolean("REVIEW", false));
        assertEquals(Uri.parse("market://details?id=com.lorvito.hotplayer"), shadowOf(main).getNextStartedActivity().getData());
        assertTrue(main.isFinishing());
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    /**
     * Returns the dialog shown by the second back press, or null when that press showed none and
     * the latest dialog is still the first one.
     */
    AlertDialog backTwice(HotPlayerActivity main) {
        main.onBackPressed();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        main.onBackPressed();
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == ad ? null : latest;
    }

    @Test
    public void resumingCancelsTheReminderWhoseNotificationOpensTheMainScreen() throws Exception {
        launch().scheduleReview();
        assertEquals(1, alarms().getScheduledAlarms().size());
        // Resuming the main screen cancels a pending reminder alarm.
        mainController.pause().resume();
        assertTrue(alarms().getScheduledAlarms().isEmpty());

        // The receiver's alarm action posts notification 0 titled with the app name, and sending
        // its content intent starts the main screen.
        new HotPlayerReceiver().onReceive(app, new Intent("ACTION_ALARAM"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(str(R.string.app_name), shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        shadowOf(nm).getNotification(0).contentIntent.send();
        assertEquals(HotPlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void rewardRowsWorkOnlyWithAUserId() {
        HotPlayerActivity main = launch();
        assertFalse(shown(main.findViewById(R.id.tap_earn)));
        assertFalse(shown(main.findViewById(R.id.tap_reward)));
        app.userId = "user";
        main = launch();
        main.findViewById(R.id.btn_earn).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        main.findViewById(R.id.btn_reward).performClick();
        ShadowActivity.IntentForResult reward = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(spendActivity.class.getName(), reward.intent.getComponent().getClassName());
        assertEquals(33, reward.requestCode);
    }

    @Test
    public void rotationKeepsALiveBannerAndSkipsTheIntro() {
        launch();
        // Recreating the activity, as on rotation, must not start the intro again. The banner is
        // re-attached and keeps exactly one child.
        HotPlayerActivity main = mainController.recreate().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertSame(app.getAdView(), main.adLayer.getChildAt(0));
        assertEquals(1, app.getAdView().getChildCount());
    }

    @Test
    public void theSharedBannerMovesWithTheScreen() {
        HotPlayerActivity main = launch();
        assertSame(app.getAdView(), main.adLayer.getChildAt(0));
        assertEquals(1, app.getAdView().getChildCount());
        // A view can have only one parent, so the paused screen must give up the shared banner
        // before the next screen adds it; main's ad layer ends up empty.
        mainController.pause();
        PhotoAlbumActivity photos = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        assertSame(app.getAdView(), photos.adViewLayer.getChildAt(0));
        assertEquals(0, main.adLayer.getChildCount());
    }
}
