/*
 * Makes real JPEG files with a known colour layout and serves them through a ContentProvider
 * registered under the media store authority. add() appends a row of id, absolute path and bucket
 * to a static list. query() returns those rows in insertion order, filtered by bucket when asked,
 * and openFile() maps a Uri's last segment back to a row's file. The list is static, so onCreate
 * clears it each time the provider is registered; tests must therefore register first and add
 * photos afterwards. call() lets a media scan register files that the app writes itself.
 */
package com.garralia.tattoophotoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo files for the tests, and a content provider standing in for the device's media store: each
 * added photo is one row (newest first, as added) and content://media/external/images/media/ROW
 * opens its file.
 */
public class TestPhotos extends ContentProvider {

    /**
     * Each row is {id, path, bucket}; the id is the row's index in this list, which openFile
     * relies on when it turns a Uri back into a list position.
     */
    private static final List<String[]> rows = new ArrayList<>();

    /** Writes a JPEG, left half red and right half blue, with the given EXIF orientation. */
    public static File writePhoto(File dir, String name, int width, int height, int orientation) throws IOException {
        // The mkdirs result is not checked, so a folder that cannot be created fails later, at the
        // FileOutputStream.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Columns 0 to width/2 - 1 are red: for width 40 that is x 0 to 19, and for width 9 it is
        // x 0 to 3, so the middle column stays blue.
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 keeps the colours close to pure, so the isRed and isBlue thresholds hold
        // away from the seam.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The orientation goes in only as an EXIF tag after compression, so the stored pixels stay
        // unrotated and only readers that honour the tag turn the image.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** Adds a photo to the media store and returns its content Uri. */
    public static Uri add(File file, String bucket) {
        rows.add(new String[]{String.valueOf(rows.size()), file.getAbsolutePath(), bucket});
        // Three adds give ids 0, 1 and 2, and Uris ending in /0, /1 and /2.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(rows.size() - 1));
    }

    public static boolean isRed(int color) {
        // The thresholds are loose because JPEG compression shifts pure red and blue slightly.
        return Color.red(color) > 200 && Color.blue(color) < 60;
    }

    public static boolean isBlue(int color) {
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }

    @Override
    public boolean onCreate() {
        rows.clear();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
        for (String[] row : rows) {
            // Two selections are understood: no selection returns every row, and exactly
            // bucket_display_name = ? returns that bucket's rows, while any other selection gives
            // an empty cursor. The projection and sort order are ignored, so rows always come in
            // insertion order.
            if (selection == null || (selection.equals("bucket_display_name = ?") && row[2].equals(selectionArgs[0]))) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // An unknown or non-numeric last segment throws from get or parseInt, not as
        // FileNotFoundException.
        String path = rows.get(Integer.parseInt(uri.getLastPathSegment()))[1];
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    /** A media scan (the method MediaStore.scanFile calls) adds the file and answers its Uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // The method name is ignored, so every call adds arg as a file path; the bucket is the
        // parent folder's name, so for example DCIM/shot.jpg joins bucket DCIM.
        out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg), new File(arg).getParentFile().getName()));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports image/jpeg, which matches what writePhoto produces.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes through the provider are refused; rows come only from add() or call().
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
