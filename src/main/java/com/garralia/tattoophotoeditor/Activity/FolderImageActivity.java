/*
 * Shows one album's photos in a three-column grid, taken from MediaGalleryController.albumsSorted
 * at Utils.albumPosition, with Utils.bucketName as the title. Both statics and the album list must
 * be filled before this screen starts, which the gallery button and the album picker do. The
 * adapter gets the album's PhotoEntry list and the shared ImageLoader. Back goes to
 * GalleryPhotoViewImage rather than to whatever screen was below.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garralia.tattoophotoeditor.Adapters.folderImageListAdapter;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.media.MediaGalleryController;
import com.garralia.tattoophotoeditor.utils.Utils;

/**
 * The photos of the album chosen in GalleryPhotoViewImage (Utils.albumPosition and
 * Utils.bucketName), in a three-column grid; checking one opens the crop screen.
 */
public class FolderImageActivity extends AppCompatActivity {

    /**
     * Static, so it keeps pointing at the view of the most recently created instance.
     */
    public static TextView select_Image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_image);

        ((TextView) findViewById(R.id.txt_album_name)).setText(Utils.bucketName);
        select_Image = findViewById(R.id.select_Image);
        findViewById(R.id.btnBackFolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_folder_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        folderImageListAdapter adapter = new folderImageListAdapter(this, ImageLoader.getInstance());
        recyclerView.setAdapter(adapter);
        // Throws when albumPosition is outside albumsSorted, for example when the list is empty
        // because loadGalleryPhotosAlbums hasn't run in this process.
        adapter.addAll(MediaGalleryController.albumsSorted.get(Utils.albumPosition).photos);
    }

    /**
     * The album list finished when this opened, so back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, GalleryPhotoViewImage.class));
        // finish() takes the place of super.onBackPressed(), so this screen leaves the stack
        // instead of staying under the album list.
        finish();
    }
}
