/*
 * Backs a GridView with an array, creating one ImageView per cell and letting subclasses fill it
 * through loadImage on every bind. Cells fill their column's width and take a fixed height of
 * cellSizeDp converted to pixels.
 */
package com.garralia.tattoophotoeditor.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * A grid of square-ish image cells, one per item; loadImage fills a cell.
 */
public abstract class ImageGridAdapter<T> extends BaseAdapter {

    private final Context context;
    private final T[] items;
    /**
     * A height in dp; at density 2.0, a value of 160 gives 320 pixels.
     */
    private final int cellSizeDp;

    public ImageGridAdapter(Context context, T[] items, int cellSizeDp) {
        this.context = context;
        this.items = items;
        this.cellSizeDp = cellSizeDp;
    }

    protected abstract void loadImage(ImageView imageView, T item);

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public T getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only views made below come back as convertView, so the cast holds. loadImage runs for
        // reused cells too, so it must replace what they already show.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int cellSize = (int) (cellSizeDp * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
        }
        loadImage(imageView, items[position]);
        return imageView;
    }
}
