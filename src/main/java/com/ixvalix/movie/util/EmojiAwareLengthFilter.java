/*
 * Input filter that caps text at maxLength, counting each emoji marker in the existing text as 11
 * characters shorter, and shows a toast when no room remains.
 */
package com.ixvalix.movie.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.common.app.AppRuntime;

public class EmojiAwareLengthFilter implements InputFilter {

    private int maxLength;

    private Context context;

    public EmojiAwareLengthFilter(Context context, int length) {
        this.context = context;
        maxLength = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {

        // Room left after the existing text, less the range being replaced; for example, maxLength
        // 10 with dest "abc", no markers and nothing replaced gives 7.
        int keep = maxLength - (dest.length() - countEmojis(dest.toString()) * 11)
                + (dend - dstart);
                
        if (keep <= 0) {
            Toast.makeText(context, "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            boolean isEmoji = false;
            // Input exactly equal to an entry of AppRuntime.EMOJI_STRING_ARRAY is accepted whole,
            // even past the limit.
            for (int i = 0; i < AppRuntime.EMOJI_STRING_ARRAY.length; i++) {
                if (source.equals(AppRuntime.EMOJI_STRING_ARRAY[i])) {
                    isEmoji = true;
                    break;
                }
            }

            if (!isEmoji) {
                int beyond = start + keep;
                // If the cut would split a surrogate pair, the high surrogate is dropped too; when
                // nothing is left, the input is rejected.
                if (Character.isHighSurrogate(source.charAt(beyond - 1))
                        && (--beyond) == start) {
                    return "";
                }

                return source.subSequence(start, beyond);
            }

            return source;
        }
    }

    private int countEmojis(String value) {
        return value == null ? 0 : value.split("\\[DsEmoji:").length - 1;
    }
}
