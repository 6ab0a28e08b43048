/*
 * Keeps the signed-in account's state (login flags, the parent's user info, the current baby's
 * detail and the baby list) and sends the HTTP requests that change it. Each public request method
 * builds a request package, most behind a pending flag, and sends it through HttpManager with this
 * object as listener. onHttpResponse then switches on the request code, clears the matching flag,
 * writes ids to AppPrefs and MyApplication, caches results and chains follow-up requests. Every
 * response, whatever its code, ends with an AccountEvent on the default EventBus carrying the
 * error string and request code. The shared instance registers itself on EventBus in getInstance
 * so it can receive avatar upload results, and clearAccountState unregisters it and drops cached
 * state.
 */
package com.galmeno.baobao.baby.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageActiveDevice;
import com.galmeno.baobao.baby.logic.request.PackageBindPhone;
import com.galmeno.baobao.baby.logic.request.PackageBindUserInfo;
import com.galmeno.baobao.baby.logic.request.PackageChangeCurBaby;
import com.galmeno.baobao.baby.logic.request.PackageDeviceIDLogin;
import com.galmeno.baobao.baby.logic.request.PackageGetBabyInfo;
import com.galmeno.baobao.baby.logic.request.PackageGetBabyList;
import com.galmeno.baobao.baby.logic.request.PackageLogin;
import com.galmeno.baobao.baby.logic.request.PackageParentInfo;
import com.galmeno.baobao.baby.logic.request.PackagePinCode;
import com.galmeno.baobao.baby.logic.request.PackageUpdateBabyInfo;
import com.galmeno.baobao.baby.logic.request.PackageUserInfo;
import com.galmeno.baobao.baby.logic.request.PackageWxLogin;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogicAccountMgr implements HttpResponseListener {
    /**
     * Shared instance, created eagerly; callers reach it through getInstance so that it is
     * registered on EventBus before use.
     */
    private static LogicAccountMgr instance = new LogicAccountMgr();
    /**
     * Set when a login request goes out and cleared by the login responses for codes 1, 82 and 60.
     */
    private boolean loginPending = false;
    /**
     * Only the code 82 response sets this, to true when its login_status is "1".
     */
    private boolean loginStatus = false;
    /**
     * Set only by the code 60 response when sign_type is "1"; it also decides whether the avatar
     * download and upload runs.
     */
    private boolean signUpFlag = false;
    /**
     * Set by the code 1 and 82 responses when sign_type is "1"; the code 60 path never touches it.
     */
    private boolean newAccount = false;
    /**
     * Local path of the avatar downloaded after sign-up. An upload result is applied only when its
     * path equals this, and the field is cleared after one match.
     */
    private String pendingHeaderPath = null;

    public LogicAccountMgr() {

    }

    /**
     * Registers on any call that finds the instance unregistered, so the first call after
     * clearAccountState subscribes it again for upload events.
     */
    public static LogicAccountMgr getInstance() {
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }

        return instance;
    }

    /**
     * Builds the request entirely from the share info: linkUrl becomes the openid, thumbUrl the
     * unionid, channel the phone number, and imageUrl, title and content the avatar, nickname and
     * sex. Nothing is sent when the share info or either id field is missing. isSignIn true maps
     * to sign type "0", false to "1".
     */
    private void requestWxLogin(boolean isSignIn) {
        loginPending = true;
        MyApplication.ShareInfo shareInfo = MyApplication.getShareInfo();

        if (shareInfo != null && !CommonUtils.isEmpty(shareInfo.linkUrl) &&
                !CommonUtils.isEmpty(shareInfo.thumbUrl)) {
            PackageWxLogin.WxLoginRequest request = new PackageWxLogin.WxLoginRequest();
            request.setOpenid(shareInfo.linkUrl);
            request.setUnionid(shareInfo.thumbUrl);
            request.setSigin_type(isSignIn ? "0" : "1");
            request.setDevice_id(AppPrefs.getDeviceId());
            request.setPhone_num(shareInfo.channel);
            request.setHeadimgurl(shareInfo.imageUrl);
            request.setNickname(shareInfo.title);
            request.setSex(shareInfo.content);
            HttpManager.getInstance().sendRequest(request, this);
        }
    }

    /**
     * Logs in with the phone number and device id stored in AppPrefs, using the same sign type
     * mapping as requestWxLogin.
     */
    public void requestLogin(boolean isSignIn) {
        loginPending = true;
        PackageLogin.LoginRequest request = new PackageLogin.LoginRequest();
        request.setPhone_num(AppPrefs.getPhoneNum());
        request.setDevice_id(AppPrefs.getDeviceId());
        request.setSigin_type(isSignIn ? "0" : "1");
        HttpManager.getInstance().sendRequest(request, this);
    }

    /**
     * Builds the login from the phone number, openid and unionid held in AppPrefs, so callers must
     * store those first; the successful bind response does exactly that before calling relogin.
     */
    public void requestDeviceIdLogin() {
        loginPending = true;
        PackageDeviceIDLogin.DeviceIDLoginRequest request = new PackageDeviceIDLogin.DeviceIDLoginRequest();
        request.setPhone_num(AppPrefs.getPhoneNum());
        request.setOpenid(AppPrefs.getOpenId());
        request.setUnionid(AppPrefs.getUnionId());
        HttpManager.getInstance().sendRequest(request, this);
    }

    public boolean isLoginStatus() {
        return loginStatus;
    }

    public boolean isSignUpFlag() {
        return signUpFlag;
    }

    public boolean isNewAccount() {
        return newAccount;
    }

    /**
     * Goes through getInstance, which also re-registers on EventBus if clearAccountState
     * unregistered the instance.
     */
    public void relogin() {
        getInstance().requestDeviceIdLogin();
    }

    public void requestWxSignIn() {
        // Passing false makes the request carry sign type "1".
        requestWxLogin(false);
    }

    /**
     * One flag guards both bind methods: while either bind request is in flight, calls to both are
     * ignored. The code 83 response clears it.
     */
    private boolean bindUserInfoPending;
    /**
     * Filled only when a bind fails, from the ids the server returns; they stay until
     * clearBindInfo.
     */
    String openId, unionId, phoneNum;

    public void bindWxAccount(String openId, String unionId, String nickName, String gender, String avatar) {
        // Every argument must be non-empty or the call does nothing. Bind type "0" marks this
        // form, and the code 83 response reads the returned type to decide which ids to store.
        if (!bindUserInfoPending && !CommonUtils.isEmpty(openId) && !CommonUtils.isEmpty(unionId) && !CommonUtils.isEmpty(nickName) && !CommonUtils.isEmpty(gender) && !CommonUtils.isEmpty(avatar)) {
            bindUserInfoPending = true;
            PackageBindUserInfo.BindUserInfoRequest request = new PackageBindUserInfo.BindUserInfoRequest();
            request.setBindtype("0");
            request.setOpen_id(openId);
            request.setUnionid(unionId);
            request.setNickname(nickName);
            request.setSex(gender);
            request.setHeadimgurl(avatar);
            HttpManager.getInstance().sendRequest(request, this);
        }
    }

    public void bindPhoneAccount(String phoneNum, String pinCode) {
        // Bind type "1" carries only the phone number and pin code, and both must be non-empty.
        if (!bindUserInfoPending && !CommonUtils.isEmpty(phoneNum) && !CommonUtils.isEmpty(pinCode)) {
            bindUserInfoPending = true;
            PackageBindUserInfo.BindUserInfoRequest request = new PackageBindUserInfo.BindUserInfoRequest();
            request.setBindtype("1");
            request.setPhone_num(phoneNum);
            request.setCode(pinCode);
            HttpManager.getInstance().sendRequest(request, this);
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void clearBindInfo() {
        openId = null;
        unionId = null;
        phoneNum = null;
    }

    @Deprecated
    public boolean isLoginInfoMissing() {
        // When LogicSyncMgr reports isWeixinLogin, both openid and unionid must be stored;
        // otherwise only the phone number is checked. Empty values count as missing.
        boolean bMissing;

        if (LogicSyncMgr.getInstance().isWeixinLogin()) {
            String openId = AppPrefs.getOpenId();
            String unionId = AppPrefs.getUnionId();
            bMissing = CommonUtils.isEmpty(openId) || CommonUtils.isEmpty(unionId);
        } else {
            String phoneNum = AppPrefs.getPhoneNum();
            bMissing = CommonUtils.isEmpty(phoneNum);
        }

        return bMissing;
    }

    public boolean isUserStatusNormal() {
        // False while nothing is cached; only status "0" counts as normal. The two baby checks
        // below follow the same rule against babyDetail.
        return userInfo != null ? "0".equals(userInfo.user_status) : false;
    }

    public boolean isSubUserBirthdayNormal() {
        return babyDetail != null ? "0".equals(babyDetail.sub_user_birthday_status) : false;
    }

    public boolean isSubUserStatusNormal() {
        return babyDetail != null ? "0".equals(babyDetail.sub_user_status) : false;
    }

    /**
     * Guards activateDevice against a second activation while one is in flight; the code 44
     * response clears it.
     */
    boolean deviceActivating = false;

    /**
     * With a device id already stored, goes straight to config sync. Otherwise it registers the
     * device first, and the code 44 response stores the returned id and then starts the same sync.
     */
    public void activateDevice() {
        if (!deviceActivating) {
            if (!CommonUtils.isEmpty(AppPrefs.getDeviceId())) {
                LogicSyncMgr.getInstance().requestSyncConfig();
            } else {
                deviceActivating = true;
                PackageActiveDevice.ActiveDeviceRequest request = new PackageActiveDevice.ActiveDeviceRequest();
                request.setDevice_id(DeviceUtils.getDeviceId());
                request.setChannel_id(DeviceUtils.getChannelId());
                HttpManager.getInstance().sendRequest(request, this);
            }
        }
    }

    /**
     * True between sending a pin code request and its code 4 response; a second request in that
     * window is ignored.
     */
    private boolean pinCodeRequesting = false;
    /**
     * Main-looper handler created on the first pin code request; it ticks the countdown once per
     * second through message 1.
     */
    private Handler pinCodeTimer = null;
    private final int pinCodeTimeout = 60;
    /**
     * Seconds left in the resend countdown. It equals pinCodeTimeout exactly when no countdown is
     * running, which is what isPinCodeIdle tests.
     */
    private int pinCodeCountdown = pinCodeTimeout;

    private void resetPinCodeCountdown() {
        // Drops any queued tick before restoring the full count, which stops the chain of delayed
        // messages.
        if (pinCodeTimer != null) {
            pinCodeTimer.removeMessages(1);
        }
        pinCodeCountdown = pinCodeTimeout;
    }

    /**
     * Posted on each tick with the remaining seconds as its code.
     */
    public static class PinCodeTimeEvent extends BaseEvent {
    }

    public boolean isPinCodeIdle() {
        return pinCodeCountdown == pinCodeTimeout;
    }

    /**
     * Sends the request and starts the countdown at once. Trace: the first message posts 60 and
     * leaves 59, so isPinCodeIdle turns false. Ticks follow one second apart down to posting 0,
     * after which the count falls to -1, is reset to 60 and no further tick is queued. That gives
     * 61 events over about 60 seconds.
     */
    public void requestPinCode(String phoneNumber) {
        if (!pinCodeRequesting && !CommonUtils.isEmpty(phoneNumber)) {
            pinCodeRequesting = true;
            PackagePinCode.PinCodeRequest request = new PackagePinCode.PinCodeRequest();
            request.setPhoneNumber(phoneNumber);
            request.setVerifyType("2");
            HttpManager.getInstance().sendRequest(request, this);
            if (pinCodeTimer == null) {
                // Built on the main looper, so each tick and its EventBus post run on the main
                // thread.
                pinCodeTimer = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        PinCodeTimeEvent event = new PinCodeTimeEvent();
                        event.setCode(pinCodeCountdown);
                        EventBus.getDefault().post(event);
                        pinCodeCountdown--;
                        if (pinCodeCountdown < 0) {
                            pinCodeCountdown = pinCodeTimeout;
                        } else {
                            pinCodeTimer.sendEmptyMessageDelayed(1, 1000);
                        }
                    }

                };
            }
            pinCodeTimer.sendEmptyMessage(1);
        }
    }

    /**
     * Cleared by the code 5 response.
     */
    private boolean bindPhonePending = false;

    public void bindPhone(String phoneNumber, String pinCode) {
        // Both arguments must be non-empty. On success the code 5 response stores the number,
        // copies it into the share info and then sends the share-info login.
        if (!bindPhonePending && !CommonUtils.isEmpty(phoneNumber) && !CommonUtils.isEmpty(pinCode)) {
            bindPhonePending = true;
            PackageBindPhone.BindPhoneRequest request = new PackageBindPhone.BindPhoneRequest();
            request.setPhone_num(phoneNumber);
            request.setCode(pinCode);
            HttpManager.getInstance().sendRequest(request, this);
        }
    }

    private boolean userInfoPending = false;

    public void requestUserInfo() {
        // Allows at most one user info request in flight; the code 8 response clears the flag.
        if (!userInfoPending) {
            userInfoPending = true;
            HttpManager.getInstance().sendRequest(new PackageUserInfo.UserInfoRequest(), this);
        }
    }

    private boolean babyListPending = false;

    public void requestBabyList() {
        // Allows at most one baby list request in flight; the code 10 response clears the flag.
        if (!babyListPending) {
            babyListPending = true;
            HttpManager.getInstance().sendRequest(new PackageGetBabyList.BabyListRequest(), this);
        }
    }

    public void requestBabyInfo(String sub_user_id) {
        // Has no pending guard, so overlapping calls each send a request, and the code 9 response
        // replaces babyDetail with whichever reply arrives last.
        PackageGetBabyInfo.BabyInfoRequest request = new PackageGetBabyInfo.BabyInfoRequest();
        request.setStatistic("1");
        request.setSubUserId(sub_user_id);
        HttpManager.getInstance().sendRequest(request, this);
    }

    /**
     * Shared by addBaby and updateBaby. The user id comes from MyApplication. The code 6 response
     * later applies the clone stored on the request to babyDetail, not the caller's object.
     */
    private void updateBabyInfo(User.BabyInfo info) {
        PackageUpdateBabyInfo.UpdateBabyInfoRequest request = new PackageUpdateBabyInfo.UpdateBabyInfoRequest();
        request.setAvatar_url(info.avatar_url);
        request.setBirthday(info.birthday);
        request.setCity(info.city);
        request.setGender(info.gender);
        request.setNick_name(info.nick_name);
        request.setSub_user_id(info.sub_user_id);
        request.setUser_id(MyApplication.getInstance().getUserId());
        request.setSub_user_birthday_status(info.sub_user_birthday_status);
        request.setSub_user_status(info.sub_user_status);
        request.setInfo(info.clone());
        HttpManager.getInstance().sendRequest(request, this);
    }

    public void addBaby(User.BabyInfo info) {
        // An empty sub_user_id marks a new baby, while updateBaby demands a filled one, so a
        // non-null info takes exactly one of the two paths.
        if (info != null && CommonUtils.isEmpty(info.sub_user_id)) {
            updateBabyInfo(info);
        }
    }

    public void updateBaby(User.BabyInfo info) {
        if (info != null && !CommonUtils.isEmpty(info.sub_user_id)) {
            updateBabyInfo(info);
        }
    }

    public void updateParentInfo(User.UserInfo info) {
        // On success the code 7 response replaces userInfo with the clone stored on this request.
        // onRecvWXHeaderUploaded also calls this to save a new avatar link.
        PackageParentInfo.UpdateParentInfoRequest request = new PackageParentInfo.UpdateParentInfoRequest();
        request.setUser_id(info.user_id);
        request.setNick_name(info.nick_name);
        request.setGender(info.gender);
        request.setAvatar_url(info.avatar_url);
        request.setBirthday(info.birthday);
        request.setInfo(info.clone());
        HttpManager.getInstance().sendRequest(request, this);
    }

    public void changeCurrentBaby(User.BabyInfo info) {
        // Skipped when the baby is already current, meaning its sub_user_id equals the value
        // MyApplication returns from getRealName.
        if (info != null && !CommonUtils.isEmpty(info.sub_user_id) && !info.sub_user_id.equals(MyApplication.getInstance().getRealName())) {
            PackageChangeCurBaby.ChangeCurBabyRequest request = new PackageChangeCurBaby.ChangeCurBabyRequest();
            request.setUser_id(MyApplication.getInstance().getUserId());
            request.setSub_user_id(info.sub_user_id);
            HttpManager.getInstance().sendRequest(request, this);
        }
    }

    /**
     * Caches filled from responses: babyList by code 10, babyDetail by the logins and codes 9 and
     * 6, userInfo by the logins and codes 8 and 7. Each is null until its first success and again
     * after clearAccountState.
     */
    private ArrayList<User.BabyInfo> babyList = null;
    private User.BabyDetailInfo babyDetail = null;
    private User.UserInfo userInfo = null;

    public List<User.BabyInfo> getBabyList() {
        return babyList;
    }

    public User.BabyDetailInfo getBabyDetail() {
        return babyDetail;
    }

    public User.UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Treats error "0" as success throughout, and most cases also need a non-null response. Each
     * case casts to the package types of its own code, so a code must always arrive with those
     * types.
     */
    @Override
    public void onHttpResponse(int requestCode, String error, LogicBaseReq request, LogicBaseResp response) {
        // Created before the switch so cases can set needPhone or the bind fields; codes with no
        // case below still get it posted.
        AccountEvent event = new AccountEvent();

        switch (requestCode) {
            // login response
            case 1:
                loginPending = false;

                if ("0".equals(error) && response != null) {
                    PackageLogin.LoginResponse realResponse = (PackageLogin.LoginResponse) response;
                    // Sign type "1" marks a new registration and "2" a plain login. Each tracks
                    // its own event name, and any other value tracks none.
                    newAccount = "1".equals(realResponse.getSign_type());
                    if ("1".equals(realResponse.getSign_type())) {
                        MyApplication.trackEvent("注册成功", null);
                    } else if ("2".equals(realResponse.getSign_type())) {
                        MyApplication.trackEvent("登录成功", null);
                    }

                    // Only non-empty values overwrite what AppPrefs already holds.
                    if (!CommonUtils.isEmpty(realResponse.getDevice_id())) {
                        AppPrefs.setDeviceId(realResponse.getDevice_id());
                    }

                    if (!CommonUtils.isEmpty(realResponse.getPhonenumber())) {
                        AppPrefs.setPhoneNum(realResponse.getPhonenumber());
                    }

                    if (!CommonUtils.isEmpty(realResponse.getUnionid())) {
                        AppPrefs.setUnionId(realResponse.getUnionid());
                    }

                    if (!CommonUtils.isEmpty(realResponse.getOpenid())) {
                        AppPrefs.setOpenId(realResponse.getOpenid());
                    }

                    // A user id of "0" means no account. This runs after the writes above, so it
                    // wipes the phone, openid and unionid just stored: a reply with phonenumber
                    // set and user_id "0" leaves an empty phone number in AppPrefs.
                    if ("0".equals(realResponse.getUser_id())) {
                        MyApplication.getInstance().setUserId("");
                        MyApplication.getInstance().setRealName("");
                        AppPrefs.setPhoneNum("");
                        AppPrefs.setOpenId("");
                        AppPrefs.setUnionId("");
                    } else {
                        MyApplication.getInstance().setUserId(realResponse.getUser_id());
                        // With a real user, refreshes the baby list and contacts and sets the
                        // JPush alias to the user id; the alias callback ignores its result.
                        requestBabyList();
                        LogicUserContactsMgr.getInstance().refresh();
                        JPushInterface.setAlias(MyApplication.getContext(), realResponse.getUser_id(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                    }

                    // The embedded sub user becomes the current baby at once as a partial detail.
                    // requestBabyInfo then fetches the full detail, which the code 9 response
                    // swaps in.
                    if (realResponse.getSub_user() != null) {
                        MyApplication.getInstance().setRealName(realResponse.getSub_user().sub_user_id);
                        babyDetail = new User.BabyDetailInfo();
                        realResponse.getSub_user().copyTo(babyDetail);
                        requestBabyInfo(realResponse.getSub_user().sub_user_id);
                        LogicEvalMgr.getInstance().requestCommonEval();
                    }

                    if (realResponse.getUser() != null) {
                        userInfo = realResponse.getUser().clone();
                        // The phone number comes from getPhone_num, not from the getPhonenumber
                        // value stored in AppPrefs above.
                        userInfo.phone_num = realResponse.getPhone_num();
                    }

                    // These refreshes run on every successful login reply, with or without a user
                    // id.
                    MyApplication.getInstance().refreshUnicornOptions();

                    LogicNoticeMgr.getInstance().loadNotices();
                    LogicHbWalletMgr.getInstance().loadBalance();
                }
                break;

            // login response carrying the login status
            case 82:
                // Differs from code 1 in three ways: it sets loginStatus, tracks only the login
                // event and only when loginStatus is false, and also requests user info.
                loginPending = false;

                if ("0".equals(error) && response != null) {
                    PackageLogin.LoginResponse realResponse = (PackageLogin.LoginResponse) response;
                    loginStatus = "1".equals(realResponse.getLogin_status());
                    newAccount = "1".equals(realResponse.getSign_type());

                    if (!loginStatus) {
                        MyApplication.trackEvent("登录成功", null);
                    }

                    if (!CommonUtils.isEmpty(realResponse.getDevice_id())) {
                        AppPrefs.setDeviceId(realResponse.getDevice_id());
                    }

                    if (!CommonUtils.isEmpty(realResponse.getPhonenumber())) {
                        AppPrefs.setPhoneNum(realResponse.getPhonenumber());
                    }

                    if (!CommonUtils.isEmpty(realResponse.getUnionid())) {
                        AppPrefs.setUnionId(realResponse.getUnionid());
                    }

                    if (!CommonUtils.isEmpty(realResponse.getOpenid())) {
                        AppPrefs.setOpenId(realResponse.getOpenid());
                    }

                    // Same wipe as in code 1: it runs after the stores above and overrides them.
                    if ("0".equals(realResponse.getUser_id())) {
                        MyApplication.getInstance().setUserId("");
                        MyApplication.getInstance().setRealName("");
                        AppPrefs.setPhoneNum("");
                        AppPrefs.setOpenId("");
                        AppPrefs.setUnionId("");
                    } else {
                        MyApplication.getInstance().setUserId(realResponse.getUser_id());
                        requestUserInfo();
                        requestBabyList();
                        LogicUserContactsMgr.getInstance().refresh();
                        JPushInterface.setAlias(MyApplication.getContext(), realResponse.getUser_id(), new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {

                            }
                        });
                    }

                    if (realResponse.getSub_user() != null) {
                        MyApplication.getInstance().setRealName(realResponse.getSub_user().sub_user_id);
                        babyDetail = new User.BabyDetailInfo();
                        realResponse.getSub_user().copyTo(babyDetail);
                        requestBabyInfo(realResponse.getSub_user().sub_user_id);
                        LogicEvalMgr.getInstance().requestCommonEval();
                    }

                    if (realResponse.getUser() != null) {
                        userInfo = realResponse.getUser().clone();
                        userInfo.phone_num = realResponse.getPhone_num();
                    }

                    MyApplication.getInstance().refreshUnicornOptions();

                    LogicNoticeMgr.getInstance().loadNotices();
                    LogicHbWalletMgr.getInstance().loadBalance();
                }
                break;

            // pin code response
            case 4:
                pinCodeRequesting = false;
                // Error "1" ends the countdown early so a new code can be asked for; any other
                // result lets it run on.
                if ("1".equals(error)) {
                    resetPinCodeCountdown();
                }
                break;

            // bind phone response
            case 5:
                bindPhonePending = false;
                if ("0".equals(error)) {
                    // Stops the countdown once the phone is bound.
                    resetPinCodeCountdown();
                    AppPrefs.setPhoneNum(((PackageBindPhone.BindPhoneRequest) request).getPhone_num());

                    // channel must be updated before requestWxLogin, which sends it as the phone
                    // number.
                    MyApplication.ShareInfo shareInfo = MyApplication.getShareInfo();
                    if (shareInfo != null) {
                        shareInfo.channel = ((PackageBindPhone.BindPhoneRequest) request).getPhone_num();
                    }

                    // Passing false makes the follow-up login use sign type "1".
                    requestWxLogin(false);
                }
                break;

            // user info response
            case 8:
                userInfoPending = false;
                if ("0".equals(error) && response != null) {
                    userInfo = ((PackageUserInfo.UserInfoResponse) response).getUser().clone();

                    // Fills an empty phone number from AppPrefs.
                    if (userInfo != null && CommonUtils.isEmpty(userInfo.phone_num)) {
                        userInfo.phone_num = AppPrefs.getPhoneNum();
                    }

                    User.BabyInfo subUser = ((PackageUserInfo.UserInfoResponse) response).getSub_user();

                    if (subUser != null) {
                        // Switches the current baby only when the server reports a different one,
                        // then refreshes both the list and the detail.
                        if (!CommonUtils.isEmpty(subUser.sub_user_id) && !subUser.sub_user_id.equals(MyApplication.getInstance().getRealName())) {
                            MyApplication.getInstance().setRealName(subUser.sub_user_id);
                            requestBabyList();
                            requestBabyInfo(subUser.sub_user_id);
                        }
                    }
                }
                break;

            // baby list response
            case 10:
                babyListPending = false;
                if ("0".equals(error) && response != null) {
                    User.BabyInfo[] babies = ((PackageGetBabyList.BabyListResponse) response).getList();

                    // A null or empty array leaves the previous babyList untouched; otherwise the
                    // list's contents are replaced with clones of the new entries.
                    if (babies != null && babies.length > 0) {
                        if (babyList == null) {
                            babyList = new ArrayList<>();
                        }
                        babyList.clear();

                        for (User.BabyInfo baby : babies) {
                            babyList.add(baby.clone());
                        }
                    }
                }
                break;

            // baby info response
            case 9:
                if ("0".equals(error) && response != null) {
                    // No pending flag exists for this code; the whole detail is replaced.
                    babyDetail = ((PackageGetBabyInfo.BabyInfoResponse) response).getInfo().clone();
                }
                break;

            // update baby info response
            case 6:
                if ("0".equals(error) && response != null && request != null) {
                    PackageUpdateBabyInfo.UpdateBabyInfoRequest q = (PackageUpdateBabyInfo.UpdateBabyInfoRequest) request;
                    PackageUpdateBabyInfo.UpdateBabyInfoResponse p = (PackageUpdateBabyInfo.UpdateBabyInfoResponse) response;
                    String newBabyId = p.getNewBabyId();
                    String signType = p.getSignType();

                    // Only when the updated baby is the current one does babyDetail take the sent
                    // info. A new id from the server then renames it and makes it current, and its
                    // detail is fetched again.
                    if (babyDetail != null && !CommonUtils.isEmpty(q.getSub_user_id()) && q.getSub_user_id().equals(babyDetail.sub_user_id)) {
                        q.getInfo().copyTo(babyDetail);

                        if (!CommonUtils.isEmpty(newBabyId)) {
                            babyDetail.sub_user_id = newBabyId;
                            MyApplication.getInstance().setRealName(newBabyId);
                        }

                        requestBabyInfo(babyDetail.sub_user_id);
                    }

                    // update baby info in baby list
                    if (babyList != null && babyList.size() > 0) {
                        // Renames the matching entry in place so the list agrees with babyDetail
                        // until the refresh below returns.
                        for (int i = 0; i < babyList.size(); ++i) {
                            if (babyList.get(i).sub_user_id.equals(q.getSub_user_id())) {
                                if (!CommonUtils.isEmpty(newBabyId)) {
                                    babyList.get(i).sub_user_id = newBabyId;
                                }
                                break;
                            }
                        }
                    }

                    // Refetches the list on every success, including additions whose empty
                    // sub_user_id matched nothing above.
                    requestBabyList();
                }
                break;

            // update parent info response
            case 7:
                if ("0".equals(error) && response != null && request != null) {
                    PackageParentInfo.UpdateParentInfoRequest q = (PackageParentInfo.UpdateParentInfoRequest) request;
                    // The parent update request has no phone number, so it is taken from AppPrefs.
                    userInfo = q.getInfo().clone();
                    userInfo.phone_num = AppPrefs.getPhoneNum();
                }
                break;

            // change current baby response
            case 11:
                if ("0".equals(error) && response != null) {
                    PackageChangeCurBaby.ChangeCurBabyRequest q = (PackageChangeCurBaby.ChangeCurBabyRequest) request;
                    // The request's sub_user_id, not the response, decides the new current baby.
                    MyApplication.getInstance().setRealName(q.getSub_user_id());
                    requestBabyInfo(q.getSub_user_id());
                    LogicEvalMgr.getInstance().requestCommonEval();
                }
                break;

            // device activation response
            case 44:
                deviceActivating = false;
                if ("0".equals(error) && response != null) {
                    PackageActiveDevice.ActiveDeviceResponse p = (PackageActiveDevice.ActiveDeviceResponse) response;
                    // Stored before the sync so later activateDevice calls skip registration.
                    AppPrefs.setDeviceId(p.getDevice_id());
                    LogicSyncMgr.getInstance().requestSyncConfig();
                }
                break;

            // login response that may still need a phone number
            case 60:
                loginPending = false;

                if ("0".equals(error) && response != null) {
                    PackageLogin.LoginResponse realResponse = (PackageLogin.LoginResponse) response;

                    // An empty phone number ends the case with needPhone set, leaving AppPrefs and
                    // every cache untouched.
                    if (CommonUtils.isEmpty(realResponse.getPhone_num())) {
                        event.needPhone = true;
                    } else {
                        event.needPhone = false;

                        // Sets signUpFlag rather than newAccount, so isNewAccount does not change
                        // on this login path.
                        signUpFlag = "1".equals(realResponse.getSign_type());
                        if ("1".equals(realResponse.getSign_type())) {
                            MyApplication.trackEvent("注册成功", null);
                        } else if ("2".equals(realResponse.getSign_type())) {
                            MyApplication.trackEvent("登录成功", null);
                        }

                        if (!CommonUtils.isEmpty(realResponse.getDevice_id())) {
                            AppPrefs.setDeviceId(realResponse.getDevice_id());
                        }

                        if (!CommonUtils.isEmpty(realResponse.getUnionid())) {
                            AppPrefs.setUnionId(realResponse.getUnionid());
                        }

                        if (!CommonUtils.isEmpty(realResponse.getOpenid())) {
                            AppPrefs.setOpenId(realResponse.getOpenid());
                        }

                        if (!CommonUtils.isEmpty(realResponse.getPhonenumber())) {
                            AppPrefs.setPhoneNum(realResponse.getPhonenumber());
                        }

                        // Unlike codes 1 and 82, an empty user id is treated the same as "0".
                        if ("0".equals(realResponse.getUser_id()) || CommonUtils.isEmpty(realResponse.getUser_id())) {
                            MyApplication.getInstance().setUserId("");
                            MyApplication.getInstance().setRealName("");
                            AppPrefs.setPhoneNum("");
                            AppPrefs.setOpenId("");
                            AppPrefs.setUnionId("");
                        } else {
                            MyApplication.getInstance().setUserId(realResponse.getUser_id());
                            requestBabyList();
                            LogicUserContactsMgr.getInstance().refresh();
                            JPushInterface.setAlias(MyApplication.getContext(), realResponse.getUser_id(), new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {

                                }
                            });
                        }

                        if (realResponse.getSub_user() != null) {
                            MyApplication.getInstance().setRealName(realResponse.getSub_user().sub_user_id);
                            babyDetail = new User.BabyDetailInfo();
                            realResponse.getSub_user().copyTo(babyDetail);
                            requestBabyInfo(realResponse.getSub_user().sub_user_id);
                            LogicEvalMgr.getInstance().requestCommonEval();
                        } else {
                            // With no sub user the current baby id is cleared, which codes 1 and
                            // 82 do not do.
                            MyApplication.getInstance().setRealName("");
                        }

                        if (realResponse.getUser() != null) {
                            userInfo = realResponse.getUser().clone();
                            userInfo.phone_num = realResponse.getPhone_num();
                        }

                        MyApplication.getInstance().refreshUnicornOptions();

                        LogicNoticeMgr.getInstance().loadNotices();
                        LogicHbWalletMgr.getInstance().loadBalance();

                        // on sign up, download the avatar and upload it as the user's header
                        if (signUpFlag) {
                            // Downloads the share info's imageUrl into cache dir 0. On success the
                            // path is recorded before the upload starts, so the upload event can
                            // be matched in onRecvWXHeaderUploaded; a failed download is ignored.
                            MyApplication.ShareInfo shareInfo = MyApplication.getShareInfo();
                            if (shareInfo != null && !CommonUtils.isEmpty(shareInfo.imageUrl)) {
                                HttpManager.getInstance().download(shareInfo.imageUrl, CacheManager.getCacheDir(0), new HttpManager.DownloadListener2() {
                                    @Override
                                    public void onFailure() {

                                    }

                                    @Override
                                    public void onSuccess(String fullPath) {
                                        if (!CommonUtils.isEmpty(fullPath)) {
                                            pendingHeaderPath = fullPath;
                                            File file = new File(fullPath);
                                            if (file.exists()) {
                                                LogicFileUploader.getInstance().upload(file);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                }
                break;

            // bind user info response
            case 83:
                // Cleared whatever the outcome, so either bind method can be tried again.
                bindUserInfoPending = false;
                if ("0".equals(error)) {
                    PackageBindUserInfo.BindUserInfoRequest q = (PackageBindUserInfo.BindUserInfoRequest) request;
                    PackageBindUserInfo.BindUserInfoResponse p = (PackageBindUserInfo.BindUserInfoResponse) response;

                    String status = p.getStatus();
                    String type = p.getBindtype();

                    // Status "0" is success. The bind type from the response, not the request,
                    // picks which ids to store before relogin reads them back from AppPrefs.
                    if ("0".equals(status)) {
                        event.bindFailed = false;

                        if ("0".equals(type)) {
                            if (!CommonUtils.isEmpty(q.getUnionid())) {
                                AppPrefs.setUnionId(q.getUnionid());
                            }
                            if (!CommonUtils.isEmpty(q.getOpen_id())) {
                                AppPrefs.setOpenId(q.getOpen_id());
                            }
                            // Nickname, sex and avatar come from the request; the openid, unionid
                            // and phone number come from the response.
                            MyApplication.setShareInfo(q.getNickname(), q.getSex(), q.getHeadimgurl(),
                                    p.getOpen_id(), p.getUnionid(), p.getPhone_num());
                        } else {
                            if (!CommonUtils.isEmpty(q.getPhone_num())) {
                                AppPrefs.setPhoneNum(q.getPhone_num());
                            }
                        }

                        relogin();
                    } else {
                        // On failure the server's ids are kept for getOpenId, getUnionId and
                        // getPhoneNum, and the event carries the bind type.
                        event.bindType = type;
                        event.bindFailed = true;
                        openId = p.getOpen_id();
                        unionId = p.getUnionid();
                        phoneNum = p.getPhone_num();
                    }
                }
                break;
        }

        // Posted for every request code, successful or not, so subscribers must filter by code and
        // read the message as the error string.
        event.setMessage(error);
        event.setCode(requestCode);
        EventBus.getDefault().post(event);
    }

    public static class AccountEvent extends BaseEvent {
        /**
         * needPhone matters only for code 60, and bindType and bindFailed only for code 83; other
         * codes keep these defaults.
         */
        public boolean needPhone = false;
        public String bindType;
        public boolean bindFailed = false;
    }

    /**
     * Resets the countdown before dropping the timer, so no queued tick survives. loginStatus,
     * signUpFlag, newAccount, bindUserInfoPending and the bind ids are left as they are.
     * Unregisters from EventBus; the next getInstance call registers again.
     */
    public void clearAccountState() {
        this.pinCodeRequesting = false;
        resetPinCodeCountdown();
        this.pinCodeTimer = null;
        this.bindPhonePending = false;
        this.loginPending = false;
        this.babyDetail = null;
        this.userInfoPending = false;
        this.userInfo = null;
        this.babyListPending = false;
        this.babyList = null;
        this.deviceActivating = false;
        pendingHeaderPath = null;

        if (EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().unregister(instance);
        }
    }

    /**
     * Acts only on code 3 with message "0" and a path equal to pendingHeaderPath, so unrelated
     * uploads are ignored. Clearing the path first turns a repeated event into a no-op. The new
     * link is saved through updateParentInfo, whose code 7 response then replaces userInfo.
     */
    @Subscribe
    public void onRecvWXHeaderUploaded(LogicFileUploader.ResUploadEvent event) {
        if (event.getCode() == 3) {
            if ("0".equals(event.getMessage()) && !CommonUtils.isEmpty(event.fullPath) && event.fullPath.equals(pendingHeaderPath)) {
                pendingHeaderPath = null;
                String link = event.link;

                if (!CommonUtils.isEmpty(link) && userInfo != null) {
                    userInfo.avatar_url = link;
                    updateParentInfo(userInfo);
                }
            }
        }
    }
}
