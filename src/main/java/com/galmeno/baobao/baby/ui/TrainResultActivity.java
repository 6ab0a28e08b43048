/*
 * Shows the result page after a training lesson: the baby's profile, the lesson's course cards, a
 * text box and a photo or video picker, then reports the lesson and publishes an entry. Each step
 * looks up the cached Schedule.Detail by scheduleId and scheduleType, which initData reads from
 * the launch arguments, and uses the lesson at groupIndex. Opening reports status 0 and completing
 * reports status 1. Completing either opens a chain of prompts and a share popup or starts
 * CreateDynamicServices directly, and the CreateDynamicEvent that follows decides whether the page
 * closes.
 */
package com.galmeno.baobao.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleDetailMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.CreateDynamicEvent;
import com.galmeno.baobao.baby.services.CreateDynamicServices;
import com.galmeno.baobao.baby.ui.base.BaseHBShareActivity;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.galmeno.baobao.baby.utils.MediaUtils;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class TrainResultActivity extends BaseHBShareActivity {

    /**
     * Path of the picked or captured media. It is null until onActivityResult sets one, and is
     * reset to null when a video is too large.
     */
    String mediaPath;
    /**
     * Set from the request code or the file extension in onActivityResult. It decides how
     * mediaPath is sent to the service and whether it is passed to shareSchedule.
     */
    boolean isVideo = false;

    private String scheduleId;
    private String scheduleType;
    /**
     * Index into detail.group for the lesson shown, parsed from a string argument.
     */
    private int groupIndex;

    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.baby_header)
    CircleImageView babyHeader;
    @BindView(R.id.baby_name)
    TextView babyName;
    @BindView(R.id.baby_sex)
    ImageView babySex;
    @BindView(R.id.baby_age)
    TextView babyAge;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.course_list)
    LinearLayout courseList;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.image_capture)
    ImageView imageCapture;
    @BindView(R.id.btn_retry)
    TextView btnRetry;
    @BindView(R.id.btn_complete)
    TextView btnComplete;
    @BindView(R.id.image_guide)
    ImageView imageGuide;
    @BindView(R.id.tv_guide)
    TextView tvGuide;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_result;
    }

    @Override
    protected void initData(Bundle arguments) {
        // Without arguments the ids stay null and groupIndex stays 0. group_index must be a
        // decimal string, because Integer.parseInt throws NumberFormatException otherwise,
        // including when the key is missing.
        if (arguments != null) {
            scheduleId = arguments.getString("schedule_id");
            scheduleType = arguments.getString("schedule_type");
            groupIndex = Integer.parseInt(arguments.getString("group_index"));
        }
    }

    /**
     * Sends the status for the lesson at groupIndex through requestOneGroupVideoOverFeedback,
     * using the schedule and unique ids from detail.info. It does nothing when the detail is not
     * cached, the index is past the group array or the lesson is null.
     */
    private void reportLessonStatus(String status) {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            if (detail.group != null && groupIndex < detail.group.length) {
                Schedule.Lesson lesson = detail.group[groupIndex];
                if (lesson != null) {
                    LogicScheduleDetailMgr.getInstance().requestOneGroupVideoOverFeedback(
                            detail.info.schedule_id, scheduleType, detail.info.unique_id,
                            lesson.gourp_index, status);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewText(titleText, getString(R.string.train_result_title));
        setViewTextColor(titleText, R.color.font_color_7);

        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        // Without a cached detail that has groups, the page closes immediately.
        if (detail != null && detail.group != null) {
            getPageName();
            fillBabyInfo();
            updateGuideVisibility();

            // Status 0 is sent each time the page is created, and btn_complete later sends 1.
            reportLessonStatus("0");
        } else {
            finish();
            return;
        }

    }

    /**
     * Rebuilds courseList from the lesson's courses. removeAllViews runs first so a repeated call
     * does not duplicate cards, then one video_item is inflated per non-null course with its
     * title, subtitle, cover and a visible completed mark.
     */
    private void getPageName() {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);

        if (detail != null && detail.group != null) {

            Schedule.Lesson lesson = detail.group[groupIndex];

            if (lesson != null && lesson.course != null) {

                courseList.removeAllViews();

                for (int j = 0; j < lesson.course.length; j++) {

                    Schedule.Course course = lesson.course[j];

                    if (course != null) {

                        View v = getLayoutInflater().inflate(R.layout.video_item, null);

                        ImageView cover = (ImageView) v.findViewById(R.id.video_image);
                        ImageView complete = (ImageView) v.findViewById(R.id.btn_complete);
                        TextView name = (TextView) v.findViewById(R.id.video_name);
                        TextView desc = (TextView) v.findViewById(R.id.video_desc);

                        complete.setVisibility(View.VISIBLE);
                        name.setText(course.title);
                        desc.setText(course.sub_title);
                        Glide.with(this)
                                .load(course.cover_url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(cover);

                        // Each card gets a 20dp top margin, converted to pixels for the screen.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        //设置itemView的间距。
                        params.topMargin = DisplayUtils.dpToPx(this, 20.0F);
                        v.setLayoutParams(params);

                        courseList.addView(v);
                    }
                }
            }
        }
    }

    private void fillBabyInfo() {

        // Without baby details the header views keep their layout defaults.
        User.BabyDetailInfo babyDetail = LogicAccountMgr.getInstance().getBabyDetail();

        if (babyDetail != null) {
            Glide.with(this)
                    .load(babyDetail.avatar_url)
                    .into(babyHeader);
            babyName.setText(babyDetail.nick_name);
            babyAge.setText(babyDetail.month_day);
            // A gender of "1" picks the boy icon; any other value, including null, picks the girl
            // icon.
            babySex.setImageResource("1".equals(babyDetail.gender) ? R.drawable.icon_boy_blue : R.drawable.icon_girl_red);

            // The avatar also fills the media preview until the user picks a photo or video.
            Glide.with(this)
                    .load(babyDetail.avatar_url)
                    .into(image);
        }
    }

    private void updateGuideVisibility() {
        // The guide stays visible until the user taps complete, which clears this preference.
        ivGuide.setVisibility(AppPrefs.isTrainResultGuideVisible() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onRecvFeedback(LogicScheduleDetailMgr.ScheduleDetailEvent event) {
        // Only code 46 is handled. A positive red packet id gives the complete button its reward
        // label; otherwise the label is blanked.
        if (event.getCode() == 46) {
            int redPacketId = LogicScheduleDetailMgr.getInstance().getUserRedPacketId();
            btnComplete.setText(redPacketId > 0 ? "完成课程领奶粉钱" : "");
        }
    }

    @Subscribe
    public void onRecvShareHbTask(LogicShareMgr.ShareEvent event) {
        // After a share event, a non-empty money value shows the red packet popup, whose button
        // closes the page. reset is called only once the popup has been set up with that value.
        String redMoney = LogicScheduleDetailMgr.getInstance().getMoney();

        if (!CommonUtils.isEmpty(redMoney)) {
            showRedPacketPopup(findViewById(R.id.root), redMoney, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            LogicScheduleDetailMgr.getInstance().reset();
        }
    }

    @OnClick({R.id.btn_back, R.id.image_capture, R.id.btn_retry, R.id.btn_complete})
    public void onClick(View view) {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.image_capture:
                final String[] array = {
                        getString(R.string.new_dynamic_cap_photo),
                        getString(R.string.new_dynamic_cap_video),
                        getString(R.string.new_dynamic_photo),
                        getString(R.string.new_dynamic_video)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only choice 3 starts an activity here, with request code 104.
                        // onActivityResult treats that result as a photo or a video by its
                        // extension.
                        switch (which) {
                            case 0:
                                // 拍摄照片
                                PageRouter.openCamera(false);
                                break;
                            case 1:
                                // 拍摄视频
                                PageRouter.openVideoRecord();
                                break;
                            case 2:
                                // 图片选择
                                Crop.pickImage(TrainResultActivity.this);
                                break;
                            case 3:
                                // 视频选择
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                startActivityForResult(intent, 104);
                                break;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.btn_retry:
                if (detail != null && detail.info != null) {
                    // The tracking payload joins title, unique id and group index with commas; for
                    // example, title "Walk", id "u7" and index 2 give "Walk,u7,2".
                    MyApplication.trackEvent("",
                            detail.info.title + "," + detail.info.unique_id + "," + groupIndex);
                }
                // Reopens the course for the same group index, passed as a string, then closes
                // this result page.
                PageRouter.openTrainCourse(this.scheduleId, scheduleType, groupIndex + "", "", false);
                finish();

                break;
            case R.id.btn_complete:

                if (detail != null && detail.info != null) {
                    MyApplication.trackEvent("",
                            detail.info.title + "," + detail.info.unique_id + "," + groupIndex);
                }

                // Tapping complete hides the guide on all later visits.
                AppPrefs.setTrainResultGuideVisible(false);

                //完成课程
                reportLessonStatus("1");

                // showCompletePrompt returns true when it takes over the flow. Only otherwise is
                // the entry published here, and only with non-empty text. The progress dialog
                // shown here is dismissed in onCreateDynamicOver.
                if (showCompletePrompt() == false) {
                    String text = etText.getText().toString();
                    if (CommonUtils.isEmpty(text)) {
                        showToast("内容不能为空,无法发布");
                    } else {
                        showProgress(getString(R.string.new_dynamic_uploading));
                        Intent intent = new Intent(this, CreateDynamicServices.class);
                        intent.putExtra("text", text);
                        intent.putExtra("mediaPath", mediaPath);
                        intent.putExtra("isVideo", isVideo);
                        intent.putExtra("actionType", detail.group[groupIndex].eventArgs.action_type);
                        intent.putExtra("actionId", detail.group[groupIndex].eventArgs.action_id);
                        intent.putExtra("needCallback", true);
                        startService(intent);
                    }
                }

                break;
        }
    }

    /**
     * Chooses the flow for a lesson with a red packet. With a positive red packet id and cached
     * groups it always returns true after taking one of three paths: an avatar notice, the phone
     * bind prompt alone, or the completion popup. After the avatar notice is dismissed, the phone
     * bind prompt follows if the user status check passes. In every other case it returns false
     * and the caller publishes directly.
     */
    private boolean showCompletePrompt() {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);

        // The text is captured now, so edits made while the popup is open are not used by its
        // click handler.
        final String content = etText.getText().toString();

        final int userRedPacketId = LogicScheduleDetailMgr.getInstance().getUserRedPacketId();
        if (userRedPacketId > 0) {
            String minMoney = LogicScheduleDetailMgr.getInstance().getMinMoney();
            String maxMoney = LogicScheduleDetailMgr.getInstance().getMaxMoney();
            final String link = LogicScheduleDetailMgr.getInstance().getLink();

            String trainDays = LogicScheduleDetailMgr.getInstance().getTrainDays();
            String trainCount = LogicScheduleDetailMgr.getInstance().getTrainScheduleCount();

            if (detail != null && detail.group != null) {

                if (LogicAccountMgr.getInstance().isSubUserStatusNormal()) {
                    PageRouter.getInstance().getCurrentActivity()
                            .showAvatarDialog("动态将显示宝宝头像和昵称", "", new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (LogicAccountMgr.getInstance().isUserStatusNormal()) {
                                        PageRouter.getInstance().getCurrentActivity()
                                                .showPhoneBindDialog("", "请完善家长信息", true, null);
                                    }
                                }
                            });
                } else if (LogicAccountMgr.getInstance().isUserStatusNormal()) {
                    PageRouter.getInstance().getCurrentActivity()
                            .showPhoneBindDialog("", "请完善家长信息", true, null);
                } else {
                    // The first course's title, if any, is passed to the popup. It stays null for
                    // a lesson with no courses.
                    String schedule = null;
                    Schedule.Lesson lesson = detail.group[groupIndex];
                    if (lesson != null && lesson.course != null && lesson.course.length != 0) {
                        schedule = lesson.course[0].title;
                    }
                    showTrainCompletePopup(findViewById(R.id.root), schedule, minMoney, maxMoney, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // For a photo the share gets mediaPath; for a video it gets null. The
                            // entry is then published only if the captured text is non-empty, with
                            // needCallback set to false.
                            shareSchedule("" + userRedPacketId, lesson.course[0], content, isVideo?null:mediaPath, link, trainDays, trainCount);

                            if(!CommonUtils.isEmpty(content)){
                                Intent intent = new Intent(TrainResultActivity.this, CreateDynamicServices.class);
                                intent.putExtra("text", content);
                                intent.putExtra("mediaPath", mediaPath);
                                intent.putExtra("isVideo", isVideo);
                                intent.putExtra("actionType", detail.group[groupIndex].eventArgs.action_type);
                                intent.putExtra("actionId", detail.group[groupIndex].eventArgs.action_id);
                                intent.putExtra("needCallback", false);
                                startService(intent);
                            }
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the inherited imageChanged flag is set, every result is left to the base class and
        // ignored here.
        if (imageChanged) {
            return;
        }
        // Codes 100 and 101 carry a file path in the file_path extra, and 101 marks the media as
        // video.
        if ((requestCode == 100 ||
                requestCode == 101) && resultCode == RESULT_OK) {

            isVideo = requestCode == 101;
            mediaPath = data.getStringExtra("file_path");

            File file = new File(mediaPath);
            if (file.exists()) {
                Glide.with(this)
                        .load(file)
                        .into(image);
            }
            imageGuide.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);

        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            Uri srcUri = data.getData();
            mediaPath = MediaUtils.getPathFromUri(this, srcUri);
            if (!CommonUtils.isEmpty(mediaPath)) {
                // The check is case-sensitive, so any path not ending in .jpg, .png or .bmp,
                // including .jpeg, is treated as video.
                if (mediaPath.endsWith(".jpg") || mediaPath.endsWith(".png") || mediaPath.endsWith(".bmp")) {
                    isVideo = false;
                } else {
                    isVideo = true;
                }

                File file = new File(mediaPath);
                if (file.exists()) {
                    if (isVideo) {
                        long videoSize = MediaUtils.getVideoSize(TrainResultActivity.this, mediaPath);
                        // The limit is 30 * 1024 * 1024 = 31,457,280, compared with the value from
                        // getVideoSize. A larger video is dropped by clearing mediaPath.
                        if (videoSize <= 30 * 1024 * 1024) {
                            Glide.with(this)
                                    .load(file)
                                    .into(image);
                        } else {
                            showToast(getString(R.string.video_size_too_large));
                            mediaPath = null;
                        }
                    } else {
                        // Pictures are recompressed into a cache file named with the current time,
                        // passing 720 and 720, and mediaPath then points at that copy.
                        String cachePath = CacheManager.getCacheImagePath(0,
                                "ayst_image_" + System.currentTimeMillis() + ".jpg");
                        MediaUtils.saveCompressedImage(mediaPath, cachePath, 720, 720);
                        mediaPath = cachePath;
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(TrainResultActivity.this)
                                .load(mediaPath)
                                .into(image);
                    }
                }
            }

            imageGuide.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
        } else if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri resultUri = data.getData();

            isVideo = false;
            mediaPath = MediaUtils.getPathFromUri(this, resultUri);
            File file = new File(CommonUtils.isEmpty(mediaPath) ? "" : mediaPath);
            if (file.exists()) {
                String cachePath = CacheManager.getCacheImagePath(0,
                        "ayst_image_" + System.currentTimeMillis() + ".jpg");
                MediaUtils.saveCompressedImage(mediaPath, cachePath, 720, 720);
                mediaPath = cachePath;
                Glide.with(TrainResultActivity.this)
                        .load(mediaPath)
                        .into(image);
            }

            // The guide is hidden even when the path did not resolve to an existing file.
            imageGuide.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onCreateDynamicOver(CreateDynamicEvent event) {
        dismissProgress();
        // A message of "0" opens the dynamic page, sets RESULT_OK and closes this page. Any other
        // message shows the failure toast and keeps the page open for another try.
        if (!"0".equals(event.getMessage())) {
            Toast.makeText(this, getString(R.string.new_dynamic_create_fail), Toast.LENGTH_LONG).show();
        } else {
            PageRouter.openBabyDynamic(true);
            setResult(RESULT_OK);
            finish();
        }

    }
}
