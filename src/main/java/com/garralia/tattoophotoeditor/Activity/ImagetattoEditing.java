/*
 * An editing screen that shows a chosen photo and lets the user place crown image stickers and
 * text stickers over it inside a frame layout. The user can set each image sticker's opacity with
 * a seek bar, then save the whole frame as a trimmed JPEG and go on to the share screen. Shared
 * state lives in static Utils fields: each added image sticker is appended to Sticker_list, every
 * added sticker appends 255 to seekbar_progress, and Utils.view_id selects the current entry. The
 * back, done, tattoo and pick-image buttons first show a loaded interstitial and record the
 * button's id, so the ad's close callback runs the same action afterwards. A screen-bright wake
 * lock is taken in onCreate and onResume and released in onPause and onDestroy.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.utils.StickerImageView;
import com.garralia.tattoophotoeditor.utils.StickerTextView;
import com.garralia.tattoophotoeditor.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImagetattoEditing extends AppCompatActivity {

    ImageButton BtnTattoo;
    View mainview;
    View slider_my_view;
    /**
     * Found by the same id as slider_my_view, so closeSlider and the close button both hide the
     * same seek bar panel.
     */
    LinearLayout Include_sliderview;

    SeekBar slider_view_seek_bar;

    FrameLayout flEditor;

    /**
     * Assigned in onCreate to the activity being created, and kept in a static field.
     */
    public static ImagetattoEditing instance;

    Bitmap icon;

    /**
     * Set in onCreate to the screen width and the screen height less 44 pixels.
     */
    int w, h;
    String applicationname;

    /**
     * Set to true on every onPause, and by the TATTOO_CODE branch each time counter reaches 2.
     */
    boolean isfromact = false;
    /**
     * Request codes for the sticker pickers; onActivityResult matches results against them.
     */
    final int TATTOO_CODE = 5656;
    final int TATTOO_CODE_TEXT = 6565;
    private InterstitialAd interstitial;

    boolean isPhotosave = false;
    /**
     * Counts image sticker results and wraps back to 0 after reaching 2.
     */
    int counter;
    Bitmap image;
    /**
     * The full-size photo decoded from the gallery result with request code 123.
     */
    public static Bitmap bitmap;

    /**
     * R.id of the last button that may show an interstitial; onAdClosed switches on it to finish
     * that button's action.
     */
    private int id;
    PopupWindow popupWindow;

    /**
     * Absolute path of the latest JPEG from saveImage, assigned before the file is written.
     */
    public static String shareImagePath;
    PowerManager.WakeLock mWakeLock;
    static boolean portrait;

    Bitmap croppedImage;

    private ProgressDialog progressDialog;
    private File mFileTemp;
    Uri mImageUri;
    ImageView iv;
    Dialog dialog;
    private int REQ_CROP_IMAGE = 786;
    StickerImageView sticker;
    public boolean gallery_pressed = false;

    public static Uri image_uri;
    int limit = 1;


    /**
     * Binds the views and click listeners. onCreate calls it after setContentView and before
     * imagesetPreview, which needs iv from here.
     */
    private void FindViewByID() {

        iv = findViewById(R.id.gallery_img);
        ImageView btnBack = findViewById(R.id.btnBack);
        ImageView btnDone = findViewById(R.id.btnDone);

        BtnTattoo = findViewById(R.id.btntatto);
        ImageButton btnOpacity = findViewById(R.id.btn_opacity);
        ImageButton btnPickimage = findViewById(R.id.BtnPickImage);

        slider_view_seek_bar = findViewById(R.id.seekbar_opacity);
        slider_view_seek_bar.setOnSeekBarChangeListener(Seekbar_changeListner);
        // The range is 0 to 255. Each value is passed to the selected sticker's setTransparency,
        // and 255 is also the starting value stored for every new sticker.
        slider_view_seek_bar.setMax(255);
        slider_view_seek_bar.setProgress(255);
        Include_sliderview = findViewById(R.id.seekbar);

        ImageButton closeSeekbar = findViewById(R.id.close);
        // Shows the bottom bar and hides the opacity panel.
        closeSeekbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainview.setVisibility(View.VISIBLE);
                slider_my_view.setVisibility(View.GONE);
            }
        });

        // Goes back to MainActivity and finishes, at once or after the interstitial closes.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btnBack;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    startActivity(new Intent(ImagetattoEditing.this, MainActivity.class));
                    finish();
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the controls of the most recently added image sticker only, so they are
                // not drawn into the snapshot.
                if (sticker != null) {
                    sticker.hideButtonAndBorder();
                }
                id = R.id.btnDone;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    progressDialog = ProgressDialog.show(ImagetattoEditing.this, "", "Loading...");
                    // The frame is drawn into a bitmap here, on the UI thread. Saving it runs off
                    // the UI thread while the progress dialog shows. On any exception while saving
                    // the message is logged and the dialog is still dismissed.
                    final Bitmap frame = getMainFrameBitmap();
                    new Thread() {
                        public void run() {
                            try {
                                saveImage(frame);
                                startActivity(new Intent(ImagetattoEditing.this, share_activity.class));
                                finish();

                            } catch (Exception e) {
                                Log.e("tag", e.getMessage());
                            }
                            progressDialog.dismiss();
                        }
                    }.start();
                }
            }
        });


        btnOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least one image sticker and more than one child in the editor frame
                // before the opacity panel opens.
                if (Utils.Sticker_list.size() > 0 && flEditor.getChildCount() > 1) {
                    if (Utils.view_id != 0) {
                        // Utils.view_id is 1-based into Sticker_list and seekbar_progress, and 0
                        // means no sticker is selected.
                        slider_view_seek_bar.setProgress(Utils.seekbar_progress.get(Utils.view_id - 1));
                        mainview.setVisibility(View.VISIBLE);
                        slider_my_view.setVisibility(View.VISIBLE);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Crown!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Crown from Crown List!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        btnPickimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stored so onAdClosed can open the gallery if an ad is shown instead.
                id = R.id.BtnPickImage;

                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    openGallery();
                }
            }
        });


    }

    private void openGallery() {
        // The picked image returns to onActivityResult with request code 123.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 123);
    }


    /**
     * Clears the selection look from every image and text sticker.
     */
    private void HideAllBorder() {
        for (StickerImageView sticker : Utils.Sticker_list) {
            sticker.hideButtonAndBorder();
        }

        for (StickerTextView sticker : Utils.Sticker_text_list) {
            sticker.hideButtonAndBorder();
        }
    }


    /**
     * Deselects everything. A view_id of 0 means no sticker is selected, and the opacity panel is
     * hidden.
     */
    private void closeAll() {
        HideAllBorder();
        Utils.view_id = 0;
        closeSlider();
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a folder named after the app in external storage.
     * The file name is the app name plus a yyyyMMdd_HHmmss timestamp, so two saves within one
     * second share one name. Callers run it on a worker thread.
     */
    private void saveImage(Bitmap bitmap) {

        File filepath = Environment.getExternalStorageDirectory();
        File dir = new File(filepath.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        dir.mkdirs();
        String fileName = getResources().getString(R.string.app_name) + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(dir, fileName);
        String _uri = "file://" + filepath.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        shareImagePath = filepath.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        Log.d("cache uri=", _uri);
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Asks the media scanner to index the new file so it appears in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

        } catch (Exception e) {
            // The stream is closed on failure too, and the failure goes to the caller, so no
            // share screen opens for a file that was not written.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
            throw new RuntimeException(e);
        }
    }

    // Snapshot of the editor frame, trimmed to its non-transparent area
    private Bitmap getMainFrameBitmap() {


        // The drawing cache is copied while it is enabled, and the copy is kept after the cache is
        // turned off.
        flEditor.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(flEditor.getDrawingCache());
        // Bitmap.setConfig exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bmp.setConfig(Bitmap.Config.ARGB_8888);
        }
        flEditor.setDrawingCacheEnabled(false);

        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();

        // largestX and largestY are the last column and row. The other bounds start at the full
        // size, so an all-transparent frame leaves smallestX = imgWidth and cutRight = imgWidth.
        // The crop width then goes negative and createBitmap throws.
        int largestX = imgWidth - 1;
        int largestY = imgHeight - 1;
        int smallestX = imgWidth;
        int smallestY = imgHeight;

        int cutBottom = imgHeight;
        int cutRight = imgWidth;


        // Visits every pixel column by column. A pixel counts as content when its whole ARGB value
        // differs from 0, so a pixel with zero alpha but nonzero colour also counts.
        for (int currentX = 0; currentX < imgWidth; currentX++) {

            for (int currentY = 0; currentY < imgHeight; currentY++) {

                if (bmp.getPixel(currentX, currentY) != Color.TRANSPARENT) {

                    if (currentX < smallestX)
                        smallestX = currentX;

                    // cutRight becomes the gap from the right edge to the rightmost
                    // non-transparent column, and cutBottom is the same for rows. Example: 100
                    // wide with opaque columns 10..89 gives smallestX 10, cutRight 10 and a crop
                    // width of 100 - 10 - 10 = 80.
                    if (largestX - currentX < cutRight)
                        cutRight = largestX - currentX;

                    // smallestY ends as the topmost row that has content.
                    if (currentY < smallestY)
                        smallestY = currentY;

                    if (largestY - currentY < cutBottom)
                        cutBottom = largestY - currentY;
                }
            }
        }


        Log.d("Trimed bitmap", "left:" + smallestX + " right:" + cutRight + " top:" + smallestY + " bottom:" + cutBottom);
        // Example: a 100x50 frame with content in columns 10..89 and rows 5..44 gives left 10,
        // right 10, top 5 and bottom 49 - 44 = 5, so the crop is 80x40.
        return Bitmap.createBitmap(bmp, smallestX, smallestY, imgWidth - smallestX - cutRight, imgHeight - smallestY - cutBottom);

    }

    /**
     * Hides the opacity panel without changing the selection.
     */
    public void closeSlider() {
        Include_sliderview.setVisibility(View.GONE);
    }


    /**
     * Applies each progress value to Sticker_list at view_id - 1 and stores it at the same index
     * in seekbar_progress. With view_id 0 the index is -1; the exception is caught and printed,
     * and nothing changes.
     */
    SeekBar.OnSeekBarChangeListener Seekbar_changeListner = new SeekBar.OnSeekBarChangeListener() {

        @SuppressLint("NewApi")
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            try {
                if (Utils.Sticker_list.size() > 0) {
                    Utils.Sticker_list.get(Utils.view_id - 1).setTransparency(progress);
                    Utils.seekbar_progress.set(Utils.view_id - 1, progress);
                }
                Log.d("main", "progress:" + progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {

        }
    };


    /**
     * Shows Utils.Utility_ex.bits centred in the photo view and clears MainActivity.firstActivity.
     * It needs mFileTemp, so onCreate calls it only after picking the temp file location.
     */
    public void imagesetPreview() {
        croppedImage = MainActivity.selectedImage;

        iv.setImageBitmap(Utils.Utility_ex.bits);
        MainActivity.firstActivity = false;

        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mImageUri = Uri.parse("file://" + mFileTemp.getAbsolutePath());


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Looks up the picked image's file path through the MediaStore DATA column, stores the
        // path and URI in Utils.Utility_ex, then opens CroperView in gallery mode and finishes
        // this screen.
        if (requestCode == 98 && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            Utils.Utility_ex.pth = cursor.getString(columnIndex);
            Utils.Utility_ex.image = selectedImage;
            cursor.close();

            Intent intent = new Intent(this, CroperView.class);
            intent.putExtra("isFromMain", true);
            intent.putExtra("camera", "gallery");
            startActivity(intent);
            finish();

        } else if (resultCode == RESULT_OK && requestCode == REQ_CROP_IMAGE) {
            // A null path returns before super.onActivityResult runs. Otherwise the file is
            // decoded and copied to an immutable RGB_565 bitmap for display.
            String imagePath = data.getStringExtra(CroperView.IMAGE_PATH);
            if (imagePath == null) {
                return;
            }
            image = BitmapFactory.decodeFile(imagePath).copy(Bitmap.Config.RGB_565, false);
            iv.setImageBitmap(image);


        } else if (resultCode == RESULT_OK && requestCode == TATTOO_CODE) {

            // A new image sticker is created for every TATTOO_CODE result, even if no name is
            // selected.
            sticker = new StickerImageView(getApplicationContext());

            // Every second image sticker result sets isfromact and resets counter to 0.
            counter = counter + 1;
            try {
                if (counter == 2) {
                    isfromact = true;
                    counter = 0;
                }
            } catch (Exception e) {
            }

            try {
                if (Utils.SelectedTattooName != null && Utils.SelectedTattooName.length() > 0) {
                    // The sticker image is read from the assets folder crown/ under the selected
                    // name.
                    sticker.setImageDrawable(Drawable.createFromStream(getAssets()
                            .open("crown/" + Utils.SelectedTattooName), null));
                    sticker.setOwnerId(Utils.SelectedTattooName);

                    // Incremented before use, so after onCreate resets it to 0 the first sticker
                    // id is 1.
                    Utils.positions++;
                    sticker.setId(Utils.positions);
                    Utils.Sticker_list.add(sticker);
                    Utils.seekbar_progress.add(255);
                    flEditor.addView(sticker);
                    // The new sticker starts unselected with full opacity. Clearing
                    // SelectedTattooName means a later result with no new choice adds nothing.
                    Utils.view_id = 0;
                    closeSlider();
                    HideAllBorder();
                    Utils.SelectedTattooName = "";

                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        } else if (resultCode == RESULT_OK && requestCode == TATTOO_CODE_TEXT) {
            // A text sticker uses the font tattoofont/ plus Utils.fontFileName and draws the
            // selected text in black. It goes into Sticker_text_list, and 255 is still appended to
            // seekbar_progress.
            StickerTextView stickerText = new StickerTextView(getApplicationContext());

            try {
                if (Utils.SelectedTattooName != null && Utils.SelectedTattooName.length() > 0) {

                    Utils.positions++;
                    stickerText.setId(Utils.positions);
                    stickerText.setTypeFace(Typeface.createFromAsset(getAssets(), "tattoofont/" + Utils.fontFileName));
                    stickerText.setTextColor(Color.BLACK);
                    stickerText.setText(Utils.SelectedTattooName);
                    Utils.Sticker_text_list.add(stickerText);
                    Utils.seekbar_progress.add(255);
                    flEditor.addView(stickerText);
                    Utils.view_id = 0;
                    closeSlider();
                    HideAllBorder();
                    Utils.SelectedTattooName = "";

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A separate if, not part of the chain above. Request 123 comes from openGallery and opens
        // CroperView with the picked photo.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            image_uri = data.getData();
            // CroperView reads the photo from Utils.selectedImageUri through the ContentResolver.
            Utils.selectedImageUri = image_uri;
            Utils.camera = true;
            try {
                // Loads the whole photo into the static bitmap before opening CroperView. If
                // loading throws, the crop screen is not opened.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(ImagetattoEditing.this, CroperView.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Runs the default back handling, then finishes in any case.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters here: the views and flEditor are bound before FindViewByID, and
        // imagesetPreview runs last once iv and mFileTemp exist.
        setContentView(R.layout.activity_tatto_editor);
        TextView header = findViewById(R.id.header_txt);
        Typeface tf = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Medium.otf");
        header.setTypeface(tf);

        loadAd();
        dialog = new Dialog(this, R.style.AppTheme);
        instance = this;
        applicationname = getResources().getString(R.string.app_name);


        mainview = findViewById(R.id.bottom);
        slider_my_view = findViewById(R.id.seekbar);

        flEditor = findViewById(R.id.framely_Editor);

        FindViewByID();

        // A tap on an empty part of the frame deselects all stickers.
        flEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAll();
            }
        });

        // These static lists outlive the activity, so they start empty for each new editor.
        Utils.Sticker_list.clear();
        Utils.seekbar_progress.clear();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        w = dm.widthPixels;
        h = dm.heightPixels - 44;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // While acquired, this lock keeps the screen on and bright.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
        // Not counted, so the acquire here and the one in onResume are undone by one release.
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();
        // The temp file goes to external storage when it is mounted, and to app-private storage
        // otherwise.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
        }
        // Restarts sticker ids at 1 for this screen.
        Utils.positions = 0;

        imagesetPreview();


    }

    @Override
    public void onDestroy() {
        // Releases the lock again at destroy; with reference counting off, one release undoes any
        // number of acquires.
        mWakeLock.release();
        super.onDestroy();
        System.gc();

    }

    @Override
    public void onPause() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onPause();
        if (!isfromact) {
            isfromact = true;
        }
    }


    @Override
    public void onResume() {
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        super.onResume();

    }


    /**
     * Runs on every focus change. Each time it makes a new PopupWindow and sets the tattoo button
     * listener again; onAdClosed relies on popupWindow having been set here.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        ImageButton btnTattoo = findViewById(R.id.btntatto);

        popupWindow = new PopupWindow(this);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        btnTattoo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = R.id.btntatto;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    // The editor frame takes the photo view's current size before the picker
                    // opens, so stickers are laid out over the photo area.
                    flEditor.setLayoutParams(new LinearLayout.LayoutParams(iv.getWidth(), iv.getHeight()));
                    startActivityForResult(new Intent(getApplicationContext(), galleryView.class), TATTOO_CODE);
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Creates and loads the interstitial. Each onAdClosed case repeats the non-ad branch of a
     * click listener, so a change to one must be made in the other too.
     */
    private void loadAd() {
        interstitial = new InterstitialAd(ImagetattoEditing.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {

                switch (id) {

                    case R.id.btnBack:

                        startActivity(new Intent(ImagetattoEditing.this, MainActivity.class));
                        finish();
                        break;

                    case R.id.btntatto:

                        flEditor.setLayoutParams(new LinearLayout.LayoutParams(iv.getWidth(), iv.getHeight()));
                        startActivityForResult(new Intent(getApplicationContext(), galleryView.class), TATTOO_CODE);
                        popupWindow.dismiss();

                        break;

                    case R.id.BtnPickImage:

                        openGallery();

                        break;

                    case R.id.btnDone:
                        progressDialog = ProgressDialog.show(ImagetattoEditing.this, "", "Loading...");
                        final Bitmap frame = getMainFrameBitmap();
                        new Thread() {
                            public void run() {
                                try {
                                    saveImage(frame);
                                    startActivity(new Intent(ImagetattoEditing.this, share_activity.class));
                                    finish();

                                } catch (Exception e) {
                                    Log.e("tag", e.getMessage());
                                }
                                progressDialog.dismiss();
                            }
                        }.start();
                        break;
                }
                // Loads the next ad after any close, so a later click can show one again.
                requestNewInterstitial();
            }
        });
    }

    /**
     * Loads a fresh ad into the same interstitial, reusing the listener set in loadAd.
     */
    private void requestNewInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
