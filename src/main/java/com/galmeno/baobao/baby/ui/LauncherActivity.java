/*
 * Drives the launch screen: onCreate activates the device, a config event (code 61) leads to a
 * splash request, and the splash event (code 77) either shows the ad image and waits three seconds
 * or goes on at once. The delayed handler message then triggers relogin, and the resulting account
 * event picks the next page. While an ad click is in effect, relogin is put off one second at a
 * time until onResume clears the flag.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.AppResetHelper;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicSyncMgr;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 启动界面
 *
 */
public class LauncherActivity extends BaseActivity{

    @BindView(R.id.ad_image)
    ImageView adImage;

    /**
     * Set by onClick before the ad page opens and reset in onResume, so relogin waits only while
     * the user is away on that page.
     */
    private boolean adClicked = false;
    private Handler splashHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Reposts the same message each second instead of dropping it, so relogin still
            // happens once the user comes back.
            if (adClicked){  // 广告已点击
                sendEmptyMessageDelayed(0, 1000);
                return;
            }

            LogicAccountMgr.getInstance().relogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogicAccountMgr.getInstance().activateDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adClicked = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onRecvLogin(LogicAccountMgr.AccountEvent event){
        // Codes 60 and 1 are both treated as a login result, and message "0" means success. On
        // success the checks run in order: no user id opens login, a required phone opens phone
        // binding, no real name opens gender registration, otherwise main. For example, a user id
        // with needPhone false and an empty real name leads to openRegisterGender(false).
        if (event.getCode() == 60
                || event.getCode() == 1){
            if ("0".equals(event.getMessage())){
                if (CommonUtils.isEmpty(MyApplication.getInstance().getUserId())){
                    PageRouter.openLogin();
                }else if (event.needPhone){
                    PageRouter.openBindPhone("2");
                }else if (CommonUtils.isEmpty(MyApplication.getInstance().getRealName())){
                    PageRouter.openRegisterGender(false);
                }else{
                    PageRouter.openMain();
                }
            } else {
                PageRouter.openLogin();
            }

            finish();
        } else if (event.getCode() == 82) {  // 刷新userInfo的信息，如果获取到，则进入主界面
            if ("0".equals(event.getMessage())) {
                if (!LogicAccountMgr.getInstance().isLoginStatus() && !CommonUtils.isEmpty(MyApplication.getInstance().getUserId())) {
                    PageRouter.openMain();
                } else {
                    PageRouter.openLogin();
                }
            }
        }
    }

    @Subscribe
    public void onRecvLogicSync(LogicSyncMgr.SyncConfigEvent event){
        if (event.getCode() == 77){  // 获取广告的回调
            String splashUrl = LogicSyncMgr.getInstance().getSplashImage();
            if (!CommonUtils.isEmpty(splashUrl)) {
                Glide.with(this).load(splashUrl).into(adImage);

                // The three-second delay keeps the image on screen; the empty-URL branch goes
                // straight to relogin.
                splashHandler.sendEmptyMessageDelayed(0, 3000);
            } else{
                splashHandler.sendEmptyMessage(0);
            }
        } else if (event.getCode() == 61) {  // 获取配置的回调
            LogicSyncMgr.getInstance().requestSplash();
        }
    }

    @Override
    public void onBackPressed() {
        // Dropping the pending message keeps relogin from firing after the app exits.
        splashHandler.removeMessages(0);

        finish();
        AppResetHelper.exitApp();
    }

    @OnClick
    public void onClick() {
        String clickUrl = LogicSyncMgr.getInstance().getSplashUrl();
        // Only a null URL is ignored, so an empty string still sets the flag and opens the web
        // page.
        if (clickUrl != null){
            adClicked = true;
            PageRouter.openWebView(clickUrl, "");
        }
    }
}
