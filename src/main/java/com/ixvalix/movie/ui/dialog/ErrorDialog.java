package com.ixvalix.movie.ui.dialog;

import android.content.Context;
import android.widget.EditText;

import com.dbdfdfgf.dgfsdg.R;

/**
 * The report dialog for a broken film source: one error type among checkbox1..checkbox4 and a
 * text the user may add.
 */
public class ErrorDialog {

    public static class ErrorDialogBuilder extends ReportDialog.ReportDialogBuilder {

        public ErrorDialogBuilder(Context context) {
            super(context, R.layout.dialog_error);
        }

        /**
         * The text field of the dialog; valid once create() has run.
         */
        public EditText getMessageEdit() {
            // contentView is null until create() has run, so calling this earlier throws a
            // NullPointerException.
            return (EditText) contentView.findViewById(R.id.dialog_message);
        }
    }
}
