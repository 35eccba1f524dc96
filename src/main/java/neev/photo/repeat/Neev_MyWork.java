/*
 * Shows the saved GIFs from the app folder on external storage as a grid, newest first, and opens
 * Neev_Lat_Task for the one tapped. onResume rebuilds everything each time the screen returns: it
 * clears MY_ART, fills it from the folder, reverses it and installs a new Neev_All_adapter, so a
 * file deleted in the viewer disappears from the grid. A tap writes the chosen path into the
 * shared Neev_Constant.MY_SAVE_URI, which the viewer reads in its onCreate. Back goes to
 * Neev_Start_Page with clear-top and shows the interstitial if it has loaded.
 */
package neev.photo.repeat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import neev.photo.repeat.My_Constant.Neev_Constant;
import neev.photo.repeat.My_Util.Neev_Util;

public class Neev_MyWork extends Activity {

    GridView gv;
    ImageButton back;
    ArrayList<Uri> MY_ART = new ArrayList<>();

    // Entry Interstitial Add
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_activity_my_work);

        // Entry Interstitial Add
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        // My Work Banner Add
        AdView banAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        banAdView.loadAd(adRequest1);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        back = findViewById(R.id.back);

        // Created on the first visit so that listing it does not come back null; the result of
        // mkdir is ignored.
        File f = new File(Environment.getExternalStorageDirectory() + "/" + Neev_Util.getAppName(Neev_MyWork.this));
        if (!f.exists()) {
            f.mkdir();
        }
        gv = findViewById(R.id.gridView1);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes MY_ART directly; this matches because onResume builds the
                // adapter on this same list.
                Neev_Constant.MY_SAVE_URI = MY_ART.get(position);
                Intent in = new Intent(Neev_MyWork.this, Neev_Lat_Task.class);
                startActivity(in);
                if(entryInterstitialAd.isLoaded()){
                    entryInterstitialAd.show();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void my_Art() {
        File f = new File(Environment.getExternalStorageDirectory() + "/" + Neev_Util.getAppName(Neev_MyWork.this));
        // Null when the folder is missing or unreadable, which leaves the grid empty.
        File list[] = f.listFiles();
        if (list == null) {
            return;
        }
        // By name, which carries the save time, so the oldest comes first.
        Arrays.sort(list);

        for (int i = 0; i < list.length; i++) {
            // Stored as plain absolute paths with no scheme; Neev_All_adapter and Neev_Lat_Task
            // add the file scheme themselves.
            MY_ART.add(Uri.parse(list[i].getAbsolutePath()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MY_ART.clear();
        my_Art();
        // my_Art lists oldest first, so the newest GIF comes first.
        Collections.reverse(MY_ART);
        // A new adapter on each resume, so the grid always reflects the freshly rebuilt list.
        Neev_All_adapter adapter = new Neev_All_adapter(Neev_MyWork.this, MY_ART);
        gv.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
        Intent newIntent = new Intent(Neev_MyWork.this, Neev_Start_Page.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
        if(entryInterstitialAd.isLoaded()){
            entryInterstitialAd.show();
        }
    }
}
