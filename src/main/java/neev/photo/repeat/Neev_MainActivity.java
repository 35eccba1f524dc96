/*
 * Animates one picture, decoded from Neev_Constant.SELECTED_IMAGE_PATH, inside
 * Neev_Many_Window_View_ANIMATION, and lets the user pick the shape and the speed. Saving chains
 * two AsyncTasks. MY_CAPTURING_BG first calls the view's getBitmap(true) off the UI thread. When
 * it finishes, it starts MY_BG_SAVING, which encodes whatever frames the static LIST holds into a
 * timestamped GIF under the app folder and then opens Neev_Lat_Task. SPEED mirrors the seek bar
 * and sets the GIF frame rate.
 */
package neev.photo.repeat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import neev.photo.repeat.My_Constant.Neev_Constant;
import neev.photo.repeat.My_Util.Neev_Util;

public class Neev_MainActivity extends Activity {

    SeekBar my_Speed;
    ImageButton back;
    Neev_Many_Window_View_ANIMATION my_View;

    public static String gifPath;
    /**
     * Static, so its frames are shared across instances of this activity and kept until the next
     * save clears them.
     */
    public static ArrayList<Bitmap> LIST = new ArrayList<>();
    /**
     * The last seek-bar progress, 0 to 100; it stays 0 until the bar is moved.
     */
    int SPEED;

    // Entry Interstitial Add
    InterstitialAd entryInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_activity_main);

        // Entry Interstitial Add
        entryInterstitialAd = new InterstitialAd(this);
        entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        entryInterstitialAd.loadAd(adRequest);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        reference_Find();

        // An inSampleSize of 1 decodes at full size. decodeFile returns null if the file cannot be
        // decoded, and that null is passed on to setBitmap.
        Bitmap picture = BitmapFactory.decodeFile(Neev_Constant.SELECTED_IMAGE_PATH.getPath(), option());

        my_View.setBitmap(picture);
        my_View.setAnimating(true);
        my_View.invalidate();

        my_View.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        speed_Listener();

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void reference_Find() {
        my_View = findViewById(R.id.vieee1);
        my_Speed = findViewById(R.id.speed);
    }

    public void speed_Listener() {
        // Limits progress, and so SPEED, to 0 to 100.
        my_Speed.setMax(100);
        my_Speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                my_View.setSpeed(progress);
                SPEED = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public BitmapFactory.Options option() {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inSampleSize = 1;
        return op;
    }

    public void onClickSave(View v) {

        // Cleared first so that frames from an earlier save do not end up in the new GIF.
        LIST.clear();

        try {
            // This catch only covers creating and starting the task; failures inside
            // doInBackground do not reach it.
            MY_CAPTURING_BG mytask = new MY_CAPTURING_BG(this);
            mytask.execute();
        } catch (Exception e) {
            Neev_Util.show_Text(Neev_MainActivity.this, e.toString());
        }
    }

    public byte[] generateGIF() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Neev_AnimatedGifEncoder_ANIMATION encoder = new Neev_AnimatedGifEncoder_ANIMATION();
        encoder.start(bos);

        // Registering the listener again leaves SPEED unchanged, so the frame rate uses the last
        // progress value.
        speed_Listener();
        // Progress 5 gives a rate of 50; progress 0 passes 0 to the encoder unchanged.
        encoder.setFrameRate(SPEED * 10);

        for (Bitmap bitmap : LIST) {
            encoder.addFrame(bitmap);
        }
        encoder.finish();
        return bos.toByteArray();
    }

    class MY_BG_SAVING extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Neev_MainActivity.this);
            dialog.setMessage("saving...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread, so encoding and file writing stay off the UI thread.
            FINAL_SAVE();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            dialog.dismiss();
            // Neev_Lat_Task reads MY_SAVE_URI, which FINAL_SAVE sets just before this runs, or
            // clears when the save failed.
            if (Neev_Constant.MY_SAVE_URI == null) {
                return;
            }
            Intent in = new Intent(Neev_MainActivity.this, Neev_Lat_Task.class);
            startActivity(in);

            // The viewer is started first, and the ad, if loaded, shows over it.
            if (entryInterstitialAd.isLoaded()) {
                entryInterstitialAd.show();
            }
        }
    }

    public void FINAL_SAVE() {
        try {
            File f = Environment.getExternalStorageDirectory();

            // Gives a path like <external>/<appName>/REPEAT<millis>.gif. The millisecond stamp
            // keeps names distinct, and because the digit count is the same, sorting by name also
            // sorts by time.
            String path = f.getAbsolutePath() + "/" + Neev_Util.getAppName(Neev_MainActivity.this) + "/" + "REPEAT" + System.currentTimeMillis() + ".gif";

            File temp = new File(f.getAbsolutePath() + "/" + Neev_Util.getAppName(Neev_MainActivity.this));
            // mkdir creates only this last folder level, under the external storage root.
            if (!temp.exists()) {
                temp.mkdir();
            }

            // The whole GIF is built in memory before anything is written.
            byte[] gif = generateGIF();
            try (FileOutputStream outStream = new FileOutputStream(path)) {
                outStream.write(gif);
            }
            // Set only after the write completes; on an exception it is cleared, so no viewer
            // opens on an earlier file.
            Neev_Constant.MY_SAVE_URI = Uri.parse(path);
        } catch (Exception e) {
            Neev_Constant.MY_SAVE_URI = null;
            Neev_Util.show_Text(Neev_MainActivity.this, e.toString());
        }
    }

    class MY_CAPTURING_BG extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        final Neev_MainActivity activity;

        MY_CAPTURING_BG(Neev_MainActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("saving...");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected String doInBackground(String... params) {
            String strFolderPath = null;
            try {
                strFolderPath = capture(params);
            } catch (IOException e) {
                // An IOException leaves the result null, but onPostExecute still goes on to start
                // the save.
                e.printStackTrace();
            }
            return strFolderPath;
        }

        protected String capture(String... params) throws IOException {
            // The returned string only reaches super.onPostExecute through dismissDialog.
            return activity.my_View.getBitmap(true);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissDialog(result);
            // Started from onPostExecute on the UI thread, so encoding begins only after the
            // capture has returned.
            new MY_BG_SAVING().execute();
        }

        protected void dismissDialog(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
        }
    }

    /**
     * The shape numbers are interpreted by Neev_Many_Window_View_ANIMATION.setShape; only the
     * heart handler also calls invalidate.
     */
    public void onClickOval(View v) {
        my_View.setShape(4);
    }

    public void onClickDiamond(View v) {
        my_View.setShape(3);
    }

    public void onClickHeart(View v) {
        my_View.setShape(1);
        my_View.invalidate();
    }

    public void onClickTRi(View v) {
        my_View.setShape(5);
    }

    public void onClickRect(View v) {
        my_View.setShape(6);
    }

    public void onClickCircle(View v) {
        my_View.setShape(2);
    }

}
