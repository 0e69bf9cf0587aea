/*
 * Checks the two ways push events leave the push module as broadcasts. A Getui message started on
 * GTPushReceiver is rebroadcast as a click carrying its payload as text, a type of 2 and the app's
 * own package. Initialising MiuiChannel broadcasts its registration id, with its channel id as the
 * type. lastBroadcast picks the newest recorded broadcast of an action.
 */
package com.ixvalix.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.GTIntentService;
import com.ixvalix.push.getui.GTPushReceiver;
import com.ixvalix.push.miui.MiuiChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Searches from newest to oldest, so when an action was sent more than once the latest wins;
     * with no match it throws an AssertionError naming the action instead of returning null.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    @Test
    public void getuiPayloadIsBroadcastAsClick() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), GTPushReceiver.class)
                .setAction(GTIntentService.ACTION_MESSAGE)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, "{\"msgId\":7}".getBytes());
        // create() then startCommand(0, 1) hands the intent to the service's onStartCommand with
        // no flags and start id 1.
        Robolectric.buildService(GTPushReceiver.class, push).create().startCommand(0, 1);

        Intent clicked = lastBroadcast(PushActions.PUSH_CLICKED_ACTION);
        assertEquals("{\"msgId\":7}", clicked.getStringExtra("content"));
        assertEquals(2, clicked.getIntExtra("type", 0));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), clicked.getPackage());
    }

    @Test
    public void miuiRegistrationIsReportedWithItsChannelType() {
        Application app = RuntimeEnvironment.getApplication();
        MiuiChannel channel = new MiuiChannel(app);
        channel.init();
        // Runs everything queued on the main looper, so broadcasts sent from queued work after
        // init are recorded before the check.
        shadowOf(Looper.getMainLooper()).idle();

        Intent report = lastBroadcast(PushActions.REPORT_REGID_ACTION);
        assertEquals(channel.getRegId(), report.getStringExtra("regid"));
        assertEquals(channel.getChannelId(), report.getIntExtra("type", 0));
    }
}
