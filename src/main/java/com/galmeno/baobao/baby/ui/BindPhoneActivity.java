/*
 * Collects a phone number and a four-digit code, asks LogicAccountMgr to send a code and then to
 * bind the phone, and handles the manager's replies on the EventBus. onClick checks the input
 * before making any request. The send-code label follows PinCodeTimeEvent countdowns and is reset
 * in onResume when the manager reports the pin code as idle. AccountEvent codes 60 and 1 with
 * message "0" share one ending: a web view load when isSignUpFlag is set, then a route chosen by
 * whether a real name is stored, then finish. A hidden EditText fills four TextViews, one
 * character each, through codeWatcher.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.weiget.JsWebView;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.Subscribe;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.vercode_num_1)
    TextView verCode1;
    @BindView(R.id.vercode_num_2)
    TextView verCode2;
    @BindView(R.id.vercode_num_3)
    TextView verCode3;
    @BindView(R.id.vercode_num_4)
    TextView verCode4;
    @BindView(R.id.vercode_num_edit)
    EditText verCodeEdit;
    @BindView(R.id.vercode_err)
    TextView verCodeErr;
    @BindView(R.id.phone_err)
    TextView phoneErr;
    @BindView(R.id.app_web_container)
    RelativeLayout webviewContainer;

    private JsWebView webView;

    /**
     * Picks the title in onCreate and decides whether code 5 leads to requestLogin. It starts as
     * "0" and is replaced only by initData from a saved state.
     */
    String loginType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verCodeEdit.addTextChangedListener(codeWatcher);

        // "0" and "1" each have their own title string; any other value, null included, gets the
        // third.
        if ("0".equals(loginType)) {
            title.setText(getString(R.string.bing_phone_login));
        } else if ("1".equals(loginType)) {
            title.setText(getString(R.string.bing_phone));
        } else {
            title.setText(getString(R.string.bing_phone_wx));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            loginType = savedInstanceState.getString("type");
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.btn_back, R.id.btn_next, R.id.tv_get_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_get_code:
                String phone = etPhone.getText().toString();
                // Only the length is checked: 10 digits shows phoneErr and sends nothing, and any
                // text of 11 or more characters passes.
                if (CommonUtils.isEmpty(phone) || phone.length() < 11) {
                    phoneErr.setVisibility(View.VISIBLE);
                } else {
                    MyApplication.trackEvent("获取验证码", null);
                    phoneErr.setVisibility(View.GONE);
                    LogicAccountMgr.getInstance().requestPinCode(etPhone.getText().toString());
                }
                break;
            case R.id.btn_next:
                // Switch cases share one scope, so this reuses the phone variable declared in the
                // tv_get_code case; it is reassigned here, so no value carries over.
                phone = etPhone.getText().toString();
                if (CommonUtils.isEmpty(phone) || phone.length() < 11) {
                    phoneErr.setVisibility(View.VISIBLE);
                    // A failed check exits early and leaves any earlier error showing; phoneErr is
                    // hidden only once both checks pass.
                    break;
                }
                String code = verCodeEdit.getText().toString();
                if (CommonUtils.isEmpty(code) || code.length() < 4) {
                    verCodeErr.setVisibility(View.VISIBLE);
                    break;
                }
                MyApplication.trackEvent("验证手机号", null);
                phoneErr.setVisibility(View.GONE);
                verCodeErr.setVisibility(View.GONE);
                // onRecvLogic dismisses the progress for codes 60 and 1, and for code 5 only when
                // its message is "1".
                showProgress(null);
                LogicAccountMgr.getInstance().bindPhone(etPhone.getText().toString(), verCodeEdit.getText().toString());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the countdown is idle on return, the label text, enabled state and color go back to
        // the send-code state. A running countdown leaves the label to PinCodeTimeEvent.
        if (LogicAccountMgr.getInstance().isPinCodeIdle()) {
            tvGetCode.setText(getResources().getString(R.string.get_verify_code));
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.font_color_8));
        }
    }

    @Subscribe
    @Override
    public void onRecvPinCodeTime(LogicAccountMgr.PinCodeTimeEvent event) {
        // A positive code is the remaining count: 42 shows the resend text followed by "(42)" and
        // disables the label, while 0 or less re-enables it.
        if (event.getCode() > 0) {
            tvGetCode.setText(getResources().getString(R.string.bind_phone_re_send) + "(" + event.getCode() + ")");
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(getResources().getColor(R.color.font_color_6));
        } else {
            tvGetCode.setText(getResources().getString(R.string.get_verify_code));
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(getResources().getColor(R.color.font_color_8));
        }
    }

    @Subscribe
    @Override
    public void onRecvLogic(LogicAccountMgr.AccountEvent event) {
        // Code 4 with message "1" re-enables the send-code label; any other message leaves it
        // unchanged.
        if (event.getCode() == 4) {
            String req_state = event.getMessage();
            if ("1".equals(req_state)) {
                tvGetCode.setText(getResources().getString(R.string.get_verify_code));
                tvGetCode.setEnabled(true);
                tvGetCode.setTextColor(getResources().getColor(R.color.font_color_8));
            }

        } else if (event.getCode() == 60) {
            // With any message other than "0", this and the code 1 branch only dismiss the
            // progress and keep this screen open.
            dismissProgress();
            String req_state = event.getMessage();
            if ("0".equals(req_state)) {
                if (LogicAccountMgr.getInstance().isSignUpFlag()) {
                    // Built on the application context, with the activity passed separately. The
                    // container is emptied before the view is added at full size.
                    webView = new JsWebView(getApplicationContext());
                    webView.setActivityContext(this);
                    webviewContainer.removeAllViews();
                    webviewContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    // isSignUpFlag is true inside this branch, so the second format argument is
                    // always 0 and the user id fills the first.
                    String url = String.format(ApiUrls.shareWechatUrl, MyApplication.getInstance().getUserId(), LogicAccountMgr.getInstance().isSignUpFlag() ? 0 : 1);
                    webView.loadUrl(url);
                }
                // An empty real name opens gender registration with false, otherwise the main page
                // opens; finish follows in both cases.
                if (CommonUtils.isEmpty(MyApplication.getInstance().getRealName())) {
                    PageRouter.openRegisterGender(false);
                } else {
                    PageRouter.openMain();
                }
                finish();
            }
        } else if (event.getCode() == 5) {
            // Code 5: message "1" only dismisses the progress. Any other message calls
            // requestLogin(false) when loginType is "0" or "1", and the progress stays up until a
            // later event dismisses it.
            String req_state = event.getMessage();
            if ("1".equals(req_state)) {
                dismissProgress();
            } else if ("0".equals(loginType) || "1".equals(loginType)) {
                LogicAccountMgr.getInstance().requestLogin(false);
            }
        } else if (event.getCode() == 1) {
            dismissProgress();
            String req_state = event.getMessage();
            if ("0".equals(req_state)) {
                if (LogicAccountMgr.getInstance().isSignUpFlag()) {
                    webView = new JsWebView(getApplicationContext());
                    webView.setActivityContext(this);
                    webviewContainer.removeAllViews();
                    webviewContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    String url = String.format(ApiUrls.shareWechatUrl, MyApplication.getInstance().getUserId(), LogicAccountMgr.getInstance().isSignUpFlag() ? 0 : 1);
                    webView.loadUrl(url);
                }
                if (CommonUtils.isEmpty(MyApplication.getInstance().getRealName())) {
                    PageRouter.openRegisterGender(false);
                } else {
                    PageRouter.openMain();
                }
                finish();
            }
        }
    }

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both loops share i, so clearing starts at the first slot the text did not fill; "12"
            // fills verCode1 and verCode2 and blanks verCode3 and verCode4.
            int i = 0;
            TextView[] tvs = new TextView[]{verCode1, verCode2, verCode3, verCode4};
            if (s.length() > 0) {
                String txt = s.toString();
                for (; i < txt.length(); i++) {
                    tvs[i].setText(txt.substring(i, i + 1));
                }
                if (i < tvs.length) {
                    for (; i < tvs.length; i++) {
                        tvs[i].setText("");
                    }
                }
            } else {
                // Empty text clears all four slots.
                for (; i < tvs.length; i++) {
                    tvs[i].setText("");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The web view exists only if a code 60 or code 1 success created it. Its listener is
        // cleared and it is released before the container is emptied and super runs.
        if (webView != null) {
            webView.setListener(null);
            webView.release();
            webView = null;
        }
        if (webviewContainer != null) {
            webviewContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
