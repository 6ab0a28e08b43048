package com.galmeno.baobao.baby.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.Logger;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The application: holds the signed-in user id and current baby (sub_user_id) in memory, the
 * WeChat sign-up data (ShareInfo), and a few app-wide flags.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    private static ShareInfo shareInfo;
    private static User.BabyInfo babyInfo;
    private static boolean enabled = false;

    private String userId;
    private String realName;

    /**
     * WeChat profile kept between the WeChat authorization and the sign-up request:
     * title = nickname, content = sex, imageUrl = avatar, linkUrl = openid, thumbUrl = unionid,
     * channel = phone.
     */
    public static class ShareInfo {
        public String title;
        public String content;
        public String imageUrl;
        public String linkUrl;
        public String thumbUrl;
        public String channel;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LogicShareMgr.getInstance().initSdk(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The current baby's sub_user_id. */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public static ShareInfo getShareInfo() {
        return shareInfo;
    }

    public static void setShareInfo(String title, String content, String imageUrl, String linkUrl, String thumbUrl, String channel) {
        ShareInfo info = new ShareInfo();
        info.title = title;
        info.content = content;
        info.imageUrl = imageUrl;
        info.linkUrl = linkUrl;
        info.thumbUrl = thumbUrl;
        info.channel = channel;
        shareInfo = info;
    }

    public static void clearShareInfo() {
        shareInfo = null;
    }

    public static User.BabyInfo getBabyInfo() {
        return babyInfo;
    }

    public static void setBabyInfo(User.BabyInfo info) {
        babyInfo = info;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isDebug() {
        return false;
    }

    /** Today's date as "yyyy-MM-dd". */
    public String getDateString() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Leaves the app for the launcher, keeping its task. */
    public static void goHome() {
        Activity activity = PageRouter.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.moveTaskToBack(true);
        }
    }

    /** Analytics event. */
    public static void trackEvent(String eventId, String label) {
        TCAgent.onEvent(instance, eventId, label);
    }

    /** The customer-service stand-in has no options to refresh; only logged. */
    public void refreshUnicornOptions() {
        Logger.log("refreshUnicornOptions " + userId);
    }
}
