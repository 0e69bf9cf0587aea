/*
 * Builds ErrorDialog through its builder on a plain activity. It checks that the check boxes act
 * as a single choice that can also be cleared, and that getCheckedBox reports the current box. It
 * also checks that the positive button calls the listener with BUTTON_POSITIVE.
 */
package com.ixvalix.movie.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.dbdfdfgf.dgfsdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Test
    public void boxesAreOneChoiceAndTheButtonsReachTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] clicked = {0};
        ErrorDialog.ErrorDialogBuilder builder = new ErrorDialog.ErrorDialogBuilder(activity);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicked[0] = which;
            }
        });
        // getCheckedBox is read from the builder after create, so the builder follows the boxes
        // shown in the dialog.
        Dialog dialog = builder.create();
        dialog.show();
        // No box is checked at first.
        assertNull(builder.getCheckedBox());

        CheckBox second = (CheckBox) dialog.findViewById(R.id.checkbox2);
        CheckBox third = (CheckBox) dialog.findViewById(R.id.checkbox3);
        // Clicking box 3 after box 2 unchecks box 2. Clicking box 3 again clears the choice, and
        // getCheckedBox returns null again.
        second.performClick();
        third.performClick();
        assertSame(third, builder.getCheckedBox());
        assertFalse(second.isChecked());
        third.performClick();
        assertNull(builder.getCheckedBox());

        // The message text is filled in before the positive button is clicked.
        builder.getMessageEdit().setText("黑屏");
        dialog.findViewById(R.id.positive_button).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        // No cancel listener was set, so the dialog has no cancel button.
        assertTrue(dialog.findViewById(R.id.negative_button).getVisibility() != android.view.View.VISIBLE);
    }
}
