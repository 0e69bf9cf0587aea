/*
 * Drives the one-line edit screen through Robolectric. Each test launches it with a title and
 * current content as intent extras, edits the EditText, then checks either what the title bar's
 * right button does or what the field accepts. The nickname tests expect a save to finish with
 * RESULT_OK and the new text, or to be refused with a toast. The intro test opens the screen with
 * type 101 and a full field.
 */
package com.ixvalix.movie.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dbdfdfgf.dgfsdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserEditActivity2Test {

    /**
     * Both extras are set before setup(), which runs create, start and resume, so the field
     * already holds "影迷" when a test reads it.
     */
    private UserEditActivity2 launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditActivity2.class)
                .putExtra("title", "昵称").putExtra("content", "影迷");
        return Robolectric.buildActivity(UserEditActivity2.class, intent).setup().get();
    }

    @Test
    public void anEditedNicknameGoesBackToTheProfile() {
        UserEditActivity2 activity = launch();
        assertEquals("影迷", ((EditText) activity.findViewById(R.id.edit_content)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_content)).setText("毒舌影迷");
        activity.findViewById(R.id.title_bar_right).performClick();

        // A successful save needs all three checks: finishing, RESULT_OK, and the edited text
        // returned under the same "content" key the screen was launched with.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("毒舌影迷", shadowOf(activity).getResultIntent().getStringExtra("content"));
    }

    @Test
    public void aNicknameOfOneCharacterIsRefused() {
        UserEditActivity2 activity = launch();
        ((EditText) activity.findViewById(R.id.edit_content)).setText("影");
        activity.findViewById(R.id.title_bar_right).performClick();

        // One character is below the two-character minimum named in the toast, so the screen stays
        // open.
        assertFalse(activity.isFinishing());
        assertEquals("昵称最少输入2个字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullIntroTakesATypedWordInPlaceOfASelectedOne() {
        // Builds 40 copies of one character, which the test treats as a full intro. Replacing
        // characters 0 and 1 with two new ones keeps the length at 40, so the assertion holds only
        // if a full field still accepts a replace of a selection.
        String full = new String(new char[40]).replace('\0', '影');
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditActivity2.class)
                .putExtra("title", "简介").putExtra("content", full).putExtra("type", 101);
        EditText edit = (EditText) Robolectric.buildActivity(UserEditActivity2.class, intent).setup().get().findViewById(R.id.edit_content);
        edit.getText().replace(0, 2, "毒舌");
        assertEquals("毒舌" + full.substring(2), edit.getText().toString());
    }
}
