/*
 * Covers the list of saved GIFs and the single-GIF viewer. savedGif writes real GIFs with the
 * encoder into the Photo Repeat folder on external storage. openViewer sets
 * Neev_Constant.MY_SAVE_URI before building the viewer, which is how the viewer learns its file
 * here. The tests check list order, grid cells loaded as Glide GifDrawables, tapping, sharing,
 * deleting, back navigation, and the GIF view's handling of a missing file.
 */
package neev.photo.repeat;

import static neev.photo.repeat.TestSupport.click;
import static neev.photo.repeat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import neev.photo.repeat.My_Constant.Neev_Constant;
import neev.photo.repeat.My_CustomView_ANIMATION.Neev_GIFView;

@RunWith(RobolectricTestRunner.class)
public class Neev_MyWorkTest {

    /** A saved GIF in the app's folder, as Save writes it. */
    static File savedGif(String name) throws Exception {
        // Two frames unless a count is given.
        return savedGif(name, 2);
    }

    static File savedGif(String name, int frames) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Repeat");
        // Makes the folder so the first test file can be written; it returns false without harm
        // when the folder exists.
        folder.mkdirs();
        File gif = new File(folder, name);
        Neev_AnimatedGifEncoder_ANIMATION encoder = new Neev_AnimatedGifEncoder_ANIMATION();
        // The try block closes the stream after finish has flushed it, so the file is complete
        // before any activity reads it.
        try (FileOutputStream out = new FileOutputStream(gif)) {
            encoder.start(out);
            for (int i = 0; i < frames; i++) {
                encoder.addFrame(TestSupport.picture());
            }
            encoder.finish();
        }
        return gif;
    }

    @Test
    public void myWorkListsTheGifsNewestFirstAndATapOpensTheViewer() throws Exception {
        // The files are written middle, newest, oldest, so the expected order follows the number
        // in each name, not the order of writing.
        File middle = savedGif("REPEAT1700000002000.gif");
        File newest = savedGif("REPEAT1700000003000.gif", 3);
        File oldest = savedGif("REPEAT1700000001000.gif");
        Neev_MyWork myWork = Robolectric.buildActivity(Neev_MyWork.class).setup().get();
        GridView grid = myWork.findViewById(R.id.gridView1);

        assertEquals(3, grid.getAdapter().getCount());
        // MY_ART is expected to hold the files in the order the grid shows them.
        assertEquals(newest.getPath(), myWork.MY_ART.get(0).getPath());
        assertEquals(middle.getPath(), myWork.MY_ART.get(1).getPath());
        assertEquals(oldest.getPath(), myWork.MY_ART.get(2).getPath());
        // Laid out, the grid shows a cell per GIF, the newest (3 frames) first.
        waitFor(() -> grid.getChildCount() > 0 && cellImage(grid).getDrawable() instanceof GifDrawable);
        assertEquals(3, grid.getChildCount());
        // Only the newest file has 3 frames, so a count of 3 shows the first cell holds it.
        assertEquals(3, ((GifDrawable) cellImage(grid).getDrawable()).getFrameCount());

        // Position 1 is the middle GIF. A tap is expected to store its path in MY_SAVE_URI and
        // start the viewer.
        grid.performItemClick(null, 1, 0);
        assertEquals(middle.getPath(), Neev_Constant.MY_SAVE_URI.getPath());
        assertEquals(Neev_Lat_Task.class.getName(), shadowOf(myWork).getNextStartedActivity().getComponent().getClassName());

        myWork.findViewById(R.id.back).performClick();
        assertTrue(myWork.isFinishing());
        // Back is expected to finish this screen and start the start page explicitly.
        assertEquals(Neev_Start_Page.class.getName(), shadowOf(myWork).getNextStartedActivity().getComponent().getClassName());
    }

    static ImageView cellImage(GridView grid) {
        return grid.getChildAt(0).findViewById(R.id.all_img_view);
    }

    static Neev_Lat_Task openViewer(File gif) {
        // Parsing a plain path gives a Uri whose getPath is that same path, which is what the
        // later assertions compare.
        Neev_Constant.MY_SAVE_URI = Uri.parse(gif.getPath());
        return Robolectric.buildActivity(Neev_Lat_Task.class).setup().get();
    }

    @Test
    public void viewerShowsTheGifAndSharesIt() throws Exception {
        File gif = savedGif("REPEAT1700000004000.gif");
        Neev_Lat_Task viewer = openViewer(gif);
        ImageView shown = viewer.findViewById(R.id.my_temp_gif);
        // Waits for Glide's asynchronous load before counting frames.
        waitFor(() -> shown.getDrawable() instanceof GifDrawable);
        assertEquals(2, ((GifDrawable) shown.getDrawable()).getFrameCount());

        click(viewer, "Share");
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        // The chooser must wrap an ACTION_SEND of type image/gif whose stream is the shown GIF's
        // Uri.
        assertEquals(gif.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void viewerDeletesTheGifAndCloses() throws Exception {
        File gif = savedGif("REPEAT1700000005000.gif");
        Neev_Lat_Task viewer = openViewer(gif);
        click(viewer, "Delete");
        // Delete must remove the file from disk and close the viewer.
        assertFalse(gif.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerBackReturnsToMyWork() throws Exception {
        Neev_Lat_Task viewer = openViewer(savedGif("REPEAT1700000006000.gif"));
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
        // Back from the viewer starts the saved-GIF list explicitly, rather than only finishing.
        assertEquals(Neev_MyWork.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gifViewLogsAMissingFileInsteadOfThrowingAndDrawsNothing() throws Exception {
        Neev_GIFView view = new Neev_GIFView(RuntimeEnvironment.getApplication());
        view.setGifImageUri(Uri.fromFile(new File("/missing.gif")));
        // A missing file is expected to be logged under the tag GIfImageView, not thrown.
        assertEquals("File not found", ShadowLog.getLogsForTag("GIfImageView").get(0).msg);
        // Drawing after a failed load must not throw, so the call itself is the check.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
    }
}
