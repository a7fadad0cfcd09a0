/*
 * Fills a RecyclerView with one row per album from MediaGalleryController, each showing a cover
 * thumbnail, the bucket name and a photo count. addAll replaces the list and redraws it.
 * onCreateViewHolder inflates a row and registers the adapter as its click listener.
 * onBindViewHolder loads the cover with Universal Image Loader and counts the bucket's images
 * through MediaStore. A row click reads the position stored as the row's tag and hands that
 * album's data to the hosting GalleryPhotoViewImage.
 */
package com.garralia.tattoophotoeditor.Adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.garralia.tattoophotoeditor.Activity.GalleryPhotoViewImage;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.media.ApplicationLoader;
import com.garralia.tattoophotoeditor.media.MediaGalleryController;
import com.garralia.tattoophotoeditor.utils.Utils;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * displayedPhotoCount is overwritten on every click with the number parsed from
     * cellFeedViewHolder's count text.
     */
    int photoCount, displayedPhotoCount;
    /**
     * Holds the most recently created view holder. onCreateViewHolder reassigns and returns it,
     * and onClick reads its count text.
     */
    CellFeedViewHolder cellFeedViewHolder = null;
    int itemCount = 0;
    /**
     * The only view type: getItemViewType returns it for every position, and onCreateViewHolder
     * inflates a row only for it.
     */
    int VIEW_TYPE = 0;
    private ArrayList<MediaGalleryController.AlbumEntry> albumsSorted = new ArrayList<>();
    ImageLoader imageLoader;
    Context context;
    public AlbumListAdapter(Context context,
                                    ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context=context;

    }

    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {
        // The options show a transparent placeholder, cache in memory and on disk, honour EXIF
        // rotation, and decode at a power-of-two sample size in RGB_565, which uses 2 bytes per
        // pixel against 4 for ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();


        imageLoader.displayImage(albumsSorted.get(position).coverPhoto.thumbPath, holder.ivPhoto, options);

        // The count is cached on the entry with setPhotoCount so onClick can pass it on without
        // querying again.
        int imageCount = photoCountByAlbum(albumsSorted.get(position).bucketName);
        albumsSorted.get(position).setPhotoCount(imageCount);

        holder.tvBucketName.setText("" + albumsSorted.get(position).bucketName);
        // onClick parses this position tag to find the album, so it must be refreshed on every
        // bind as rows are recycled.
        holder.ll_album.setTag(position);
        holder.numberOfimage.setText("" + (imageCount));
        // For the "All Photos" entry, the shown count is replaced by Utils.allPhotosCount instead
        // of the per-bucket result.
        if (albumsSorted.get(position).bucketName == MediaGalleryController.ALL_PHOTOS) {
            holder.numberOfimage.setText("" + Utils.allPhotosCount);
        }

        if (position % 2 == 0) {
            holder.ll_album.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_thumb_1));
        } else {
            holder.ll_album.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_thumb_1));
        }
    }

    /**
     * Counts the rows in the external images table whose bucket_display_name equals the given
     * name; the sort order doesn't change the count. Any exception, including one from a null
     * cursor returned by the query, leaves the result at 0, so an empty or failed bucket reads as
     * 0.
     */
    private int photoCountByAlbum(String bucketname) {

        int count = 0;

        try {
            String selection = "bucket_display_name = ?";
            String[] selectionArgs = {bucketname};

            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, "datetaken DESC");
            if (cursor.getCount() > 0) {
                count = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * don't appear until addAll runs again. itemCount mirrors the size, but getItemCount reads the
     * list directly.
     */
    public void addAll(ArrayList<MediaGalleryController.AlbumEntry> albumsSorted) {
        this.albumsSorted.clear();
        this.albumsSorted.addAll(albumsSorted);
        this.itemCount = this.albumsSorted.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albumsSorted.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridFeedItem(position, (CellFeedViewHolder) holder);
    }

    public static class CellFeedViewHolder extends  RecyclerView.ViewHolder {
        ImageView ivPhoto;
        LinearLayout ll_album;
        TextView tvBucketName,numberOfimage;
        public CellFeedViewHolder(View v) {
            super(v);
        }
    }

    /**
     * The context must be a GalleryPhotoViewImage or the cast throws. It receives the position,
     * the bucket name, the count cached by setPhotoCount and the cover path.
     */
    @Override
    public void onClick(View v) {
        displayedPhotoCount = Integer.parseInt(cellFeedViewHolder.numberOfimage.getText().toString());
        ((GalleryPhotoViewImage)context).selectAlbumData(Integer.parseInt(""+v.getTag()), albumsSorted.get(Integer.parseInt(""+v.getTag())).bucketName,
               albumsSorted.get(Integer.parseInt(""+v.getTag())).getPhotoCount(),
               albumsSorted.get(Integer.parseInt(""+v.getTag())).coverPhoto.thumbPath);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE) {
            try {
                // Inflates with the application context rather than the parent's. The holder's
                // child views are looked up once here and reused on every bind.
                View itemView = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.item_album_list, parent, false);
                cellFeedViewHolder = new CellFeedViewHolder(itemView);

                cellFeedViewHolder.ivPhoto = itemView.findViewById(R.id.iv_coverphoto);
                cellFeedViewHolder.tvBucketName = itemView.findViewById(R.id.tv_foldername);
                cellFeedViewHolder.numberOfimage = itemView.findViewById(R.id.tv_imgcount);
                cellFeedViewHolder.ll_album = itemView.findViewById(R.id.linear);
                // The adapter itself handles clicks on the row layout, and the album that was hit
                // comes from the tag set during binding.
                cellFeedViewHolder.ll_album.setOnClickListener(this);
            } catch (Exception e) {

            }
        }
        return cellFeedViewHolder;
    }
}
