/*
 * Builds each sticker as a FrameLayout with three children in a fixed order: content at index 0,
 * border at 1 and resize handle at 2, which the tests rely on. The body and the handle share
 * onDrag. ACTION_DOWN selects the sticker and records its start state, and ACTION_MOVE either
 * moves or resizes it relative to that state. select hides the border and handle of every sticker
 * in Utils' two lists before showing its own, so after a touch only the touched sticker among
 * those listed shows them.
 */
package com.garralia.tattoophotoeditor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker over the editor's photo: dragging it moves it, its corner handle resizes it, and
 * touching it selects it, which shows its border and handle and makes its id Utils.view_id.
 */
public abstract class StickerView extends FrameLayout {

    private static final int HANDLE_SIZE_DP = 24;
    private static final int START_SIZE_DP = 150;

    private final View border;
    private final ImageView resizeHandle;
    private final int handleSize;
    private float downRawX, downRawY, startX, startY;
    private int startWidth, startHeight;

    protected StickerView(Context context, View mainView) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleSize = (int) (HANDLE_SIZE_DP * density);

        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Insetting the content and border by half the handle puts the handle's centre on the
        // content's bottom-right corner.
        contentParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(mainView, contentParams);

        GradientDrawable frame = new GradientDrawable();
        // At least one pixel, so the stroke still shows on densities below 1.
        frame.setStroke(Math.max(1, (int) density), Color.WHITE);
        border = new View(context);
        border.setBackgroundDrawable(frame);
        addView(border, new LayoutParams(contentParams));

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.rgb(230, 74, 25));
        dot.setStroke(Math.max(1, (int) density), Color.WHITE);
        resizeHandle = new ImageView(context);
        resizeHandle.setImageDrawable(dot);
        addView(resizeHandle, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.RIGHT));
        resizeHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(event, true);
            }
        });

        int startSize = (int) (START_SIZE_DP * density);
        // A fixed start square; at density 2.0 it is 300x300 pixels with a 48-pixel handle.
        setLayoutParams(new LayoutParams(startSize, startSize));
    }

    /**
     * A new sticker starts in the middle of the editor frame, over the photo.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View parent = (View) getParent();
        // Uses the parent's current size and these layout params, so centring needs the parent to
        // be measured already; with a zero-size parent the sticker lands partly off the parent's
        // top-left corner.
        setX((parent.getWidth() - getLayoutParams().width) / 2f);
        setY((parent.getHeight() - getLayoutParams().height) / 2f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return onDrag(event, false);
    }

    private boolean onDrag(MotionEvent event, boolean resize) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select();
                // Raw screen coordinates stay put while the view moves, unlike the event's x and
                // y, which are relative to this view and would shift under the finger.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                startWidth = getWidth();
                startHeight = getHeight();
                // Returning true on down is what makes this view receive the move events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (resize) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The floor of twice the handle size, 96 pixels at density 2.0, leaves the
                    // content at least one handle wide after the insets. Dragging the handle 20
                    // right and 10 down from 300x300 gives 320x310.
                    params.width = Math.max(2 * handleSize, (int) (startWidth + dx));
                    params.height = Math.max(2 * handleSize, (int) (startHeight + dy));
                    setLayoutParams(params);
                } else {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                return true;
            default:
                return true;
        }
    }

    private void select() {
        for (StickerImageView sticker : Utils.Sticker_list) {
            sticker.hideButtonAndBorder();
        }
        for (StickerTextView sticker : Utils.Sticker_text_list) {
            sticker.hideButtonAndBorder();
        }
        border.setVisibility(View.VISIBLE);
        resizeHandle.setVisibility(View.VISIBLE);
        // Utils.view_id gets whatever id the creator assigned with setId.
        Utils.view_id = getId();
    }

    public void hideButtonAndBorder() {
        border.setVisibility(View.INVISIBLE);
        resizeHandle.setVisibility(View.INVISIBLE);
    }
}
