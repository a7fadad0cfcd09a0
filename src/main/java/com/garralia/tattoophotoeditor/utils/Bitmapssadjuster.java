/*
 * Loads photos at a bounded size and turns them upright. getCorrectlyOrientedImage opens the Uri
 * once for bounds and again for pixels, because a stream can't be rewound. It then reads the
 * orientation separately through getOrientation and rotates the bitmap via BitmapCompression.
 * decodeFile and adjustImageOrientation are the File-based counterparts.
 */
package com.garralia.tattoophotoeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Bitmapssadjuster {

    public static Bitmap decodeFile(File f, int reqHeight, int reqWidth) {
        return BitmapCompression.decodeFile(f, reqHeight, reqWidth);
    }

    /**
     * Turns the bitmap upright by the file's EXIF orientation; unreadable EXIF leaves it as it is.
     */
    public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
        try {
            return BitmapCompression.rotateBitmap(bitmap, new ExifInterface(f.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
        } catch (IOException e) {
            // Any EXIF read failure keeps the bitmap unrotated instead of failing the load.
            return bitmap;
        }
    }

    /**
     * Opens a file:// or content:// Uri, samples it so that its longer side is at most maxSize
     * and returns it upright.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream is = resolver.openInputStream(photoUri);
        BitmapFactory.decodeStream(is, null, options);
        is.close();

        int longerSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Ceiling division of the longer side, doubling until it fits: 3000 with maxSize 1024
        // gives 3000, 1500, then 750, so sampleSize is 4. Failed bounds leave -1 here, so the
        // sample stays 1 and the null check below throws.
        while ((longerSide + sampleSize - 1) / sampleSize > maxSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        is = resolver.openInputStream(photoUri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();
        if (bitmap == null) {
            throw new IOException("Can't decode " + photoUri);
        }
        // Reading the orientation opens the Uri a third time.
        return BitmapCompression.rotateBitmap(bitmap, getOrientation(resolver, photoUri));
    }

    private static int getOrientation(ContentResolver resolver, Uri photoUri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(photoUri.getScheme())) {
            return new ExifInterface(photoUri.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        // Reading EXIF from a stream needs API 24; older content Uris are taken as upright.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
        InputStream is = resolver.openInputStream(photoUri);
        try {
            return new ExifInterface(is)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } finally {
            // Closed in finally, so a failing EXIF parse doesn't leak the stream.
            is.close();
        }
    }
}
