/*
 * Wraps ShareSDK for this app: initialisation, a one-key share panel for a local image, direct or
 * panel sharing of a Schedule.Share, and WeChat logout. Outcomes of content shares go to
 * ShareResultListener, which shows a toast, reports a completed share to the server through
 * sendShareData, and passes the result to the web page of the current WebActivity. Server replies
 * to sendShareData are posted as ShareEvent with the request id and errCode.
 */
package com.galmeno.baobao.baby.logic;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageSendShareData;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.WebActivity;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.weiget.JsWebView;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class LogicShareMgr implements HttpResponseListener {
    private static LogicShareMgr instance = new LogicShareMgr();

    public static LogicShareMgr getInstance() {
        return instance;
    }


    public static class ShareEvent extends BaseEvent {

    }


    /**
     * The deviceMode argument is sent as the request's target field and target as its type field.
     * Nothing is sent if either is empty or share is null.
     */
    public void sendShareData(String deviceMode, String target, Schedule.Share share) {

        if (CommonUtils.isEmpty(deviceMode) || CommonUtils.isEmpty(target) || share == null) {
            return;
        }

        PackageSendShareData.SendShareDataRequest req = new PackageSendShareData.SendShareDataRequest();
        req.setTarget(deviceMode);
        req.setType(target);
        req.setDesc(share.desc);
        req.setImg(share.img);
        req.setLink(share.link);
        req.setTitle(share.title);
        req.setCourseId(share.courseId);
        req.setUserRedPacketId(share.userRedPacketId);
        HttpManager.getInstance().send(req, this);
    }


    @Override
    public void onHttpResponse(int requestId, String errCode, LogicBaseReq req, LogicBaseResp response) {
        ShareEvent evt = new ShareEvent();
        evt.setMessage(errCode);
        evt.setCode(requestId);
        EventBus.getDefault().post(evt);
    }

    public void initSdk(Context context) {
        ShareSDK.initSDK(context);
    }


    /**
     * The tracking event is recorded whenever eventId is non-empty, even when an empty imagePath
     * means no panel is shown. The WechatMoments platform is preselected only when ShareSDK
     * returns it.
     */
    public void showOneKeyShare(Context ctx, String imagePath, String eventId, PlatformActionListener listener) {

        if (!CommonUtils.isEmpty(eventId)) {
            MyApplication.trackEvent("\u5206\u4eab", eventId);
        }
        if (!CommonUtils.isEmpty(imagePath)) {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setImagePath(imagePath);
            oks.setCallback(listener);
            Platform wm = ShareSDK.getPlatform(WechatMoments.NAME);
            if (wm != null) {
                oks.setPlatform(wm.getName());
            }
            oks.show(ctx);
        }
    }

    /**
     * Disables SSO, attaches the caller's listener and removes the stored account of the Wechat
     * platform; nothing happens if ShareSDK has no such platform.
     */
    public void logoutWechat(PlatformActionListener listener) {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat != null) {
            wechat.SSOSetting(false);
            wechat.setPlatformActionListener(listener);
            wechat.removeAccount(true);
            wechat.showUser(null);
        }
    }

    public void shareContent(Context ctx, Schedule.Share share, String eventId) {
        if (!CommonUtils.isEmpty(eventId)) {
            MyApplication.trackEvent("\u5206\u4eab", eventId);
        }
        if (share != null) {
            // share straight to a single WeChat target; fall back to the share panel if it is unavailable
            if ("1".equals(share.target_only) || "2".equals(share.target_only)) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(share.title);
                sp.setText(share.desc);
                sp.setImageUrl(share.img);
                sp.setUrl(share.link);
                sp.setShareType(4);
                // "1" selects the Wechat platform and "2" the WechatMoments platform.
                Platform p = ShareSDK.getPlatform("1".equals(share.target_only) ? Wechat.NAME : WechatMoments.NAME);
                if (p != null) {
                    p.setPlatformActionListener(new ShareResultListener(share));
                    p.share(sp);
                    // Returning here stops the share panel below from being shown as well.
                    return;
                }
            }
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            oks.setTitle(share.title);
            oks.setText(share.desc);
            oks.setImageUrl(share.img);
            oks.setUrl(share.link);
            oks.setCallback(new ShareResultListener(share));
            oks.show(ctx);
        }
    }


    /**
     * One listener per share, so a completed share can be reported with the content that was
     * shared; action codes are 0 for cancel, 1 for complete and 2 for error.
     */
    private class ShareResultListener implements PlatformActionListener {

        private Schedule.Share share;

        public ShareResultListener(Schedule.Share share) {
            this.share = share;
        }

        private void handleResult(int platformId, int action) {
            switch (action) {
                case 0:
                    Toast.makeText(MyApplication.getAppContext(), R.string.share_canceled, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(MyApplication.getAppContext(), R.string.share_done, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(MyApplication.getAppContext(), R.string.share_error, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Platform id 4 maps to target "2" and 5 to target "1". Any other platform returns
            // after the toast, so it is neither reported nor passed to the web page.
            String target = null;
            switch (platformId) {
                case 4:
                    target = "2";
                    break;
                case 5:
                    target = "1";
                    break;
                default:
                    return;
            }

            // Only completed shares are reported, always with deviceMode "1".
            if (1 == action && share != null) {
                LogicShareMgr.this.sendShareData("1", target, share);
            }

            BaseActivity activity = PageRouter.getInstance().getCurrentActivity();
            if (activity == null || !(activity instanceof WebActivity)) {
                return;
            }
            JsWebView view = ((WebActivity) activity).getWebView();
            if (view == null) {
                return;
            }
            // Passes result code 8, the target and the action as text; for example, a cancel on
            // platform 5 sends "1" and "0".
            view.sendServiceResult(8, target, "" + action);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            handleResult(platform.getId(), 1);
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            handleResult(platform.getId(), 2);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            handleResult(platform.getId(), 0);
        }
    }
}
