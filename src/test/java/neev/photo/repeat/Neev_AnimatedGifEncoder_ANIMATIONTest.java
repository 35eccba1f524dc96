/*
 * Encodes two frames: a 128 by 128 bitmap of 256 scattered colours and a 64 by 48 gradient with
 * more colours than a palette holds. It reads the result back with the JDK's GIF reader and checks
 * the frame count, sizes and colours, then the raw bytes of the graphic control and NETSCAPE
 * blocks.
 */
package neev.photo.repeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

@RunWith(RobolectricTestRunner.class)
public class Neev_AnimatedGifEncoder_ANIMATIONTest {

    @Test
    public void framesReadBackInOrderAtTheirSizeWithTheirColoursLoopingAtTheSetRate() throws Exception {
        // 256 colours in distinct 5-bit bins, scattered so that the LZW table fills and is cleared.
        Bitmap scattered = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        // The fixed seed keeps the pixels, and so the LZW output, the same on every run.
        Random random = new Random(7);
        for (int i = 0; i < 128 * 128; i++) {
            int k = random.nextInt(256);
            // Red and green take eight steps of 32 and blue four values from 8. For example k = 77
            // gives (160, 32, 40), whose 5-bit bins are 20, 4 and 5. Each colour therefore has its
            // own bin.
            scattered.setPixel(i % 128, i / 128, Color.rgb(k % 8 * 32, k / 8 % 8 * 32, k / 64 * 32 + 8));
        }
        // 64 x 48 = 3072 colours, more than a palette holds.
        Bitmap gradient = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 64 * 48; i++) {
            gradient.setPixel(i % 64, i / 64, Color.rgb(i % 64 * 4, i / 64 * 5, 100));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Neev_AnimatedGifEncoder_ANIMATION encoder = new Neev_AnimatedGifEncoder_ANIMATION();
        encoder.start(bytes);
        // 4 frames a second gives a delay of round(100 / 4) = 25 hundredths.
        encoder.setFrameRate(4);
        encoder.addFrame(scattered);
        // A rate of 0 keeps the delay of 25 for the second frame.
        encoder.setFrameRate(0);
        encoder.addFrame(gradient);
        encoder.finish();

        byte[] gif = bytes.toByteArray();
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
        assertEquals(2, reader.getNumImages(true));
        BufferedImage first = reader.read(0);
        BufferedImage second = reader.read(1);
        assertEquals(128, first.getWidth());
        assertEquals(48, second.getHeight());
        for (int i = 0; i < 128 * 128; i++) {
            // Exact equality holds because the 256 bins end up as 256 boxes of one bin each, so
            // each palette entry is the mean of a single colour, which is that colour.
            assertEquals(scattered.getPixel(i % 128, i / 128), first.getRGB(i % 128, i / 128));
        }
        for (int i = 0; i < 64 * 48; i++) {
            int want = gradient.getPixel(i % 64, i / 64);
            int got = second.getRGB(i % 64, i / 64);
            for (int shift = 0; shift < 24; shift += 8) {
                // The gradient steps red by 4 and green by 5, so each of the 256 boxes averages
                // several nearby shades. The 12-unit slack per channel absorbs that.
                assertTrue(Math.abs((want >> shift & 0xFF) - (got >> shift & 0xFF)) <= 12);
            }
        }

        // Both frames keep the delay of 4 frames a second, 25 hundredths; the loop count is 0, forever.
        int gce = TestSupport.indexOf(gif, new byte[] { 0x21, (byte) 0xF9, 4 });
        // After 0x21 F9 04 comes the packed byte, then the delay's low byte at offset 4. 25 fits
        // in that byte alone.
        assertEquals(25, gif[gce + 4]);
        // Searches again from past the first block's eight bytes to find the second frame's block.
        int next = gce + 8 + TestSupport.indexOf(java.util.Arrays.copyOfRange(gif, gce + 8, gif.length), new byte[] { 0x21, (byte) 0xF9, 4 });
        assertEquals(25, gif[next + 4]);
        int loop = TestSupport.indexOf(gif, "NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII)) + 11;
        // After the 11-byte identifier come the sub-block size 3 and the value 1, then the loop
        // count's low and high bytes at +2 and +3.
        assertEquals(0, gif[loop + 2] | gif[loop + 3]);
    }
}
