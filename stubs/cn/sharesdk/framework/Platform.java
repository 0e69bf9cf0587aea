package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's platform (not served). There is no platform client to hand a request
 * to here, so the stand-in answers as a client would once the user agrees: a share with
 * something to share completes and one with nothing (no image for an image share; no text,
 * image or link otherwise) fails; showUser signs in a stand-in account of the platform. Results
 * reach the listener on the main thread. The client counts as valid when its app is installed.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final Context context;
    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context, String name, String clientPackage) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, which has no client to sign in through. In ShareSDK the flag turns
     * single sign-on through the platform client off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showUser(String account) {
        db.put("userID", "standin-" + name.toLowerCase());
        db.put("unionid", "standin-" + name.toLowerCase());
        db.put("token", "standin-token");
        db.put("nickname", name + " user");
        complete(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        boolean hasImage = !TextUtils.isEmpty(params.imageUrl);
        boolean hasContent = params.shareType == SHARE_IMAGE ? hasImage
                : hasImage || !TextUtils.isEmpty(params.text) || !TextUtils.isEmpty(params.url);
        if (hasContent) {
            complete(ACTION_SHARE);
        } else {
            final PlatformActionListener l = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
                    }
                }
            });
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    private void complete(final int action) {
        final PlatformActionListener l = listener;
        post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, action, new HashMap<String, Object>());
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class ShareParams {
        int shareType;
        String imageUrl;
        String text;
        String title;
        String titleUrl;
        String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
