/*
 * Queries MediaStore's external images, newest taken first, and builds albumsSorted in one pass.
 * The first row creates the All Photos album and every row joins it. A LinkedHashMap keyed by
 * bucket name collects the per-bucket albums in the order each bucket's first row appears. The
 * finished list is swapped in only at the end, together with Utils.allPhotosCount. Each PhotoEntry
 * object sits in both All Photos and its bucket, so its selected flag is shared between the two.
 */
package com.garralia.tattoophotoeditor.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garralia.tattoophotoeditor.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Reads the device's photos from MediaStore and groups them into albums for the album picker.
 */
public class MediaGalleryController {

    public static final String ALL_PHOTOS = "All Photos";

    /**
     * "All Photos" first, then one album per bucket, in the order of each bucket's newest photo.
     */
    public static ArrayList<AlbumEntry> albumsSorted = new ArrayList<>();

    public static class AlbumEntry {
        public String bucketName;
        public PhotoEntry coverPhoto;
        public ArrayList<PhotoEntry> photos = new ArrayList<>();
        private int photoCount;

        public AlbumEntry(String bucketName, PhotoEntry coverPhoto) {
            this.bucketName = bucketName;
            this.coverPhoto = coverPhoto;
        }

        public void setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
        }

        public int getPhotoCount() {
            return photoCount;
        }
    }

    public static class PhotoEntry {
        /** A plain file path. */
        public String path;
        /** The same file as a file:// URI, which both image loaders take. */
        public String thumbPath;
        private boolean selected;

        public PhotoEntry(String path) {
            this.path = path;
            this.thumbPath = "file://" + path;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Fills albumsSorted from the external image store, newest first, and sets
     * Utils.allPhotosCount to the number of photos.
     */
    public static void loadGalleryPhotosAlbums(Context context) {
        ArrayList<AlbumEntry> albums = new ArrayList<>();
        // Insertion order is what places each bucket after the buckets with newer photos; a plain
        // HashMap would scramble the albums.
        LinkedHashMap<String, AlbumEntry> buckets = new LinkedHashMap<>();
        AlbumEntry allPhotos = null;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        if (cursor != null) {
            int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                PhotoEntry photo = new PhotoEntry(cursor.getString(pathColumn));
                // Created lazily, so an empty store yields no All Photos album at all, and its
                // cover is the newest photo.
                if (allPhotos == null) {
                    allPhotos = new AlbumEntry(ALL_PHOTOS, photo);
                    albums.add(allPhotos);
                }
                allPhotos.photos.add(photo);
                String bucketName = cursor.getString(bucketColumn);
                // A row with a null bucket name is grouped under a null key, which LinkedHashMap
                // allows.
                AlbumEntry album = buckets.get(bucketName);
                if (album == null) {
                    album = new AlbumEntry(bucketName, photo);
                    buckets.put(bucketName, album);
                }
                album.photos.add(photo);
            }
            cursor.close();
        }
        // Example: rows A (Camera), B (Screenshots), C (Camera) give All Photos [A, B, C] with
        // cover A, then Camera [A, C] with cover A, then Screenshots [B].
        albums.addAll(buckets.values());
        Utils.allPhotosCount = allPhotos == null ? 0 : allPhotos.photos.size();
        // Assigned last, so albumsSorted never holds a partly built list.
        albumsSorted = albums;
    }
}
