/*
 * Puts an ImageView inside the StickerView frame, and FIT_CENTER keeps the whole image visible
 * however the frame is resized. The private constructor lets the same ImageView go both to super()
 * and into the field. setTransparency changes only that image, not the border or the handle.
 */
package com.garralia.tattoophotoeditor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image sticker, a tattoo from the assets' crown folder.
 */
public class StickerImageView extends StickerView {

    private final ImageView ivMain;
    private String ownerId;

    public StickerImageView(Context context) {
        this(context, new ImageView(context));
    }

    private StickerImageView(Context context, ImageView ivMain) {
        super(context, ivMain);
        this.ivMain = ivMain;
        ivMain.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setImageDrawable(Drawable drawable) {
        ivMain.setImageDrawable(drawable);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * @param alpha the image's alpha, 0 (clear) to 255 (opaque)
     */
    public void setTransparency(int alpha) {
        ivMain.setImageAlpha(alpha);
    }
}
