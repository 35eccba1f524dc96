package neev.photo.repeat;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an animated GIF89a that loops forever: each frame, in the order added, is reduced to a
 * palette of at most 256 colours by median cut and LZW-coded.
 */
public class Neev_AnimatedGifEncoder_ANIMATION {

    private OutputStream out;
    /** Delay between frames in hundredths of a second. */
    private int delay;
    private boolean firstFrame;
    private final byte[] block = new byte[255];
    private int blockSize;
    private int bits;
    private int bitCount;

    public void start(OutputStream os) {
        out = os;
        firstFrame = true;
        write("GIF89a".getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Frames per second; a rate of 0 leaves the delay as it was.
     */
    public void setFrameRate(float fps) {
        if (fps != 0f) {
            delay = Math.round(100f / fps);
        }
    }

    public void addFrame(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] palette = new int[256];
        byte[] indices = quantize(pixels, palette);
        if (firstFrame) {
            // Logical screen of the first frame's size with no global colour table, then the
            // NETSCAPE2.0 extension with a loop count of 0: repeat forever.
            write(new byte[] { (byte) width, (byte) (width >> 8), (byte) height, (byte) (height >> 8), 0, 0, 0 });
            write(new byte[] { 0x21, (byte) 0xFF, 11 });
            write("NETSCAPE2.0".getBytes(StandardCharsets.US_ASCII));
            write(new byte[] { 3, 1, 0, 0, 0 });
            firstFrame = false;
        }
        // Graphic control extension with the delay, then the image descriptor with a local
        // colour table of 256 entries.
        write(new byte[] { 0x21, (byte) 0xF9, 4, 0, (byte) delay, (byte) (delay >> 8), 0, 0 });
        write(new byte[] { 0x2C, 0, 0, 0, 0, (byte) width, (byte) (width >> 8), (byte) height, (byte) (height >> 8),
                (byte) 0x87 });
        byte[] table = new byte[3 * 256];
        for (int i = 0; i < palette.length; i++) {
            table[3 * i] = (byte) (palette[i] >> 16);
            table[3 * i + 1] = (byte) (palette[i] >> 8);
            table[3 * i + 2] = (byte) palette[i];
        }
        write(table);
        lzw(indices, 8);
    }

    public void finish() {
        write(new byte[] { 0x3B });
        try {
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Median cut over a 5-bit-per-channel histogram: the box holding the most pixels is split at
     * the median of its widest channel until there are 256 boxes or none can be split; each
     * box's colour is the mean of its pixels. Fills palette and returns each pixel's index in it.
     */
    private static byte[] quantize(int[] pixels, int[] palette) {
        int[] count = new int[1 << 15];
        long[][] sums = new long[3][1 << 15];
        for (int p : pixels) {
            int bin = bin(p);
            count[bin]++;
            sums[0][bin] += (p >> 16) & 0xFF;
            sums[1][bin] += (p >> 8) & 0xFF;
            sums[2][bin] += p & 0xFF;
        }
        List<int[]> boxes = new ArrayList<>();
        int[] all = new int[count.length];
        int used = 0;
        for (int bin = 0; bin < count.length; bin++) {
            if (count[bin] > 0) {
                all[used++] = bin;
            }
        }
        boxes.add(Arrays.copyOf(all, used));
        while (boxes.size() < 256) {
            int best = -1;
            long bestCount = 0;
            for (int i = 0; i < boxes.size(); i++) {
                long c = 0;
                for (int bin : boxes.get(i)) {
                    c += count[bin];
                }
                if (boxes.get(i).length > 1 && c > bestCount) {
                    best = i;
                    bestCount = c;
                }
            }
            if (best < 0) {
                break;
            }
            int[] box = boxes.get(best);
            int shift = widestChannel(box);
            long[] keyed = new long[box.length];
            for (int i = 0; i < box.length; i++) {
                keyed[i] = ((long) ((box[i] >> shift) & 31) << 15) | box[i];
            }
            Arrays.sort(keyed);
            int split = 1;
            long below = count[(int) (keyed[0] & 0x7FFF)];
            while (split < box.length - 1 && below * 2 < bestCount) {
                below += count[(int) (keyed[split++] & 0x7FFF)];
            }
            int[] low = new int[split];
            int[] high = new int[box.length - split];
            for (int i = 0; i < box.length; i++) {
                int bin = (int) (keyed[i] & 0x7FFF);
                if (i < split) {
                    low[i] = bin;
                } else {
                    high[i - split] = bin;
                }
            }
            boxes.set(best, low);
            boxes.add(high);
        }
        int[] index = new int[count.length];
        for (int i = 0; i < boxes.size(); i++) {
            long n = 0;
            long r = 0;
            long g = 0;
            long b = 0;
            for (int bin : boxes.get(i)) {
                index[bin] = i;
                n += count[bin];
                r += sums[0][bin];
                g += sums[1][bin];
                b += sums[2][bin];
            }
            palette[i] = (int) ((r / n) << 16 | (g / n) << 8 | (b / n));
        }
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            indices[i] = (byte) index[bin(pixels[i])];
        }
        return indices;
    }

    private static int bin(int pixel) {
        return ((pixel >> 9) & 0x7C00) | ((pixel >> 6) & 0x3E0) | ((pixel >> 3) & 0x1F);
    }

    /** The shift (10 red, 5 green, 0 blue) of the channel whose values spread widest in the box. */
    private static int widestChannel(int[] box) {
        int bestShift = 0;
        int bestRange = -1;
        for (int shift = 10; shift >= 0; shift -= 5) {
            int min = 31;
            int max = 0;
            for (int bin : box) {
                min = Math.min(min, (bin >> shift) & 31);
                max = Math.max(max, (bin >> shift) & 31);
            }
            if (max - min > bestRange) {
                bestRange = max - min;
                bestShift = shift;
            }
        }
        return bestShift;
    }

    /**
     * LZW with variable-length codes of up to 12 bits, written in data sub-blocks of up to 255
     * bytes; the table is cleared when it is full.
     */
    private void lzw(byte[] indices, int minCodeSize) {
        int clear = 1 << minCodeSize;
        int codeSize = minCodeSize + 1;
        int next = clear + 2;
        Map<Integer, Integer> table = new HashMap<>();
        write(new byte[] { (byte) minCodeSize });
        blockSize = 0;
        bits = 0;
        bitCount = 0;
        code(clear, codeSize);
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int k = indices[i] & 0xFF;
            Integer known = table.get(prefix << 8 | k);
            if (known != null) {
                prefix = known;
                continue;
            }
            code(prefix, codeSize);
            if (next < 4096) {
                table.put(prefix << 8 | k, next++);
                if (next > 1 << codeSize && codeSize < 12) {
                    codeSize++;
                }
            } else {
                code(clear, codeSize);
                table.clear();
                next = clear + 2;
                codeSize = minCodeSize + 1;
            }
            prefix = k;
        }
        code(prefix, codeSize);
        code(clear + 1, codeSize);
        if (bitCount > 0) {
            byteOut(bits);
        }
        if (blockSize > 0) {
            flushBlock();
        }
        write(new byte[] { 0 });
    }

    private void code(int code, int size) {
        bits |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            byteOut(bits);
            bits >>>= 8;
            bitCount -= 8;
        }
    }

    private void byteOut(int b) {
        block[blockSize++] = (byte) b;
        if (blockSize == 255) {
            flushBlock();
        }
    }

    private void flushBlock() {
        write(new byte[] { (byte) blockSize });
        write(Arrays.copyOf(block, blockSize));
        blockSize = 0;
    }

    private void write(byte[] bytes) {
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
