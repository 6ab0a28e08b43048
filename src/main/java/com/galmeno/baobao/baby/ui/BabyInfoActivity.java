/*
 * Shows and edits one baby's profile (avatar, nickname, gender and birthday), found by sub-user id
 * in the account manager's baby list. onResume loads the record once, fills the views and sets up
 * three wheels for the birthday. Any edit that differs from the record reveals the save button,
 * which starts hidden. Saving either uploads a newly taken or cropped avatar and waits for the
 * upload event before calling saveBabyInfo, or saves at once; an account event then dismisses
 * progress and closes the screen. The back key runs the same unsaved-change check as the back
 * button.
 */
package com.galmeno.baobao.baby.ui;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.common.User.BabyInfo;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.weiget.wheelview.OnWheelScrollListener;
import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelView;
import com.galmeno.baobao.baby.ui.weiget.wheelview.adapter.NumericWheelAdapter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BabyInfoActivity extends BaseActivity {
    /**
     * Matched against sub_user_id in loadBabyInfo. It is only set from the saved-state bundle in
     * initData, and loadBabyInfo dereferences it, so it must be non-null before onResume.
     */
    private String subUserId;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    // 头像
    @BindView(R.id.header)
    CircleImageView header;
    // 宝宝昵称
    @BindView(R.id.et_baby_name)
    EditText etBabyName;
    // 宝宝性别
    @BindView(R.id.et_sex)
    TextView etSex;
    // 宝宝生日
    @BindView(R.id.et_birthday)
    TextView etBirthday;
    //新的头像文件
    private String newAvatarPath;
    /**
     * Base name of the crop output. It is set when a picked image is handed to Crop and read again
     * when the crop result returns, so both steps resolve the same cache path.
     */
    String cropImageName;

    @BindView(R.id.year)
    WheelView year;
    @BindView(R.id.month)
    WheelView month;
    @BindView(R.id.day)
    WheelView day;

    /**
     * Link from a successful avatar upload. saveBabyInfo only overwrites avatar_url when this is
     * non-empty, and the save path clears it when there is no new file.
     */
    private String uploadedAvatarUrl;
    /**
     * Record from the account manager, null until loadBabyInfo finds a match; most handlers do
     * nothing while it is null. Edits go to a clone, so this stays the baseline for change checks.
     */
    private BabyInfo babyInfo;

    @BindView(R.id.date_layout)
    RelativeLayout dateView;
    // 生日信息
    @BindView(R.id.birthday_info)
    RelativeLayout birthdayInfo;
    // 宝宝性别
    @BindView(R.id.sex_info)
    RelativeLayout sexInfo;

    /**
     * Working gender code: seeded from babyInfo.gender on load and set to "1" or "2" by the sex
     * dialog. It is compared with the record to detect a change.
     */
    private String gender = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText, R.color.font_color_0);
        // The save button starts as View.GONE; the edit handlers make it visible once a value
        // differs.
        setViewTextAndColor(btnText, getString(R.string.save), View.GONE,
                R.color.font_color_0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_info;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With a null bundle subUserId keeps its previous value.
        if (savedInstanceState != null) {
            subUserId = savedInstanceState.getString("sub_user_id");
        }
    }

    private void saveBabyInfo() {
        if (babyInfo != null) {
            // Works on a clone so the loaded record keeps its original values for
            // hasUnsavedChanges while the update is pending.
            BabyInfo param = babyInfo.clone();
            param.nick_name = etBabyName.getText().toString();
            param.birthday = etBirthday.getText().toString();
            param.gender = gender;
            // Both status fields are set to "1" on every save.
            param.sub_user_status = "1";
            param.sub_user_birthday_status = "1";
            // Without an upload the clone keeps the record's existing avatar_url.
            if (!CommonUtils.isEmpty(uploadedAvatarUrl)) {
                param.avatar_url = uploadedAvatarUrl;
            }
            LogicAccountMgr.getInstance().updateBaby(param);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Returns true at the first difference, checked in this order: new avatar path, nickname,
     * birthday, gender. Name and birthday count only when the stored value is non-empty. For
     * example, stored "Lulu" with field "Lu" gives true, but an empty stored nickname with any
     * typed name gives false. Gender counts only when it is set and differs from the record.
     */
    private boolean hasUnsavedChanges() {
        boolean result = false;
        if (babyInfo == null) {
            result = false;
        } else if (!CommonUtils.isEmpty(newAvatarPath)) {
            result = true;
        } else {
            String name = etBabyName.getText().toString();
            if (CommonUtils.isEmpty(name)) {
                name = "";
            }
            if (!CommonUtils.isEmpty(babyInfo.nick_name)
                    && !name.equals(babyInfo.nick_name)) {
                result = true;
            } else {
                String birthday = etBirthday.getText().toString();
                if (CommonUtils.isEmpty(birthday)) {
                    birthday = "";
                }
                if (!CommonUtils.isEmpty(babyInfo.birthday)
                        && !birthday.equals(babyInfo.birthday)) {
                    result = true;
                } else if (!CommonUtils.isEmpty(gender)
                        && !gender.equals(babyInfo.gender)) {
                    result = true;
                }
            }
        }
        return result;
    }

    @OnClick({R.id.btn_back, R.id.btn_text, R.id.header, R.id.sex_info,
            R.id.birthday_info, R.id.date_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header:
                // The index passed to the listener follows this order: 0 is take photo and 1 is
                // choose photo.
                String[] items = {getString(R.string.take_photo), getString(R.string.choose_photo)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface paramDialogInterface,
                                        int paramInt) {
                        switch (paramInt) {
                            case 0:
                                PageRouter.openCamera(true);
                                break;
                            case 1:
                                // The picked image comes back in onActivityResult with
                                // Crop.REQUEST_PICK.
                                Crop.pickImage(BabyInfoActivity.this);
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_back:
                if (hasUnsavedChanges()) {
                    DialogHelper.showSystemDialog(this, new DialogResultListener() {

                        @Override
                        public void onResult(int type, int value) {
                            // Type 0 saves by clicking the save button; the screen then stays open
                            // until the account event arrives. Any other type closes without
                            // saving.
                            if ("0".equals("" + type)) {
                                btnText.performClick();
                            } else {
                                finish();
                            }
                        }
                    }, "", getString(R.string.need_save), getString(R.string.ok),
                            getString(R.string.cancel), 1, false, null, 2);
                } else {
                    finish();
                }
                break;
            case R.id.btn_text:
                if (babyInfo != null) {
                    // An empty nickname stops the save with an info dialog; its listener ignores
                    // the result.
                    if (CommonUtils.isEmpty(etBabyName.getText().toString())) {
                        DialogHelper.showSimpleDialog(this,
                                new DialogResultListener() {

                                    @Override
                                    public void onResult(int type, int value) {

                                    }
                                }, "", getString(R.string.no_baby_nickname),
                                getString(R.string.knowned), 1, false, null, 2);
                        return;
                    }
                    showProgress(getString(R.string.saving));
                    File avatar = null;
                    if (!CommonUtils.isEmpty(newAvatarPath)) {
                        avatar = new File(newAvatarPath);
                    }
                    // With an existing new avatar file the save continues only in onFileUpload
                    // once the upload reports back. Otherwise any earlier link is cleared and the
                    // save starts at once.
                    if (avatar != null && avatar.exists()) {
                        LogicFileUploader.getInstance().upload(avatar);
                    } else {
                        uploadedAvatarUrl = null;
                        saveBabyInfo();
                    }
                }
                break;
            case R.id.sex_info:
                if (babyInfo != null) {
                    String[] sex = {getString(R.string.boy),
                            getString(R.string.girl)};
                    AlertDialog.Builder build = new AlertDialog.Builder(this);
                    // Boy is preselected only when gender is "1"; any other value, null included,
                    // preselects girl.
                    build.setSingleChoiceItems(sex, "1".equals(gender) ? 0 : 1,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0:
                                            gender = "1";
                                            etSex.setText(getString(R.string.boy));
                                            break;
                                        case 1:
                                            gender = "2";
                                            etSex.setText(getString(R.string.girl));
                                            break;
                                    }
                                    // The button is shown on a difference from the record;
                                    // choosing the original value again does not hide it.
                                    if (!gender.equals(babyInfo.gender)) {
                                        btnText.setVisibility(View.VISIBLE);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    build.create().show();
                }
                break;
            case R.id.birthday_info:
                // Unlike the other rows this one does not check babyInfo. OK (type 0) toggles the
                // wheel panel and cancel leaves it as it is.
                DialogHelper.showSystemDialog(this, new DialogResultListener() {

                    @Override
                    public void onResult(int type, int value) {
                        if ("0".equals("" + type)) {
                            if (dateView.getVisibility() == View.VISIBLE) {
                                dateView.setVisibility(View.GONE);
                            } else {
                                dateView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, "", getString(R.string.chang_baby_birthday_may_leave_fav_data), getString(R.string.ok),
                        getString(R.string.cancel), 1, false, null, 2);
                break;
            case R.id.date_layout:
                // Tapping the open panel itself hides it.
                dateView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only once, so later resumes (for example after camera or crop) keep the user's
        // edits.
        if (babyInfo != null) {
            return;
        }
        loadBabyInfo();
        if (babyInfo == null) {
            return;
        }
        // The watcher is added after loadBabyInfo, so the setText done while loading does not show
        // the save button.
        etBabyName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (babyInfo != null) {
                    // A null stored nickname makes any text count as a change.
                    if (babyInfo.nick_name == null
                            || !babyInfo.nick_name.equals(s.toString())) {
                        btnText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void loadBabyInfo() {
        // Linear scan for the first matching sub_user_id. A null list leaves babyInfo null, and
        // onResume then returns. A list without a match shows a toast and closes the screen.
        List<BabyInfo> babyList = LogicAccountMgr.getInstance().getBabyList();
        if (babyList != null) {
            for (int i = 0; i < babyList.size(); ++i) {
                BabyInfo babyItem = babyList.get(i);
                if (subUserId.equals(babyItem.sub_user_id)) {
                    babyInfo = babyItem;
                    break;
                }
            }
            if (babyInfo == null) {
                Toast.makeText(this, getString(R.string.baby_not_exist),
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else {
                gender = babyInfo.gender;
            }
            Glide.with(this).load(babyInfo.avatar_url)
                    .placeholder(R.drawable.icon_baby_def).dontAnimate().into(header);
            etBabyName.setText(babyInfo.nick_name);
            etBirthday.setText(babyInfo.birthday);
            if ("1".equals(babyInfo.gender)) {// 1:男2:女
                etSex.setText(getResources().getString(R.string.boy));
            } else if ("2".equals(babyInfo.gender)) {
                etSex.setText(getResources().getString(R.string.girl));
            } else {
                etSex.setText(getResources().getString(R.string.unknow));
            }
            setViewText(titleText, String.format(getResources().getString(
                    R.string.baby_name_title), babyInfo.nick_name));
            if (!CommonUtils.isEmpty(babyInfo.birthday)) {
                // Expects three dash-separated numeric parts (year-month-day). Any other shape
                // returns early and leaves the wheels unset.
                String[] birthDays = babyInfo.birthday.split("\\-");
                if (birthDays == null || birthDays.length != 3) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int year = Integer.parseInt(birthDays[0]);
                int month = Integer.parseInt(birthDays[1]);
                int day = Integer.parseInt(birthDays[2]);
                // The year wheel runs from current year Y minus 20 up to Y, or up to Y+1 for
                // gender "0". The index is year minus start, so a birth year of Y-3 is index 17 of
                // 21.
                int start = currentYear - 20;
                int end = currentYear;
                if ("0".equals(babyInfo.gender)) {
                    end = end + 1;
                }
                NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(
                        this, start, end);
                numericWheelAdapter.setLabel("");
                this.year.setViewAdapter(numericWheelAdapter);
                this.year.setCurrentItem(year - start);
                this.year.addScrollingListener(scrollListener);
                // Months 1 to 12, shown with two digits; the index is month minus 1.
                numericWheelAdapter = new NumericWheelAdapter(this, 1, 12, "%02d");
                numericWheelAdapter.setLabel("");
                this.month.setViewAdapter(numericWheelAdapter);
                this.month.setCurrentItem(month - 1);
                this.month.addScrollingListener(scrollListener);
                // The day count depends on year and month, so the day adapter is built for the
                // birth month before the day index is set.
                updateDayWheel(year, month);
                this.day.setCurrentItem(day - 1);
                this.day.addScrollingListener(scrollListener);
            }
        }
    }

    /**
     * Replaces the day adapter with 1 up to the month's length. If the current index is past the
     * new count, it animates to the last day. For example, day 31 (index 30) moved to a 30-day
     * month becomes index 29.
     */
    private void updateDayWheel(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1,
                CommonUtils.getDaysInMonth(year, month), "%02d");
        numericWheelAdapter.setLabel("");
        day.setViewAdapter(numericWheelAdapter);
        int currentItem = day.getCurrentItem();
        if (currentItem >= numericWheelAdapter.getItemsCount()) {
            day.setCurrentItem(numericWheelAdapter.getItemsCount() - 1, true);
        }
    }

    /**
     * Shared by all three wheels. Each time scrolling ends it clamps the date to an upper limit,
     * rebuilds the day wheel, writes the formatted date and shows the save button if the date
     * changed.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            Calendar instance = Calendar.getInstance();
            int nowYear = instance.get(Calendar.YEAR);
            int nowMonth = instance.get(Calendar.MONTH) + 1;
            int nowDay = instance.get(Calendar.DAY_OF_MONTH);
            // start is recomputed from the current year the same way as in loadBabyInfo, so
            // indices map back to the same years.
            int start = nowYear - 20;
            int yearValue = year.getCurrentItem() + start;
            int monthValue = month.getCurrentItem() + 1;
            int dayValue = day.getCurrentItem() + 1;
            if (babyInfo != null) {
                // For gender "0" the limit is ten months ahead: daoqiMonth is nowMonth+10, wrapped
                // past 12 with nowYear bumped. For example, month 5 gives month 3 of next year and
                // month 2 gives month 12 of this year. A later date snaps to that year and month,
                // with today's day of month.
                if ("0".equals(babyInfo.gender)) {
                    if (nowMonth + 10 > 12) {
                        nowYear++;
                    }
                    int daoqiMonth = nowMonth + 10 > 12 ? nowMonth + 10 - 12: nowMonth + 10;
                    if (yearValue > nowYear) {
                        year.setCurrentItem(nowYear - start);
                        month.setCurrentItem(daoqiMonth - 1);
                        day.setCurrentItem(nowDay - 1);
                    } else if (yearValue == nowYear) {
                        if (monthValue > daoqiMonth) {
                            year.setCurrentItem(nowYear - start);
                            month.setCurrentItem(daoqiMonth - 1);
                            day.setCurrentItem(nowDay - 1);
                        } else if (monthValue == daoqiMonth) {
                            if (dayValue > nowDay) {
                                year.setCurrentItem(nowYear - start);
                                month.setCurrentItem(daoqiMonth - 1);
                                day.setCurrentItem(nowDay - 1);
                            }
                        }
                    }
                } else {
                    // Otherwise the limit is today. Only the current year is checked because the
                    // wheel ends there. A later month snaps to this month, and the day is clamped
                    // as well when it is past today.
                    if (yearValue == nowYear) {
                        if (monthValue > nowMonth) {
                            month.setCurrentItem(nowMonth - 1);
                            if (dayValue > nowDay) {
                                day.setCurrentItem(nowDay - 1);
                            }
                        } else if (monthValue == nowMonth) {
                            if (dayValue > nowDay) {
                                day.setCurrentItem(nowDay - 1);
                            }
                        }
                    }
                }
            }
            // Rebuilt after clamping so the day count fits the final year and month; the string
            // below then reads the possibly clamped day.
            updateDayWheel(year.getCurrentItem() + start, month.getCurrentItem() + 1);
            // Zero-pads month and day: year index 17, month index 2 and day index 4 give
            // "<Y-3>-03-05". This is the same three-part form parsed in loadBabyInfo, so an
            // unchanged date equals babyInfo.birthday.
            String dateiString = (year.getCurrentItem() + start) + "-"
                    + (month.getCurrentItem() + 1 < 10 ? "0" + (month.getCurrentItem() + 1)
                    : (month.getCurrentItem() + 1))
                    + "-"
                    + (day.getCurrentItem() + 1 < 10 ? "0" + (day.getCurrentItem() + 1)
                    : (day.getCurrentItem() + 1));
            etBirthday.setText(dateiString);
            if (!dateiString.equals(babyInfo.birthday)) {
                btnText.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 100 carries a "file_path" extra. If the file exists it becomes the new
        // avatar and preview, and the save button appears.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String resultFile = intent.getStringExtra("file_path");
            File file = new File(resultFile);
            if (file.exists()) {
                newAvatarPath = resultFile;
                Glide.with(this).load(file).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                          GlideAnimation<? super Bitmap> glideAnimation) {
                                header.setImageBitmap(resource);

                            }
                        });
                btnText.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == Crop.REQUEST_PICK
                && resultCode == Activity.RESULT_OK) {
            Uri sourceUri = intent.getData();
            // The timestamp gives each crop a new cache name; it is kept in the field for the crop
            // result.
            cropImageName = "ayst_camera_image_" + System.currentTimeMillis() + "_crop";
            String cropFullName = CacheManager.getCacheImagePath(0, cropImageName);
            // A square crop is requested; its result returns with Crop.REQUEST_CROP to the same
            // cache path.
            Crop.of(sourceUri, Uri.fromFile(new File(cropFullName))).asSquare().start(this);
        } else if (requestCode == Crop.REQUEST_CROP
                && resultCode == Activity.RESULT_OK) {//裁剪
            String cropFullPath = CacheManager.getCacheImagePath(0, cropImageName);
            File cropFile = new File(cropFullPath);
            if (cropFile.exists()) {
                newAvatarPath = cropFullPath;
                Glide.with(this).load(cropFile).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource,
                                          GlideAnimation<? super Bitmap> glideAnimation) {
                                header.setImageBitmap(resource);

                            }
                        });
                btnText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    @Subscribe
    public void onFileUpload(
            LogicFileUploader.ResUploadEvent event) {
        // Only code 3 events for exactly the current newAvatarPath are handled; uploads of other
        // files are ignored. Message "0" continues the save, and anything else ends it with an
        // error toast.
        if (event.getCode() == 3
                && !CommonUtils.isEmpty(event.fullPath)
                && event.fullPath.equals(newAvatarPath)) {
            if ("0".equals(event.getMessage())) {
                uploadedAvatarUrl = event.link;
                saveBabyInfo();
            } else {
                dismissProgress();
                showToast(getString(R.string.save_err));
            }
        }
    }

    @Override
    @Subscribe
    public void onRecvLogic(LogicAccountMgr.AccountEvent event) {
        // Only code 6 is handled. Message "0" closes the screen; any other message only dismisses
        // progress so the user can try again.
        if (event.getCode() == 6) {
            dismissProgress();
            if ("0".equals(event.getMessage())) {
                this.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the back key through the back button so the unsaved-change dialog applies.
        btnBack.performClick();
    }

    @Override
    protected void onDestroy() {
        // Clears the cache manager's image cache before the base teardown.
        CacheManager.clearImageCache();
        super.onDestroy();
    }
}
