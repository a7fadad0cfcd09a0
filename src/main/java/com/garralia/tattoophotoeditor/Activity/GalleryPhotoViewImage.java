/*
 * Shows the device's photo albums in a one-column grid and forwards a chosen album to
 * FolderImageActivity. The Universal Image Loader singleton is configured before the album adapter
 * is created with it, and the album list is taken from MediaGalleryController.albumsSorted.
 * selectAlbumData stores the album's position, bucket name, image count and path in Utils statics
 * for the next screen, then closes this activity.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.garralia.tattoophotoeditor.Adapters.AlbumListAdapter;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.media.ApplicationLoader;
import com.garralia.tattoophotoeditor.media.MediaGalleryController;
import com.garralia.tattoophotoeditor.utils.GridRecyclerView;
import com.garralia.tattoophotoeditor.utils.Utils;

/**
 * Album picker. The back button may show an interstitial before closing. Every exit path resets
 * Utils.allPhotosCount to 0.
 */
public class GalleryPhotoViewImage extends AppCompatActivity {

	ImageView backImage;
	ImageLoader imageLoader;
	private InterstitialAd interstitial;

	/**
	 * Records which button triggered the ad so onAdClosed knows whether to finish; only backImage
	 * is handled.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_photo);

		backImage = findViewById(R.id.backImage);

		// initImageLoader must run before initRecyclerViewAlbum, because the adapter is built with
		// the imageLoader field, which is null until then.
		loadAd();
		initImageLoader();
		initRecyclerViewAlbum();
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id=R.id.backImage;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Utils.allPhotosCount = 0;
					finish();
				}

			}
		});
	}

	private void initRecyclerViewAlbum() {
		GridRecyclerView recyclerViewalbum = findViewById(R.id.img_album);
		recyclerViewalbum.setVisibility(View.VISIBLE);
		// A span count of 1 makes the grid a single column.
		recyclerViewalbum.setLayoutManager(new GridLayoutManager(
				ApplicationLoader.applicationContext, 1));
		AlbumListAdapter listAdapterAlbum = new AlbumListAdapter(this,
				imageLoader);
		recyclerViewalbum.setAdapter(listAdapterAlbum);
		// Albums are copied from the static list as it stands at this moment; an empty list leaves
		// the grid blank.
		listAdapterAlbum.addAll(MediaGalleryController.albumsSorted);
	}

	public void selectAlbumData(int position, String bucketName, int totalimg,
			String imgPath) {
		Intent intent = new Intent(GalleryPhotoViewImage.this,
				FolderImageActivity.class);
		// These statics are the only data passed to FolderImageActivity, since the intent carries
		// no extras.
		Utils.albumPosition = position;
		Utils.bucketName = bucketName;
		Utils.totalimg = totalimg;
		Utils.imgPath = imgPath;
		startActivity(intent);
		// Finishing removes the picker from the back stack.
		finish();
	}

	private void initImageLoader() {

		// The weak memory cache lets cached bitmaps be reclaimed under memory pressure, RGB_565
		// uses 2 bytes per pixel instead of 4 for ARGB_8888, and images fade in over 400 ms.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.bitmapConfig(Bitmap.Config.RGB_565)
								.displayer(new FadeInBitmapDisplayer(400))
								.build()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	@Override
	public void onBackPressed() {
		// The system back key skips the interstitial and closes at once.
		Utils.allPhotosCount = 0;
		finish();
	}

	private void loadAd(){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		interstitial.loadAd(new AdRequest.Builder().build());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				switch (id) {
					case R.id.backImage:
						Utils.allPhotosCount = 0;
						finish();
						break;
					default:
						break;
				}
				// A new ad is requested after every close, whatever button was recorded.
				requestNewInterstitial();
			}
		});
	}
	private void requestNewInterstitial() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
