/*
 * Input filter that limits text by display width, keeping as much of the inserted text as fits.
 */
package com.ixvalix.movie.util;

import android.text.InputFilter;
import android.text.Spanned;

public class WidthLimitFilter implements InputFilter {

    private int maxWidth = 24;

    /**
     * This is computed from the default 24 during field initialization, so it stays 192 even when
     * the constructor sets another maxWidth.
     */
    private int narrowLimit = maxWidth * 8;

    public WidthLimitFilter() {

    }

    public WidthLimitFilter(int maxLength) {
        maxWidth = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // narrow chars count as 1, wide chars as 2
        int width = 0;
        int index = 0;
        // Measures the existing text, skipping the range being replaced, and stops early once the
        // total is over the limit.
        while (width <= maxWidth && index < dest.length()) {
            int i = index++;
            if (i >= dstart && i < dend) {
                continue;
            }
            char c = dest.charAt(i);
            if (c < narrowLimit) {
                width++;
            } else {
                width += 2;
            }
        }

        if (width > maxWidth) {
            return "";
        }

        int index2 = start;
        while (width <= maxWidth && index2 < end) {
            char c = source.charAt(index2++);
            if (c < narrowLimit) {
                width++;
            } else {
                width += 2;
            }

        }

        // The character that pushed the width over the limit is dropped; with 22 already used, "a"
        // plus a wide character reaches 25, so only "a" is kept.
        if(width > maxWidth) {
            return source.subSequence(start, index2 - 1);
        } else {
            return source.subSequence(start, index2);
        }
    }

}
