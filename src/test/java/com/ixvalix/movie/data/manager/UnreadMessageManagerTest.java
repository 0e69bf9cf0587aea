/*
 * Covers UnreadMessageManager as reached through MovieDataManager. Unread messages recorded per
 * type survive a re-init. Clearing a type subtracts its count from the total and stores that
 * type's highest seen id under history_message in the data store. Counts and history pages for the
 * push and notice types come from StubApiServer. open() calls init and then reloadUserData, which
 * is how these tests imitate a restart.
 */
package com.ixvalix.movie.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.MessageInfo;
import com.ixvalix.movie.data.bean.MessageInfoGroup;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MessagePraiseInfo;
import com.ixvalix.movie.data.bean.MessageUnreadInfo;
import com.ixvalix.movie.data.bean.PushMessageInfoGroup;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnreadMessageManagerTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        DeviceInfo.init(app);
        // requests made while the store opens go nowhere
        ServerConfig.host = "invalid";
        // Opens the store once here, so every test starts from an initialised manager.
        open();
    }

    /**
     * init then reloadUserData. Calling this again is what lets a second open read back what was
     * recorded before.
     */
    private MovieDataManager open() {
        MovieDataManager.init(app);
        MovieDataManager.getInstance().reloadUserData();
        return MovieDataManager.getInstance();
    }

    @Test
    public void shownMessageIsKeptAcrossARestart() {
        // A praise message of type 2, whose time field comes back through getPraiseTime.
        MessagePraiseInfo praise = MessageInfo.fromJson(
                "{\"msgType\":2,\"msgId\":77,\"eventType\":2,\"time\":5}", MessagePraiseInfo.class);
        // Recorded under type 2 only; nothing is recorded for type 4, so that slot stays null
        // after reopening.
        MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(2, praise);

        UnreadMessageManager again = open().getMessageManager();
        MessageInfo kept = again.getUnreadMessage(2);
        // The kept message is rebuilt as its own subclass, not as plain MessageInfo.
        assertTrue(kept instanceof MessagePraiseInfo);
        assertEquals(77, kept.getMsgId());
        assertEquals(5, ((MessagePraiseInfo) kept).getPraiseTime());
        assertNull(again.getUnreadMessage(4));
    }

    @Test
    public void readTypeDropsItsCountAndRemembersItsLastId() {
        MovieDataManager manager = MovieDataManager.getInstance();
        // Type 1 has 3 unread, type 2 has 2, and push has 1, so the total is 3 + 2 + 1 = 6.
        manager.unreadInfo = MessageUnreadInfo.fromJson("{\"businessMessageList\":["
                + "{\"msgType\":1,\"msgNum\":3,\"maxMsgId\":90},{\"msgType\":2,\"msgNum\":2,\"maxMsgId\":40}],"
                + "\"pushMessageNum\":1}", MessageUnreadInfo.class);
        UnreadMessageManager messages = manager.getMessageManager();
        assertEquals(6, messages.getUnreadCount());

        // Clearing type 1 drops its 3, leaving 6 - 3 = 3. It also stores 90, type 1's maxMsgId, as
        // that type's last seen id; type 2 was not cleared and reads 0.
        messages.clearUnreadCount(1);
        assertEquals(0, messages.getUnreadCount(1));
        assertEquals(3, messages.getUnreadCount());
        MessageUnreadInfo seen = MessageUnreadInfo.fromJson(
                manager.getDataStore().getContents().get("history_message"), MessageUnreadInfo.class);
        assertEquals(90, seen.getMaxMsgId(1));
        assertEquals(0, seen.getMaxMsgId(2));
    }

    @Test
    public void pushAndNoticeTypesCountAndListTheirHistory() throws Exception {
        // Only this test talks to the server; the finally block stops it even when an assertion
        // fails.
        StubApiServer.start(0);
        try {
            ServerConfig.saveHost(app, StubApiServer.host());
            ServerConfig.loadHost(app);
            MovieDataManager manager = MovieDataManager.getInstance();
            // A new account with user 1003 and its matching session, so the requests are made as
            // that user.
            manager.accountInfo = new AccountInfo();
            manager.accountInfo.setUserId(1003);
            manager.accountInfo.setSessionId("seed-session-1003");
            UnreadMessageManager messages = manager.getMessageManager();
            // Slots 0, 1 and 2 match the request types 0, 1 and 2 passed below. Each answer lands
            // in its own slot, whatever order the answers arrive in.
            final Response[] answer = new Response[3];
            ResponseListener listener = new ResponseListener() {
                public void onSuccess(Response response) { answer[response.getType()] = response; }

                public void onFailure(Response response) { answer[response.getType()] = response; }
            };
            messages.fetchUnreadCounts(0, listener);
            messages.fetchHistoryPage(1, listener, MessageInfo.TYPE_PUSH, 0, 20);
            messages.fetchHistoryPage(2, listener, MessageInfo.TYPE_TIP, 0, 20);
            // Waits up to 500 × 20 ms for all three slots to fill, idling the main looper so that
            // posted callbacks run.
            for (int i = 0; i < 500 && (answer[0] == null || answer[1] == null || answer[2] == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The count request has filled in the push type's count of 1.
            assertEquals(1, messages.getUnreadCount(MessageInfo.TYPE_PUSH));
            PushMessageInfoGroup page = (PushMessageInfoGroup) answer[1].getData();
            assertEquals(1, page.getMessageList().size());
            assertEquals("New this week", ((MessageNotifyInfo) page.getMessageList().get(0)).getTitle());
            MessageInfoGroup notices = (MessageInfoGroup) answer[2].getData();
            assertEquals("Now showing", ((MessageNotifyInfo) notices.getMessageList().get(0)).getTitle());
            // Clearing the push type takes its count back to 0.
            messages.clearUnreadCount(MessageInfo.TYPE_PUSH);
            assertEquals(0, messages.getUnreadCount(MessageInfo.TYPE_PUSH));
        } finally {
            StubApiServer.stop();
        }
    }
}
