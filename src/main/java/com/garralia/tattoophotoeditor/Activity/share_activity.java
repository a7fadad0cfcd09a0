/*
 * Shows the finished image saved at ImagetattoEditing.shareImagePath and lets the user send it to
 * other apps or leave the screen. onCreate calls loadAd first, which sets up the banner and the
 * interstitial, and then bindview, which picks the image view by API level, loads the file with
 * Glide and makes this activity the click listener of every button. Back, home and the system back
 * key store the requested target in id and show the interstitial if one is loaded. Its onAdClosed
 * then reads id, completes that navigation and loads a new ad. If no ad is ready, the navigation
 * happens at once.
 */
package com.garralia.tattoophotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garralia.tattoophotoeditor.R;
import com.garralia.tattoophotoeditor.utils.Glob;
import com.garralia.tattoophotoeditor.utils.Utils;

import java.io.File;

public class share_activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView img_Back;
    private ImageView finalimg;
    private ImageView home,img_whatsapp, img_Instagram, Img_facebook, img_Share;
    /**
     * Holds the navigation the user asked for, either R.id.imgview_back or R.id.home. It is set
     * before the interstitial is shown and read in onAdClosed. It starts at 0, which matches
     * neither case, so a close with no recorded request only reloads the ad.
     */
    private int id;
    /**
     * Created in loadAd, which onCreate runs before any button gets a listener, so the click
     * handlers see an instance. isLoaded decides whether navigation waits for the ad.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_activity);

        // loadAd must run before bindview so the interstitial exists before any button can be
        // clicked.
        loadAd();
        bindview();

    }

    private void bindview() {

        img_Back = findViewById(R.id.imgview_back);
        img_Back.setOnClickListener(this);

        // From API 21 (Lollipop) the round frame and its finalimg view are shown, while older
        // versions use the plain frame's img view. finalimg is pointed at the view inside the
        // visible frame so that Glide draws into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finalimg = findViewById(R.id.finalimg);
            findViewById(R.id.simpleFrame).setVisibility(View.GONE);
            findViewById(R.id.roundFrame).setVisibility(View.VISIBLE);
        } else {
            finalimg = findViewById(R.id.img);
            findViewById(R.id.roundFrame).setVisibility(View.GONE);
            findViewById(R.id.simpleFrame).setVisibility(View.VISIBLE);
        }
        // ImagetattoEditing.shareImagePath is used as a file path here and in every share intent,
        // so it must be set before this activity starts.
        Glide.with((Activity) this).load(ImagetattoEditing.shareImagePath).into(finalimg);

        home = findViewById(R.id.home);
        home.setOnClickListener(this);

        img_whatsapp = findViewById(R.id.imgview_whatsapp);
        img_whatsapp.setOnClickListener(this);

        img_Instagram = findViewById(R.id.imgview_instagram);
        img_Instagram.setOnClickListener(this);

        Img_facebook = findViewById(R.id.imgview_facebook);
        Img_facebook.setOnClickListener(this);

        img_Share = findViewById(R.id.imgview_Share);
        img_Share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // Built once per click and reused by the three app-specific buttons, which only add a
        // target package. It carries the app name plus Glob.app_link as text and a file URI of
        // shareImagePath as the stream.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : " + Glob.app_link);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImagetattoEditing.shareImagePath)));

        switch (view.getId()) {

            case R.id.imgview_back:

            // Recorded first so that, if the ad is shown, onAdClosed knows to open
            // MyCreationActivity.
            id = R.id.imgview_back;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    Intent back = new Intent(this, MyCreationActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the current task so the started
                    // activity becomes its root, and finish then ends this screen as well.
                    back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    back.putExtra("ToHome", true);
                    startActivity(back);
                    finish();
                }
                break;

            case R.id.home:
            // Same flow as back, but the deferred target is MainActivity.
            id = R.id.home;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    Intent back = new Intent(this, MainActivity.class);
                    back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    back.putExtra("ToHome", true);
                    startActivity(back);
                    finish();
                }
                break;

            case R.id.imgview_Share:


                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : " + Glob.app_link);
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(ImagetattoEditing.shareImagePath)));
                startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                break;

            case R.id.imgview_facebook:
                // startActivity throws ActivityNotFoundException when no installed app has the
                // target package, and the catch turns that into a toast. The next two buttons
                // repeat this pattern with other packages.
                try {
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgview_whatsapp:
                try {
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.imgview_instagram:
                try {
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    private void loadAd() {

        // The banner requests an ad only when Utils.isNetworkAvailable reports a connection;
        // otherwise it is hidden. The interstitial below is created and loaded either way.
        if (Utils.isNetworkAvailable(this)) {
            ((AdView) findViewById(R.id.adViewb)).loadAd(new AdRequest.Builder().build());
        } else {
            findViewById(R.id.adViewb).setVisibility(View.GONE);
        }
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Continue the navigation that was deferred while the ad was shown
                switch (id) {
                    case R.id.imgview_back:
                        Intent back = new Intent(share_activity.this, MyCreationActivity.class);
                        back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        back.putExtra("ToHome", true);
                        startActivity(back);
                        finish();
                        break;

                    case R.id.home:
                        Intent home = new Intent(share_activity.this, MainActivity.class);
                        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        home.putExtra("ToHome", true);
                        startActivity(home);
                        finish();
                        break;
                }

                // A shown interstitial can't be shown again, so a fresh one is loaded after each
                // close to let the next back or home press show an ad.
                requestNewInterstitial();
            }
        });

    }

    private void requestNewInterstitial() {
        interstitial.loadAd(new AdRequest.Builder().build());

    }
    @Override
    public void onBackPressed() {
        // The system back key behaves like the back button: it records imgview_back and either
        // shows the ad or goes straight to MyCreationActivity. super.onBackPressed is not called,
        // so this activity ends only through finish.
        id = R.id.imgview_back;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Intent back = new Intent(this, MyCreationActivity.class);
            back.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            back.putExtra("ToHome", true);
            startActivity(back);
            finish();
        }
    }
}
