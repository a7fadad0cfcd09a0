/*
 * Home screen that starts three flows. The gallery button loads the albums into
 * MediaGalleryController and opens the album picker. The camera button asks a camera app to write
 * a full-size photo to a fixed file, and the creations button opens the saved-pictures grid. After
 * a successful capture, onActivityResult points Utils.selectedImageUri at that file and opens
 * CroperView with the camera flag set. getCameraFile runs twice, at launch and at result, and both
 * calls must choose the same location.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.media.MediaGalleryController;
import com.garralia.tattoophotoeditor.utils.Utils;

import java.io.File;

/**
 * Home screen: pick a photo from the gallery or the camera, or see the saved creations.
 */
public class MainActivity extends AppCompatActivity {

    public static Bitmap selectedImage;
    public static boolean firstActivity;

    private static final int CAMERA_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.gallery = true;
                // Runs synchronously on the UI thread, so albumsSorted is complete before the
                // picker reads it.
                MediaGalleryController.loadGalleryPhotosAlbums(MainActivity.this);
                startActivity(new Intent(MainActivity.this, GalleryPhotoViewImage.class));
            }
        });

        findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to this file instead of
                // returning only a small thumbnail in the result data.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCameraFile()));
                startActivityForResult(intent, CAMERA_CODE);
            }
        });

        findViewById(R.id.btnMyCreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
            }
        });
    }

    /**
     * temp.jpg on external storage when it is mounted, otherwise in the app's files folder, as
     * CroperView reads it.
     */
    private File getCameraFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory(), Utils.TEMP_FILE_NAME);
        }
        return new File(getFilesDir(), Utils.TEMP_FILE_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code does nothing; the fixed temp file may then
        // be missing or may still hold an earlier photo.
        if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
            Utils.camera = true;
            Utils.selectedImageUri = Uri.fromFile(getCameraFile());
            Intent intent = new Intent(this, CroperView.class);
            intent.putExtra("camera", "camera");
            startActivity(intent);
        }
    }
}
