package com.ixvalix.movie.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.bean.MessageInfo;
import com.ixvalix.movie.data.bean.MessagePraiseInfo;
import com.ixvalix.movie.data.bean.MessageUnreadInfo;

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
        open();
    }

    private MovieDataManager open() {
        MovieDataManager.init(app);
        MovieDataManager.getInstance().reloadUserData();
        return MovieDataManager.getInstance();
    }

    @Test
    public void shownMessageIsKeptAcrossARestart() {
        MessagePraiseInfo praise = MessageInfo.fromJson(
                "{\"msgType\":2,\"msgId\":77,\"eventType\":2,\"time\":5}", MessagePraiseInfo.class);
        MovieDataManager.getInstance().getMessageManager().recordUnreadMessage(2, praise);

        UnreadMessageManager again = open().getMessageManager();
        MessageInfo kept = again.getUnreadMessage(2);
        assertTrue(kept instanceof MessagePraiseInfo);
        assertEquals(77, kept.getMsgId());
        assertEquals(5, ((MessagePraiseInfo) kept).getPraiseTime());
        assertNull(again.getUnreadMessage(4));
    }

    @Test
    public void readTypeDropsItsCountAndRemembersItsLastId() {
        MovieDataManager manager = MovieDataManager.getInstance();
        manager.unreadInfo = MessageUnreadInfo.fromJson("{\"businessMessageList\":["
                + "{\"msgType\":1,\"msgNum\":3,\"maxMsgId\":90},{\"msgType\":2,\"msgNum\":2,\"maxMsgId\":40}],"
                + "\"pushMessageNum\":1}", MessageUnreadInfo.class);
        UnreadMessageManager messages = manager.getMessageManager();
        assertEquals(6, messages.getUnreadCount());

        messages.clearUnreadCount(1);
        assertEquals(0, messages.getUnreadCount(1));
        assertEquals(3, messages.getUnreadCount());
        MessageUnreadInfo seen = MessageUnreadInfo.fromJson(
                manager.getDataStore().getContents().get("history_message"), MessageUnreadInfo.class);
        assertEquals(90, seen.getMaxMsgId(1));
        assertEquals(0, seen.getMaxMsgId(2));
    }
}
