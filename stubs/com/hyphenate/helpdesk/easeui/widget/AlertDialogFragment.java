package com.hyphenate.helpdesk.easeui.widget;

import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the help-desk chat UI's alert dialog (not served).
 */
public class AlertDialogFragment extends DialogFragment {
}
