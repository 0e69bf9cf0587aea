/*
 * Drives the help-desk chat as a signed-in user, supplied by the StubSession rule with a phone
 * number and password. A MessageNotifyInfo with action type 22 goes through NotifyDispatcher from
 * a host activity, and Screens.follow gets the screen it started. The test sends a question and
 * sees it in the chat, then asks to clear and confirms in an alert. The question must still show
 * before confirming and be gone after.
 */
package com.ixvalix.movie.ui.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixvalix.movie.NotifyDispatcher;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The help-desk chat, opened by its pushed action (type 22) for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class KefuChatTest {

    private static final String QUESTION = "Where is my ticket?";

    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    @Test
    public void clearingTheChatAsksFirstThenEmptiesIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessageNotifyInfo notify = new MessageNotifyInfo();
        notify.setActType(22);
        NotifyDispatcher.handleMessageNotify(host, notify);
        Activity chat = Screens.follow(host);

        // Waits for the view with text 发送; the text field is taken to be the first child of that
        // view's parent.
        View send = Screens.waitFor(chat, "发送");
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText(QUESTION);
        send.performClick();
        assertNotNull(Screens.waitFor(chat, QUESTION));

        Screens.waitFor(chat, "清空").performClick();
        // Idling lets the click post the dialog before it is fetched as the latest alert.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清空聊天记录吗？", shadowOf(dialog).getTitle().toString());
        // Before confirming, the message is still shown, so clearing waits for the dialog.
        assertTrue(Screens.shows(chat, QUESTION));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Screens.shows(chat, QUESTION));
    }
}
