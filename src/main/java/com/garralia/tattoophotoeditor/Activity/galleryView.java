package com.garralia.tattoophotoeditor.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garralia.tattoophotoeditor.R;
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
            tattoos = new String[0];
        }
        final int cellSize = (int) (100 * getResources().getDisplayMetrics().density);

        GridView grid = (GridView) findViewById(R.id.crown_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return tattoos.length;
            }

            @Override
            public Object getItem(int position) {
                return tattoos[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(galleryView.this);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                try {
                    imageView.setImageDrawable(Drawable.createFromStream(getAssets().open("crown/" + tattoos[position]), null));
                } catch (IOException e) {
                    imageView.setImageDrawable(null);
                }
                return imageView;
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
