package image.blur.fast.util;

import android.graphics.Bitmap;

/**
 * Stand-in for the fast-blur helper library (not served): a box blur run twice, which looks
 * close to a gaussian blur. blur is static, as its callers reach it through a null reference.
 */
public class BlurHelper {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pix, w, h, radius, true);
            boxBlur(pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One pass of a moving-average blur along rows (horizontal) or columns. */
    private static void boxBlur(int[] pix, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int r = Math.min(radius, len - 1);
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                line[i] = pix[horizontal ? l * w + i : i * w + l];
            }
            long a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = line[Math.max(0, Math.min(len - 1, i))];
                a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                pix[horizontal ? l * w + i : i * w + l] = (int) ((a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n));
                int out = line[Math.max(0, i - r)];
                int in = line[Math.min(len - 1, i + r + 1)];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
