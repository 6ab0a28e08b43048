/*
 * Offers the login choices and handles the sign-in result. A sync flag decides whether only the
 * WeChat button shows or the phone login and register buttons show. A WeChat tap shows progress
 * and asks LogicShareMgr for authorization, stores the returned profile in MyApplication and calls
 * requestWxSignIn. The resulting AccountEvent routes to the next page; for a new sign-up a share
 * page is also loaded into a JsWebView, which onDestroy releases.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.LogicSyncMgr;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.weiget.JsWebView;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * login
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.register_wx)
    Button register_wx;

    @BindView(R.id.login)
    Button login;

    @BindView(R.id.register)
    Button register;

    @BindView(R.id.app_web_container)
    RelativeLayout webviewContainer;

    /**
     * Created only on a successful new sign-up and null otherwise, which is why onDestroy checks
     * it.
     */
    private JsWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only one mode is visible at a time: either the WeChat button alone, or the phone login
        // and register pair.
        if (LogicSyncMgr.getInstance().isWeixinLogin()) {
            register_wx.setVisibility(View.VISIBLE);
            login.setVisibility(View.GONE);
            register.setVisibility(View.GONE);
        } else {
            register_wx.setVisibility(View.GONE);
            login.setVisibility(View.VISIBLE);
            register.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Prepares the share SDK with this activity, which the WeChat button's authorization call
        // uses.
        LogicShareMgr.getInstance().initSdk(this);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    @Override
    public void onRecvLogic(LogicAccountMgr.AccountEvent event) {
        // Uses the same codes 60 and 1 as the launcher. A message other than "0" leaves the screen
        // open and only dismisses the progress.
        if (event.getCode() == 60
                || event.getCode() == 1){
            if ("0".equals(event.getMessage())) {
                if (LogicAccountMgr.getInstance().isSignUpFlag()) {
                    // The web view is built on the application context, given the activity
                    // separately, and fills the container after any earlier view is removed.
                    webView = new JsWebView(getApplicationContext());
                    webView.setActivityContext(this);
                    webviewContainer.removeAllViews();
                    webviewContainer.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                    // Inside this branch the sign-up flag was just true, so the second placeholder
                    // is filled with 0.
                    String url = String.format(ApiUrls.shareWechatUrl, MyApplication.getInstance().getUserId(), LogicAccountMgr.getInstance().isSignUpFlag() ? 0 : 1);
                    webView.loadUrl(url);
                }

                // Same order as the launcher but without the user-id check: phone binding first,
                // then gender registration if there is no real name, otherwise main.
                if (event.needPhone){
                    PageRouter.openBindPhone("2");
                }else if (CommonUtils.isEmpty(MyApplication.getInstance().getRealName())){
                    PageRouter.openRegisterGender(false);
                }else{
                    PageRouter.openMain();
                }

                // Calling finish leads to onDestroy, which releases the web view loaded just
                // above.
                finish();
            }

            // Progress is dismissed for both success and failure of codes 60 and 1.
            dismissProgress();
        }

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_wx: {
                showProgress(getString(R.string.logining));
                // Each callback switches to the UI thread with runOnUiThread before touching views
                // or shared state.
                LogicShareMgr.getInstance().logoutWechat(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, final HashMap<String, Object> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each field is read from the returned map and turned into a
                                // string, or null when it is absent. For example, a map without
                                // "unionid" gives unionId null.
                                Object obj = data.get("unionid");
                                String unionId = obj != null ? obj.toString() : null;
                                obj = data.get("openid");
                                String openid = obj != null ? obj.toString() : null;
                                obj = data.get("nickname");
                                String nick_name = obj != null ? obj.toString() : null;
                                obj = data.get("headimgurl");
                                String avatar_url = obj != null ? obj.toString() : null;
                                obj = data.get("sex");
                                String gender = obj != null ? obj.toString() : null;

                                // The profile is stored first and then the sign-in request is
                                // sent; the progress stays up until onRecvLogic dismisses it.
                                MyApplication.setShareInfo(nick_name, gender, avatar_url, openid, unionId, null);

                                LogicAccountMgr.getInstance().requestWxSignIn();
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                // A missing WeChat client gets its own message, and every other
                                // failure shows the general error.
                                if (throwable instanceof WechatClientNotExistException){
                                    Toast.makeText(LoginActivity.this, getString(R.string.not_exist_wx), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(LoginActivity.this, getString(R.string.err_wx), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                            }
                        });
                    }
                });

                break;
            }

            case R.id.login: {
                // Login and register both open phone binding and are told apart by "0" and "1";
                // the success path uses "2".
                PageRouter.openBindPhone("0");
                break;
            }

            case R.id.register: {
                PageRouter.openBindPhone("1");
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced entirely, because super is not called.
        MyApplication.goHome();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener and releases the web view before the container drops it; the null
        // check covers sessions that had no sign-up.
        if (webView != null) {
            webView.setListener(null);
            webView.release();
            webView = null;
        }

        // Guarded so a null container field is skipped.
        if (webviewContainer != null) {
            webviewContainer.removeAllViews();
        }

        super.onDestroy();
    }
}
