/*
 * Shows and edits the signed-in parent's profile: avatar, nickname, gender and birthday, plus the
 * bound phone, WeChat name and a list of babies. Values come from LogicAccountMgr's cached user
 * info, and the Save button stays hidden until an edit differs from that cache. Saving first
 * uploads a locally picked avatar through LogicFileUploader when one exists. The upload result
 * arrives in onFileUpload, which then calls saveUserInfo. The account update's reply comes back
 * through onRecvLogic, so the field uploadedAvatarUrl links the two event handlers.
 */
package com.galmeno.baobao.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.weiget.wheelview.OnWheelScrollListener;
import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelView;
import com.galmeno.baobao.baby.ui.weiget.wheelview.adapter.NumericWheelAdapter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Many UI actions and both EventBus handlers go through shared fields: gender, localAvatarPath and
 * uploadedAvatarUrl. The visibility of btnText doubles as the dirty flag: onResume and the refresh
 * logic read it to decide whether cached data may overwrite the screen.
 */
public class ParentInfoActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.header)
    CircleImageView header;
    @BindView(R.id.et_parent_name)
    EditText etParentName;
    @BindView(R.id.et_weixin)
    TextView etWeixin;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.mama)
    RadioButton mama;
    @BindView(R.id.baba)
    RadioButton baba;
    @BindView(R.id.tv_baby_birthday)
    TextView etBabyBirthday;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.baby_list)
    LinearLayout babyList;
    @BindView(R.id.date_layout)
    RelativeLayout dateView;
    @BindView(R.id.year)
    WheelView year;
    @BindView(R.id.month)
    WheelView month;
    @BindView(R.id.day)
    WheelView day;

    @BindView(R.id.wenxin_text)
    TextView wenxinText;

    @BindView(R.id.birthday_info)
    RelativeLayout birthdayInfo;

    @BindView(R.id.address_info)
    RelativeLayout addressInfo;


    /**
     * Gender is stored as a number: 2 is the mother choice and the default, and 1 is the father
     * choice. saveUserInfo sends it as a string, and a stored "0" or empty gender is read back as
     * 2.
     */
    private int gender = 2;

    /**
     * Holds the link reported by a successful avatar upload. It is reset to null before a save
     * that has no new avatar, so a link from an earlier upload is not reused.
     */
    private String uploadedAvatarUrl;
    /**
     * Path of the avatar picked from the camera or the cropper and not yet saved. A non-empty
     * value alone makes hasUnsavedChanges report a change.
     */
    private String localAvatarPath;
    /**
     * Carries the generated crop file name from the REQUEST_PICK result to the REQUEST_CROP
     * result. Both results rebuild the same cache path from it.
     */
    String cropImageName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setViewText(titleText, getString(R.string.parent_info_title));
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText, R.color.font_color_0);
        // The Save button starts hidden. The listeners below only ever make it visible, and
        // nothing later in this class hides it again.
        setViewTextAndColor(btnText, getResources().getString(R.string.save), View.GONE, R.color.font_color_0);

        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.mama :{
                        gender = 2; //妈妈
                    }
                    break;

                    case R.id.baba :{
                        gender = 1; //爸爸
                    }
                    break;
                }

                // Save appears as soon as the chosen gender differs from the cached value or no
                // user info is cached yet. Switching back to the stored gender leaves it visible.
                User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
                if(userInfo == null || userInfo.gender == null || !userInfo.gender.equals("" + gender)){
                    btnText.setVisibility(View.VISIBLE);
                }

            }
        });


        etParentName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
                // Text set by refreshUserInfo equals the stored nickname, so loading data does not
                // trigger this. Only a real edit, or a missing nickname, shows Save.
                if(userInfo == null || userInfo.nick_name == null || !userInfo.nick_name.equals(s.toString())){
                    btnText.setVisibility(View.VISIBLE);
                }

            }
        });

        // This runs after both listeners are attached, so any later change to the fields is
        // checked against the cache.
        LogicAccountMgr.getInstance().requestUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    @OnClick({R.id.btn_back, R.id.head_info, R.id.et_weixin,R.id.et_phone
                , R.id.baby_add_view_mask, R.id.btn_text,R.id.birthday_info, R.id.date_layout,R.id.address_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_info: {
                PageRouter.openAddressList();
            }
            break;
            case R.id.birthday_info: {
                // The birthday row toggles the wheel panel. Opening it re-seeds the wheels from
                // the text currently shown, so an unsaved pick made earlier is kept.
                if(dateView.getVisibility() == View.VISIBLE){
                    dateView.setVisibility(View.GONE);
                }else{
                    initBirthdayPicker(etBabyBirthday.getText().toString());
                    dateView.setVisibility(View.VISIBLE);
                }
            }
            break;

            case R.id.date_layout:{
                dateView.setVisibility(View.GONE);
            }
            break;

            case R.id.btn_back: {
                // Back only prompts when hasUnsavedChanges finds a difference. Action 0 from the
                // dialog triggers the same path as tapping Save, and any other action closes the
                // screen without saving.
                if(hasUnsavedChanges()){
                    DialogHelper.showSystemDialog(this, new DialogResultListener() {
                        @Override
                        public void onResult(int action, int extra) {
                            if ("0".equals("" + action)) {
                                btnText.performClick();
                            }else{
                                finish();
                            }

                        }
                    }, "", getString(R.string.need_save), getString(R.string.ok), getString(R.string.cancel), 1, false, null, 2);
                }else{
                    finish();
                }

            }
            break;

            case R.id.et_phone:{
                showPhoneBindDialog("绑定手机号","以便找回帐号", false,null);

            }
            break;

            case R.id.baby_add_view_mask: {

                PageRouter.openRegisterGender(true);
            }
            break;

            case R.id.head_info: {
                // Item order matters: index 0 opens the camera and index 1 the gallery picker.
                // Both end in onActivityResult.
                String[] values = {
                        getString(R.string.take_photo),
                        getString(R.string.choose_photo),
                };

                AlertDialog.Builder b = new AlertDialog.Builder(this);

                b.setItems(values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: {
                                PageRouter.openCamera(true);
                            }
                            break;

                            case 1: {
                                Crop.pickImage(ParentInfoActivity.this);
                            }
                            break;
                        }
                    }
                });

                b.create().show();
            }
            break;

            case R.id.et_weixin: {
                MyApplication.trackEvent("绑定微信", null);

                // The listener's onComplete reads the WeChat profile fields from the result map,
                // turning absent keys into null. It then hands them to bindWxAccount. The reply is
                // handled as code 83 in onRecvLogic.
                LogicShareMgr.getInstance().logoutWechat(new PlatformActionListener() {
                    @Override
                    public void onComplete(final Platform platform, int i, final HashMap<String, Object> objectObjectHashMap) {
                        // Platform callbacks may arrive off the main thread, so the work that
                        // follows is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Object obj = objectObjectHashMap.get("unionid");
                                String unionid = obj != null ? obj.toString() : null;
                                obj = objectObjectHashMap.get("openid");
                                String openid = obj != null ? obj.toString() : null;
                                obj = objectObjectHashMap.get("nickname");
                                String nickname = obj != null ? obj.toString() : null;
                                obj = objectObjectHashMap.get("headimgurl");
                                String headimgurl = obj != null ? obj.toString() : null;
                                obj = objectObjectHashMap.get("sex");
                                String sex = obj != null ? obj.toString() : null;
                                LogicAccountMgr.getInstance().bindWxAccount(openid, unionid, nickname, sex, headimgurl);
                            }
                        });


                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgress();
                                if (throwable instanceof WechatClientNotExistException) {
                                    Toast.makeText(ParentInfoActivity.this, getString(R.string.not_exist_wx), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(ParentInfoActivity.this, getString(R.string.err_wx), Toast.LENGTH_LONG).show();
                                }

                            }
                        });
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                    }
                });
            }
            break;

            case R.id.btn_text: {
                // Without cached user info there is nothing to clone in saveUserInfo, so the tap
                // is ignored.
                if (LogicAccountMgr.getInstance().getUserInfo() != null) {

                    showProgress(getString(R.string.saving));

                    // A new avatar that still exists on disk is uploaded first, and saving
                    // continues in onFileUpload. When there is no avatar, or the file is gone, the
                    // save goes straight ahead with the old avatar URL.
                    if (!CommonUtils.isEmpty(localAvatarPath)) {
                        File f = new File(localAvatarPath);
                        if (f.exists()) {
                            LogicFileUploader.getInstance().upload(f);
                        } else {
                            uploadedAvatarUrl = null;
                            saveUserInfo();
                        }
                    } else {
                        uploadedAvatarUrl = null;
                        saveUserInfo();
                    }

                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While Save is visible, reloading would replace the user's pending edits.
        if (btnText.getVisibility() != View.VISIBLE) {
            refreshUserInfo();
        }
    }

    private void saveUserInfo() {
        // Edits are written to the object returned by clone(), not to the cached user info, and
        // are then passed to updateParentInfo. The avatar URL is only replaced when an upload
        // produced a link.
        User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo().clone();
        userInfo.nick_name = etParentName.getText().toString();
        userInfo.birthday = etBabyBirthday.getText().toString();
        userInfo.gender = "" + gender;

        if (!CommonUtils.isEmpty(uploadedAvatarUrl)) {
            userInfo.avatar_url = uploadedAvatarUrl;
        }

        LogicAccountMgr.getInstance().updateParentInfo(userInfo);
    }

    /**
     * Reports whether leaving would lose edits. It compares the screen against the cached user
     * info, and a pending avatar counts at once.
     */
    private boolean hasUnsavedChanges() {
        User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
        if (userInfo == null) {
            return false;
        } else {
            if (!CommonUtils.isEmpty(localAvatarPath)) {//更新头像
                return true;
            } else {
                String nickName = etParentName.getText().toString();
                nickName = CommonUtils.isEmpty(nickName) ? "" : nickName;
                // A field is compared only when the stored value is non-empty. With an empty
                // stored nickname and "Lily" typed, this check reports no change.
                if (!CommonUtils.isEmpty(userInfo.nick_name)) {
                    if (!nickName.equals(userInfo.nick_name)) {
                        return true;
                    }
                }

                String birthDay = etBabyBirthday.getText().toString();
                birthDay = CommonUtils.isEmpty(birthDay) ? "" : birthDay;
                if(!CommonUtils.isEmpty(userInfo.birthday)){
                    if(!birthDay.equals(userInfo.birthday)){
                        return true;
                    }
                }

                // Stored gender is normalised the same way refreshUserInfo does. Null, empty or
                // "0" count as "2", so a default mother choice against an unset value is not a
                // change. For example, with stored "0" and gender 2, the values match. With gender
                // 1, they differ and the method returns true.
                String storedGender = CommonUtils.isEmpty(userInfo.gender) || "0".equals(userInfo.gender) ? "2" : userInfo.gender;
                if(!(""+gender).equals(storedGender)){
                    return true;
                }

            }
        }
        return false;
    }


    /**
     * 加载界面数据
     */
    private void refreshUserInfo() {
        User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
        // Runs on onResume only while Save is hidden, so pending edits are not replaced by the
        // cached values. setText fires the TextWatcher, but the text then equals the stored
        // nickname, so Save stays hidden.
        if (userInfo != null) {//更新用户头像.昵称,微信,手机
            //头像
            Glide.with(this).load(userInfo.avatar_url).placeholder(R.drawable.icon_parent_def).dontAnimate().into(header);
            etParentName.setText(userInfo.nick_name);
            etBabyBirthday.setText(userInfo.birthday);
            // A phone or WeChat account that is already bound is shown read-only. An empty one
            // clears the field and leaves it tappable for binding.
            if(CommonUtils.isEmpty(userInfo.phone_num)){
                etPhone.setEnabled(true);
                etPhone.setText("");
            }else{
                etPhone.setEnabled(false);
                etPhone.setText( userInfo.phone_num);
            }

            if ("1".equals(userInfo.gender)) {
                baba.setChecked(true);
            } else {
                mama.setChecked(true);
            }

            // gender is set from the stored value after the radio buttons are checked. This
            // overwrites whatever the radio listener assigned during that check.
            if(!CommonUtils.isEmpty(userInfo.gender)){
                gender=Integer.parseInt(userInfo.gender);
            }

            if(gender==0)
                gender=2;

            if (CommonUtils.isEmpty(userInfo.weixin_nick_name)) {
                etWeixin.setText("");
                wenxinText.setText(getString(R.string.weixin_unbind));
                etWeixin.setEnabled(true);
            } else {
                etWeixin.setText(userInfo.weixin_nick_name);
                wenxinText.setText(getString(R.string.weixin_binded));
                etWeixin.setEnabled(false);
            }

        }

        // This local list shadows the LinearLayout field of the same name, which is why the view
        // is reached through this.babyList.
        List<User.BabyInfo> babyList = LogicAccountMgr.getInstance().getBabyList();
        if (babyList != null && babyList.size() > 0) {
            // Rows are cleared before rebuilding, so repeated refreshes from onResume or events do
            // not stack duplicates. When the baby list is empty the old rows stay.
            this.babyList.removeAllViews();

            // 未找到当前宝宝时不显示列表
            int index = babyList.size();
            for (int i = 0; i < babyList.size(); i++) {
                User.BabyInfo babyInfo = babyList.get(i);
                if (babyInfo.sub_user_id.equals(MyApplication.getInstance().getRealName())) {
                    index = i;
                    break;
                }
            }

            if (index < babyList.size()) { //取当前宝宝信息
                final User.BabyInfo curBaby = babyList.get(index);
                // The current baby gets the large 64dp row. Its gender icon is hidden for "0", is
                // blue for "1" and red for any other value.
                View v = getLayoutInflater().inflate(R.layout.baby_item, null);

                ImageView babyHeader = (ImageView) v.findViewById(R.id.baby_header);
                ImageView babyGender = (ImageView) v.findViewById(R.id.baby_gender);
                TextView babyName = (TextView) v.findViewById(R.id.baby_name);
                TextView babyAge = (TextView) v.findViewById(R.id.baby_age);
                ImageView curBabyIcon = (ImageView) v.findViewById(R.id.cur_baby_icon);
                View line = (View) v.findViewById(R.id.line);

                if (CommonUtils.isEmpty(curBaby.nick_name)) {
                    babyName.setText("未完善宝宝信息");
                } else {
                    babyName.setText(curBaby.nick_name);
                }

                Glide.with(this).load(curBaby.avatar_url).placeholder(R.drawable.icon_baby_def).dontAnimate().into(babyHeader);

                if ("0".equals(curBaby.gender)) {
                    babyGender.setVisibility(View.GONE);
                } else {
                    babyGender.setVisibility(View.VISIBLE);
                    if ("1".equals(curBaby.gender)) {
                        babyGender.setImageResource(R.drawable.icon_boy_blue);
                        getResources().getString(R.string.boy);
                    } else {
                        babyGender.setImageResource(R.drawable.icon_girl_red);
                        getResources().getString(R.string.girl);
                    }
                }

                babyAge.setText(curBaby.month_day);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PageRouter.openBabyInfo(curBaby.sub_user_id);
                    }
                });
                this.babyList.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 64f)));

                // Every other baby gets a compact 50dp row. Tapping the row opens that baby's
                // details, and tapping its icon makes it the current baby through
                // changeCurrentBaby.
                for (int i = 0; i < babyList.size(); i++) {
                    final User.BabyInfo babyInfo = babyList.get(i);
                    if (!babyInfo.sub_user_id.equals(MyApplication.getInstance().getRealName())) {
                        v = getLayoutInflater().inflate(R.layout.baby_item_small, null);
                        babyHeader = (ImageView) v.findViewById(R.id.baby_header);
                        babyGender = (ImageView) v.findViewById(R.id.baby_gender);
                        babyName = (TextView) v.findViewById(R.id.baby_name);
                        babyAge = (TextView) v.findViewById(R.id.baby_age);
                        curBabyIcon = (ImageView) v.findViewById(R.id.cur_baby_icon);
                        line = (View) v.findViewById(R.id.line);

                        babyName.setText(babyInfo.nick_name);
                        Glide.with(this).load(babyInfo.avatar_url).placeholder(R.drawable.icon_baby_def).dontAnimate().into(babyHeader);

                        if ("0".equals(babyInfo.gender)) {
                            babyGender.setVisibility(View.GONE);
                        } else {
                            babyGender.setVisibility(View.VISIBLE);
                            if ("1".equals(babyInfo.gender)) {
                                babyGender.setImageResource(R.drawable.icon_boy_blue);
                                getResources().getString(R.string.boy);
                            } else {
                                babyGender.setImageResource(R.drawable.icon_girl_red);
                                getResources().getString(R.string.girl);
                            }
                        }

                        babyAge.setText(babyInfo.month_day);

                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PageRouter.openBabyInfo(babyInfo.sub_user_id);

                            }
                        });
                        curBabyIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LogicAccountMgr.getInstance().changeCurrentBaby(babyInfo);
                            }
                        });
                        this.babyList.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 50f)));
                    }
                }

            }

        }

    }

    /**
     * Shared by all three wheels. When any of them stops, the birthday text is rebuilt from the
     * three indexes and Save is shown if it differs from the stored birthday.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {
        }

        public void onScrollingFinished(WheelView wheel) {
            // The year wheel starts at 1960, so index 25 is 1985. The month and day indexes are
            // zero-based.
            int n_year = ParentInfoActivity.this.year.getCurrentItem() + 1960;//年
            int n_month = ParentInfoActivity.this.month.getCurrentItem() + 1;//月

            // The day wheel is resized for the newly chosen year and month before the date text is
            // built from its index.
            updateDayWheel(n_year, n_month);

            // Month and day get a leading zero only below 10. Year index 25, month index 6 and day
            // index 8 give "1985-07-09".
            String birthDay = ParentInfoActivity.this.year.getCurrentItem() + 1960
                    + "-" + ((ParentInfoActivity.this.month
                    .getCurrentItem() + 1) < 10 ? "0"
                    + (ParentInfoActivity.this.month
                    .getCurrentItem() + 1) : (ParentInfoActivity.this.month
                    .getCurrentItem() + 1))
                    + "-" + ((ParentInfoActivity.this.day
                    .getCurrentItem() + 1) < 10 ? "0"
                    + (ParentInfoActivity.this.day
                    .getCurrentItem() + 1) : ParentInfoActivity.this.day
                    .getCurrentItem() + 1);

            etBabyBirthday.setText(birthDay);

            User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
            if(userInfo == null || userInfo.birthday == null || !userInfo.birthday.equals(birthDay)){
                btnText.setVisibility(View.VISIBLE);
            }

        }
    };

    /**
     * Seeds the wheels from a "yyyy-MM-dd" string. An empty string starts at 1980-01-01. For
     * "1985-07-09" the year index is 25, the month index 6 and the day index 8. A value that does
     * not split into three parts leaves birthYear at 0.
     */
    private void initBirthdayPicker(String birthDay){
        Calendar c = Calendar.getInstance();
        int startYear = 1960;//开始年份
        int curYear = c.get(Calendar.YEAR);//当前年份
        int birthYear = 0;//生日年份
        int curMonth = 0;//月
        int curDay = 0;//日

        if(!CommonUtils.isEmpty(birthDay)){
            String bs[] = birthDay.split("\\-");
            if(bs == null || bs.length !=3){
                birthYear = 0;
            }else{
                birthYear = Integer.parseInt(bs[0]);
                curMonth = Integer.parseInt(bs[1]);
                curDay = Integer.parseInt(bs[2]);
            }
        }else{
            birthYear = 1980;
            curMonth = 1;
            curDay = 1;
        }

        // The year range runs from 1960 to the current calendar year, which matches the 1960
        // offset used by scrollListener.
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, startYear , curYear);
        numericWheelAdapter1.setLabel("");
        year.setViewAdapter(numericWheelAdapter1);

        year.setCurrentItem(birthYear - startYear);
        year.addScrollingListener(scrollListener);

        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12,"%02d");

        numericWheelAdapter2.setLabel("");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCurrentItem(curMonth - 1);
        month.addScrollingListener(scrollListener);

        // The day adapter has to be built for the seeded year and month before the day index is
        // set on it.
        updateDayWheel(birthYear,curMonth);

        day.setCurrentItem(curDay-1);
        day.addScrollingListener(scrollListener);

    }
    @Override
    @Subscribe
    public void onRecvLogic(LogicAccountMgr.AccountEvent event) {
        super.onRecvLogic(event);

        switch (event.getCode()) {


            case 7: { //更新家长信息回应
                dismissProgress();
                // Only a "0" message completes the save. Any other reply just dismisses the
                // progress and keeps the screen open for another try.
                if ("0".equals(event.getMessage())) {
                    try {
                        // The saved avatar file is moved into the cache under a path derived from
                        // the uploaded link. Any exception is swallowed, including the
                        // NullPointerException from new File when no avatar was picked, so finish
                        // always runs after a "0" reply.
                        String newPath = CacheManager.getCacheFilePath(8, uploadedAvatarUrl);
                        File from = new File(localAvatarPath);
                        if (from.exists()) {
                            File to = new File(newPath);
                            from.renameTo(to);
                        }
                    } catch (Exception e) {
                    }

                    finish();

                }

            }
            break;

            // These three codes only refresh the screen from the cache. Because of the onResume
            // guard logic in refreshUserInfo's caller, pending edits may still be replaced here
            // when Save is visible.
            case 8:
            case 10:
            case 11:
            {
                dismissProgress();
                refreshUserInfo();
            }
            break;
            case 83: //微信绑定回应
            {
                // On success, the WeChat row becomes read-only and shows the title from
                // MyApplication's share info. If that info is null, the text is left unchanged.
                if(!event.bindFailed){
                    etWeixin.setEnabled(false);
                    MyApplication.ShareInfo shareInfo = MyApplication.getShareInfo();
                    if(shareInfo!=null){
                        wenxinText.setText(this.getString(R.string.weixin_binded));
                        etWeixin.setText(shareInfo.title);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the day adapter for the given month. If the wheel's index is past the new item
     * count, it moves to the last day. For example, index 30 (day 31) in a 30-item adapter becomes
     * index 29.
     */
    private void updateDayWheel(int n_year,int n_month) {
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this,
                1, CommonUtils.getDaysInMonth(n_year,n_month),"%02d");
        numericWheelAdapter3.setLabel("");
        day.setViewAdapter(numericWheelAdapter3);

        int curItem = day.getCurrentItem();
        if (curItem >= numericWheelAdapter3.getItemsCount()) {
            day.setCurrentItem(numericWheelAdapter3.getItemsCount() - 1, true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 100 carries the new avatar's path in the "file_path" extra.
        // Save is shown even if that file turns out to be missing.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            localAvatarPath = data.getStringExtra("file_path");
            File file = new File(localAvatarPath);

            if (file.exists()) {
                Glide.with(this).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        header.setImageBitmap(resource);
                    }
                });
            }

            btnText.setVisibility(View.VISIBLE);
        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // A timestamped name keeps each crop in its own cache file. The cropped image is
            // forced square before it becomes the avatar.
            cropImageName = "ayst_camera_image_" + System.currentTimeMillis() + "_crop";
            String str = CacheManager.getCacheImagePath(0, cropImageName);

            Crop.of(uri, Uri.fromFile(new File(str))).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            String str = CacheManager.getCacheImagePath(0, cropImageName);
            File file = new File(str);
            localAvatarPath = str;

            if (file.exists()) {
                Glide.with(this).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        header.setImageBitmap(resource);
                    }
                });
            }

            btnText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe
    public void onFileUpload(LogicFileUploader.ResUploadEvent event) {
        // Upload events are matched on code 3 and on the exact local path being saved, so uploads
        // started elsewhere are ignored. A failure ends the save with an error toast.
        if (event.getCode() == 3 && !CommonUtils.isEmpty(event.fullPath) && event.fullPath.equals(localAvatarPath)) {
            if ("0".equals(event.getMessage())) {
                uploadedAvatarUrl = event.link;
                saveUserInfo();

            } else {
                dismissProgress();
                showToast(getString(R.string.save_err));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same unsaved-changes check as the title bar's back
        // button.
        btnBack.performClick();
    }

    @Override
    public void finish() {
        // When the screen was reached through an outside jump, main is opened before closing so
        // the user does not leave the app.
        if (PageRouter.getInstance().isOutsideJump()) {
            PageRouter.openMain();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The image cache is cleared before the base class tears down. By this point any saved
        // avatar has already been moved out of it when its rename succeeded.
        CacheManager.clearImageCache();
        super.onDestroy();
    }
}
