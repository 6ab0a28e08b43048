/*
 * Shows one evaluation result: score percent, cover, per-skill ratings, a comment, weak areas, and
 * two lists of courses the user can tick. From the ticked courses it asks LogicScheduleMgr to
 * create a user course. evalIndexId decides every read of the score: empty means the newest
 * evaluation, otherwise that specific one, and the same branch is repeated wherever the score is
 * needed. onCreate fires the requests and shows loading. EvalEvent code 41 renders the score,
 * EvalEvent code 28 with message "0" renders the other courses, and ScheduleEvent code 29 with "0"
 * closes the page. Tick state lives in the isChecked flag of the Schedule.Info objects returned by
 * LogicEvalMgr and is read back from them when the course request is built.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicEvalMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.weiget.BigDistanceRatingHolder;
import com.galmeno.baobao.baby.ui.weiget.ExpandableView;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TestResultActivity extends BaseActivity{
    @BindView(R.id.percent)
    TextView percent;
    @BindView(R.id.cover_image)
    ImageView coverImage;
    @BindView(R.id.score_list)
    LinearLayout scoreList;
    @BindView(R.id.weak_list)
    LinearLayout weakList;
    @BindView(R.id.weak_layout)
    LinearLayout weakLayout;
    @BindView(R.id.score_desc)
    TextView scoreDesc;
    @BindView(R.id.custom_course_view)
    LinearLayout customCourse;
    @BindView(R.id.other_course_view)
    LinearLayout otherCourse;
    @BindView(R.id.btn_close)
    TextView btnClose;
    @BindView(R.id.btn_custom)
    TextView btnCustom;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.btn_only_close)
    Button btn_only_close;
    @BindView(R.id.bottom_button_group)
    RelativeLayout bottom_button_group;
    @BindView(R.id.bottom_button_two)
    LinearLayout bottom_button_two;
    @BindView(R.id.loading)
    ImageView loading;
    @BindView(R.id.test_data)
    ScrollView test_data;
    @BindView(R.id.custom_course_line)
    View custom_course_line;
    @BindView(R.id.other_course_layout)
    LinearLayout other_course_view;
    @BindView(R.id.custom_course_layout)
    LinearLayout custom_course_view;
    /**
     * Null or empty selects the newest evaluation and also triggers the recommended-courses
     * request; a non-empty value loads that result and skips the request.
     */
    String evalIndexId; // 测评结果ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_result;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share SDK is set up here so that the share button (btn_image) can use it later in
        // onClick.
        LogicShareMgr.getInstance().initSdk(this);

        setViewTextColor(titleText, R.color.font_color_5);
        setViewText(titleText, getString(R.string.test_result_title));
        setImageAndVisibility(btnImage, R.drawable.icon_share_red, View.VISIBLE);
        // 获取用户最新测评结果
        if(CommonUtils.isEmpty(evalIndexId)) {
            LogicEvalMgr.getInstance().requestNewestEval();
        } else {
            LogicEvalMgr.getInstance().requestNewestEvalById(evalIndexId);
        }

        // The bottom bar and the result area stay hidden until an event supplies data; renderScore
        // and renderCustomCourses decide their final visibility.
        bottom_button_group.setVisibility(View.GONE);
        test_data.setVisibility(View.GONE);
        if(!CommonUtils.isEmpty(evalIndexId)) {
            custom_course_line.setVisibility(View.GONE);
        }
        if(CommonUtils.isEmpty(evalIndexId)) {
            LogicEvalMgr.getInstance().requestRecommendCourses();
        }
        showLoading();
    }

    @Override
    protected void initData(Bundle bundle) {
        if(bundle != null) {
            evalIndexId = bundle.getString("eval_index_id");
        }
    }

    /**
     * Two events drive rendering, and either may arrive first. Each render method ends by
     * recomputing the bottom buttons from both course sections, so the later event settles their
     * state.
     */
    @Subscribe
    public void onRecvLogic(LogicEvalMgr.EvalEvent event) {
        if(event.getCode() == 41) {
            hideLoading();
            renderScore();
        } else if(event.getCode() == 28 && "0".equals(event.getMessage())) {
            renderOtherCourses();
        }
    }

    /**
     * A null score means nothing could be shown: the empty view appears, the result area and
     * bottom bar are hidden, and the method returns early.
     */
    private void renderScore() {
        Eval.NewestEvalScore score = null;
        if(CommonUtils.isEmpty(evalIndexId)) {
            score = LogicEvalMgr.getInstance().getNewestEval();
        } else {
            score = LogicEvalMgr.getInstance().getNewestEvalScore(evalIndexId);
        }

        if(score == null) {
            empty.setVisibility(View.VISIBLE);
            test_data.setVisibility(View.GONE);
            bottom_button_group.setVisibility(View.GONE);
            return;
        }

        empty.setVisibility(View.GONE);
        test_data.setVisibility(View.VISIBLE);

        // 渲染分数和封面图
        percent.setText(score.percent);
        // Recommended courses are rendered as part of the score, because they come from the same
        // score object.
        Glide.with(this).load(score.cover_url).into(coverImage);

        // 渲染推荐和已选课程
        renderCustomCourses(score.recommend_list);

        // 2.渲染评语模块
        if(score.score_desc != null) {
            if(score.score_desc.destSpan != null) {
                scoreDesc.setText(score.score_desc.destSpan);
            } else {
                scoreDesc.setText(score.score_desc.desc);
            }
        }

        // 3.渲染测评分数模块
        if(score.score_list != null && score.score_list.length > 0) {
            // The rows are cleared first so a repeated code-41 event rebuilds the list instead of
            // appending duplicates.
            scoreList.removeAllViews();

            for(int i=0; i<score.score_list.length; i++) {
                TestReport.Score item = score.score_list[i];
                if(item == null) {
                    continue;
                }

                // The row is inflated with no parent, so layout params are set explicitly below.
                // The first row gets no top margin and later rows get 18dp.
                View view = getLayoutInflater().inflate(R.layout.test_result_score, null);
                TextView name = (TextView) view.findViewById(R.id.name);
                ImageView icon = (ImageView) view.findViewById(R.id.icon);
                LinearLayout levelLayout = (LinearLayout) view.findViewById(R.id.level);
                BigDistanceRatingHolder holder = new BigDistanceRatingHolder(levelLayout);

                Glide.with(this).load(item.icon).into(icon);
                name.setText(item.title);
                // level must be a numeric string; anything else makes parseInt throw
                // NumberFormatException.
                holder.setRating(Integer.parseInt(item.level));
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(i != 0) {
                    parms.topMargin = DisplayUtils.dpToPx(this, 18.0F);
                }
                view.setLayoutParams(parms);
                scoreList.addView(view);
            }
        }

        // 4.渲染待改进的模块
        if(score.weak_list != null && score.weak_list.length > 0) {
            weakLayout.setVisibility(View.VISIBLE);
            for(int i=0; i<score.weak_list.length; i++) {
                // Each weak area becomes an ExpandableView that opens or closes on click. Only
                // items after the first get explicit MATCH_PARENT params with a 20dp top margin;
                // the first keeps whatever addView assigns.
                final ExpandableView expandableView = new ExpandableView(this);
                expandableView.setDesc(score.weak_list[i].desc);
                expandableView.setTitle(score.weak_list[i].title);
                expandableView.setIcon(score.weak_list[i].icon);
                expandableView.setTestList(score.weak_list[i].about_title);
                expandableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        expandableView.toggle();
                    }
                });
                if(i != 0) {
                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    parms.topMargin = DisplayUtils.dpToPx(this, 20.0F);
                    expandableView.setLayoutParams(parms);
                }
                weakList.addView(expandableView);
            }
        } else {
            weakLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the recommended-course rows and then settles the bottom buttons. Each row click flips
     * that Info's isChecked, re-reads the score with the same newest-or-by-id branch, and rebuilds
     * the whole section so the checkmark image matches the flag. A null or empty array hides the
     * section.
     */
    private void renderCustomCourses(Schedule.Info[] recommend) {
        bottom_button_group.setVisibility(isBottomBarVisible() ? View.VISIBLE : View.GONE);
        if(recommend != null && recommend.length > 0) {
            empty.setVisibility(View.GONE);
            // A non-empty recommendation list also clears the loading animation and the empty
            // view, since it can supply content on its own.
            hideLoading();
            custom_course_view.setVisibility(View.VISIBLE);
            // 3.渲染推荐课程模块
            customCourse.removeAllViews();
            for(int i=0; i<recommend.length; i++) {
                final Schedule.Info info = recommend[i];
                if(info == null) {
                    continue;
                }

                View view = getLayoutInflater().inflate(R.layout.baby_custom_course, null);
                ImageView coverImage = (ImageView) view.findViewById(R.id.cover_image);
                ImageView icon = (ImageView) view.findViewById(R.id.category_icon);
                ImageView checked = (ImageView) view.findViewById(R.id.checked);
                TextView text = (TextView) view.findViewById(R.id.text);
                TextView subTitle = (TextView) view.findViewById(R.id.sub_title_text);

                Glide.with(this).load(info.cover_url).into(coverImage);
                text.setText(info.title);
                subTitle.setVisibility(info.eval_desc == null ? View.GONE : View.VISIBLE);
                if(info.eval_desc != null) {
                    if(info.eval_desc.destSpan != null) {
                        subTitle.setText(info.eval_desc.destSpan);
                    } else {
                        subTitle.setText(info.eval_desc.desc);
                    }
                }
                icon.setVisibility(CommonUtils.isEmpty(info.category_icon) ? View.GONE : View.VISIBLE );
                Glide.with(this).load(info.category_icon).into(icon);
                // Whether the checkmark appears depends on getPageName(), so a subclass can hide
                // it; the image still reflects isChecked either way.
                checked.setVisibility(getPageName() ? View.VISIBLE : View.GONE);
                checked.setImageResource(info.isChecked ? R.drawable.icon_choose_checked : R.drawable.icon_choose_normal);

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(i != 0) {
                    parms.topMargin = DisplayUtils.dpToPx(this, 24.0F);
                }
                view.setLayoutParams(parms);
                customCourse.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        info.isChecked = info.isChecked ? false : true;
                        Eval.NewestEvalScore score = null;
                        if(CommonUtils.isEmpty(evalIndexId)) {
                            score = LogicEvalMgr.getInstance().getNewestEval();
                        } else {
                            score = LogicEvalMgr.getInstance().getNewestEvalScore(evalIndexId);
                        }

                        if(score != null) {
                            renderCustomCourses(score.recommend_list);
                        }
                    }
                });
            }
        } else {
            custom_course_view.setVisibility(View.GONE);
        }

        // When neither course section is visible, only the single close button shows and the
        // separator line is hidden. Otherwise the two-button group and the line show. This can
        // make custom_course_line visible again even after onCreate hid it for a specific
        // evalIndexId.
        if(custom_course_view.getVisibility() != View.VISIBLE && other_course_view.getVisibility() != View.VISIBLE) {
            bottom_button_two.setVisibility(View.GONE);
            btn_only_close.setVisibility(View.VISIBLE);
            custom_course_line.setVisibility(View.GONE);
        } else {
            bottom_button_two.setVisibility(View.VISIBLE);
            btn_only_close.setVisibility(View.GONE);
            custom_course_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same row layout as the recommended courses, but the subtitle comes from sub_title and the
     * checkmark is shown regardless of getPageName. A click flips isChecked and rebuilds this
     * section from the manager's list; an empty or null list hides the section.
     */
    private void renderOtherCourses() {
        List<Schedule.Info> others = LogicEvalMgr.getInstance().getOtherCourses();
        if(others != null && others.size() > 0) {
            other_course_view.setVisibility(View.VISIBLE);
            otherCourse.removeAllViews();

            for(int i=0; i<others.size(); i++) {
                final Schedule.Info info = others.get(i);
                if(info == null) {
                    continue;
                }

                View view = getLayoutInflater().inflate(R.layout.baby_custom_course, null);
                ImageView coverImage = (ImageView) view.findViewById(R.id.cover_image);
                ImageView icon = (ImageView) view.findViewById(R.id.category_icon);
                ImageView checked = (ImageView) view.findViewById(R.id.checked);
                TextView text = (TextView) view.findViewById(R.id.text);
                TextView subTitle = (TextView) view.findViewById(R.id.sub_title_text);

                icon.setVisibility(CommonUtils.isEmpty(info.category_icon) ? View.GONE : View.VISIBLE );
                Glide.with(this).load(info.category_icon).into(icon);
                Glide.with(this).load(info.cover_url).into(coverImage);
                text.setText(info.title);
                subTitle.setVisibility(CommonUtils.isEmpty(info.sub_title) ? View.GONE : View.VISIBLE);
                subTitle.setText(info.sub_title);

                checked.setImageResource(info.isChecked ? R.drawable.icon_choose_checked : R.drawable.icon_choose_normal);

                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if(i != 0) {
                    parms.topMargin = DisplayUtils.dpToPx(this, 24.0F);
                }
                view.setLayoutParams(parms);
                otherCourse.addView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        info.isChecked = info.isChecked ? false : true;
                        renderOtherCourses();
                    }
                });
            }
        } else {
            other_course_view.setVisibility(View.GONE);
        }

        if(custom_course_view.getVisibility() != View.VISIBLE && other_course_view.getVisibility() != View.VISIBLE) {
            bottom_button_two.setVisibility(View.GONE);
            btn_only_close.setVisibility(View.VISIBLE);
            custom_course_line.setVisibility(View.GONE);
        } else {
            bottom_button_two.setVisibility(View.VISIBLE);
            btn_only_close.setVisibility(View.GONE);
            custom_course_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * btn_close and btn_only_close record a tracking event and then fall through into btn_back's
     * branch, so all three close the page and open the main tab. Only the first two are tracked.
     */
    @OnClick({R.id.btn_close, R.id.btn_custom, R.id.btn_back, R.id.btn_image, R.id.btn_only_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
            case R.id.btn_only_close:
                MyApplication.trackEvent("", evalIndexId);
            case R.id.btn_back:
                finish();
                PageRouter.openMainTab("");
                break;
            // Collects the schedule_id of every checked course in each list into comma-joined
            // text, drops the trailing comma, and splits it into an array, or leaves null when
            // nothing is checked. Example: checked ids 12 and 7 give "12,7,", then "12,7", then
            // ["12","7"]. The page closes later, when the code-29 schedule event reports success.
            case R.id.btn_custom:
                MyApplication.trackEvent("", evalIndexId);
                StringBuilder customCourse = new StringBuilder();
                StringBuilder otherCourse = new StringBuilder();
                Eval.NewestEvalScore score = null;
                if(CommonUtils.isEmpty(this.evalIndexId)) {
                    score = LogicEvalMgr.getInstance().getNewestEval();
                } else {
                    score = LogicEvalMgr.getInstance().getNewestEvalScore(this.evalIndexId);
                }
                if(score != null && score.recommend_list != null) {
                    for(int i=0; i<score.recommend_list.length; i++) {
                        Schedule.Info info = score.recommend_list[i];
                        if(info.isChecked) {
                            customCourse.append(info.schedule_id).append(",");
                        }
                    }
                }
                List<Schedule.Info> others = LogicEvalMgr.getInstance().getOtherCourses();
                if(others != null) {
                    for(int i=0; i<others.size(); i++) {
                        Schedule.Info info = others.get(i);
                        if(info.isChecked) {
                            otherCourse.append(info.schedule_id).append(",");
                        }
                    }
                }
                String[] cs = null;
                if(customCourse.length() > 0) {
                    String schedules = customCourse.deleteCharAt(customCourse.length() - 1).toString();
                    if(!CommonUtils.isEmpty(schedules)) {
                        cs = schedules.split(",");
                    }
                }

                String[] os = null;
                if(otherCourse.length() > 0) {
                    String schedules = otherCourse.deleteCharAt(otherCourse.length() - 1).toString();
                    if(!CommonUtils.isEmpty(schedules)) {
                        os = schedules.split(",");
                    }
                }
                LogicScheduleMgr.getInstance().createUserCourse(cs, os);
                break;
            // This branch reuses the score variable declared in the btn_custom branch, which is
            // legal because both share the switch block's scope; it is assigned here before use.
            // Sharing happens only when both the score and its share data exist.
            case R.id.btn_image:
                if(CommonUtils.isEmpty(evalIndexId)) {
                    score = LogicEvalMgr.getInstance().getNewestEval();
                } else {
                    score = LogicEvalMgr.getInstance().getNewestEvalScore(evalIndexId);
                }
                if(score != null && score.share != null) {
                    LogicShareMgr.getInstance().shareContent(this, score.share, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes the page only for code 29 with message "0"; other schedule events leave it open.
     */
    @Subscribe
    public void onRecvCreateUserSchedule(LogicScheduleMgr.ScheduleEvent event) {
        if(event.getCode() == 29 && "0".equals(event.getMessage())) {
            finish();
        }
    }

    private void showLoading() {
        empty.setVisibility(View.GONE);
        loading.setBackgroundResource(R.drawable.progress_anim);
        AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
        anim.start();
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
        if(anim != null) {
            anim.stop();
        }
    }

    /**
     * Returning true shows the checkmark on recommended-course rows; a subclass can override this
     * to hide it.
     */
    protected boolean getPageName() {
        return true;
    }

    /**
     * Returning true shows the bottom button group whenever recommended courses render; a subclass
     * can override this to hide it.
     */
    protected boolean isBottomBarVisible() {
        return true;
    }
}
