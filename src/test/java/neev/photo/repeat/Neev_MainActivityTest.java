/*
 * Drives the editor through TestSupport helpers: opening it on a test picture, grabbing frames of
 * its view, dragging across it and reading view fields such as SetPath, SetCanvas and imageRect by
 * name. The tests cover the animated repeat, corner and whole-quad dragging, the shape buttons,
 * the speed bar's effect on the GIF delay, and Save both succeeding and failing to write its file.
 */
package neev.photo.repeat;

import static neev.photo.repeat.TestSupport.click;
import static neev.photo.repeat.TestSupport.drag;
import static neev.photo.repeat.TestSupport.field;
import static neev.photo.repeat.TestSupport.frame;
import static neev.photo.repeat.TestSupport.redRuns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import neev.photo.repeat.Demo_1_ANIMATION.Neev_SetCanvas;
import neev.photo.repeat.Demo_1_ANIMATION.Neev_setPath;
import neev.photo.repeat.My_Constant.Neev_Constant;

@RunWith(RobolectricTestRunner.class)
public class Neev_MainActivityTest {

    @Test
    public void editorShowsThePictureRepeatingAnimatedInTheDefaultQuad() throws Exception {
        Neev_MainActivity editor = TestSupport.openEditor();
        Bitmap first = frame(editor);
        // Two successive frames must differ, which is how the test sees the animation advance.
        Bitmap second = frame(editor);

        // Beside the picture's own border, the middle row and column cross the borders of nested copies.
        assertTrue(redRuns(first) >= 8);
        assertFalse(first.sameAs(second));

        editor.findViewById(R.id.back).performClick();
        // Back is expected to finish the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void touchMovesACornerOrTheWholeQuadAndUndoesAMoveOffThePicture() throws Exception {
        Neev_MainActivity editor = TestSupport.openEditor();
        // The quad is the current shape until a shape button is pressed.
        Neev_setPath quad = (Neev_setPath) field(editor.my_View, "SetPath");
        PointF topLeft = new PointF(quad.pf1.x, quad.pf1.y);
        PointF topRight = new PointF(quad.pf2.x, quad.pf2.y);

        // Pressing 2 px inside the top-left corner lands on its handle, so only pf1 moves, by (10,
        // 6), and pf2 stays put.
        drag(editor.my_View, topLeft.x + 2, topLeft.y + 2, 10, 6);
        assertEquals(topLeft.x + 10, quad.pf1.x, 0.01f);
        assertEquals(topLeft.y + 6, quad.pf1.y, 0.01f);
        assertEquals(topRight, quad.pf2);

        // The bounds' centre is away from every corner handle, so the whole quad moves by (5, 4).
        // That puts pf1 at +15 in x from where it started.
        drag(editor.my_View, quad.rect().centerX(), quad.rect().centerY(), 5, 4);
        assertEquals(topLeft.x + 15, quad.pf1.x, 0.01f);
        assertEquals(topRight.x + 5, quad.pf2.x, 0.01f);
        assertEquals(topRight.y + 4, quad.pf2.y, 0.01f);

        // A 1000 px drag takes the corner off the picture, and the test expects that move to be
        // undone, leaving pf2 where the earlier moves put it.
        drag(editor.my_View, quad.pf2.x, quad.pf2.y, 1000, 0);
        assertEquals(topRight.x + 5, quad.pf2.x, 0.01f);
        // The same holds for a whole-quad move of 1000 px upwards.
        drag(editor.my_View, quad.rect().centerX(), quad.rect().centerY(), 0, -1000);
        assertEquals(topRight.y + 4, quad.pf2.y, 0.01f);
    }

