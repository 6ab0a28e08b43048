/*
 * Gives the app's activities a shared base for setup, lifecycle tracking and profile dialogs. Each
 * subclass supplies a layout id, an initData hook fed with intent extras, and a flag that decides
 * whether it joins the default EventBus. onStart and onStop handle bus registration, TCAgent page
 * tracking and a relogin after returning from background. The avatar, phone-binding and birthday
 * dialogs send their changes through LogicAccountMgr and LogicFileUploader. Results come back as
 * bus events to the @Subscribe handlers, which update whichever dialog the avatarDialog or
 * phoneDialog field still holds.
 */
package com.galmeno.baobao.baby.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.LogicHbFriendsMgr;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.ui.BindPhoneActivity;
import com.galmeno.baobao.baby.ui.CourseDetailActivity;
import com.galmeno.baobao.baby.ui.LauncherActivity;
import com.galmeno.baobao.baby.ui.LoginActivity;
import com.galmeno.baobao.baby.ui.MainActivity;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.dialog.BabyAgeDialog;
import com.galmeno.baobao.baby.ui.dialog.BabyInfoDialog;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.dialog.LoadingProgressDialog;
import com.galmeno.baobao.baby.ui.dialog.ParentInfoDialog;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DeviceUtils;
import com.galmeno.baobao.baby.utils.Logger;
import com.soundcloud.android.crop.Crop;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Builder of the most recently shown avatar dialog. onActivityResult and the code 6 account
     * event act only while it is showing; onFileUpload only needs it to be non-null.
     */
    private BabyInfoDialog.BabyInfoBuilder avatarDialog;
    /**
     * Base name of the cropped image. It is set when a picked image is sent to Crop and read again
     * when the crop result arrives, so both steps resolve the same cache path.
     */
    private String cropFileName;
    /**
     * Builder of the most recently shown phone-binding dialog. Pin-code countdown and bind results
     * update it only while it is showing.
     */
    private ParentInfoDialog.ParentInfoBuilder phoneDialog;

    /**
     * Both popups are inflated once and reused. The complete popup's money, course-name and share
     * views are kept so later calls can refill them without inflating again.
     */
    private PopupWindow taskPopup;
    private PopupWindow completePopup;
    private TextView moneyView;
    private TextView courseNameView;
    private Button shareButton;

    /**
     * Set to true by any successful camera, pick or crop result in onActivityResult. Nothing in
     * this class resets it to false.
     */
    protected boolean imageChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        getSupportActionBar().hide();
        ButterKnife.bind(this);

        initData(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent.getExtras());
    }

    /**
     * Null-tolerant, so callers can pass views that the current layout lacks.
     */
    protected void setViewText(TextView textView, String text) {
        if (textView != null)
            textView.setText(text);
    }

    protected void setViewTextColor(TextView textView, int colorId) {
        if (textView != null) {
            textView.setTextColor(this.getResources().getColor(colorId));
        }
    }

    protected void setTitleBackgroundColor(int colorId) {
        View title = this.findViewById(R.id.title);
        if (title != null) {
            title.setBackgroundColor(this.getResources().getColor(colorId));
        }
    }

    protected void setBackButtonImage(int imageId) {
        ImageView backButton = (ImageView) this.findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setImageResource(imageId);
        }
    }

    protected void setStatusBarColor(int colorId) {
        // The window's status bar colour exists from API 21 on.
        if (DeviceUtils.getSdkInt() >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(colorId));
        }
    }

    protected void setViewTextAndVisibility(TextView textView, String text, int visibility) {
        if (textView != null) {
            textView.setVisibility(visibility);
            textView.setText(text);
        }
    }

    protected void setViewTextAndColor(TextView textView, String text, int visibility, int colorId) {
        setViewTextAndVisibility(textView, text, visibility);
        textView.setTextColor(getResources().getColor(colorId));
    }

    protected void setImageAndVisibility(ImageView imageView, int imageId, int visibility) {
        if (imageView != null) {
            imageView.setImageResource(imageId);
            imageView.setVisibility(visibility);
        }
    }

    /**
     * Receives intent extras from onCreate or onNewIntent, not a saved instance state as the
     * parameter name suggests. It is null when the intent carries no extras.
     */
    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    /**
     * Checked at every onStart and onStop. Returning true subscribes the activity to the upload,
     * account and pin-code handlers that this base class declares for all subclasses.
     */
    protected abstract boolean useEventBus();

    @Override
    protected void onResume() {
        super.onResume();
        PageRouter.getInstance().setCurrentActivity(this);
    }

    /**
     * Resolves the analytics page name. CourseDetailActivity maps its own page code "1" to "4"
     * through the switch, and MainActivity reports its own name. Every other class is looked up by
     * type in PageRouter. An unmatched code leaves the result null, which onStart and onStop treat
     * as a page not to track.
     */
    private String getPageName() {
        String pageName = null;
        if (this instanceof CourseDetailActivity) {
            CourseDetailActivity courseDetailActivity = (CourseDetailActivity) this;
            if (!CommonUtils.isEmpty(courseDetailActivity.getPageName())) {
                switch (courseDetailActivity.getPageName()) {
                    case "1":
                        pageName = "";
                        break;
                    case "2":
                        pageName = "";
                        break;
                    case "3":
                        pageName = "";
                        break;
                    case "4":
                        pageName = "";
                        break;
                }
            }
        } else if (this instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) this;
            pageName = mainActivity.getPageName();
        } else {
            pageName = PageRouter.getInstance().getPageTitle(this.getClass());
        }

        return pageName;
    }


    @Override
    protected void onStart() {
        super.onStart();

        PageRouter.pushActivity(this);
        if (this.useEventBus()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        String pageName = getPageName();
        if (!CommonUtils.isEmpty(pageName)) {
            TCAgent.onPageStart(this, pageName);

            Logger.log("后台返回 Start check background! ");

            // consumeBackground is evaluated before the class checks, so the launcher, bind-phone
            // and login screens still consume the background flag; they only skip the relogin.
            // Screens without a page name neither consume the flag nor relogin.
            if (AppPrefs.consumeBackground() && !(this instanceof LauncherActivity)
                    && !(this instanceof BindPhoneActivity) && !(this instanceof LoginActivity)) {
                Logger.log("后台返回 Return from background, do auto login!");
                LogicAccountMgr.getInstance().relogin();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (this.useEventBus() && EventBus.getDefault().isRegistered(this)) {
            // While the progress dialog is showing, the activity stays registered. Events that
            // dismiss the dialog, such as upload and account results, then still arrive after the
            // activity leaves the screen.
            if (progressDialog == null || !progressDialog.isShowing()) {
                EventBus.getDefault().unregister(this);
            }
        }

        String pageName = getPageName();
        if (!CommonUtils.isEmpty(pageName)) {
            TCAgent.onPageEnd(this, pageName);

            // The background flag is set only when the whole app has left the foreground, not on
            // moves between activities. The next tracked onStart consumes it.
            if (!DeviceUtils.isAppInForeground()) {
                AppPrefs.setBackground();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        PageRouter.getInstance().setCurrentActivity(this);

        if (avatarDialog == null || !avatarDialog.isShowing())
            return;

        // 100: result of the in-app camera
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // The camera screen returns the captured image path under the "file_path" extra.
            // imageChanged is set even when that file does not exist.
            String fileName = data.getStringExtra("file_path");

            File file = new File(fileName);
            if (file.exists()) {
                avatarDialog.loadImage(fileName);
            }

            imageChanged = true;
        } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            Uri source = data.getData();
            // The timestamp gives each crop a distinct file name: currentTimeMillis 12345 yields
            // ayst_camera_image_12345_crop. It is passed with 0 to getCacheImagePath, the same
            // arguments the crop branch uses.
            cropFileName = "ayst_camera_image_" + System.currentTimeMillis() + "_crop";
            String fullFileName = CacheManager.getCacheImagePath(0, cropFileName);
            Uri dest = Uri.fromFile(new File(fullFileName));

            // Crop reports back to this activity with Crop.REQUEST_CROP, which the next branch
            // handles.
            Crop.of(source, dest).asSquare().start(this);

            imageChanged = true;
        } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // Rebuilds the path from the saved cropFileName, because this result arrives in a
            // later callback than the pick.
            String fullFileName = CacheManager.getCacheImagePath(0, cropFileName);
            File file = new File(fullFileName);
            if (file.exists()) {
                avatarDialog.loadImage(fullFileName);
            }

            imageChanged = true;
        }
    }

    public void showToast(String message) {
        // Null or empty messages are dropped without showing anything.
        if (!CommonUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Package-visible so onStop can check whether it is showing. It is created lazily once and
     * reused by every showProgress call.
     */
    LoadingProgressDialog progressDialog;

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so only dismissProgress
     * removes it. Calling this again while it is showing only replaces the message. Exceptions are
     * printed and swallowed.
     */
    public void showProgress(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new LoadingProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            progressDialog.setMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if no dialog was ever created. Any exception from dismiss is ignored.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }


    public void showCameraPermissionDialog() {
        DialogHelper.showSystemDialog(this, new DialogResultListener() {
            @Override
            public void onResult(int code, int flag) {
                // Compares the code as text, which is the same as code == 0. Result 0 opens the
                // system permission settings; any other result finishes this activity.
                if ("0".equals(code + "")) {
                    DeviceUtils.openPermissionSettings();
                } else {
                    finish();
                }
            }
        }, getString(R.string.camera_not), getString(R.string.camera_not_open), getString(R.string.camera_open_now),
                getString(R.string.cancel), 1, false, null, 2);
    }


    /**
     * The popup and its button handlers are built only on the first call. The start button
     * therefore keeps the listener passed on that first call, and later calls only show the popup
     * again.
     */
    public void showTaskPopup(View anchor, View.OnClickListener listener) {
        if (taskPopup == null) {
            View taskView = getLayoutInflater().inflate(R.layout.hb_task_pop, null);

            ImageView close = (ImageView) taskView.findViewById(R.id.btn_close);
            Button start = (Button) taskView.findViewById(R.id.btn_start_train);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    taskPopup.dismiss();
                }
            });

            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    taskPopup.dismiss();
                    if (listener != null)
                        listener.onClick(view);
                }
            });

            taskPopup = new PopupWindow(taskView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        //设置弹出窗体可点击
        taskPopup.setFocusable(true);
        // Together with the non-null background drawable set next, focusable and outside-touchable
        // let a tap outside the popup dismiss it.
        taskPopup.setOutsideTouchable(true);
        //设置弹出窗体的背景
        taskPopup.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体显示位置
        taskPopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }


    /**
     * Views are looked up once, when the popup is first built. Texts and the share listener are
     * refreshed on every call, so each call shows its own course, range and callback. For example,
     * courseName "Walk", startMoney "1" and endMoney "5" display "[Walk" and "1~5".
     */
    public void showTrainCompletePopup(View anchor, String courseName, String startMoney, String endMoney, View.OnClickListener listener) {
        if (completePopup == null) {
            View completeView = getLayoutInflater().inflate(R.layout.hb_train_complete_task_pop, null);
            ImageView close = (ImageView) completeView.findViewById(R.id.btn_close);
            moneyView = (TextView) completeView.findViewById(R.id.money);
            courseNameView = (TextView) completeView.findViewById(R.id.course_name);
            shareButton = (Button) completeView.findViewById(R.id.btn_share);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    completePopup.dismiss();
                }
            });

            completePopup = new PopupWindow(completeView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }

        courseNameView.setText("[" + courseName + "");
        moneyView.setText(startMoney + "~" + endMoney + "");
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completePopup.dismiss();
                if (listener != null)
                    listener.onClick(view);
            }
        });


        //设置弹出窗体可点击
        completePopup.setFocusable(true);
        completePopup.setOutsideTouchable(true);
        //设置弹出窗体的背景
        completePopup.setBackgroundDrawable(new BitmapDrawable());
        //设置弹出窗体显示位置
        completePopup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }


    /**
     * Each call replaces avatarDialog with a fresh builder. The ok button only validates, shows
     * progress and starts the upload. The save continues in onFileUpload and ends in onRecvLogic
     * on code 6, which closes progress and, on success, the dialog.
     */
    public void showAvatarDialog(String title, String hint, DialogInterface.OnDismissListener dismissListener) {
        avatarDialog = new BabyInfoDialog.BabyInfoBuilder(this);
        avatarDialog.setTitle(title);
        avatarDialog.setSubTitle(hint);
        User.BabyDetailInfo babyDetailInfo = LogicAccountMgr.getInstance().getBabyDetail();
        if (babyDetailInfo != null) {
            avatarDialog.setName(babyDetailInfo.nick_name);
        }

        avatarDialog.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Option 0 opens the in-app camera through PageRouter. Option 1 starts Crop's
                // image picker, whose result returns as Crop.REQUEST_PICK in onActivityResult.
                String[] items = {getString(R.string.take_photo), getString(R.string.choose_photo)};
                AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this);
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 这里item是根据选择的方式
                        switch (which) {
                            case 0:
                                PageRouter.openCamera(true);
                                break;
                            case 1:
                                Crop.pickImage(BaseActivity.this);
                                break;
                        }
                    }
                });
                dialog.create().show();
            }
        });

        avatarDialog.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = avatarDialog.getName();
                String imageUrl = avatarDialog.getImageUrl();
                // Name is checked before image, so a dialog missing both reports the name first.
                if (CommonUtils.isEmpty(name)) {
                    showToast("");
                } else if (CommonUtils.isEmpty(imageUrl)) {
                    showToast("请上传宝宝头像");
                } else {
                    showProgress(getString(R.string.saving));
                    if (!CommonUtils.isEmpty(imageUrl)) {
                        // imageUrl is the local path that onActivityResult loaded into the dialog.
                        // onFileUpload matches the uploader's result event against this same path.
                        File avatarFile = new File(imageUrl);
                        if (avatarFile.exists()) {
                            LogicFileUploader.getInstance().upload(avatarFile);
                        }
                    }
                }
            }
        });

        avatarDialog.setSkipListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (dismissListener != null) {
            avatarDialog.setDismissListener(dismissListener);
        }

        avatarDialog.create().show();
    }

    /**
     * 绑定手机号码
     */
    public void showPhoneBindDialog(String title, String subTitle, boolean showChooseSex, DialogInterface.OnDismissListener dismissListener) {
        MyApplication.trackEvent("", null);
        phoneDialog = new ParentInfoDialog.ParentInfoBuilder(this);
        phoneDialog.setTitle(title);
        phoneDialog.setSubTitle(subTitle);
        phoneDialog.setSexInfoVisible(showChooseSex);

        phoneDialog.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String phone = phoneDialog.getPhone();
                String pincode = phoneDialog.getPinCode();

                if (CommonUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                } else if (CommonUtils.isEmpty(pincode)) {
                    showToast("");
                } else {
                    LogicAccountMgr.getInstance().bindPhone(phone, pincode);
                    if (showChooseSex) {
                        // Sets the gender on userInfo.clone() rather than on the cached instance.
                        // When nothing is cached, it uses a new UserInfo that holds only the
                        // current user id.
                        User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
                        if (userInfo == null) {
                            userInfo = new User.UserInfo();
                            userInfo.user_id = MyApplication.getInstance().getUserId();
                        } else {
                            userInfo = userInfo.clone();
                        }

                        userInfo.gender = phoneDialog.getSex();
                        LogicAccountMgr.getInstance().updateParentInfo(userInfo);
                    }
                }
            }
        });

        phoneDialog.setSkipListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        phoneDialog.setPinCodeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneDialog.getPhone();
                if (CommonUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                } else {
                    LogicAccountMgr.getInstance().requestPinCode(phone);
                }
            }
        });

        if (dismissListener != null) {
            phoneDialog.setDismissListener(dismissListener);
        }

        phoneDialog.create().show();
    }

    public void showBirthdayDialog(String title, String subTitle, DialogInterface.OnDismissListener dismissListener) {
        // Unlike the other two dialogs, ok writes the birthday straight into the cached baby
        // detail object, marks its birthday status "1", sends updateBaby and closes the dialog
        // itself without waiting for a result event.
        final BabyAgeDialog.BabyAgeBuilder builder = new BabyAgeDialog.BabyAgeBuilder(this);
        builder.setTitle(title);
        builder.setSubTitle(subTitle);

        builder.setOkListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String birthday = builder.getDate();
                if (CommonUtils.isEmpty(birthday)) {
                    showToast("请设置宝宝生日");
                } else {
                    User.BabyDetailInfo oldInfo = LogicAccountMgr.getInstance().getBabyDetail();
                    oldInfo.birthday = birthday;
                    oldInfo.sub_user_birthday_status = "1";
                    LogicAccountMgr.getInstance().updateBaby(oldInfo);

                    dialog.dismiss();
                }
            }
        });

        builder.setSkipListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (dismissListener != null) {
            builder.setDismissListener(dismissListener);
        }

        builder.create().show();
    }

    @Subscribe
    public void onFileUpload(LogicFileUploader.ResUploadEvent resUploadEvent) {
        if (resUploadEvent.getCode() != 3) {
            return;
        }

        if (CommonUtils.isEmpty(resUploadEvent.fullPath) || avatarDialog == null) {
            return;
        }

        if (!resUploadEvent.fullPath.equals(avatarDialog.getImageUrl())) {
            return;
        }

        // On message "0", the returned link, name and gender go into the baby entry whose
        // sub_user_id equals the app's real name, and updateBaby is sent; progress stays up until
        // onRecvLogic gets code 6. Any other message ends progress with an error toast.
        if ("0".equals(resUploadEvent.getMessage())) {
            List<User.BabyInfo> babyList = LogicAccountMgr.getInstance().getBabyList();
            if (babyList != null) {
                User.BabyInfo curInfo = null;
                for (int index = 0; index < babyList.size(); index++) {
                    User.BabyInfo info = babyList.get(index);
                    if (MyApplication.getInstance().getRealName().equals(info.sub_user_id)) {
                        curInfo = info;
                        break;
                    }
                }
                if (curInfo != null) {
                    curInfo.avatar_url = resUploadEvent.link;
                    curInfo.nick_name = avatarDialog.getName();
                    curInfo.gender = avatarDialog.getGender();
                    curInfo.sub_user_status = "1";

                    LogicAccountMgr.getInstance().updateBaby(curInfo);
                }
            }
        } else {
            dismissProgress();
            showToast(getString(R.string.save_err));
        }
    }

    @Subscribe
    public void onRecvLogic(LogicAccountMgr.AccountEvent accountEvent) {
        int code = accountEvent.getCode();
        if (code == 6) {
            if (avatarDialog != null && avatarDialog.isShowing()) {
                dismissProgress();
                if ("0".equals(accountEvent.getMessage())) {
                    avatarDialog.create().dismiss();
                }
            }
        } else if (code == 4) {
            if (phoneDialog != null && phoneDialog.isShowing()) {
                if ("1".equals(accountEvent.getMessage())) {
                    phoneDialog.setPinCodeText(getResources().getString(R.string.get_verify_code));
                    phoneDialog.setPinCodeEnabled(true);
                }
            }
        } else if (code == 83) {
            // For bindType "0", a failed bind offers the account switch without touching
            // phoneDialog. For any other bindType, the phone dialog is closed first, and the
            // switch is offered only if that dialog was showing.
            if ("0".equals(accountEvent.bindType)) {
                if (accountEvent.bindFailed) {
                    String dialogMessage = "";
                    if ("0".equals(accountEvent.bindType)) {
                        dialogMessage += "";
                    }

                    dialogMessage += "已绑定了其他账号,是否需要切换到其他账号?";

                    DialogHelper.showDialog(BaseActivity.this, new DialogResultListener() {
                        @Override
                        public void onResult(int code, int flag) {
                            // Confirming (code 0) switches account. Stored phone, openId and
                            // unionId are cleared along with the app's user identity, then
                            // refilled from whichever of the manager's values are non-empty.
                            // clearBindInfo runs only after those values are read, and device-id
                            // login follows.
                            if (code == Integer.parseInt("0")) {
                                showProgress("正在切换账号...");
                                AppPrefs.setPhoneNum(null);
                                AppPrefs.setOpenId(null);
                                AppPrefs.setUnionId(null);

                                MyApplication.getInstance().setRealName("");
                                MyApplication.getInstance().setUserId("");
                                MyApplication.getInstance().clearShareInfo();

                                String wxOpenId = LogicAccountMgr.getInstance().getOpenId();
                                String wxUnionId = LogicAccountMgr.getInstance().getUnionId();
                                String phone = LogicAccountMgr.getInstance().getPhoneNum();
                                if (!CommonUtils.isEmpty(wxUnionId)) {
                                    AppPrefs.setUnionId(wxUnionId);
                                }
                                if (!CommonUtils.isEmpty(wxOpenId)) {
                                    AppPrefs.setOpenId(wxOpenId);
                                }
                                if (!CommonUtils.isEmpty(phone)) {
                                    AppPrefs.setPhoneNum(phone);
                                }

                                LogicAccountMgr.getInstance().clearBindInfo();
                                LogicAccountMgr.getInstance().requestDeviceIdLogin();
                            }
                        }
                    }, "", dialogMessage, "", "", 0, null, 0);
                }
            } else {
                if (phoneDialog != null && phoneDialog.isShowing()) {
                    phoneDialog.create().dismiss();

                    if (accountEvent.bindFailed) {
                        String dialogMessage = "";
                        if ("0".equals(accountEvent.bindType)) {
                            dialogMessage += "";
                        }

                        dialogMessage += "已绑定了其他账号,是否需要切换到其他账号?";

                        DialogHelper.showDialog(BaseActivity.this, new DialogResultListener() {
                            @Override
                            public void onResult(int code, int flag) {
                                // Same account switch as in the bindType "0" branch.
                                if (code == Integer.parseInt("0")) {
                                    showProgress("正在切换账号...");
                                    AppPrefs.setPhoneNum(null);
                                    AppPrefs.setOpenId(null);
                                    AppPrefs.setUnionId(null);

                                    MyApplication.getInstance().setRealName("");
                                    MyApplication.getInstance().setUserId("");
                                    MyApplication.getInstance().clearShareInfo();

                                    String wxOpenId = LogicAccountMgr.getInstance().getOpenId();
                                    String wxUnionId = LogicAccountMgr.getInstance().getUnionId();
                                    String phone = LogicAccountMgr.getInstance().getPhoneNum();
                                    if (!CommonUtils.isEmpty(wxUnionId)) {
                                        AppPrefs.setUnionId(wxUnionId);
                                    }
                                    if (!CommonUtils.isEmpty(wxOpenId)) {
                                        AppPrefs.setOpenId(wxOpenId);
                                    }
                                    if (!CommonUtils.isEmpty(phone)) {
                                        AppPrefs.setPhoneNum(phone);
                                    }

                                    LogicAccountMgr.getInstance().clearBindInfo();
                                    LogicAccountMgr.getInstance().requestDeviceIdLogin();
                                }
                            }
                        }, "", dialogMessage, "", "", 0, null, 0);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onRecvPinCodeTime(LogicAccountMgr.PinCodeTimeEvent pinCodeTimeEvent) {
        if (phoneDialog != null && phoneDialog.isShowing()) {
            if (pinCodeTimeEvent.getCode() > 0) {
                phoneDialog.setPinCodeText(getResources().getString(R.string.bind_phone_re_send) + "(" + pinCodeTimeEvent.getCode() + ")");
                phoneDialog.setPinCodeEnabled(false);
            } else {
                phoneDialog.setPinCodeText(getResources().getString(R.string.get_verify_code));
                phoneDialog.setPinCodeEnabled(true);
            }
        }
    }

    /**
     * Pauses LogicHbFriendsMgr whenever a list is being dragged or is settling, and resumes it
     * once scrolling is idle. It is an inner class, so it is created from an activity instance.
     */
    public class HbFriendsScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LogicHbFriendsMgr.getInstance().resume();
            } else {
                LogicHbFriendsMgr.getInstance().pause();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
