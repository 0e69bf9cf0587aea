package com.hyphenate.helpdesk.easeui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * Stand-in for the help-desk chat UI's alert dialog (not served): a title, a cancel button and a
 * confirm button that hands its view to the given listener.
 */
public class AlertDialogFragment extends DialogFragment {

    private String title;
    private String rightText;
    private View.OnClickListener rightListener;

    public AlertDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogFragment setupRightBtn(String text, View.OnClickListener listener) {
        this.rightText = text;
        this.rightListener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle(title).setNegativeButton("取消", null)
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (rightListener != null) {
                            rightListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                    }
                }).create();
    }
}
