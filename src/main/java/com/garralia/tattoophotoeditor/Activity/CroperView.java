/*
 * Loads one image into a crop view and hands the cropped result to the editor screen. The image
 * source comes from shared Utils state: a selected URI is decoded either as a gallery file rotated
 * by its EXIF orientation or as a camera image through Bitmapssadjuster, and with no URI the image
 * is read from a temp.jpg file. Save and back each record the pressed button in id. If an
 * interstitial is loaded it is shown first and its close listener performs the same navigation;
 * otherwise the navigation happens at once. Saving stores the cropped bitmap in
 * Utils.Utility_ex.bits before starting ImagetattoEditing.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.utils.BitmapCompression;
import com.garralia.tattoophotoeditor.utils.Bitmapssadjuster;
import com.garralia.tattoophotoeditor.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class CroperView extends AppCompatActivity {

	public static final String IMAGE_PATH = null;
	int screenWidth;
	int screenHeight;
	ImageView btnBack;
	ImageView btnSave;
	Boolean ismain = false;
	private File mFileTemp;
	Bitmap bmp;
	private CropImageView mImageView;
	private InterstitialAd interstitial;

	/**
	 * Holds the view id of the last button pressed, which the ad close listener reads to decide
	 * where to go; it stays zero until a button is pressed, and zero falls to the listener's
	 * default case.
	 */
	private int id;

	Uri selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);

		btnBack = findViewById(R.id.btnback);
		btnSave = findViewById(R.id.save);
		TextView txtTitle = findViewById(R.id.txt_top_crop);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"AvenirLTStd-Medium.otf");
		txtTitle.setTypeface(tf);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		loadAd();

		mImageView = findViewById(R.id.cropImageView);
		DisplayMetrics displaymetrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;

		ismain = getIntent().getBooleanExtra("isFromMain", false);
		// Overwrites the shared Utils.imageSource value; it is null if the extra is absent.
		Utils.imageSource = getIntent().getStringExtra("camera");

		if (Utils.selectedImageUri != null) {
			selected = Utils.selectedImageUri;


			// The gallery and camera flags are consumed here: each is reset to false after
			// decoding, so a later launch of this screen does not reuse them.
			if (Utils.gallery == true) {
				ExifInterface exif = null;
				String imagePath = Utils.selectedImageUri.toString();

				try {

					exif = new ExifInterface(imagePath);
				} catch (Exception e) {
				}

				// Without readable EXIF data the image is treated as unrotated
				int orientation = exif != null ? exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED)
						: ExifInterface.ORIENTATION_UNDEFINED;

				// Decodes with the screen height and width as size limits, then rotates the result
				// by the EXIF orientation read above.
				bmp = BitmapCompression.decodeFile(new File(imagePath),
						screenHeight, screenWidth);
				bmp = BitmapCompression.rotateBitmap(bmp, orientation);
				Utils.gallery = false;

			}

			if (Utils.camera == true) {


				try {
					bmp = Bitmapssadjuster.getCorrectlyOrientedImage(
							getApplicationContext(), selected,screenHeight);
					// Replaces the decoded image with a mutable ARGB_8888 copy.
					bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

				} catch (IOException e) {
					e.printStackTrace();
				}
				Utils.camera = false;

			}
		} else {
			// With no selected URI the image is read from temp.jpg, located in external storage
			// when it is mounted and in the app's files directory otherwise.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),
						"temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}

			bmp = Bitmapssadjuster.decodeFile(mFileTemp,
					screenHeight, screenWidth);

			bmp = Bitmapssadjuster.adjustImageOrientation(mFileTemp,
					bmp);

			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);



		}


		mImageView.setImageBitmap(bmp);

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				id=R.id.save;
				// A loaded ad defers navigation to onAdClosed, which uses id to repeat the work of
				// the else branch.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					Utils.Utility_ex.bits = mImageView.getCroppedImage();
					startActivity(new Intent(CroperView.this,
							ImagetattoEditing.class));
					finish();
				}

			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				id=R.id.btnback;
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				} else {
					startActivity(new Intent(CroperView.this,
							MainActivity.class));
					finish();
				}

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(CroperView.this, MainActivity.class);
		// With CLEAR_TOP, activities above an existing MainActivity are closed instead of a new
		// one being stacked; the back key never shows an ad.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Releases the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	private void loadAd(){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		interstitial.loadAd(new AdRequest.Builder().build());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Dispatches on the button recorded in id, so the navigation of the no-ad branch
				// runs once the ad is dismissed.
				switch (id) {
					case R.id.btnback:
						startActivity(new Intent(CroperView.this,
								MainActivity.class));
						finish();
						break;
					case R.id.save:
						Utils.Utility_ex.bits = mImageView.getCroppedImage();
						startActivity(new Intent(CroperView.this,
								ImagetattoEditing.class));
						finish();
						break;
					default:
						break;
				}
				// Requests a fresh ad after every close, including the default case, so the next
				// button press can show one.
				requestNewInterstitial();
			}
		});
	}
	private void requestNewInterstitial() {
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
