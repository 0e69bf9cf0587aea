/*
 * Runs ShareHelper.shareImageWechatFriends under Robolectric and records listener calls in
 * results. An installed client with an image URL is expected to report success. An empty URL is
 * expected to report an error and show a failure toast. With no client installed, the listener is
 * never called and only a prompt toast appears.
 */
package com.ixvalix.movie.baseservice.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /**
     * Listener calls in order, compared as one string.
     */
    private final StringBuilder results = new StringBuilder();

    private final ShareHelper.ShareListener listener = new ShareHelper.ShareListener() {
        @Override
        public void onShareSuccess() {
            results.append("success;");
        }

        @Override
        public void onShareError() {
            results.append("error;");
        }

        @Override
        public void onShareCancel() {
            results.append("cancel;");
        }
    };

    /**
     * Idles the main looper after each share so listener calls posted there have run before the
     * assertions.
     */
    private void share(String imageUrl) {
        new ShareHelper(RuntimeEnvironment.getApplication()).shareImageWechatFriends(imageUrl, listener);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wechatImageShareReportsSuccessAndError() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs the client package so the helper's client check passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        share("http://image.example/poster.jpg");
        assertEquals("success;", results.toString());

        // an image share without an image fails
        share("");
        assertEquals("success;error;", results.toString());
        // The error path is expected to show a toast as well as call onShareError.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingClientSharesNothing() {
        // No package is installed in this test, so the share is expected to stop at the client
        // check, with the listener untouched.
        share("http://image.example/poster.jpg");
        assertEquals("", results.toString());
        assertEquals("请安装客户端", ShadowToast.getTextOfLatestToast());
    }
}
