/*
 * Shows the detail page of one course schedule. It reads the schedule id, type, optional date and
 * play flag from the saved state in initData. onResume shows a cached detail at once and always
 * asks the detail manager for a fresh one, and showDetail redraws the page when the matching
 * EventBus event arrives. showDetail fills the header, the description rows and a two-column grid
 * of course tiles, and sets which bottom buttons show from the schedule type, the calendar
 * selection and whether the user has joined. Tile taps and both start buttons branch on a course's
 * status string to open a share dialog, a buy dialog, a preview or the training course page, and
 * finish routes to the main page when the page was opened from outside and the play flag is not
 * "1".
 */
package com.galmeno.baobao.baby.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.view.ViewHelper;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicScheduleDetailMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleVideoDownloader;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.CalendarDayOnClickEvent;
import com.galmeno.baobao.baby.pojo.Attach;
import com.galmeno.baobao.baby.pojo.UserScheduleProgress;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.dialog.BuyDialog;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.dialog.MessageDialog;
import com.galmeno.baobao.baby.ui.weiget.CalendarView;
import com.galmeno.baobao.baby.ui.weiget.ObservableScrollView;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onCreate uses the bound views such as titleText and scrollView right after super.onCreate, so
 * view binding must be done by then; the EventBus subscriptions below depend on useEventBus
 * returning true.
 */
