package com.ixvalix.movie.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginIsOfferedOnlyForAFullNumberAndALongEnoughPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText mobile = (EditText) login.findViewById(R.id.login_mobile);
        EditText password = (EditText) login.findViewById(R.id.login_password);
        View button = login.findViewById(R.id.login);
        // With both fields empty, login starts disabled.
        assertFalse(button.isEnabled());

        // Ten digits are not a full number, so the button stays off even with a six-character
        // password.
        mobile.setText("1380013800");
        password.setText("secret");
        assertFalse(button.isEnabled());
        // A twelfth digit is dropped and the field keeps eleven, after which the button turns on.
        mobile.setText("138001380001");
        assertEquals("13800138000", mobile.getText().toString());
        assertTrue(button.isEnabled());
        // Five characters turn it off again while "secret" (six) kept it on.
        password.setText("short");
        assertFalse(button.isEnabled());
    }

    @Test
    public void goingToTheMainScreenHandsOnTheSessionAndAPendingPushOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        MessageNotifyInfo push = new MessageNotifyInfo();
        // These are statics that outlive a test. The last asserts check that goToMainAndFinish
        // resets both, so the pending push is handed on once.
        LoginActivityStack.fromSession = true;
        LoginActivityStack.pendingPushMessage = push;
        LoginActivityStack.goToMainAndFinish(login);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("session", false));
        // The push travels as its JSON under this key.
        assertEquals(push.toJson(), main.getStringExtra("MyPushReceiverNotifyKey"));
        assertTrue(login.isFinishing());
        assertFalse(LoginActivityStack.fromSession);
        assertNull(LoginActivityStack.pendingPushMessage);
    }
}
