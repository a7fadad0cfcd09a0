/*
 * Shows a folder's photos in a grid with a checkbox per cell and turns checking a box into image
 * selection. addAll fills the static photos list, onCreateViewHolder sizes each cell to a third of
 * the screen width, and onBindViewHolder loads the thumbnail with Glide and wires the checkbox. In
 * single mode (Utils.isMaxSelect false), checking a photo stores its URI in
 * Utils.selectedImageUri, opens CroperView and finishes the host activity. In multi mode, checks
 * add URIs to Utils.uri up to a limit and show the count in FolderImageActivity.select_Image.
 */
package com.garralia.tattoophotoeditor.Adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garralia.tattoophotoeditor.Activity.CroperView;
import com.garralia.tattoophotoeditor.Activity.FolderImageActivity;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.media.AndroidUtilites;
import com.garralia.tattoophotoeditor.media.ApplicationLoader;
import com.garralia.tattoophotoeditor.media.MediaGalleryController;
import com.garralia.tattoophotoeditor.utils.Utils;

import java.util.ArrayList;

public class folderImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Static, so every instance of this adapter shares one list and it outlives them; addAll on
     * any instance replaces the contents for all.
     */
    public static ArrayList<MediaGalleryController.PhotoEntry> photos = new ArrayList<>();
    int VIEW_TYPE = 0;
    int itemCount;
    CellFeedViewHolder cellFeedViewHolder = null;
    ImageLoader imageLoader;
    Context context;

    public folderImageListAdapter(Context context,
                                  ImageLoader imageLoader) {
        this.itemCount = 0;
        this.imageLoader = imageLoader;
        this.context=context;
    }

    /**
     * Clears the shared list, copies in the given entries, then redraws.
     */
    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        this.itemCount = this.photos.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) holder;
        bindGridFeedItem(position, cellFeedViewHolder);
            // The old listener is removed before setChecked, so restoring a recycled cell's state
            // from PhotoEntry.isSelected doesn't fire the previous row's handler and change the
            // selection counters.
            cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener(null);
            cellFeedViewHolder.imgQueueMultiSelected.setChecked(photos.get(position).isSelected());
            cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The entry's selected flag follows the checkbox here; the over-limit branch
                    // below sets it back to false.
                    photos.get(cellFeedViewHolder.getAdapterPosition()).setSelected(isChecked);

                    Uri myUri = Uri.parse(photos.get(position).path);

                    if (isChecked) {

                        if (!Utils.isMaxSelect) {

                            // Single selection: open the cropper with the chosen image
                            Utils.selected += 1;
                            Utils.selectedImageUri = myUri;
                            Intent i = new Intent(context, CroperView.class);
                            i.putExtra("isFromMain", true);
                            i.putExtra("camera", "gallery");
                            context.startActivity(i);
                            // allPhotosCount is reset before the host activity is finished, and
                            // the context must be an Activity for this cast to succeed.
                            Utils.allPhotosCount = 0;
                            ((Activity) context).finish();

                        } else {
                            // selectionIndex counts accepted picks. At 9 the tenth URI is added
                            // and the index becomes 10; every later check then takes the else
                            // branch, so this path adds at most 10 URIs.
                            if (Utils.selectionIndex < 10) {
                                Utils.uri.add(myUri);
                                Utils.selectionIndex += 1;
                                Toast.makeText(context, "Maximum ckecked", Toast.LENGTH_SHORT).show();
                                Utils.selected += 1;
                                FolderImageActivity.select_Image.setText(String.valueOf(Utils.selected));
                            } else {
                                Toast.makeText(context, "Maximum Select limit" + Utils.selectionIndex, Toast.LENGTH_SHORT).show();
                                // Only the entry's flag is cleared for a rejected pick; the URI
                                // collection and counters stay unchanged.
                                photos.get(cellFeedViewHolder.getAdapterPosition()).setSelected(false);
                            }
                        }

                    } else {
                        // In single mode an uncheck lowers Utils.selected, refreshes the label and
                        // removes the URI.
                        if (!Utils.isMaxSelect) {

                            Utils.selected -= 1;
                            FolderImageActivity.select_Image.setText(String.valueOf(Utils.selected));
                            Utils.uri.remove(myUri);
                        } else {
                            // Because of the contains check, unchecking a pick that was rejected
                            // over the limit never lowers the counters, since its URI was never
                            // added.
                            if (Utils.uri.contains(myUri)) {
                                Toast.makeText(context, "Maximum Unckeckedt", Toast.LENGTH_SHORT).show();
                                Utils.uri.remove(myUri);
                                Utils.selectionIndex -= 1;
                                Utils.selected -= 1;
                                FolderImageActivity.select_Image.setText(String.valueOf(Utils.selected));
                            }
                        }
                    }

                }

            });
    }

    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {
        // Glide first shows a load at a tenth of full size, then the full thumbnail,
        // centre-cropped. mask_3 is shown while loading and on error.
        Glide.with(context).load(photos.get(position).thumbPath)
                .placeholder(R.drawable.mask_3)
                .thumbnail(0.1f)
                .dontAnimate().centerCrop()
                .error(R.drawable.mask_3).into(holder.ivPhoto);

        holder.imgQueueMultiSelected.setTag(position);
    }

    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flGridCell;
        CheckBox imgQueueMultiSelected;
        ImageView ivPhoto;
        public CellFeedViewHolder(View v) {
            super(v);
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == this.VIEW_TYPE) {
            try {
                View itemView = LayoutInflater.from(ApplicationLoader.applicationContext).inflate(R.layout.row_grid, parent, false);
                // The new holder is also kept in the cellFeedViewHolder field and returned; its
                // child views are found once here.
                cellFeedViewHolder = new CellFeedViewHolder(itemView);
                cellFeedViewHolder.flGridCell = itemView.findViewById(R.id.framegridll);
                // The cell height is a third of the screen width, e.g. 1080 px wide gives 360 px
                // cells, matching a three-column grid.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtilites.getScreenWidth() / 3);
                cellFeedViewHolder.flGridCell.setLayoutParams(params);
                cellFeedViewHolder.ivPhoto = itemView.findViewById(R.id.ivPhoto);
                cellFeedViewHolder.imgQueueMultiSelected = itemView.findViewById(R.id.checkBox1);

                cellFeedViewHolder.imgQueueMultiSelected.setOnClickListener(this);


            } catch (Exception e) {
            }
        }
        return cellFeedViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
    }
}
