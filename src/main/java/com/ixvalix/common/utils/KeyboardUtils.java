/*
 * Shows or hides the soft keyboard for a given EditText through the input method service.
 */
package com.ixvalix.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void showKeyboard(EditText editText) {
        // The field is made focusable and focused first, since the keyboard attaches to the
        // focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it has an effect only while the field is attached to a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
