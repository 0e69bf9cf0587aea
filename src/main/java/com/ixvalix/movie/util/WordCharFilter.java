/*
 * Input filter that accepts only letters, digits, underscores and periods, returning null to keep
 * the input unchanged.
 */
package com.ixvalix.movie.util;

import android.text.InputFilter;
import android.text.Spanned;

public class WordCharFilter implements InputFilter {

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {  
        for (int i = start; i < end; i++) {  
        	if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals(".")) {  
                // One bad character rejects the whole inserted chunk, so pasting "a b" inserts
                // nothing.
                return "";  
            }  
        }  
        return null;  
    }  
}
