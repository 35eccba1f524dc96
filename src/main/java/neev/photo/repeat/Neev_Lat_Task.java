/*
 * Shows one saved GIF, whose path is read from the shared Neev_Constant.MY_SAVE_URI, and offers
 * share, delete and back. onCreate loads the interstitial ad and sets gifUri, and the click
 * handlers rely on both. Each action shows the ad only if it has finished loading. Delete removes
 * the file and just closes this screen. Back closes it and starts Neev_MyWork with clear-top, so
 * an existing gallery instance comes forward and the activities above it are removed.
 */
package neev.photo.repeat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import neev.photo.repeat.My_Constant.Neev_Constant;
import neev.photo.repeat.My_Util.Neev_Util;

public class Neev_Lat_Task extends Activity {

    ImageView my_Gif;
    ArrayList<Uri> MY_LIST = new ArrayList<>();

    Uri gifUri;
    ImageButton back;

    // Entry Interstitial Add
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_activity_lat__task);

        // Entry Interstitial Add
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        my_Gif = findViewById(R.id.my_temp_gif);

        back = findViewById(R.id.back);

        // MY_SAVE_URI holds a bare path, both from FINAL_SAVE and from a gallery tap, so the file
        // scheme is prefixed for Glide.
        gifUri = Uri.parse("file://" + Neev_Constant.MY_SAVE_URI.toString());
        Glide.with(Neev_Lat_Task.this).load(gifUri).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(my_Gif);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Appends one file URI for each entry in the app folder to MY_LIST without clearing it, so
     * calling it twice lists each file twice. listFiles returns null when the folder is missing or
     * unreadable, and then nothing is added.
     */
    public void load_Gif() {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Neev_Util.getAppName(Neev_Lat_Task.this);
        File f = new File(path);
        File list[] = f.listFiles();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length; i++) {
            MY_LIST.add(Uri.parse("file://" + list[i].getAbsolutePath()));
        }
    }

    public void onClickShare(View v) {
        // The share is started first; the ad, if ready, opens over it.
        Neev_Util.share_image_social(this, gifUri);
        if(entryInterstitialAd.isLoaded()){
            entryInterstitialAd.show();
        }
    }

    public void onClickDelete(View v) {
        // finish only schedules the close, so the ad can still be shown afterwards.
        Neev_Util.delete_file(Neev_Lat_Task.this, Neev_Constant.MY_SAVE_URI.toString());
        finish();
        if(entryInterstitialAd.isLoaded()){
            entryInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent newIntent = new Intent(Neev_Lat_Task.this, Neev_MyWork.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
        if(entryInterstitialAd.isLoaded()){
            entryInterstitialAd.show();
        }
    }

}
