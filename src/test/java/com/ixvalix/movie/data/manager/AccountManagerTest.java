/*
 * Checks how the account is persisted. saveAccount writes a signed-in AccountInfo from
 * MovieDataManager into the account preferences without the session id in plain text, and a fresh
 * MovieDataManager.init reads it back. An account whose registration progress is REGISTER_OVER is
 * not restored, and saving while a visitor stores an empty string. DeviceInfo.userId follows the
 * account that was saved or restored.
 */
package com.ixvalix.movie.data.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
        DeviceInfo.init(app);
        MovieDataManager.init(app);
    }

    /**
     * Builds a user account with id 42 and session s-42; only the registration progress changes
     * between tests.
     */
    private static AccountInfo signedIn(int regProgress) {
        AccountInfo info = new AccountInfo();
        info.setAccountType(AccountInfo.TYPE_USER);
        info.setRegProgress(regProgress);
        info.setUserId(42);
        info.setSessionId("s-42");
        UserInfo user = new UserInfo();
        user.setUserId(42);
        user.setNickName("影迷");
        info.setUserInfo(user);
        return info;
    }

    @Test
    public void accountIsKeptSealedAndReadBack() {
        MovieDataManager manager = MovieDataManager.getInstance();
        assertTrue(manager.getDataStoreManager().isVisitor());

        manager.accountInfo = signedIn(AccountInfo.REG_PROGRESS_WRITEINFO_OVER);
        manager.getDataStoreManager().saveAccount();
        // The raw stored string must not contain the session id in plain text.
        String stored = PreferencesProvider.getAccountPreferences(app).getString("account", "");
        assertFalse(stored.contains("s-42"));
        // Saving also updates DeviceInfo.userId to the account's id.
        assertEquals(42, DeviceInfo.userId);

        // Calling init again rebuilds the manager from preferences, as a restart would.
        MovieDataManager.init(app);
        AccountManager reloaded = MovieDataManager.getInstance().getDataStoreManager();
        assertFalse(reloaded.isVisitor());
        assertEquals("s-42", reloaded.getAccount().getSessionId());
        assertEquals("影迷", MovieDataManager.getInstance().getAccountManager().currentUserInfo().getNickName());
        assertFalse(MovieDataManager.getInstance().getAccountManager().isLoggedOut());
    }

    @Test
    public void unfinishedRegistrationAndVisitorsAreNotKept() {
        MovieDataManager manager = MovieDataManager.getInstance();
        // Unlike WRITEINFO_OVER in the first test, this progress is not restored. After the
        // restart the manager is a visitor and DeviceInfo.userId is 0.
        manager.accountInfo = signedIn(AccountInfo.REG_PROGRESS_REGISTER_OVER);
        manager.getDataStoreManager().saveAccount();
        MovieDataManager.init(app);
        assertTrue(MovieDataManager.getInstance().getDataStoreManager().isVisitor());
        assertEquals(0, DeviceInfo.userId);

        // Saving from the visitor state leaves the stored string empty.
        MovieDataManager.getInstance().getDataStoreManager().saveAccount();
        assertEquals("", PreferencesProvider.getAccountPreferences(app).getString("account", ""));
    }
}
