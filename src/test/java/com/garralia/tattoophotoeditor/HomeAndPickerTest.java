/*
 * Drives the home screen and the photo-picking path under Robolectric, with TestPhotos registered
 * as the media store provider so that each test decides which photos and buckets exist. The usual
 * path runs from the MainActivity gallery button to GalleryPhotoViewImage, then from an album row
 * to FolderImageActivity, then from a checkbox to CroperView, and ends by reading the bitmap the
 * crop view returns. The camera test instead answers the capture intent by writing a JPEG to the
 * intent's output Uri. setUp resets the static Utils fields, because building a new activity does
 * not reset them, and clickGallery and cropScreenImage are the steps the tests share.
 */
package com.garralia.tattoophotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garralia.tattoophotoeditor.Activity.CroperView;
import com.garralia.tattoophotoeditor.Activity.FolderImageActivity;
import com.garralia.tattoophotoeditor.Activity.GalleryPhotoViewImage;
import com.garralia.tattoophotoeditor.Activity.MainActivity;
import com.garralia.tattoophotoeditor.media.ApplicationLoader;
import com.garralia.tattoophotoeditor.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import static android.media.ExifInterface.ORIENTATION_NORMAL;
import static android.media.ExifInterface.ORIENTATION_ROTATE_90;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode gives real Bitmap pixels and JPEG decoding, which the size and colour
 * checks on the cropped bitmap depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAndPickerTest {

    /**
     * Folder in the app's cache dir that receives every JPEG a test writes; the bucket a photo
     * belongs to is named separately when it is added.
     */
    private File dir;

    @Before
    public void setUp() {
        // Registering the provider runs its onCreate, which empties the static row list, so photos
        // added in an earlier test are gone before this one adds its own.
        Robolectric.setupContentProvider(TestPhotos.class, MediaStore.AUTHORITY);
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        // These static fields persist from one activity to the next, so each test starts from null
        // and false.
        Utils.selectedImageUri = null;
        Utils.camera = false;
        Utils.gallery = false;
    }

    @Test
    public void appStartsOnTheHomeScreen() throws Exception {
        // Start.launch resolves the manifest's launcher intent, so this checks that the manifest
        // names MainActivity; a non-null applicationContext shows the application's setup ran
        // before the activity.
        Activity activity = Start.launch();
        assertTrue(activity instanceof MainActivity);
        assertNotNull(ApplicationLoader.applicationContext);
    }

    /**
     * Opens the home screen, clicks btnGallery, checks that the next intent targets
     * GalleryPhotoViewImage, and builds that activity from the very same intent, so any extras
     * MainActivity put on it arrive.
     */
    private Activity clickGallery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnGallery).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // would give the following intent or null.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryPhotoViewImage.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryPhotoViewImage.class, next).setup().get();
    }

    @Test
    public void albumListShowsAllPhotosThenEachBucket() throws Exception {
        // Three photos in two buckets: Camera holds c.jpg and a.jpg, and Screenshots holds b.jpg.
        TestPhotos.add(TestPhotos.writePhoto(dir, "c.jpg", 8, 8, ORIENTATION_NORMAL), "Camera");
        TestPhotos.add(TestPhotos.writePhoto(dir, "b.jpg", 8, 8, ORIENTATION_NORMAL), "Screenshots");
        TestPhotos.add(TestPhotos.writePhoto(dir, "a.jpg", 8, 8, ORIENTATION_NORMAL), "Camera");

        RecyclerView albums = (RecyclerView) clickGallery().findViewById(R.id.img_album);
        // Row 0 counts every photo (1 + 1 + 1 = 3), and the rows after it show Camera with 2 and
        // Screenshots with 1.
        String[][] expected = {{"All Photos", "3"}, {"Camera", "2"}, {"Screenshots", "1"}};
        assertEquals(expected.length, albums.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], ((TextView) albums.getChildAt(i).findViewById(R.id.tv_foldername)).getText().toString());
            assertEquals(expected[i][1], ((TextView) albums.getChildAt(i).findViewById(R.id.tv_imgcount)).getText().toString());
        }
    }

    @Test
    public void albumGridOpensTheCheckedPhotoInTheCropScreen() throws Exception {
        // new.jpg is 8x8 and old.jpg is 40x20, so the size of the cropped bitmap at the end shows
        // which grid cell was opened.
        TestPhotos.add(TestPhotos.writePhoto(dir, "new.jpg", 8, 8, ORIENTATION_NORMAL), "Camera");
        File chosen = TestPhotos.writePhoto(dir, "old.jpg", 40, 20, ORIENTATION_NORMAL);
        TestPhotos.add(chosen, "Camera");

        GalleryPhotoViewImage gallery = (GalleryPhotoViewImage) clickGallery();
        RecyclerView albums = (RecyclerView) gallery.findViewById(R.id.img_album);
        // Child 1 is the Camera row, because child 0 is the all-photos row.
        albums.getChildAt(1).findViewById(R.id.linear).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FolderImageActivity.class.getName(), next.getComponent().getClassName());

        FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, next).setup().get();
        // The title must show the bucket that was clicked, not the all-photos label.
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.txt_album_name)).getText().toString());
        RecyclerView grid = (RecyclerView) folder.findViewById(R.id.rv_folder_images);
        // Only the two Camera photos are listed; clicking the checkbox of the second cell is what
        // opens the crop screen.
        assertEquals(2, grid.getChildCount());
        ((CheckBox) grid.getChildAt(1).findViewById(R.id.checkBox1)).performClick();

        Intent crop = shadowOf(folder).getNextStartedActivity();
        assertEquals(CroperView.class.getName(), crop.getComponent().getClassName());
        // The folder screen must finish itself after starting the crop screen, which keeps it off
        // the back stack.
        assertTrue(folder.isFinishing());
        // A 40x20 result shows that old.jpg was loaded at full size and that the crop window
        // starts as the whole image; an 8x8 result would mean the wrong cell was opened.
        Bitmap shown = cropScreenImage(crop);
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void multiSelectShowsTheCheckedCount() throws Exception {
        TestPhotos.add(TestPhotos.writePhoto(dir, "m.jpg", 8, 8, ORIENTATION_NORMAL), "Camera");
        // setUp does not touch these selection fields, so they are zeroed here in case another
        // test left them set.
        Utils.isMaxSelect = true;
        Utils.selected = 0;
        Utils.selectionIndex = 0;
        Utils.uri.clear();
        // The finally block restores isMaxSelect even when an assertion fails, so the tests that
        // follow run with single select.
        try {
            GalleryPhotoViewImage gallery = (GalleryPhotoViewImage) clickGallery();
            ((RecyclerView) gallery.findViewById(R.id.img_album)).getChildAt(1).findViewById(R.id.linear).performClick();
            // This time the album click is followed through the gallery's next intent without
            // checking its class.
            FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
            CheckBox box = (CheckBox) ((RecyclerView) folder.findViewById(R.id.rv_folder_images)).getChildAt(0).findViewById(R.id.checkBox1);
            box.performClick();
            // select_Image is static on FolderImageActivity, so it is read from the class, not
            // from the instance; the first click shows 1 and the second shows 0.
            assertEquals("1", FolderImageActivity.select_Image.getText().toString());
            box.performClick();
            assertEquals("0", FolderImageActivity.select_Image.getText().toString());
        } finally {
            Utils.isMaxSelect = false;
        }
    }

    @Test
    public void cameraPhotoReachesTheCropScreenUpright() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        // The camera button must start the capture action, and the photo is later written to the
        // Uri in that intent's EXTRA_OUTPUT.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A cancelled capture must start nothing; only the later RESULT_OK answer moves on to the
        // crop screen.
        shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The camera writes a 40x20 landscape frame, to be shown turned a quarter right, to its
        // output Uri.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = TestPhotos.writePhoto(dir, "shot.jpg", 40, 20, ORIENTATION_ROTATE_90);
        // The JPEG bytes, EXIF tag included, are copied through the content resolver into the
        // output Uri before RESULT_OK is sent with no data intent.
        OutputStream out = main.getContentResolver().openOutputStream(output);
        out.write(Files.readAllBytes(shot.toPath()));
        out.close();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivity();
        // The crop intent must carry the string camera under its camera extra, marking where the
        // photo came from.
        assertEquals("camera", crop.getStringExtra("camera"));
        Bitmap shown = cropScreenImage(crop);
        // Width and height swap, so 40x20 becomes 20x40, which shows the ORIENTATION_ROTATE_90 tag
        // was applied before cropping.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // The left half, red, is now on top.
        assertTrue(TestPhotos.isRed(shown.getPixel(10, 5)));
        // After a quarter turn right, a pixel's row equals its old column, so rows 0 to 19 are red
        // and rows 20 to 39 are blue; rows 5 and 35 sit well inside each half, away from JPEG blur
        // at the seam.
        assertTrue(TestPhotos.isBlue(shown.getPixel(10, 35)));
    }

    /**
     * Builds CroperView from the given intent and returns getCroppedImage() from its
     * cropImageView; while the crop window is untouched this is the whole loaded bitmap, so the
     * tests read its size and pixels.
     */
    static Bitmap cropScreenImage(Intent intent) {
        CroperView crop = Robolectric.buildActivity(CroperView.class, intent).setup().get();
        return ((CropImageView) crop.findViewById(R.id.cropImageView)).getCroppedImage();
    }
}