public class CourseDetailActivity extends BaseActivity {

    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.loading)
    ImageView loading;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.btn_start_train)
    Button btnStartTrain;
    @BindView(R.id.btn_join_train)
    TextView btnJoinTrain;
    @BindView(R.id.btn_start_video)
    TextView btnStartVideo;
    @BindView(R.id.header_image)
    ImageView headerImage;
    @BindView(R.id.course_name)
    TextView courseName;
    @BindView(R.id.course_time)
    TextView courseTime;
    @BindView(R.id.course_count)
    TextView courseCount;
    @BindView(R.id.group_info)
    GridLayout groupInfo;
    @BindView(R.id.course_title)
    TextView courseTitle;
    @BindView(R.id.course_sub_title)
    TextView courseSubTitle;
    @BindView(R.id.desc_title)
    TextView descTitle;
    @BindView(R.id.category_list)
    LinearLayout categoryList;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.bottom_button_two)
    LinearLayout bottomButtonTwo;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_bg)
    View title_bg;
    @BindView(R.id.common_course_title)
    LinearLayout commonCourseTitle;
    @BindView(R.id.calendar)
    CalendarView calendar;
    @BindView(R.id.calendar_diver)
    View calendarDiver;
    @BindView(R.id.month_importent)
    TextView monthImportent;

    /**
     * Day string whose third hyphen-separated part is the day of month. initData restores it only
     * in train mode, using the application's date string when it is empty. onCalendarDayClick
     * overwrites it, and it is sent with every detail request.
     */
    private String date;
    /**
     * Together with scheduleType this is the key of every cached detail lookup and every detail
     * request; both are read from the saved state in initData.
     */
    private String scheduleId;
    /**
     * The type code drives the layout: "2" turns on train mode and "4" turns on the join-or-start
     * button pair. getPageName also returns it.
     */
    private String scheduleType;
    /**
     * Only "1" makes closeAfterPlay act, and only "1" stops finish from opening the main page for
     * an outside jump.
     */
    private String play = "0"; // 0 没有play 1 有play
    /**
     * Selected flag from the last calendar day click. showDetail hides the start button when it is
     * false, but for type "4" the join check that follows can show the button again.
     */
    private boolean startEnabled = true;
    /**
     * Stays non-null while the server popup is open, so that repeated showDetail calls do not
     * stack a second popup. Any result of the dialog clears it, and so does dismissPopup.
     */
    private MessageDialog popupDialog = null;

    /**
     * The page name reported for this screen is the raw schedule type string.
     */
    public String getPageName() {
        return scheduleType;
    }

    private ArrayList<String> selectedDates = new ArrayList<>();

    /**
     * Emptied at the start of each grid rebuild in showDetail.
     */
    private ArrayList<LinearLayout> groupItemViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.trackEvent("", scheduleId + "," + scheduleType);

        LogicShareMgr.getInstance().initSdk(this);
        // Train mode only sets the title colour, and showDetail later sets its text. Other types
        // start with an invisible generic title that the scroll listener fades in. The listener
        // changes the title's alpha in both modes.
        if (isTrainMode()) {
            setViewTextColor(titleText, R.color.font_color_0);
        } else {
            setViewText(titleText, getString(R.string.course_detail));
            setViewTextColor(titleText, R.color.font_color_0);
            ViewHelper.setAlpha(titleText, 0);
        }
        setBackButtonImage(R.drawable.icon_back_white);
        setImageAndVisibility(btnImage, R.drawable.icon_share_white, View.VISIBLE);
        // Must be set before the listener is installed, because it is the divisor of the fade
        // formula.
        headerScrollRange = DisplayUtils.dpToPx(this, 225.0F);

        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // y * 100 / headerScrollRange is integer division, so the alpha moves in steps of
                // 0.01. For example, with a range of 450 px and y = 225, the result is 50, which
                // gives an alpha of 0.5 for both the title background and the title text.
                float headerAlpha = (float) (0.01 * (y * 100 / headerScrollRange));
                ViewHelper.setAlpha(title_bg, headerAlpha);
                ViewHelper.setAlpha(titleText, headerAlpha);
            }
        });

        // Any parse failure falls back to day 0. This covers a null date, which stays null for
        // every non-train type, because split on null throws and the catch handles it.
        try {
            // The hyphen is escaped for the regex split. A value whose third part is "07" ends up
            // as day 7 on the calendar.
            String[] dates = date.split("\\-");
            if (dates != null && dates.length == 3) {
                int day = Integer.parseInt(dates[2]);
                calendar.setDate(day);
            } else {
                calendar.setDate(0);
            }
        } catch (Exception e) {
            calendar.setDate(0);
        }
    }

    /**
     * Scroll distance in pixels over which the header fades in, which is 225 dp converted to
     * pixels in onCreate.
     */
    int headerScrollRange = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a bundle nothing is read, so scheduleId, scheduleType and date keep their null
        // defaults and play keeps "0".
        if (null != savedInstanceState) {
            scheduleId = savedInstanceState.getString("schedule_id");
            scheduleType = savedInstanceState.getString("schedule_type");
            // The date is restored only when the type is "2".
            if (isTrainMode()) {
                date = savedInstanceState.getString("date");
                if (CommonUtils.isEmpty(date)) {
                    date = MyApplication.getInstance().getDateString();
                }
            }
            // containsKey keeps the "0" default when the bundle has no play entry.
            if (savedInstanceState.containsKey("play")) {
                play = savedInstanceState.getString("play");
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe()
    public void onRecvLogic(LogicScheduleDetailMgr.ScheduleDetailEvent event) {
        // Reacts only to code 21 events for this schedule id. closeAfterPlay runs before the
        // redraw, so a page opened just to play can route onward first.
        if (event.getCode() == 21 && scheduleId.equals(event.scheduleId)) {
            closeAfterPlay();
            showDetail();
        }
    }

    @Subscribe()
    public void onRecvBindSchedule(LogicScheduleMgr.ScheduleEvent event) {
        // Code 34 carries the result of bindCourseSchedule, which the join button and the start
        // and play paths fire. A message of "0" means success and swaps the join pair for the
        // start button.
        if (event.getCode() == 34) {
            if (event.getMessage().equals("0")) {
                bottomButtonTwo.setVisibility(View.GONE);
                btnStartTrain.setVisibility(View.VISIBLE);
                showToast(getString(R.string.bind_success));
            } else {
                showToast(getString(R.string.bind_fiale));
            }
        }
    }

    /**
     * After the detail arrives with play set to "1", the user is moved on to the training course.
     * The schedule is first bound if the user has no user schedule id, then the next page opens,
     * and then this page finishes after a delay.
     */
    private void closeAfterPlay() {
        if ("1".equals(play)) {
            Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
            if (detail != null && detail.info != null) {
                if (CommonUtils.isEmpty(detail.info.user_schedule_id)) {
                    LogicScheduleMgr.getInstance().bindCourseSchedule(scheduleType, scheduleId);
                }
                // For an outside jump, the main page opens first and the training course is opened
                // 500 ms later on top of it. Otherwise the training course opens at once.
                if (PageRouter.getInstance().isOutsideJump()) {
                    PageRouter.openMain();
                } else {
                    PageRouter.openTrainCourse(scheduleId, scheduleType, null, null, true);
                }
                // The delay lets the first navigation start before this activity finishes. Because
                // play is "1", finish does not open the main page a second time.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (PageRouter.getInstance().isOutsideJump()) {
                            PageRouter.openTrainCourse(scheduleId, scheduleType, null, null, true);
                        }
                        CourseDetailActivity.this.finish();
                    }
                }, 500);
            }
        }
    }

    @Subscribe()
    public void onCalendarDayClick(CalendarDayOnClickEvent event) {
        // Only the foreground instance reacts, so other instances of this page that receive the
        // same event do not request details or show loading.
        if (PageRouter.getInstance().getCurrentActivity() instanceof CourseDetailActivity) {
            date = event.getText();
            // The selected flag from the event later decides in showDetail whether the start
            // button shows.
            startEnabled = event.getSelected();
            LogicScheduleDetailMgr.getInstance().requestScheduleDetail(scheduleId, scheduleType, date);
            // The spinner stays until the detail event for this schedule triggers showDetail.
            showLoading();
        }
    }

    /**
     * Rebuilds the whole page from the cached detail. It is safe to call again because both
     * dynamic containers are cleared before they are refilled. A null detail shows the empty view
     * in place of the content.
     */
    private void showDetail() {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, this.scheduleType);
        hideLoading();
        if (detail != null) {
            // The server popup is shown once while popupDialog is null. Result 0, the first
            // button, jumps to that button's target. Any other result closes the page. It reads
            // buttons[0] and buttons[1], so the popup must carry two buttons.
            if (detail.pop != null && popupDialog == null) {
                final Attach.Popup popup = detail.pop;
                popupDialog = DialogHelper.showSystemDialog(this, new DialogResultListener() {
                    @Override
                    public void onResult(int result, int postion) {
                        popupDialog = null;
                        if ("0".equals(result + "")) {
                            PageRouter.jump(popup.buttons[0].jumpui);
                        } else {
                            finish();
                        }
                    }
                }, "", detail.pop.text, detail.pop.buttons[0].text, detail.pop.buttons[1].text, 1, false, null, 2);
            }
            empty.setVisibility(View.GONE);
            btnStartTrain.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);

            // A download is started from each render, so the downloader gets the detail again on
            // every refresh.
            LogicScheduleVideoDownloader.getInstance().startDownload(detail);

            // Train mode shows the schedule title, or a month table label when it is empty, in the
            // title bar. It uses the course name and calendar in place of the course title and
            // subtitle.
            if (isTrainMode()) {
                titleText.setVisibility(View.VISIBLE);
                if (!CommonUtils.isEmpty(detail.title)) {
                    setViewText(titleText, detail.title);
                } else {
                    setViewText(titleText, getString(R.string.month_course_table));
                }
                commonCourseTitle.setVisibility(View.VISIBLE);
                courseName.setVisibility(View.VISIBLE);
                // The summary link shows only when a summary exists, and tapping it is handled by
                // the month_importent case in onClick.
                monthImportent.setVisibility(detail.summary != null ? View.VISIBLE : View.GONE);
                // The calendar and its divider show only when show_calendar is exactly "1". Any
                // other value, including null, hides both.
                calendar.setVisibility("1".equals(detail.show_calendar) ? View.VISIBLE : View.GONE);
                calendarDiver.setVisibility("1".equals(detail.show_calendar) ? View.VISIBLE : View.GONE);
                courseTitle.setVisibility(View.GONE);
                courseSubTitle.setVisibility(View.GONE);
            }

            // This comes after the earlier VISIBLE, so a calendar day with selected false hides
            // the start button.
            btnStartTrain.setVisibility(startEnabled ? View.VISIBLE : View.GONE);

            if (detail.info != null) {
                Glide.with(this).load(detail.info.cover_url).into(headerImage);
                // Commas in the title become line breaks, so a title such as "A,B" shows on two
                // lines. An empty title shows as an empty string.
                String name = CommonUtils.isEmpty(detail.info.title) ? "" : detail.info.title.replace(",", "\n");
                courseTitle.setText(name);
                courseName.setText(name);

                courseSubTitle.setVisibility(View.GONE);
                // The section count and duration are put into localised format strings.
                courseCount.setText(String.format(getString(R.string.totle_course), detail.info.sections));
                courseTime.setText(String.format(getString(R.string.course_time), detail.info.duration));
                if (detail.info.desc != null) {
                    if (CommonUtils.isEmpty(detail.info.desc.title)) {
                        descTitle.setVisibility(View.GONE);
                    } else {
                        descTitle.setVisibility(View.VISIBLE);
                        descTitle.setText(detail.info.desc.title);
                    }
                }

                // The rows are cleared first so that repeated renders do not duplicate them.
                categoryList.removeAllViews();
                if (detail.info.desc != null) {
                    // Each description line gets its own inflated row. Rows after the first get a
                    // 10 dp top margin, and each row gets 9 dp of extra line spacing.
                    if (detail.info.desc.list.length > 0) {
                        for (int pos = 0; pos < detail.info.desc.list.length; pos++) {
                            View categoryView = getLayoutInflater().inflate(R.layout.course_category_layout, null);
                            TextView categoryName = (TextView) categoryView.findViewById(R.id.category_name);
                            categoryName.setText(detail.info.desc.list[pos]);
                            categoryName.setLineSpacing(DisplayUtils.dpToPx(this, 9), 1f);
                            LinearLayout.LayoutParams descLayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            if (pos != 0) {
                                descLayoutParams.topMargin = DisplayUtils.dpToPx(this, 10);
                            }
                            categoryView.setLayoutParams(descLayoutParams);
                            categoryList.addView(categoryView);
                        }
                    }
                }
            }

            // The grid and the tile list are cleared before rebuilding. Null groups, groups with
            // no courses and null courses are skipped without leaving a gap.
            groupInfo.removeAllViews();
            groupItemViews.clear();
            if (detail.group != null && detail.group.length > 0) {
                for (int pos = 0; pos < detail.group.length; pos++) {
                    final Schedule.Lesson lesson = detail.group[pos];
                    if (lesson == null) {
                        continue;
                    }
                    if (lesson.course == null || lesson.course.length <= 0) {
                        continue;
                    }
                    for (int pos2 = 0; pos2 < lesson.course.length; pos2++) {
                        if (lesson.course[pos2] == null) {
                            continue;
                        }
                        final Schedule.Course course = lesson.course[pos2];
                        View view = getLayoutInflater().inflate(R.layout.new_video_item, null);
                        ImageView image = (ImageView) view.findViewById(R.id.video_image);
                        TextView text = (TextView) view.findViewById(R.id.video_name);
                        TextView desc = (TextView) view.findViewById(R.id.video_desc);
                        ImageView status = (ImageView) view.findViewById(R.id.course_status);
                        text.setText(course.title);
                        desc.setText(course.sub_title);
                        Glide.with(this).load(course.cover_url).into(image);
                        // Statuses "4" and "2" share the buy icon, and "3" gets the locked icon.
                        // Every other value, including null, gets the play icon.
                        if ("4".equals(course.course_status)) {
                            status.setImageResource(R.drawable.icon_course_buy);
                        } else if ("3".equals(course.course_status)) {
                            status.setImageResource(R.drawable.icon_course_locked);
                        } else if ("2".equals(course.course_status)) {
                            status.setImageResource(R.drawable.icon_course_buy);
                        } else {
                            status.setImageResource(R.drawable.icon_course_play);
                        }
                        // Two tiles fill the screen width minus 30 dp. For example, with a 1080 px
                        // screen and 30 dp equal to 90 px, each tile is (1080 - 90) / 2 = 495 px
                        // wide.
                        int width = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 30)) / 2;
                        LinearLayout.LayoutParams originParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(originParams);
                        // The column is chosen by the count of tiles already added across all
                        // groups. An odd count means a right-column tile, which gets the 10 dp gap
                        // on its left, and the alternation carries over from one group to the
                        // next.
                        if (groupInfo.getChildCount() % 2 == 1) {
                            layoutParams.leftMargin = DisplayUtils.dpToPx(this, 10);
                        }
                        layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 10);
                        view.setLayoutParams(layoutParams);
                        // The group position is captured so that a plain tile opens the training
                        // course at its own group, passed as a string.
                        final int groupPos = pos;
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Status "3" opens a share dialog whose share action sends a clone
                                // of the course's share with target_only set to "2". Status "2"
                                // opens a preview of the whole group's course list. Status "4"
                                // opens a buy dialog that leads to the linked schedule. Any other
                                // status opens the training course.
                                if ("3".equals(course.course_status)) {
                                    // 分享才能解锁
                                    BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(CourseDetailActivity.this);
                                    builder.setTitle(course.title);
                                    builder.setSubTitle("分享到朋友圈解锁本视频");
                                    builder.setShareListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            if (course.share != null) {
                                                Schedule.Share mShare = course.share.clone();
                                                mShare.target_only = "2";
                                                LogicShareMgr.getInstance().shareContent(CourseDetailActivity.this, mShare, null);
                                            }
                                        }
                                    });
                                    builder.create().show();
                                } else if ("2".equals(course.course_status)) {
                                    //课程预览
                                    PageRouter.openCoursePreview(new Gson().toJson(lesson.course), "0", new Gson().toJson(detail.share));
                                } else if ("4".equals(course.course_status)) {
                                    //跳其他页
                                    BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(CourseDetailActivity.this);
                                    builder.setTitle("" + course.title + "》属于付费课程");
                                    builder.setSubTitle(course.tran_schedule_title);
                                    builder.setBuyListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            PageRouter.openTopCourseDetail(course.tran_schedule_id, course.tran_schedule_type);
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    // 进入课程
                                    PageRouter.openTrainCourse(scheduleId, scheduleType, groupPos + "", "", false);
                                }
                            }
                        });
                        groupInfo.addView(view);
                    }
                }
            }
            // For type "4" the bottom buttons follow the join state: with no user schedule id, the
            // join pair shows and the start button hides, and once joined this is reversed.
            if ("4".equals(scheduleType) && detail.info != null) {
                //如果没加入显示加入，如果加入显示开始学习
                if (CommonUtils.isEmpty(detail.info.user_schedule_id)) {
                    bottomButtonTwo.setVisibility(View.VISIBLE);
                    btnStartTrain.setVisibility(View.GONE);
                } else {
                    bottomButtonTwo.setVisibility(View.GONE);
                    btnStartTrain.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no cached detail, the empty view replaces the content and the start button.
            empty.setVisibility(View.VISIBLE);
            btnStartTrain.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * A cached detail is shown at once if one exists, and otherwise a spinner shows. A fresh
     * request is always sent, and its event redraws the page through onRecvLogic.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //如果有缓存先用缓存中的数据
        if (LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType) == null) {
            showLoading();
        } else {
            showDetail();
        }
        LogicScheduleDetailMgr.getInstance().requestScheduleDetail(scheduleId, scheduleType, date);
    }

    /**
     * Handles the fixed buttons. Every action except back rereads the cached detail and does
     * nothing when the parts it needs are missing.
     */
    @OnClick({R.id.btn_back, R.id.btn_image, R.id.btn_start_train, R.id.btn_join_train, R.id.btn_start_video, R.id.month_importent})
    public void onClick(View v) {
        Schedule.Detail detail;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_image:
                // Shares the schedule's own share data with an empty string as the third argument,
                // unlike the course shares, which pass null.
                detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
                if (detail != null) {
                    LogicShareMgr.getInstance().shareContent(this, detail.share, "");
                }
                break;
            case R.id.btn_start_train:
                detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
                // A detail without info or groups ignores the tap.
                if (detail != null && detail.info != null && detail.group != null) {
                    MyApplication.trackEvent("", detail.info.title + "," + detail.info.unique_id);
                    // The schedule is bound when it has not been joined yet. The bind result
                    // arrives through onRecvBindSchedule.
                    if (CommonUtils.isEmpty(detail.info.user_schedule_id)) {
                        LogicScheduleMgr.getInstance().bindCourseSchedule(scheduleType, scheduleId);
                    }

                    LogicScheduleDetailMgr.getInstance().requestStartVideoFeedback(detail.info.schedule_id, detail.info.type, detail.info.unique_id);
                    // The saved progress chooses which course to check. Without progress, the
                    // first course of the first group is used.
                    UserScheduleProgress progress = AppPrefs.getScheduleProgress(scheduleId);
                    int groupIndex = 0;
                    int courseIndex = 0;
                    if (progress != null) {
                        groupIndex = progress.getGroupIndex();
                        courseIndex = progress.getVideoIndex();
                    }
                    // The bounds check turns a stale index into null, so the tap does nothing. For
                    // example, a saved groupIndex of 2 with only 2 groups yields null.
                    Schedule.Course course = groupIndex < detail.group.length
                            && detail.group[groupIndex] != null && detail.group[groupIndex].course != null
                            && courseIndex < detail.group[groupIndex].course.length ? detail.group[groupIndex].course[courseIndex] : null;
                    if (course != null) {
                        // Unlike a tile tap, status "2" here gets the buy dialog instead of the
                        // preview, and a playable course opens the training course without a group
                        // index.
                        if ("3".equals(course.course_status)) {
                            // 分享才能解锁
                            BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(CourseDetailActivity.this);
                            builder.setTitle(course.title);
                            builder.setSubTitle("分享到朋友圈解锁本视频");
                            builder.setShareListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if (course.share != null) {
                                        Schedule.Share mShare = course.share.clone();
                                        mShare.target_only = "2";
                                        LogicShareMgr.getInstance().shareContent(CourseDetailActivity.this, mShare, null);
                                    }
                                }
                            });
                            builder.create().show();
                        } else if ("4".equals(course.course_status) || "2".equals(course.course_status)) {
                            //跳其他页
                            BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(CourseDetailActivity.this);
                            builder.setTitle("" + course.title + "》属于付费课程");
                            builder.setSubTitle(course.tran_schedule_title);
                            builder.setBuyListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    PageRouter.openTopCourseDetail(course.tran_schedule_id, course.tran_schedule_type);
                                }
                            });
                            builder.create().show();
                        } else {
                            // 进入课程
                            PageRouter.openTrainCourse(scheduleId, scheduleType, null, null, true);
                        }
                    }
                }
                break;
            // Binds without checking whether the user has already joined. Success swaps in the
            // start button through onRecvBindSchedule.
            case R.id.btn_join_train:
                detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
                if (detail != null && detail.info != null) {
                    MyApplication.trackEvent("", detail.info.title + "," + detail.info.unique_id);
                    LogicScheduleMgr.getInstance().bindCourseSchedule(scheduleType, scheduleId);
                }
                break;
            // Follows the same course choice and dialogs as the start-training button, but never
            // binds the schedule.
            case R.id.btn_start_video:
                detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
                if (detail != null && detail.info != null && detail.group != null) {
                    MyApplication.trackEvent("", detail.info.title + "," + detail.info.unique_id);
                    LogicScheduleDetailMgr.getInstance().requestStartVideoFeedback(detail.info.schedule_id, detail.info.type, detail.info.unique_id);
                    UserScheduleProgress progress = AppPrefs.getScheduleProgress(scheduleId);
                    int groupIndex = 0;
                    int courseIndex = 0;
                    if (progress != null) {
                        groupIndex = progress.getGroupIndex();
                        courseIndex = progress.getVideoIndex();
                    }
                    Schedule.Course course = groupIndex < detail.group.length
                            && detail.group[groupIndex] != null && detail.group[groupIndex].course != null
                            && courseIndex < detail.group[groupIndex].course.length ? detail.group[groupIndex].course[courseIndex] : null;
                    if (course != null) {
                        if ("3".equals(course.course_status)) {
                            // 分享才能解锁
                            BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(CourseDetailActivity.this);
                            builder.setTitle(course.title);
                            builder.setSubTitle("分享到朋友圈解锁本视频");
                            builder.setShareListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if (course.share != null) {
                                        Schedule.Share mShare = course.share.clone();
                                        mShare.target_only = "2";
                                        LogicShareMgr.getInstance().shareContent(CourseDetailActivity.this, mShare, null);
                                    }
                                }
                            });
                            builder.create().show();
                        } else if ("4".equals(course.course_status) || "2".equals(course.course_status)) {
                            //跳其他页
                            BuyDialog.BuyDialogBuilder builder = new BuyDialog.BuyDialogBuilder(CourseDetailActivity.this);
                            builder.setTitle("" + course.title + "》属于付费课程");
                            builder.setSubTitle(course.tran_schedule_title);
                            builder.setBuyListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    PageRouter.openTopCourseDetail(course.tran_schedule_id, course.tran_schedule_type);
                                }
                            });
                            builder.create().show();
                        } else {
                            // 进入课程
                            PageRouter.openTrainCourse(scheduleId, scheduleType, null, null, true);
                        }
                    }
                }
                break;
            // Jumps only when the summary carries a jump target.
            case R.id.month_importent:
                detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
                if (detail != null && detail.summary != null && detail.summary.jumpui != null) {
                    PageRouter.jump(detail.summary.jumpui);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvVideoProgress(LogicScheduleVideoDownloader.VideoDownloadProgressEvent event) {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        Schedule.Detail downloadDetail = LogicScheduleVideoDownloader.getInstance().getCurrentDetail();
        if (downloadDetail != null && downloadDetail.info != null && detail != null && detail.info != null && downloadDetail.info.unique_id.equals(detail.info.unique_id)) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvOneLessonDownloadOver(LogicScheduleVideoDownloader.OneLessonVideoDownloadOverEvent event) {
        UserScheduleProgress progress = AppPrefs.getScheduleProgress(scheduleId);
        int groupIndex = 0;
        if (progress != null) {
            groupIndex = progress.getGroupIndex() + 1;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvAllDownloadOver(LogicScheduleVideoDownloader.DownloadOverEvent event) {
    }

    /**
     * Runs on the main thread because it shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvDownloadFailed(LogicScheduleVideoDownloader.DownloadFailedEvent event) {
        showToast(getString(R.string.schedule_download_fail));
    }

    /**
     * The event id is compared with the saved group index plus one. Both no progress and a
     * progress group of 0 give "1", and group 2 gives "3". On a match, an existing file opens the
     * training course, and a missing file starts a download.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvCheckFileExist(LogicScheduleVideoDownloader.OneLessonVideoFileExistEvent event) {
        UserScheduleProgress progress = AppPrefs.getScheduleProgress(scheduleId);
        int groupIndex = 1;
        if (progress != null) {
            groupIndex = progress.getGroupIndex() + 1;
        }
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (event.scheduleId.equals(groupIndex + "")) {
            if (event.exists) {
                PageRouter.openTrainCourse(scheduleId, scheduleType, null, null, true);
            } else {
                Schedule.Detail downloadDetail = LogicScheduleVideoDownloader.getInstance().getCurrentDetail();
                // A new download starts only when the downloader holds no detail or holds one with
                // a different unique id.
                if (downloadDetail == null || !downloadDetail.info.unique_id.equals(detail.info.unique_id)) {
                    // A true result means the no-wifi dialog now owns the decision, and it starts
                    // the download only if the user picks OK.
                    if (shouldWarnNoWifi(detail)) {
                    } else {
                        LogicScheduleVideoDownloader.getInstance().downloadDetail(detail);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvCheckAllFileExist(LogicScheduleVideoDownloader.ScheduleVideoFileExistEvent event) {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (event.scheduleId.equals(detail.info.unique_id)) {
            if (event.exists) {
                if (startEnabled) {
                } else {
                }
            } else {
                if (startEnabled) {
                } else {
                }
            }
        }
    }

    /**
     * Set while the no-wifi dialog is open, so that repeated events do not open it again. Any
     * result of the dialog resets it.
     */
    boolean wifiPromptShown = false;

    /**
     * Returns false, so the download goes ahead, when the net tips preference is off or wifi is
     * connected. With the preference on and no wifi, it returns true and shows the dialog if one
     * is not already open.
     */
    private boolean shouldWarnNoWifi(final Schedule.Detail detail) {
        boolean shouldWarn = false;
        boolean isWifi = CommonUtils.isWifiConnected();
        if (AppPrefs.isNetTipsShown()) {
            if (!isWifi && !wifiPromptShown) {
                wifiPromptShown = true;
                DialogHelper.showSystemDialog(CourseDetailActivity.this,
                        new DialogResultListener() {
                            @Override
                            public void onResult(int result, int position) {
                                if ("0".equals(result + "")) {
                                    LogicScheduleVideoDownloader.getInstance().downloadDetail(detail);
                                }
                                wifiPromptShown = false;
                            }

                        }, "", getString(R.string.no_wifi),
                        getString(R.string.ok), getString(R.string.cancel),
                        1, false, null, 2);
            }
            // Returns true without wifi even when the dialog is already open, so the caller skips
            // the download in that case as well.
            return !isWifi;
        }
        return shouldWarn;
    }

    /**
     * INVISIBLE keeps the layout space of the content and the start button while the spinner runs.
     */
    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.INVISIBLE);
        btnStartTrain.setVisibility(View.INVISIBLE);
        scrollView.setVisibility(View.INVISIBLE);
        // The animation is set again as the background on each call and cast to AnimationDrawable,
        // so progress_anim must be an animation list.
        loading.setBackgroundResource(R.drawable.progress_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
        // The background can be null when showLoading has never run, for example when onResume
        // found a cached detail, so stop is guarded.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Any exception from dismiss is swallowed, and the field is cleared only after a dismiss that
     * did not throw.
     */
    private void dismissPopup() {
        try {
            if (popupDialog != null) {
                popupDialog.dismiss();
                popupDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the base teardown runs.
        dismissPopup();
        super.onDestroy();
    }

    /**
     * Type "2" is the train mode that drives the title, calendar and course name layout.
     */
    private boolean isTrainMode() {
        return "2".equals(scheduleType);
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through the on-screen back button, so both take the same finish
        // path.
        btnBack.performClick();
    }

    @Override
    public void finish() {
        // A page opened from outside opens the main page on close, unless play is "1", because
        // closeAfterPlay has already routed the user on.
        if (!"1".equals(play) && PageRouter.getInstance().isOutsideJump()) {
            PageRouter.openMain();
        }
        super.finish();
    }
}
