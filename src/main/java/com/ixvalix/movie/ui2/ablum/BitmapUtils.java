/*
 * Loads an image file as a downscaled, upright bitmap and writes bitmaps back out as JPEG files.
 * decodeBitmap first reads only the image bounds. It then asks calculateInSampleSize for a sample
 * size from the CompressOptions limits, decodes at that size, and rotates by the angle ExifUtils
 * reads from the file. saveBitmap takes such a bitmap and writes it into a directory, returning
 * the file name it chose. drawableToBitmap renders a Drawable at its intrinsic size into a new
 * bitmap.
 */
package com.ixvalix.movie.ui2.ablum;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Needs a drawable with positive intrinsic width and height, because createBitmap rejects a
     * zero or negative size; drawables without an intrinsic size report -1.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opaque drawable needs no alpha, so the smaller 16-bit format is used for it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds equal to the bitmap size make the drawable fill it at 1:1 scale.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean isSdCardMounted() {
        // The literal is the value of Environment.MEDIA_MOUNTED, so a read-only mount reports a
        // different state and counts as not mounted.
        if (!Environment.getExternalStorageState().equals("mounted")) {
            return false;
        }
        return true;
    }

    /**
     * Writes the bitmap as JPEG into the given directory and returns the file name,
     * or null when the bitmap is null or external storage is not mounted.
     */
    public static String saveBitmap(Bitmap bitmap, String dirPath, String name, CompressOptions options) {
        if (bitmap == null || !isSdCardMounted()) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the directory cannot be made, opening the
            // stream below throws and the catch handles it.
            dir.mkdirs();
        }
        // Writing the same name twice overwrites the earlier file, because FileOutputStream
        // truncates an existing file.
        String fileName = name + ".jpg";
        File file = new File(dirPath, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // The JPEG format is always written, whatever options.format holds.
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, fos)) {
                fos.flush();
            }
        } catch (IOException e) {
            // Removes the partly written file when opening or writing it fails.
            file.delete();
            e.printStackTrace();
        } finally {
            // Closing in finally releases the descriptor on both the success path and the failure
            // path.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileName;
    }

    public static Bitmap decodeBitmap(Context context, CompressOptions options) {
        Bitmap bitmap = null;
        String filePath = options.path;
        if (filePath != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight; no pixels are allocated and
            // decodeFile returns null.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            // A 4000x3000 photo against the default 720 width gives 5.56, so 6; the decoder rounds
            // a value that is not a power of two down to one, here 4, giving 1000x750.
            opts.inSampleSize = calculateInSampleSize(opts, options.maxWidth, options.maxHeight);
            Log.d("inSampleSize", "" + opts.inSampleSize);
            opts.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel and has no alpha, so it needs half the memory of
            // ARGB_8888, but transparent areas of a PNG become opaque.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inDither = false;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            FileInputStream fis = null;
            File file = new File(filePath);
            try {
                fis = new FileInputStream(file);
                // The second decode reuses the options from the bounds pass, now with
                // inJustDecodeBounds off, so real pixels are produced.
                bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);
                if (bitmap != null) {
                    // Apply the EXIF orientation
                    int rotate = ExifUtils.getExifRotation(filePath);
                    if (rotate != 0) {
                        Matrix m = new Matrix();
                        m.setRotate((float) rotate);
                        // The matrix makes createBitmap return a new bitmap sized for the turn, so
                        // at 90 or 270 degrees width and height swap; false turns filtering off.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    new String(Base64.encode(baos.toByteArray(), 0)).replace("\n", "");
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                // If the file cannot be opened, bitmap is still null here; a failure after
                // decoding returns the bitmap already made.
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Null when options.path is null, when the file cannot be opened, or when the data cannot
        // be decoded as an image.
        return bitmap;
    }

    /**
     * Divides the longer side by its limit and rounds: a 3000x2000 image against width 720 gives
     * 4.17, so 4. A square image is measured against the width limit.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Rounding means a ratio below 1.5 gives 1 and no downscaling: 1000 wide against 720 gives
        // 1.39, so 1. If the bounds pass failed, both sizes are -1 and the result stays 1.
        if (width >= height && width > reqWidth) {
            inSampleSize = Math.round(((float) width) / ((float) reqWidth));
        } else if (width < height && height > reqHeight) {
            inSampleSize = Math.round(((float) height) / ((float) reqHeight));
        }
        return inSampleSize;
    }
}
