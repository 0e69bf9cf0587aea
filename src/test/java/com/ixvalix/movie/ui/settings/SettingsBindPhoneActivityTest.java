/*
 * Tests the phone-binding screens with a seed account signed in by the StubSession rule.
 * SettingsBindPhoneActivity checks the number before asking for an SMS code and rejects a wrong
 * code. Once the code the stub server issued is entered, it finishes with RESULT_OK and the bound
 * number in the phone extra. SettingsUpdateBindPhoneActivity finishes only when the old number
 * typed is the signed-in account's own.
 */
package com.ixvalix.movie.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class SettingsBindPhoneActivityTest {

    @Rule
    public StubSession session = new StubSession("13800000001", "pass1001");

    @Test
    public void aNumberIsCheckedThenBoundWithItsSmsCode() throws Exception {
        SettingsBindPhoneActivity activity = Robolectric.buildActivity(SettingsBindPhoneActivity.class).setup().get();
        EditText mobile = (EditText) activity.findViewById(R.id.mobile);

        // Two local checks come before any request: a click with no number, then one with a
        // seven-digit number, each shows its own toast.
        activity.findViewById(R.id.smscode_getter).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        mobile.setText("1390000");
        activity.findViewById(R.id.smscode_getter).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        mobile.setText("13900000009");
        activity.findViewById(R.id.smscode_getter).performClick();
        // Polls StubApiServer.smsCode until it is non-null; that value is the code used further
        // down.
        StubSession.waitFor(() -> StubApiServer.smsCode("13900000009") != null);
        ((EditText) activity.findViewById(R.id.smscode)).setText("12345");
        ((EditText) activity.findViewById(R.id.password)).setText("newpass1");
        activity.findViewById(R.id.commit).performClick();
        // The typed code differs from the issued one, so commit must show this toast and leave the
        // screen open.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.smscode)).setText(StubApiServer.smsCode("13900000009"));
        activity.findViewById(R.id.commit).performClick();
        StubSession.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The bound number is handed back to the caller in the phone extra.
        assertEquals("13900000009", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void aNumberIsChangedOnlyFromTheAccountsOwnNumber() throws Exception {
        SettingsUpdateBindPhoneActivity activity = Robolectric.buildActivity(SettingsUpdateBindPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.new_mobile)).setText("13900000008");
        activity.findViewById(R.id.smscode_getter).performClick();
        StubSession.waitFor(() -> StubApiServer.smsCode("13900000008") != null);
        ((EditText) activity.findViewById(R.id.smscode)).setText(StubApiServer.smsCode("13900000008"));

        ((EditText) activity.findViewById(R.id.old_mobile)).setText("13800000002");
        activity.findViewById(R.id.commit).performClick();
        // Waits only 100 steps, about one second of looper time, for a finish that must not
        // happen, because 13800000002 is not the signed-in account's number.
        StubSession.waitFor(activity::isFinishing, 100);
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.old_mobile)).setText("13800000001");
        activity.findViewById(R.id.commit).performClick();
        StubSession.waitFor(activity::isFinishing);
        assertEquals("13900000008", shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }
}
