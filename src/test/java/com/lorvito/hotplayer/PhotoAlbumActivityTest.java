/*
 * Tests the photo screen on top of the shared media fixture. Opened from the main grid, it is
 * expected to page through the three fixture photos: the prev and next buttons wrap around, and
 * swipes update the app's shared index. A tap toggles the controls. The link dialog shows the
 * loading bar only for a non-empty address. A file or https address handed over in an ACTION_VIEW
 * intent opens with the queue buttons hidden. Photos are told apart by bitmap width, since song1,
 * pic1 and pic2 are 8, 6 and 4 pixels wide.
 */
package com.lorvito.hotplayer;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import unnamed.MediaPagerAdapter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // really decodes the photos the fixture writes
public class PhotoAlbumActivityTest extends MediaFixture {

    @Test
    public void pagerOpensAtTheTappedPhotoAndKeepsTheSharedIndex() {
        // Images are listed newest first (song1, pic1, pic2), so position 1 opens pic1, the only
        // photo 6 pixels wide.
        PhotoAlbumActivity photos = open(PhotoAlbumActivity.class, R.id.btn_image, 1);
        assertEquals(1, photos.viewPager.getCurrentItem());
        assertEquals(6, width(photos)); // pic1.png
        photos.prevButton.performClick();
        assertEquals(0, photos.viewPager.getCurrentItem());
        // Prev from the first photo wraps to the last (2), and next from there wraps back to 0.
        photos.prevButton.performClick();
        assertEquals(2, photos.viewPager.getCurrentItem());
        photos.nextButton.performClick();
        assertEquals(0, photos.viewPager.getCurrentItem());

        // Dragging from x 400 to 50 is a leftward swipe to the next photo; the reverse drag goes
        // back, and app.currentIndex follows each page change.
        swipe(photos.viewPager, 400, 50);
        assertEquals(1, app.currentIndex);
        assertEquals(6, width(photos));
        swipe(photos.viewPager, 50, 400);
        assertEquals(0, app.currentIndex);

        // After 3 s of idling the controls are hidden; a swipe with equal ends is a plain tap, so
        // the first one shows them and the second hides them again.
        idleFor(3_000);
        assertFalse(shown(photos.controllerLayout));
        swipe(photos.viewPager, 50, 50);
        assertTrue(shown(photos.controllerLayout));
        swipe(photos.viewPager, 50, 50);
        assertFalse(shown(photos.controllerLayout));
    }

    /**
     * Reads the bitmap width of the pager's first child; the tests expect that child to hold the
     * photo on show.
     */
    static int width(PhotoAlbumActivity photos) {
        return ((BitmapDrawable) ((ImageView) photos.viewPager.getChildAt(0)).getDrawable()).getBitmap().getWidth();
    }

    /**
     * Sends a down, a move to the midpoint and an up at 0, 10 and 20 ms along the row y = 100;
     * with equal ends the move is left out, so the gesture is a tap.
     */
    static void swipe(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        if (fromX != toX) view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void linkDialogOpensConfirmsAndCancels() {
        PhotoAlbumActivity photos = open(PhotoAlbumActivity.class, R.id.btn_image, 0);
        View confirm = photos.linkDialog.findViewById(R.id.btn_confirm);
        photos.findViewById(R.id.btn_link).performClick();
        assertTrue(photos.linkDialog.isShowing());
        // Confirming with an empty address keeps the loading bar hidden; once an address is typed
        // it shows, and cancel then clears the field, hides the bar and closes the dialog.
        confirm.performClick();
        assertFalse(shown(photos.loadingBar));
        photos.urlEdit.setText("http://photos.invalid/a.png");
        confirm.performClick();
        assertTrue(shown(photos.loadingBar));
        photos.linkDialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals("", photos.urlEdit.getText().toString());
        assertFalse(shown(photos.loadingBar));
        assertFalse(photos.linkDialog.isShowing());

        // The keyboard's Go action is expected to act like confirm: nothing for an empty field,
        // the loading bar for a typed address.
        photos.urlEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertFalse(shown(photos.loadingBar));
        photos.urlEdit.setText("http://photos.invalid/a.png");
        photos.urlEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(shown(photos.loadingBar));
    }

    @Test
    public void fetchesASecureAddressHandedOverByAnotherApp() {
        Uri uri = Uri.parse("https://photos.invalid/a.png");
        PhotoAlbumActivity photos = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        // The https address becomes the adapter's first item, which the test expects to have type
        // 1.
        assertEquals(1, ((MediaPagerAdapter) photos.viewPager.getAdapter()).items.get(0).type);
    }

    @Test
    public void opensAFileHandedOverByAnotherApp() {
        Uri uri = Uri.fromFile(new File(dir, "pic2.png"));
        ActivityController<PhotoAlbumActivity> viewer = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        PhotoAlbumActivity photos = viewer.get();
        // pic2.png is the only fixture photo 4 pixels wide; with a single handed-over file, prev,
        // next, download and upload are all hidden.
        assertEquals(4, width(photos));
        for (View button : new View[]{photos.prevButton, photos.nextButton, photos.downloadButton, photos.uploadButton}) {
            assertFalse(shown(button));
        }

        // Closing it destroys the shared banner; the next file opened gets a live one.
        viewer.pause().stop().destroy();
        photos = Robolectric.buildActivity(PhotoAlbumActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        assertEquals(1, ((ViewGroup) photos.adViewLayer.getChildAt(0)).getChildCount());
    }
}
