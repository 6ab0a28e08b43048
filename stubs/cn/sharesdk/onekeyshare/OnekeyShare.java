/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: the share panel. No panel is shown
 * on this host: show() shares straight through the chosen platform (setPlatform), or through
 * Wechat when none was chosen, so the callback gets that platform's onError with
 * WechatClientNotExistException (or onComplete after a test's Platform.completeNextShareForTest),
 * posted to the main looper.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    private String title;
    private String text;
    private String imageUrl;
    private String imagePath;
    private String url;
    private String platform;
    private boolean ssoDisabled;
    private PlatformActionListener callback;

    public OnekeyShare() {
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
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

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(platform != null ? platform : Wechat.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        p.setPlatformActionListener(callback);
        p.share(sp);
    }
}
