/*
 * Home screen of the app: one button opens the system picker for an image and the other opens the
 * list of saved GIFs. A picked image comes back in onActivityResult. Its bytes are copied into a
 * cache file, and that file's Uri goes into the shared static Neev_Constant.SELECTED_IMAGE_PATH
 * before the editor is started.
 */
package neev.photo.repeat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import neev.photo.repeat.My_Constant.Neev_Constant;
import neev.photo.repeat.My_Util.Neev_Util;

/**
 * Launcher and home: picks a picture for the editor, or opens the saved GIFs.
 */
public class Neev_Start_Page extends Activity {

    /**
     * Request code that onActivityResult checks, so the picker's reply is told apart from any
     * other result.
     */
    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neev_start_page);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_PICK);
                in.setType("image/*");
                // The choice arrives later, in onActivityResult, carrying this request code.
                startActivityForResult(in, PICK_IMAGE);
            }
        });
        findViewById(R.id.my_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Neev_Start_Page.this, Neev_MyWork.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a reply with no Uri leaves the screen as it is.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Neev_MainActivity decodes SELECTED_IMAGE_PATH.getPath() as a file, so the picked
        // picture, often a content Uri, is copied to one.
        File f = new File(getCacheDir(), "selected_image");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(f)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // On failure the message is shown as a toast and returns before the path is set, so
            // the editor is not opened.
            Neev_Util.show_Text(this, e.toString());
            return;
        }
        // Set before startActivity because the editor takes the picture from this static field,
        // not from the Intent.
        Neev_Constant.SELECTED_IMAGE_PATH = Uri.fromFile(f);
        startActivity(new Intent(this, Neev_MainActivity.class));
    }
}
