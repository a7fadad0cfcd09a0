/*
 * Robolectric tests with native graphics that drive the editor flows end to end. They check that a
 * crop narrowed by dragging reaches the editor at the cropped size, and that a tattoo picked from
 * the list becomes a sticker that moves and resizes. They also check that opacity needs a selected
 * tattoo, that a re-picked photo reaches the crop screen, that the wake lock follows pause and
 * resume, and that Done saves a JPEG and opens sharing. Each test builds activities with
 * ActivityController and passes Intents and results by hand through shadowOf, because no real
 * activity stack runs. Much of the state lives in static Utils fields, so tests set what they need
 * before building an activity.
 */
package com.garralia.tattoophotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garralia.tattoophotoeditor.Activity.CroperView;
import com.garralia.tattoophotoeditor.Activity.ImagetattoEditing;
import com.garralia.tattoophotoeditor.Activity.galleryView;
import com.garralia.tattoophotoeditor.Activity.share_activity;
import com.garralia.tattoophotoeditor.utils.StickerImageView;
import com.garralia.tattoophotoeditor.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.media.ExifInterface.ORIENTATION_NORMAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    private File dir;

    @Before
    public void setUp() {
        // Registers TestPhotos as the MediaStore provider so that content queries and picked Uris
        // resolve inside the test.
        Robolectric.setupContentProvider(TestPhotos.class, MediaStore.AUTHORITY);
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // Both flags are static, so they are cleared here; a value set by one test can't then
        // steer another.
        Utils.camera = false;
        Utils.gallery = false;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Built with no offset, so the raw coordinates equal x and y, and StickerView's drag math
        // reads the raw ones.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap shownPhoto(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.gallery_img)).getDrawable()).getBitmap();
    }

    /** An editor showing a red 40x40 photo, with its window focused as on a device. */
    private static ImagetattoEditing openEditor() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Placed before the build because setup() runs the editor's onCreate, and the editor shows
        // this bitmap.
        Utils.Utility_ex.bits = photo;
        ActivityController<ImagetattoEditing> controller = Robolectric.buildActivity(ImagetattoEditing.class).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Taps the tattoo button, picks the first tattoo of the list and hands the result back. */
    private static StickerImageView addTattoo(ImagetattoEditing editor) {
        editor.findViewById(R.id.btntatto).performClick();
        // The tattoo list is started for a result; building it from that same Intent lets
        // receiveResult below match the request.
        Intent list = shadowOf(editor).getNextStartedActivity();
        assertEquals(galleryView.class.getName(), list.getComponent().getClassName());
        galleryView tattoos = Robolectric.buildActivity(galleryView.class, list).setup().get();
        GridView grid = (GridView) tattoos.findViewById(R.id.crown_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(tattoos.isFinishing());
        // galleryView finishes without a data Intent, so null is passed; the editor reads the
        // chosen name from Utils.SelectedTattooName.
        shadowOf(editor).receiveResult(list, shadowOf(tattoos).getResultCode(), null);
        FrameLayout frame = (FrameLayout) editor.findViewById(R.id.framely_Editor);
        // The new sticker is expected to be the frame's last child.
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void cropSavesTheNarrowedWindowToTheEditor() throws Exception {
        // A 40x20 photo given as a plain path Uri, with gallery set as on the album route.
        Utils.selectedImageUri = Uri.parse(TestPhotos.writePhoto(dir, "crop.jpg", 40, 20, ORIENTATION_NORMAL).getAbsolutePath());
        Utils.gallery = true;
        CroperView crop = Robolectric.buildActivity(CroperView.class).setup().get();
        View window = crop.findViewById(R.id.cropImageView);
        // The photo fills the view's width, so the left edge is at x = 0; drag it to the middle.
        float y = window.getHeight() / 2f;
        touch(window, MotionEvent.ACTION_DOWN, 1, y);
        touch(window, MotionEvent.ACTION_MOVE, 1 + window.getWidth() / 2f, y);
        touch(window, MotionEvent.ACTION_UP, 1 + window.getWidth() / 2f, y);
        crop.findViewById(R.id.save).performClick();

        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(ImagetattoEditing.class.getName(), next.getComponent().getClassName());
        Bitmap shown = shownPhoto(Robolectric.buildActivity(ImagetattoEditing.class, next).setup().get());
        // Dragging the left edge to the middle keeps the right half, so 20x20 comes out of 40x20.
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
        assertTrue(TestPhotos.isBlue(shown.getPixel(2, 10)));
    }

    @Test
    public void tattooFromTheListIsAddedMovesAndResizes() {
        ImagetattoEditing editor = openEditor();
        StickerImageView sticker = addTattoo(editor);
        assertEquals(1, Utils.Sticker_list.size());
        assertNotNull(Utils.Sticker_list.get(0));

        float x = sticker.getX();
        float y = sticker.getY();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 25);
        // Down at (10, 10) and a move to (40, 25) give dx 30 and dy 15, so the sticker shifts by
        // exactly that.
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(y + 15, sticker.getY(), 0.5f);

        // Runs the pending layout so that getWidth and getHeight, which onDrag copies on down,
        // hold real sizes.
        shadowOf(Looper.getMainLooper()).idle();
        int width = sticker.getWidth();
        int height = sticker.getHeight();
        // Index 2 is the resize handle in StickerView's child order.
        View resizeHandle = sticker.getChildAt(2);
        touch(resizeHandle, MotionEvent.ACTION_DOWN, 5, 5);
        touch(resizeHandle, MotionEvent.ACTION_MOVE, 25, 15);
        // The handle moves by (20, 10), from (5, 5) to (25, 15), so the width grows by 20 and the
        // height by 10.
        assertEquals(width + 20, sticker.getLayoutParams().width);
        assertEquals(height + 10, sticker.getLayoutParams().height);
    }

    @Test
    public void opacityNeedsASelectedTattooAndSetsItsAlpha() {
        ImagetattoEditing editor = openEditor();
        View opacity = editor.findViewById(R.id.btn_opacity);
        opacity.performClick();
        // With no tattoo added yet, the first message shows.
        assertEquals("Please Select Crown from Crown List!", ShadowToast.getTextOfLatestToast());

        StickerImageView sticker = addTattoo(editor);
        opacity.performClick();
        // A freshly added tattoo still counts as unselected until it is touched, so the second
        // message shows.
        assertEquals("Please Select Crown!", ShadowToast.getTextOfLatestToast());

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(sticker.getId(), Utils.view_id);
        opacity.performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbar).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar_opacity)).setProgress(100);
        // The content at index 0 carries the alpha; progress 100 maps straight to image alpha 100.
        assertEquals(100, ((ImageView) sticker.getChildAt(0)).getImageAlpha());
    }

    @Test
    public void changedPhotoReachesTheCropScreen() throws Exception {
        ImagetattoEditing editor = openEditor();
        editor.findViewById(R.id.BtnPickImage).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The picked photo is put into the test provider under DCIM and returned as a Uri, as a
        // picker app would do.
        Uri picked = TestPhotos.add(TestPhotos.writePhoto(dir, "new.jpg", 30, 10, ORIENTATION_NORMAL), "DCIM");
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CroperView.class.getName(), crop.getComponent().getClassName());
        Bitmap shown = HomeAndPickerTest.cropScreenImage(crop);
        // 30x10 arriving unchanged shows the photo reaches the crop screen at full size.
        assertEquals(30, shown.getWidth());
        assertEquals(10, shown.getHeight());
    }

    @Test
    public void screenStaysBrightOnlyWhileTheEditorShows() {
        ActivityController<ImagetattoEditing> controller = Robolectric.buildActivity(ImagetattoEditing.class).setup();
        // The latest wake lock is the one the editor took while starting.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        controller.pause();
        assertFalse(lock.isHeld());
        controller.resume();
        assertTrue(lock.isHeld());
    }

    /** Taps Done and waits until the save thread has dismissed its progress dialog. */
    private static void clickDone(ImagetattoEditing editor) throws InterruptedException {
        editor.findViewById(R.id.btnDone).performClick();
        // A 20-second cap keeps a save that never finishes from hanging the test.
        long end = System.currentTimeMillis() + 20000;
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            // Idling the main looper runs what the save thread posted, including the dialog
            // dismissal.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void doneSavesTheJpegAndOpensTheShareScreen() throws Exception {
        ImagetattoEditing editor = openEditor();
        // A plain file where the pictures' folder goes makes the save fail: no share screen.
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        // Creates the storage root so that createNewFile can make the blocking file.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        clickDone(editor);
        assertNull(shadowOf(editor).getNextStartedActivity());

        assertTrue(folder.delete());
        clickDone(editor);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(share_activity.class.getName(), next.getComponent().getClassName());

        File saved = new File(ImagetattoEditing.shareImagePath);
        // The retry writes into the now-creatable folder, named from app_name as in
        // MyCreationActivity.
        assertEquals(folder, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        // The centre pixel is red because the saved picture is the red photo with no tattoo on it.
        assertTrue(TestPhotos.isRed(picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2)));
    }
}
