/*
 * Lists the tattoo images stored in assets under crown/ in a grid of 100dp cells, decoding each
 * cell straight from its asset stream. A tap stores the file name in Utils.SelectedTattooName and
 * finishes with RESULT_OK but no data Intent, so the caller has to read the name from Utils. Back
 * leaves the default RESULT_CANCELED.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.utils.ImageGridAdapter;
import com.garralia.tattoophotoeditor.utils.Utils;

import java.io.IOException;

/**
 * The tattoo list: the images in assets crown/. A tap returns that file's name in
 * Utils.SelectedTattooName; back cancels.
 */
public class galleryView extends AppCompatActivity {

    private String[] tattoos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);

        try {
            tattoos = getAssets().list("crown");
        } catch (IOException e) {
            // An unreadable folder gives an empty grid rather than a crash.
            tattoos = new String[0];
        }

        GridView grid = findViewById(R.id.crown_grid);
        grid.setAdapter(new ImageGridAdapter<String>(this, tattoos, 100) {
            @Override
            protected void loadImage(ImageView imageView, String tattoo) {
                try {
                    imageView.setImageDrawable(Drawable.createFromStream(getAssets().open("crown/" + tattoo), null));
                } catch (IOException e) {
                    // Clearing the drawable keeps a recycled cell from still showing the previous
                    // tattoo.
                    imageView.setImageDrawable(null);
                }
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.SelectedTattooName = tattoos[position];
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
