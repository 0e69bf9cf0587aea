package com.ixvalix.movie.ui.dialog;

import android.content.Context;

import com.dbdfdfgf.dgfsdg.R;

/**
 * Shows the film-source upload protocol with one confirm button.
 */
public class ProtocolDialog {

    public static class ProtocolDialogBuilder extends ReportDialog.ReportDialogBuilder {

        public ProtocolDialogBuilder(Context context) {
            // create() hides any button without a listener, so set only the buttons this dialog
            // should show.
            super(context, R.layout.dialog_protocol);
        }
    }
}
