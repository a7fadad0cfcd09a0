/*
 * Holds process-wide mutable static state (selected images, bitmaps, URIs, sticker views,
 * selection counters) that any code in the app can read and overwrite, plus two helpers.
 * setTypeface reads a font file name from a view's XML attributes, loads it from the assets
 * folder, and caches it by name so each font is created once and reused by later views.
 * isNetworkAvailable reports whether the device currently has a connected default network.
 */
package com.garralia.tattoophotoeditor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garralia.tattoophotoeditor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    public static int allPhotosCount = 0;
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static final String TEMP_FILE_NAME2 = "temp2.jpg";
    public static String fontFileName = "";

    public static Bitmap bitImg;
    public static Uri selectedImageUri;
    public static Uri selectedPh;
    public static String imageSource;
    public static String SelectedTattooName = "";
    public static int se;
    public static String[] buckname;
    public static int[] buckedid;
    public static String imgPath;
    public static String bucketName;
    public static boolean gallery = false;
    public static boolean camera = false;
    public static ArrayList<StickerImageView> Sticker_list = new ArrayList<>();
    public static ArrayList<StickerTextView> Sticker_text_list = new ArrayList<>();
    public static int albumPosition;
    public static int imageIndex = 0;
    public static int ii = 0;
    public static int selected, view_id, image, noofImage;
    public static boolean isMaxSelect = false;
    public static boolean isMinSelect = false;
    public static boolean isMultiSelect = false;
    public static int counter;
    public static int selectionIndex = 0;
    public static ArrayList<String> path = new ArrayList<>();
    public static int positions = 0;
    public static int[] imgPo;
    public static Float den;
    public static Boolean isfirsttime = true;
    public static ArrayList<Integer> seekbar_progress = new ArrayList<>();
    public static String cam;
    public static int newadcounter;
    public static int total = 1;
    public static int positiomn1;
    public static int totalimg;
    /**
     * Maps a font file name to its loaded Typeface; setTypeface fills it on the first successful
     * load and reads from it afterwards.
     */
    public static Map<String, Typeface> typefaceCache = new HashMap<>();
    public static ArrayList<Uri> uri = new ArrayList<>();


    /**
     * set custom font
     *
     * @param attrs    attribute
     * @param textView text view
     */
    public static void setTypeface(AttributeSet attrs, TextView textView) {
        // In a layout design preview, assets and styled attributes are not used, so the method
        // returns before touching either.
        if (textView.isInEditMode()) {
            return;
        }
        Context context = textView.getContext();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        // Reads the first attribute of the AdsAttrs styleable; if the attribute is absent this is
        // null, and the load attempt below ends in the catch.
        String typefaceName = typedArray.getString(0);

        // A cached name skips asset loading entirely; only successful loads are stored, so a
        // failed name is retried on each call.
        if (typefaceCache.containsKey(typefaceName)) {
            textView.setTypeface(typefaceCache.get(typefaceName));
        } else {
            Typeface typeface;
            try {
                // No separator is added between the folder resource and the name, so the resource
                // must supply one, e.g. "fonts/" + "a.ttf" gives "fonts/a.ttf".
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), context.getString(R.string.assets_fonts_folder) + typefaceName);
                typefaceCache.put(typefaceName, typeface);
                textView.setTypeface(typeface);
            } catch (Exception e) {
                // Recycled here because the early return skips the recycle at the end; the view
                // keeps its current typeface.
                typedArray.recycle();
                return;
            }
        }
        typedArray.recycle();
    }

    /**
     * Nested holder of more static image and preview state; its temp file constants have the same
     * values as the outer ones.
     */
    public static class Utility_ex {
        public static Uri image;
        public static int width;
        public static int height;
        public static Bitmap gal;
        public static Bitmap bits;
        public static Bitmap bits1;
        public static Bitmap bits2;
        public static Bitmap bits3;
        public static final String TEMP_FILE_NAME = "temp.jpg";
        public static final String TEMP_FILE_NAME2 = "temp2.jpg";
        public static String camera;
        public static Uri dataUri;
        public static String pth;
        public static Uri pickedUri;
        public static Bitmap bitmap;
        public static int position;
        public static int previewWidth;
        public static int previewHeight;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so both checks are
        // needed to return true.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
