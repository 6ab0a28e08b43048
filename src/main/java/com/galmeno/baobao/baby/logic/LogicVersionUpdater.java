/*
 * Checks for a newer app version and installs it in two steps. checkUpdate sends the current
 * version name, one check at a time. For a reply tagged 43 with code "0", onHttpResponse keeps the
 * returned VersionInfo only when it has a download URL, then posts a VersionUpdaterEvent on the
 * default EventBus. startDownload reuses that stored info to fetch the APK into the APK cache
 * folder and launches the package installer on it. The checking and downloading flags block repeat
 * calls until the matching reply or download callback arrives, and clearVersionInfo drops the
 * stored info and lets a new check start.
 */
package com.galmeno.baobao.baby.logic;

import android.content.Intent;
import android.net.Uri;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.VersionInfo;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageUpgrade;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Asks the server for a newer version. The event is posted only when one is offered, and
 * startDownload fetches its APK into the apk cache folder and opens the installer.
 */
public class LogicVersionUpdater implements HttpResponseListener {

    private static LogicVersionUpdater instance = new LogicVersionUpdater();

    public static LogicVersionUpdater getInstance() {
        return instance;
    }

    private boolean checking = false;
    private boolean downloading = false;
    /**
     * Set only by a reply with a non-empty URL and cleared only by clearVersionInfo; a later check
     * that offers nothing leaves an earlier value in place.
     */
    private VersionInfo versionInfo;

    public void checkUpdate() {
        if (!checking) {
            checking = true;
            PackageUpgrade.UpgradeRequest req = new PackageUpgrade.UpgradeRequest();
            req.setClientVer(DeviceUtils.getAppVersionName());
            HttpManager.getInstance().send(req, this);
        }
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void startDownload() {
        // Without a stored URL there is nothing to fetch, and a second call while the first
        // download runs is ignored.
        if (versionInfo == null || CommonUtils.isEmpty(versionInfo.version_url) || downloading) {
            return;
        }
        downloading = true;
        HttpManager.getInstance().download(versionInfo.version_url, CacheManager.getCacheDir(CacheManager.Category.APK), new HttpManager.DownloadListener2() {
            @Override
            public void onSuccess(String path) {
                downloading = false;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                // Required because the activity is started from the application context rather
                // than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);
            }

            @Override
            public void onFailure() {
                downloading = false;
            }
        });
    }

    public void clearVersionInfo() {
        versionInfo = null;
        checking = false;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        switch (cmdId) {
            case 43: // upgrade
                checking = false;
                if ("0".equals(code) && baseResp != null) {
                    VersionInfo info = ((PackageUpgrade.UpgradeResponse) baseResp).getInfo();
                    if (info != null && !CommonUtils.isEmpty(info.version_url)) {
                        versionInfo = info;
                        VersionUpdaterEvent event = new VersionUpdaterEvent();
                        event.setMessage(code);
                        event.setCode(cmdId);
                        EventBus.getDefault().post(event);
                    }
                }
                break;
        }
    }

    public static class VersionUpdaterEvent extends BaseEvent {}
}
