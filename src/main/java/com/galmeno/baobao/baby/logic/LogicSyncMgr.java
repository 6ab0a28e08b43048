/*
 * Singleton that fetches the app config and splash data from the server and keeps the values for
 * the rest of the app. Each request has its own loading flag, so a second call while one is
 * pending does nothing. onHttpResponse applies a response only when errCode is "0", switching on
 * request id 61 for config and 77 for splash, and then posts a SyncConfigEvent for every response.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageAppSplash;
import com.galmeno.baobao.baby.logic.request.PackageSyncConfig;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

public class LogicSyncMgr implements HttpResponseListener {
    private static LogicSyncMgr instance = new LogicSyncMgr();

    public static LogicSyncMgr getInstance() {
        return instance;
    }

    public static class SyncConfigEvent extends BaseEvent {

    }

    private boolean configLoading = false;

    private boolean splashLoading = false;


    private String inviteCode;

    /**
     * Holds the local path of the downloaded share file, not a remote address; it stays null until
     * that download succeeds.
     */
    private String shareUrl;

    private boolean weixinLogin;

    private boolean loginTypeEnabled;

    private String splashImage;
    private String splashUrl;

    public String getInviteCode() {
        return inviteCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isWeixinLogin() {
        return weixinLogin;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    @Override
    public void onHttpResponse(int requestId, String errCode, LogicBaseReq req, LogicBaseResp response) {
        switch (requestId) {
            case 61:
                configLoading = false;
                // Flags are true only when the server sends "1"; any other value, or no value,
                // sets them false.
                if ("0".equals(errCode) && response != null) {
                    PackageSyncConfig.SyncConfigResponse r = (PackageSyncConfig.SyncConfigResponse) response;
                    if (r != null) {
                        weixinLogin = "1".equals(r.getWeixinlogin());
                        loginTypeEnabled = "1".equals(r.getLoginType());
                        if (r.getExtend() != null) {
                            inviteCode = r.getExtend().invite;
                            if (!CommonUtils.isEmpty(r.getExtend().share)) {
                                // The file is downloaded into cache directory 0 in the background,
                                // so shareUrl may still be unset when the SyncConfigEvent below is
                                // posted; a failed download leaves the old value.
                                HttpManager.getInstance().download(r.getExtend().share, CacheManager.getCacheDir(0), new HttpManager.DownloadListener2() {
                                    @Override
                                    public void onSuccess(String filePath) {
                                        shareUrl = filePath;
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            }
                        }
                    }
                }
                break;
            case 77:
                // The flag is cleared before the result check, so a failed splash request can be
                // sent again right away.
                splashLoading = false;
                if ("0".equals(errCode) && response != null) {
                    PackageAppSplash.AppSplashResponse resp = (PackageAppSplash.AppSplashResponse) response;
                    splashImage = resp.getImg();
                    splashUrl = resp.getUrl();
                }
                break;
        }
        SyncConfigEvent evt = new SyncConfigEvent();
        evt.setCode(requestId);
        evt.setMessage(errCode);
        EventBus.getDefault().post(evt);
    }


    public void requestSyncConfig() {
        if (configLoading) {
            return;
        }
        configLoading = true;
        PackageSyncConfig.SyncConfigRequest request = new PackageSyncConfig.SyncConfigRequest();
        HttpManager.getInstance().send(request, this);
    }

    /**
     * Sends the screen width and height in pixels as decimal strings, for example "1080", so the
     * server can choose a matching image.
     */
    public void requestSplash() {
        if (splashLoading) {
            return;
        }
        splashLoading = true;
        PackageAppSplash.AppSplashRequest request = new PackageAppSplash.AppSplashRequest();
        request.setWidth("" + DisplayUtils.getScreenWidth(MyApplication.getAppContext()));
        request.setLength("" + DisplayUtils.getScreenHeight(MyApplication.getAppContext()));
        HttpManager.getInstance().send(request, this);
    }

}
