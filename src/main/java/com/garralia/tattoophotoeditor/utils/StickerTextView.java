/*
 * Puts a centred TextView inside the StickerView frame. The private constructor hands that one
 * view to both super() and the field, and the setters only forward to it.
 */
package com.garralia.tattoophotoeditor.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text sticker.
 */
public class StickerTextView extends StickerView {

    private final TextView tvMain;

    public StickerTextView(Context context) {
        this(context, new TextView(context));
    }

    private StickerTextView(Context context, TextView tvMain) {
        super(context, tvMain);
        this.tvMain = tvMain;
        tvMain.setGravity(Gravity.CENTER);
    }

    public void setTypeFace(Typeface typeface) {
        tvMain.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        tvMain.setTextColor(color);
    }

    public void setText(String text) {
        tvMain.setText(text);
    }
}
