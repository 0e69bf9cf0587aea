/*
 * Builds a confirmation dialog with a checkbox and positive and negative buttons that back press
 * and outside taps cannot close. create wires a button only if its listener was set beforehand,
 * and the button forwards its click with the dialog and the standard button constant. The caller
 * reads the checkbox through isChecked.
 */
package com.ixvalix.movie.ui2.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;

public class WakeupWxappDialog extends Dialog {

    public WakeupWxappDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Assigned in create, so isChecked can be called only after create.
         */
        private CheckBox checkBox;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            negativeButtonClickListener = listener;
            return this;
        }

        public boolean isChecked() {
            return checkBox.isChecked();
        }

        public WakeupWxappDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WakeupWxappDialog dialog = new WakeupWxappDialog(context);
            View layout = inflater.inflate(R.layout.dialog_wakeup_wxapp, null);

            checkBox = (CheckBox) layout.findViewById(R.id.checkbox);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A button whose listener was never set gets no click handler, so tapping it does
            // nothing and does not close the dialog.
            if (positiveButtonClickListener != null) {
                TextView positiveButton = (TextView) layout.findViewById(R.id.positive_button);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener gets the dialog itself and BUTTON_POSITIVE, following the
                        // DialogInterface convention; closing the dialog is left to the listener.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeButtonClickListener != null) {
                TextView negativeButton = (TextView) layout.findViewById(R.id.negative_button);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }

            // Back press and outside taps are ignored, so the dialog closes only when code
            // dismisses it, for example from a button listener.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
