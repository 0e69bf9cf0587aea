/*
 * Drives PlatformAuthHelper with a callback that logs each outcome into results. Client apps are
 * made present by installing their package in Robolectric's package manager. A started sign-in is
 * expected to report success with a user id. Errors and cancels of the user-info action are
 * expected to show a toast and report failure, while other actions are ignored. A missing client
 * or an unknown type is expected to start nothing.
 */
package com.ixvalix.movie.baseservice.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dbdfdfgf.dgfsdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

@RunWith(RobolectricTestRunner.class)
public class PlatformAuthHelperTest {

    /**
     * Callback calls in order, compared as one string, so extra or missing calls show up.
     */
    private final StringBuilder results = new StringBuilder();

    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onAuthSuccess(PlatformAuthHelper p) {
            results.append("success ").append(p.getUserId()).append(';');
        }

        @Override
        public void onAuthFailed(PlatformAuthHelper p) {
            results.append("failed;");
        }
    };

    /**
     * Registers only the package name, which is enough for the helper's installed-client check to
     * pass.
     */
    private void installClient(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void wechatSignInReachesTheCallback() {
        installClient("com.tencent.mm");
        PlatformAuthHelper helper = new PlatformAuthHelper(RuntimeEnvironment.getApplication(), callback);

        // authorize returns true when the sign-in started. The callback is only checked after the
        // main looper is idled.
        assertTrue(helper.authorize(2));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(helper.getUserId());
        assertEquals("success " + helper.getUserId() + ";", results.toString());
        assertEquals(2, helper.getPlatformType());
    }

    @Test
    public void errorAndCancelReachTheCallbackAsFailures() {
        PlatformAuthHelper helper = new PlatformAuthHelper(RuntimeEnvironment.getApplication(), callback);

        // Called directly with a null platform, so only the action code and the exception decide
        // the outcome.
        helper.onError(null, Platform.ACTION_USER_INFOR, new Exception("denied"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.auth_error), ShadowToast.getTextOfLatestToast());

        helper.onCancel(null, Platform.ACTION_USER_INFOR);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.auth_cancel), ShadowToast.getTextOfLatestToast());

        // results of other actions are not the sign-in's
        helper.onError(null, Platform.ACTION_SHARE, new Exception("other"));
        shadowOf(Looper.getMainLooper()).idle();
        // Only two failures are logged: the ACTION_SHARE error added nothing.
        assertEquals("failed;failed;", results.toString());
    }

    @Test
    public void missingClientOrUnknownTypeStartsNothing() {
        PlatformAuthHelper helper = new PlatformAuthHelper(RuntimeEnvironment.getApplication(), callback);

        // Type 3 has no installed client in this test, so authorize returns false and shows the
        // install prompt.
        assertFalse(helper.authorize(3));
        assertEquals("请安装客户端", ShadowToast.getTextOfLatestToast());
        // Type 9 is not a known platform and also returns false. Neither call reaches the
        // callback, so results stays empty.
        assertFalse(helper.authorize(9));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", results.toString());
    }
}
