/*
 * A RecyclerView that adds no behaviour; the (Context, AttributeSet) constructor is the one layout
 * inflation calls when building it from XML.
 */
package com.garralia.tattoophotoeditor.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The album list of the photo picker; a layout holds it.
 */
public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
