package neev.photo.repeat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import neev.photo.repeat.My_Constant.Neev_Constant;

/** A test picture, the editor opened on it as the start page opens it, and touches and clicks as a user gives them. */
class TestSupport {

    /** 200 x 160: blue inside a red border 20 px wide, so each nested copy shows as a red ring. */
    static Bitmap picture() {
        Bitmap b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(b).drawRect(20, 20, 180, 140, blue);
        return b;
    }

    static File pictureFile() throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            picture().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static Neev_MainActivity openEditor() throws IOException {
        Neev_Constant.SELECTED_IMAGE_PATH = Uri.fromFile(pictureFile());
        return Robolectric.buildActivity(Neev_MainActivity.class).setup().get();
    }

    /** One frame of the editor's view, drawn as the screen would draw it. */
    static Bitmap frame(Neev_MainActivity editor) {
        Bitmap b = Bitmap.createBitmap(editor.my_View.getWidth(), editor.my_View.getHeight(), Bitmap.Config.ARGB_8888);
        editor.my_View.draw(new Canvas(b));
        return b;
    }

    /** The red runs along the frame's middle row and column: one for each copy of the picture's border crossed. */
    static int redRuns(Bitmap frame) {
        int runs = 0;
        int w = frame.getWidth();
        int h = frame.getHeight();
        boolean inRed = false;
        for (int i = 0; i < w + h; i++) {
            int c = i < w ? frame.getPixel(i, h / 2) : frame.getPixel(w / 2, i - w);
            boolean red = Color.red(c) > 128 && Color.blue(c) < 128;
            if (red && !inRed) {
                runs++;
            }
            inRed = red && i != w - 1;
        }
        return runs;
    }

    /** Idles the main looper, a little at a time for up to 5 s, until done says so (Glide loads off it). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A drag on the view from one point by (dx, dy). */
    static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Clicks the one button that shows this word. */
    static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Where part first stands in data, or -1. */
    static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            boolean same = true;
            for (int j = 0; j < part.length && same; j++) {
                same = data[i + j] == part[j];
            }
            if (same) {
                return i;
            }
        }
        return -1;
    }
}