    @Test
    public void eachShapeButtonRepeatsThePictureInItsShapeThatTouchMovesAndResizes() throws Exception {
        Neev_MainActivity editor = TestSupport.openEditor();
        List<Bitmap> frames = new ArrayList<>();
        // Each button must show nested copies of the picture's red border in a frame unlike every
        // earlier button's. The last press, Rect, leaves the shape the next steps use.
        for (String word : new String[] { "Heart", "Circle", "Diamond", "Oval", "Triangle", "Rect" }) {
            click(editor, word);
            Bitmap shape = frame(editor);
            assertTrue(word, redRuns(shape) >= 8);
            for (Bitmap other : frames) {
                assertFalse(word, shape.sameAs(other));
            }
            frames.add(shape);
        }

        Neev_SetCanvas shape = (Neev_SetCanvas) field(editor.my_View, "SetCanvas");
        RectF before = new RectF(shape.rect());
        // Dragging from the centre moves the shape by (4, 3) and keeps its size. The half-pixel
        // tolerance covers bounds recomputed from the path.
        drag(editor.my_View, before.centerX(), before.centerY(), 4, 3);
        assertEquals(before.left + 4, shape.rect().left, 0.5f);
        assertEquals(before.top + 3, shape.rect().top, 0.5f);
        assertEquals(before.width(), shape.rect().width(), 0.5f);
        // Exported frames hold the whole moved shape as the live view zooms it to the view's width.
        Neev_MainActivity.LIST.clear();
        // LIST is cleared first, so index 0 is the frame this call is expected to add.
        editor.my_View.getBitmap(true);
        assertEquals(editor.my_View.getWidth(), Neev_MainActivity.LIST.get(0).getWidth());
        // Height scales by the same factor as width: for example, a 200 by 100 shape in a 400-wide
        // view gives a frame 200 high. The tolerance of 1 allows for rounding.
        assertEquals(before.height() * editor.my_View.getWidth() / before.width(), Neev_MainActivity.LIST.get(0).getHeight(), 1);

        // Dragging the bottom-right handle diagonally by 12 px is expected to widen the shape by
        // more than 10.
        drag(editor.my_View, shape.rect().right, shape.rect().bottom, 12, 12);
        assertTrue(shape.rect().width() > before.width() + 10);
        // An oversized drag must still leave the shape inside the picture's rectangle.
        drag(editor.my_View, shape.rect().right, shape.rect().bottom, 1000, 1000);
        assertTrue(((RectF) field(editor.my_View, "imageRect")).contains(shape.rect()));
    }

    @Test
    public void speedSetsTheFrameDelayAndTheGifFrameRate() throws Exception {
        Neev_MainActivity editor = TestSupport.openEditor();
        ((SeekBar) editor.findViewById(R.id.speed)).setProgress(2);
        assertEquals(2, Neev_Many_Window_View_ANIMATION.SPEED);

        Neev_MainActivity.LIST.clear();
        // A single picture in LIST makes generateGIF write one frame.
        Neev_MainActivity.LIST.add(TestSupport.picture());
        byte[] gif = editor.generateGIF();
        // A rate of 2 * 10 frames a second: a delay of 5 hundredths in the graphic control block.
        int gce = TestSupport.indexOf(gif, new byte[] { 0x21, (byte) 0xF9, 4 });
        // Speed 2 means 20 frames a second, so 100 / 20 = 5 hundredths, read from the low and high
        // bytes little-endian.
        assertEquals(5, (gif[gce + 4] & 0xFF) | (gif[gce + 5] & 0xFF) << 8);
    }

    @Test
    public void saveWritesTheWholeCycleAsAGifAndOpensTheViewerOnIt() throws Exception {
        Neev_MainActivity editor = TestSupport.openEditor();
        Neev_setPath quad = (Neev_setPath) field(editor.my_View, "SetPath");
        click(editor, "Save");
        // A dialog is showing while the save runs off the main thread.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent next = null;
        // Polls up to 600 times at 50 ms apart, idling the main looper each time so posted work
        // runs, until the viewer is started.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(editor).getNextStartedActivity();
        }
        assertEquals(Neev_Lat_Task.class.getName(), next.getComponent().getClassName());

        File gif = new File(Neev_Constant.MY_SAVE_URI.getPath());
        // The GIF goes in the app-name folder on external storage.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Repeat"), gif.getParentFile());
        assertTrue(gif.getName(), gif.getName().matches("REPEAT\\d+\\.gif"));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(gif));
        // A full save is expected to hold 14 frames.
        assertEquals(14, reader.getNumImages(true));
        BufferedImage frame = reader.read(0);
        // The quad zoomed to the view's width, as the live view shows it.
        assertEquals(editor.my_View.getWidth(), frame.getWidth());
        assertEquals(quad.rect().height() * editor.my_View.getWidth() / quad.rect().width(), frame.getHeight(), 1);
        // Pixel (1, mid-height) on the left edge falls on the picture's red border.
        assertEquals(Color.RED, frame.getRGB(1, frame.getHeight() / 2));
    }

    @Test
    public void saveThatCannotWriteItsFileShowsTheErrorAndOpensNoViewer() throws Exception {
        // A plain file with the folder's name stops the folder from being made, so opening the
        // output fails.
        new File(Environment.getExternalStorageDirectory(), "Photo Repeat").createNewFile();
        Neev_MainActivity editor = TestSupport.openEditor();
        click(editor, "Save");
        // Waits until the dialog is dismissed on the error path.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The error is shown as the exception's text in a toast, and no viewer is started.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
