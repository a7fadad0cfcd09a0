/*
 * Lists the editor's saved .jpeg files from one folder on external storage and shows them in a
 * grid, newest first. The adapter and the click listener share the sorted array, so a grid
 * position maps straight to a file. A tap hands the file's path to the share screen through a
 * static field of ImagetattoEditing.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.utils.ImageGridAdapter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The pictures saved by the editor under external storage/app_name/, newest first; a tap opens
 * one in the share screen.
 */
public class MyCreationActivity extends AppCompatActivity {

    private File[] creations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        File dir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // listFiles returns null when the folder doesn't exist yet or isn't a directory; that case
        // becomes an empty grid below. Only the .jpeg suffix passes, so .jpg files are left out.
        creations = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".jpeg");
            }
        });
        if (creations == null) {
            creations = new File[0];
        }
        Arrays.sort(creations, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to get a descending order: with a modified at 100 and
                // b at 200 the result is positive, so b comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView grid = findViewById(R.id.creation_grid);
        grid.setAdapter(new ImageGridAdapter<File>(this, creations, 160) {
            @Override
            protected void loadImage(ImageView imageView, File creation) {
                Glide.with(MyCreationActivity.this).load(creation).centerCrop().into(imageView);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static path is set before the start, so it is already in place when the
                // share screen opens.
                ImagetattoEditing.shareImagePath = creations[position].getAbsolutePath();
                startActivity(new Intent(MyCreationActivity.this, share_activity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The home screen is started only for callers that pass ToHome true; otherwise finishing
        // returns to whatever screen was below.
        if (getIntent().getBooleanExtra("ToHome", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
