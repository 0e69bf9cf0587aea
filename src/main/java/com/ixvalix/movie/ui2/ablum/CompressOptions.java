/*
 * Holds the source path and output settings for one decode-and-save pass: the size limits feed the
 * sample size, and quality goes to the encoder.
 */
package com.ixvalix.movie.ui2.ablum;

import android.graphics.Bitmap;

public class CompressOptions {
    public int maxHeight = 1280;
    public int maxWidth = 720;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public String path;
    /**
     * Bitmap.compress expects a value from 0 to 100.
     */
    public int quality = 85;

    public CompressOptions(String path, Bitmap.CompressFormat format, int quality) {
        this.path = path;
        this.format = format;
        this.quality = quality;
    }

    public CompressOptions(String path, int quality) {
        this(path, Bitmap.CompressFormat.JPEG, quality);
    }
}
