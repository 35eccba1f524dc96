package neev.photo.repeat.My_Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

import neev.photo.repeat.R;

public class Neev_Util {

    /**
     * Shows the text on the main thread, so a background task's error path can call it too.
     */
    public static void show_Text(final Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The app's name, which is also the folder that GIFs are saved in and listed from.
     */
    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static void share_image_social(Context context, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/gif");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(share, "Share"));
    }

    public static void delete_file(Context context, String path) {
        new File(path).delete();
    }
}
