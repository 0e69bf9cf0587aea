/*
 * Builds a report dialog from a layout. create() inflates the layout, links whichever of the six
 * check boxes it finds into a single choice, and binds the confirm and cancel buttons to the
 * listeners set beforehand. The builder tracks the checked box, so a button listener reads the
 * user's pick through getCheckedBox(). The setters must run before create(), which reads the
 * listeners only once. Subclasses pass their own layout, and any box or button missing from it is
 * skipped.
 */
package com.ixvalix.movie.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dbdfdfgf.dgfsdg.R;

/**
 * A dialog that asks for one report reason among its check boxes (checkbox1..checkbox6), with
 * a confirm and a cancel button. Its builder is the base of the error and protocol dialogs'.
 */
public class ReportDialog extends Dialog {

    /**
     * Each id is looked up in whatever layout is used; an id the layout lacks yields null and is
     * skipped.
     */
    private static final int[] CHECKBOX_IDS = {R.id.checkbox1, R.id.checkbox2, R.id.checkbox3,
            R.id.checkbox4, R.id.checkbox5, R.id.checkbox6};

    public ReportDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    public static class ReportDialogBuilder {
        protected final Context context;
        private final int layoutId;
        /**
         * Null until create() inflates the layout, and replaced by each later create() call.
         */
        protected View contentView;
        private CheckBox checkedBox;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public ReportDialogBuilder(Context context) {
            this(context, R.layout.dialog_report);
        }

        protected ReportDialogBuilder(Context context, int layoutId) {
            this.context = context;
            this.layoutId = layoutId;
        }

        public ReportDialogBuilder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public ReportDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeListener = listener;
            return this;
        }

        /**
         * The box checked now, or null when none is.
         */
        public CheckBox getCheckedBox() {
            return checkedBox;
        }

        public Dialog create() {
            final Dialog dialog = new ReportDialog(context);
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            // The boxes are one choice: checking one clears the one checked before.
            CompoundButton.OnCheckedChangeListener choice = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    if (isChecked) {
                        // Example: with box 1 checked, checking box 3 first makes box 3 the choice
                        // and then unchecks box 1. That uncheck re-enters this listener with
                        // isChecked false, but box 1 no longer matches checkedBox, so box 3 stays
                        // chosen.
                        CheckBox previous = checkedBox;
                        checkedBox = (CheckBox) button;
                        if (previous != null && previous != button) {
                            previous.setChecked(false);
                        }
                    } else if (checkedBox == button) {
                        checkedBox = null;
                    }
                }
            };
            for (int id : CHECKBOX_IDS) {
                CheckBox box = (CheckBox) contentView.findViewById(id);
                if (box != null) {
                    box.setOnCheckedChangeListener(choice);
                }
            }
            // The listeners are read here, so a setter called after create() does not affect this
            // dialog.
            bindButton(dialog, R.id.positive_button, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.negative_button, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(contentView);
            return dialog;
        }

        private void bindButton(final Dialog dialog, int id, final DialogInterface.OnClickListener listener, final int which) {
            View button = contentView.findViewById(id);
            if (button == null) {
                return;
            }
            // A button with no listener is hidden. A bound button only passes the dialog and
            // BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener and does not dismiss the dialog,
            // so the listener must do that itself.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
