/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a share and sign-in target with a name
 * and an id. No platform client is installed on this host, so showUser and share report
 * onError(platform, action, <the platform's client-missing error>) to the listener, posted to the
 * main looper. No account is ever stored, so removeAccount has nothing to remove. Only a test's
 * own call to completeNextShareForTest makes the next share report onComplete instead, and only
 * its call to signInNextForTest makes the next showUser report that WeChat user with onComplete.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    private static final int ACTION_USER_INFO = 1;
    private static final int ACTION_SHARE = 2;

    /** What is shared; kept as given. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private static boolean nextShareCompletes;

    /** For tests only: the next share (on any platform) reports onComplete, as if the user shared. */
    public static void completeNextShareForTest() {
        nextShareCompletes = true;
    }

    private static java.util.HashMap<String, Object> nextUser;

    /** For tests only: the next showUser reports onComplete with this user (openid, unionid, nickname, headimgurl, sex). */
    public static void signInNextForTest(java.util.HashMap<String, Object> user) {
        nextUser = user;
    }

    private final String name;
    private final int id;
    private boolean ssoSetting;
    private PlatformActionListener listener;

    protected Platform(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /** The error reported when the platform's client is not installed. */
    protected abstract Throwable clientMissingError();

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void SSOSetting(boolean ssoSetting) {
        this.ssoSetting = ssoSetting;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void showUser(String account) {
        if (nextUser != null && listener != null) {
            final java.util.HashMap<String, Object> user = nextUser;
            final PlatformActionListener l = listener;
            nextUser = null;
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_USER_INFO, user));
            return;
        }
        reportClientMissing(ACTION_USER_INFO);
    }

    public void share(ShareParams params) {
        if (nextShareCompletes && listener != null) {
            nextShareCompletes = false;
            final PlatformActionListener l = listener;
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_SHARE, new java.util.HashMap<String, Object>()));
            return;
        }
        reportClientMissing(ACTION_SHARE);
    }

    private void reportClientMissing(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        final Throwable error = clientMissingError();
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, action, error));
    }
}
