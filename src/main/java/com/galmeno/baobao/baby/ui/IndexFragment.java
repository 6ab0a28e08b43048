/*
 * Runs a home screen where a baby profile header sits above a scrolling list. The header slides up
 * out of the way when an upward drag comes to rest and slides back down when the list is scrolled
 * toward the top, and the list container's top padding follows the header so the list is never
 * hidden under it. Content arrives through EventBus: logic-manager singletons are asked for
 * banners, top lists, baby info and evaluations, and the matching event handlers rebuild the
 * header, the score grid or the adapter. A Handler advances the banner every three seconds once
 * more than one banner is loaded. The touch listener and onScrolled both write isScrollingDown,
 * and onScrollStateChanged reads it to choose which slide to run.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicBannerMgr;
import com.galmeno.baobao.baby.logic.LogicEvalMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleDetailMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.LogicTopListMgr;
import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.CalendarDayOnClickEvent;
import com.galmeno.baobao.baby.logic.event.IndexDetailEvent;
import com.galmeno.baobao.baby.logic.event.IndexTrainEvent;
import com.galmeno.baobao.baby.logic.event.MainTabChangeEvent;
import com.galmeno.baobao.baby.logic.event.MainTabResumeEvent;
import com.galmeno.baobao.baby.logic.event.ReloadScheduleDataEvent;
import com.galmeno.baobao.baby.ui.adapter.NewIndexAdapter;
import com.galmeno.baobao.baby.ui.base.BaseFragment;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.galmeno.baobao.baby.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class IndexFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.list_container)
    RelativeLayout list_container;
    private NewIndexAdapter adapter;

    @BindView(R.id.baby_header)
    CircleImageView babyHeader;
    @BindView(R.id.baby_name)
    TextView babyName;
    @BindView(R.id.baby_sex)
    ImageView babySex;
    @BindView(R.id.baby_age)
    TextView babyAge;

    @BindView(R.id.baby_gridlayout)
    GridLayout babyGridlayout;

    @BindView(R.id.baby_info)
    RelativeLayout babyInfo;
    @BindView(R.id.score_bg)
    ImageView scoreBg;
    @BindView(R.id.no_baby_info)
    TextView noBabyInfo;
    @BindView(R.id.baby_layout)
    RelativeLayout babyLayout;
    @BindView(R.id.baby_info_top)
    RelativeLayout babyInfoTop;
    @BindView(R.id.title)
    RelativeLayout title;

    /**
     * True when the latest movement carried content toward the top of the list (finger moving
     * down, or dy negative). The touch listener and onScrolled both write it, so whichever ran
     * last decides.
     */
    boolean isScrollingDown;
    /**
     * These hold the most recently built slide animations: up hides the header and down restores
     * it. A new set is built on each scroll-state change that gets past the filters.
     */
    AnimatorSet upAnimator;
    AnimatorSet downAnimator;


    private String mParam1;
    private String mParam2;
    private boolean refreshPending = false;
    /**
     * 3000 ms between banner advances, which fits in a short (maximum 32767).
     */
    private final short bannerDelay = 3 * 1000;
    /**
     * The message 'what' for the banner loop, so that removeMessages and hasMessages touch only
     * these messages.
     */
    private final short bannerMessageWhat = 1;

    /**
     * Paired with selectedDate as the key for LogicScheduleDetailMgr.getCachedDetail.
     */
    private String scheduleType = "";
    /**
     * Null until a ScheduleDetailEvent with code 21 sets it from the event's scheduleId.
     */
    private String selectedDate;
    /**
     * Starts as the application's current date string and changes only on calendar clicks made
     * while MainActivity is current. It is passed on when the course detail is opened.
     */
    private String selectedDay = null;
    /**
     * The header's resting Y, captured by updateBabyInfoPadding after layout. A value of 0 means
     * it has not been captured yet, and the slide animations move between this value and this
     * value minus the header height.
     */
    float babyInfoBaseY = 0;
    /**
     * The padding last applied after capture, so a later call that needs the same padding neither
     * reapplies it nor snaps the header back to its base Y.
     */
    float lastPadding = 0;

    /**
     * Puts both strings into the arguments Bundle under "param1" and "param2". The platform keeps
     * arguments across fragment re-creation, and onCreate reads them back.
     */
    public static IndexFragment newInstance(String param1, String param2) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public IndexFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right after this call, so it has to come before any of them is
        // touched.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        selectedDay = MyApplication.getInstance().getDateString();

        adapter = new NewIndexAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Records only the finger's direction. It returns false so the RecyclerView still gets the
        // event and scrolls as usual.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public float lastY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastY = motionEvent.getY();
                } else if(motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float nowY = motionEvent.getY();
                    // A falling Y means the finger moves up and content moves toward the end of
                    // the list. For example, lastY 500 and nowY 480 sets isScrollingDown to false.
                    if (lastY > nowY) {
                        isScrollingDown = false;
                    } else {
                        isScrollingDown = true;
                    }
                    lastY = nowY;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These flags are set while each animation runs, so a second start is not issued in
            // the middle of one.
            boolean upAnimating = false;
            boolean downAnimating = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 2 is RecyclerView.SCROLL_STATE_SETTLING. A fling that is settling is ignored, so
                // the decision is made when a drag starts (1) or the list comes to rest (0).
                if (newState == 2) {
                    return;
                }

                // The code goes on when the list is idle (either direction) or when a drag starts
                // downward. A drag that starts upward does nothing until the list comes to rest,
                // and only then hides the header.
                if (newState != 1 || isScrollingDown) {
                    if (isScrollingDown) {
                        // Slide the baby info back from its current Y to its base Y
                        ObjectAnimator baseYTransition = ObjectAnimator.ofFloat(babyInfo, "y",
                                new float[]{com.nineoldandroids.view.ViewHelper.getY(babyInfo), babyInfoBaseY});
                        // The list padding tracks how much of the header is still showing. For
                        // example, with base 100 and height 200, at Y 0 the padding is |0 - 100 +
                        // 200| = 100, and at Y 100 it is the full 200.
                        baseYTransition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float baseY = (float) animation.getAnimatedValue();
                                float max = 0;
                                int padding = (int) (max + Math.abs(baseY - babyInfoBaseY + babyInfo.getHeight()));
                                list_container.setPadding(0, padding, 0, 0);
                            }
                        });

                        downAnimator = new AnimatorSet();
                        downAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                                downAnimating = true;
                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                downAnimating = false;
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                            }
                        });
                        downAnimator.setDuration(300L);
                        downAnimator.playTogether(new com.nineoldandroids.animation.Animator[]{baseYTransition});
                        // The header is restored only when it is visible and has moved off its
                        // base Y, so a header already at rest is not animated again.
                        if (!downAnimator.isRunning() && !downAnimating
                                && com.nineoldandroids.view.ViewHelper.getY(babyInfo) != babyInfoBaseY
                                && babyInfo.getVisibility() == View.VISIBLE) {
                            downAnimator.start();
                        }
                    } else {
                        // Slides the header up by its full height, from babyInfoBaseY to
                        // babyInfoBaseY minus the height.
                        ObjectAnimator baseYTransition = ObjectAnimator.ofFloat(babyInfo, "y",
                                new float[]{babyInfoBaseY, babyInfoBaseY - babyInfo.getHeight() });
                        baseYTransition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float baseYAnim = (float) animation.getAnimatedValue();
                                // animDiffY is how far the header has moved up so far. For
                                // example, with height 200 and a move of 50, the padding is 150,
                                // and it reaches 0 when the header is fully hidden.
                                float animDiffY = babyInfoBaseY - baseYAnim;

                                float max = 0;
                                int padding = (int) (max + (babyInfo.getHeight() - animDiffY));
                                list_container.setPadding(0, padding, 0, 0);
                            }
                        });

                        upAnimator = new AnimatorSet();
                        upAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                                upAnimating = true;
                            }

                            @Override
                            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                upAnimating = false;
                            }

                            @Override
                            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                            }
                        });
                        upAnimator.setDuration(300L);
                        upAnimator.playTogether(new com.nineoldandroids.animation.Animator[]{baseYTransition});
                        // The header is hidden only when it sits exactly at its base Y, so a
                        // header that is already partly or fully hidden is left alone. The restore
                        // animation ends at babyInfoBaseY, which is what makes this equality hold.
                        if (!upAnimator.isRunning() && !upAnimating
                                && com.nineoldandroids.view.ViewHelper.getY(babyInfo) == babyInfoBaseY
                                && babyInfo.getVisibility() == View.VISIBLE) {
                            upAnimator.start();
                        }
                    }


                    Logger.log("onScrollStateChanged newState=" + newState + ", isDown=" + isScrollingDown);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Logger.log("onScrolled dy=" + dy);

                // Runs on every scroll step, including flings and programmatic scrolls, and
                // overwrites the direction the touch listener set.
                isScrollingDown = (dy < 0);
            }
        });

        // Sends the requests whose results come back through the @Subscribe handlers below. The
        // calls that follow fill the header, the grid and the schedule from whatever the managers
        // hold now.
        LogicTopListMgr.getInstance().refresh();
        LogicBannerMgr.getInstance().requestBanners();
        refreshBabyInfo();
        refreshTopData();
        updateBabyInfo();
        updateEvalGrid();
        // When the fragment is first created, selectedDate is still null here, so this lookup uses
        // a null date until a ScheduleDetailEvent supplies one.
        adapter.setSchedule(LogicScheduleDetailMgr.getInstance().getCachedDetail(selectedDate, scheduleType));
        return view;
    }

    private void refreshBabyInfo() {}

    private void refreshTopData() {}

    private void updateBabyInfoPadding() {
        // Posting to babyInfo delays the work until after layout, when getY and getHeight return
        // real values.
        babyInfo.post(new Runnable() {
            @Override
            public void run() {
                // The first run records the base Y and sets the padding to the header height, or 0
                // if the header is not visible. Later runs act only when the needed padding
                // changed (for example, the header becomes GONE and 200 turns into 0). In that
                // case they put the header back at its base Y, undoing any slide.
                if ( babyInfoBaseY == 0) {
                    // babyInfo is set to null on unbind, and a posted runnable can still run after
                    // that.
                    if (babyInfo != null) {
                        babyInfoBaseY = com.nineoldandroids.view.ViewHelper.getY(babyInfo);

                        int padding = babyInfo.getVisibility() == View.VISIBLE ? babyInfo.getHeight() : 0;
                        list_container.setPadding(0, padding, 0, 0);
                        Logger.log("padding=" + padding);
                    }
                } else {
                    if (babyInfo != null) {
                        int newPadding = babyInfo.getVisibility() == View.VISIBLE ? babyInfo.getHeight() : 0;
                        if (lastPadding != newPadding) {

                            lastPadding = newPadding;
                            com.nineoldandroids.view.ViewHelper.setY(babyInfo, babyInfoBaseY);
                            list_container.setPadding(0, newPadding, 0, 0);
                            Logger.log("padding=" + newPadding);

                        }
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onRecvBanner(LogicBannerMgr.BannerEvent event) {
        switch (event.getCode()) {
            case 25:
                List<Banner> banners = LogicBannerMgr.getInstance().getBanners();
                adapter.notifyDataSetChanged();
                if (banners != null && banners.size() > 1) {
                    if (bannerHandler.hasMessages(bannerMessageWhat)) {
                        bannerHandler.removeMessages(bannerMessageWhat);
                    }
                    bannerHandler.sendEmptyMessageDelayed(bannerMessageWhat, bannerDelay);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onMainResume(MainTabResumeEvent event) {
        LogicBannerMgr.getInstance().requestBanners();
        LogicTopListMgr.getInstance().refresh();
        refreshBabyInfo();
        refreshTopData();
        LogicAccountMgr.getInstance().requestBabyInfo(MyApplication.getInstance().getRealName());
        LogicEvalMgr.getInstance().requestCommonEval();
    }

    @Subscribe
    public void onTabChange(MainTabChangeEvent event) {
        if (event.getTab() == 0) {
            LogicBannerMgr.getInstance().requestBanners();
            LogicTopListMgr.getInstance().refresh();
            refreshBabyInfo();
            LogicAccountMgr.getInstance().requestBabyInfo(MyApplication.getInstance().getRealName());
            LogicEvalMgr.getInstance().requestCommonEval();
        }
    }

    @Subscribe
    public void onBtnTrainClick(IndexTrainEvent event) {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(selectedDate, scheduleType);
        if (detail != null && detail.info != null && detail.group != null) {
            MyApplication.trackEvent("", detail.info.title + "," + detail.info.unique_id);
            if (CommonUtils.isEmpty(detail.info.user_schedule_id)) {
                LogicScheduleMgr.getInstance().bindCourseSchedule(scheduleType, selectedDate);
            }
            LogicScheduleDetailMgr.getInstance().requestStartVideoFeedback(detail.info.schedule_id, detail.info.type, detail.info.unique_id);
            PageRouter.openTrainCourse(selectedDate, scheduleType, null, null, true);
        }
    }

    /*
     * 收到查看详情的事件
     */
    @Subscribe
    public void onDetailClick(IndexDetailEvent event) {
        // Opens the course detail for the current key, along with the day last chosen on the
        // calendar.
        PageRouter.openCourseDetailOnDate(selectedDate, scheduleType, selectedDay);
    }

    /*
     * 点击日历时
     */
    @Subscribe
    public void onCalendarDayClick(CalendarDayOnClickEvent event) {
        // Reacts only while MainActivity is the current activity, so calendar clicks on other
        // screens leave this fragment's day unchanged.
        if (PageRouter.getInstance().getCurrentActivity() instanceof MainActivity) {
            selectedDay = event.getText();
            refreshBabyInfo();
        }
    }

    @Subscribe
    public void onRecvTop(LogicTopListMgr.TopListEvent event) {
        switch (event.getCode()) {
            case 72:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the header from the cached baby detail. When there is none, it shows the no-info text
     * with the default avatar instead. Either way it then re-syncs the padding, because the
     * header's height may have changed.
     */
    private void updateBabyInfo() {
        User.BabyDetailInfo babyDetailInfo = LogicAccountMgr.getInstance().getBabyDetail();
        if (babyDetailInfo != null) {
            noBabyInfo.setVisibility(View.GONE);
            babyLayout.setVisibility(View.VISIBLE);
            babyAge.setText(babyDetailInfo.month_day);
            if(CommonUtils.isEmpty(babyDetailInfo.nick_name)){
                babyName.setText("");
            }else{
                babyName.setText(babyDetailInfo.nick_name);
            }
            Glide.with(getActivity())
                    .load(babyDetailInfo.avatar_url)
                    .placeholder(R.drawable.icon_baby_def)
                    .dontAnimate()
                    .into(babyHeader);
            // Gender "0" hides the icon, "1" shows the boy icon, and any other value, including
            // null, shows the girl icon.
            if ("0".equals(babyDetailInfo.gender)) {
                babySex.setVisibility(View.GONE);
            } else {
                babySex.setVisibility(View.VISIBLE);
                babySex.setImageResource("1".equals(babyDetailInfo.gender) ? R.drawable.icon_boy : R.drawable.icon_girl);
            }
        } else {
            noBabyInfo.setVisibility(View.VISIBLE);
            noBabyInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication.isDebug();
                }
            });
            babyHeader.setImageResource(R.drawable.icon_baby_def);
            babyLayout.setVisibility(View.GONE);
        }

        updateBabyInfoPadding();
    }

    private void updateEvalGrid() {
        // Clears the grid first so that repeated events do not pile up cells. A null or empty
        // score list hides the whole header block.
        babyGridlayout.removeAllViews();
        Eval.CommonEval eval = LogicEvalMgr.getInstance().getCommonEval();
        if (eval == null || eval.list == null || eval.list.length == 0) {
            babyInfo.setVisibility(View.GONE);
            babyGridlayout.setVisibility(View.GONE);
            scoreBg.setVisibility(View.GONE);
        } else {
            if (eval.list != null && eval.list.length > 0) {
                babyInfo.setVisibility(View.VISIBLE);
                babyGridlayout.setVisibility(View.VISIBLE);
                scoreBg.setVisibility(View.VISIBLE);

                for (int i = 0; i < eval.list.length; i++) {
                    TestReport.Score score = eval.list[i];
                    View itemView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.test_gridlayout_item, null);
                    TextView name = (TextView) itemView.findViewById(R.id.name);
                    RatingBar level = (RatingBar) itemView.findViewById(R.id.level);
                    name.setText(score.title);
                    // score.level has to parse as a float. Float.parseFloat throws on null or
                    // non-numeric text, which would stop the rebuild partway.
                    level.setRating(Float.parseFloat(score.level));
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    // Each cell is half of the grid's current width less 25dp, and the width is
                    // read at call time, not after layout.
                    param.width = (babyGridlayout.getWidth() - DisplayUtils.dpToPx(MyApplication.getAppContext(), 25)) / 2;
                    param.setGravity(Gravity.CENTER);
                    // Halving the width means two cells per row, so cells from the third onward
                    // are in row two and get a 16dp top margin.
                    if (i >= 2) {
                        param.topMargin = DisplayUtils.dpToPx(getActivity(), 16);
                    }
                    babyGridlayout.addView(itemView, param);
                }

                // The watch-time cell fills an empty slot. With 1 score it sits beside it in row
                // one, and with 3 it sits beside the third in row two, which is why it gets a top
                // margin. With 2 scores, a blank spacer takes the first slot of row two so the
                // watch time lands in the second. With 4 or more scores, no watch-time cell is
                // added.
                if (eval.list.length == 1 || eval.list.length == 3) {
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.width = (babyGridlayout.getWidth() - DisplayUtils.dpToPx(MyApplication.getAppContext(), 25)) / 2;
                    param.height = DisplayUtils.dpToPx(MyApplication.getAppContext(), 17);
                    if (eval.list.length == 3) {
                        param.topMargin = DisplayUtils.dpToPx(getActivity(), 16);
                    }
                    param.setGravity(Gravity.CENTER);
                    
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.index_train_time, null);
                    TextView watchTime = (TextView) itemView.findViewById(R.id.baby_train_minate);
                    User.BabyDetailInfo babyDetailInfo = LogicAccountMgr.getInstance().getBabyDetail();
                    // Falls back to "0" when no baby detail is cached.
                    watchTime.setText(babyDetailInfo != null ? babyDetailInfo.watch_duration : "0");
                    babyGridlayout.addView(itemView, param);
                } else if (eval.list.length == 2) {
                    View nullView = new View(getActivity());
                    GridLayout.LayoutParams nullParam = new GridLayout.LayoutParams();
                    nullParam.width = (babyGridlayout.getWidth() - DisplayUtils.dpToPx(MyApplication.getAppContext(), 25)) / 2;
                    nullParam.height = DisplayUtils.dpToPx(MyApplication.getAppContext(), 17);
                    nullParam.topMargin = DisplayUtils.dpToPx(getActivity(), 16);
                    nullParam.setGravity(Gravity.CENTER);
                    
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.index_train_time, null);
                    TextView watchTime = (TextView) itemView.findViewById(R.id.baby_train_minate);
                    User.BabyDetailInfo babyDetailInfo = LogicAccountMgr.getInstance().getBabyDetail();
                    watchTime.setText(babyDetailInfo != null ? babyDetailInfo.watch_duration : "0");

                    babyGridlayout.addView(nullView, nullParam);
                    babyGridlayout.addView(itemView, nullParam);
                }
            }

            // Showing the header can change its height, so the list padding is re-synced. This
            // happens only when there are scores.
            updateBabyInfoPadding();
        }
    }

    @Subscribe
    public void onRecvBabyInfo(LogicAccountMgr.AccountEvent event) {
        // Code 9 rebuilds the grid as well as the header, because the grid's watch-time cell reads
        // the baby detail.
        if (event.getCode() == 9) {
            updateBabyInfo();
            updateEvalGrid();
        }
    }

    @Subscribe
    public void onRecvEvalInfo(LogicEvalMgr.EvalEvent event) {
        // Only code 23 rebuilds the score grid.
        if (event.getCode() == 23) {
            updateEvalGrid();
        }
    }

    @Subscribe
    public void onRecvLogic(LogicScheduleDetailMgr.ScheduleDetailEvent event) {
        if (event.getCode() == 21) {
            // The event's scheduleId becomes selectedDate, the date half of the cache key that the
            // training and detail handlers use.
            selectedDate = event.scheduleId;
            adapter.setSchedule(LogicScheduleDetailMgr.getInstance().getCachedDetail(selectedDate, scheduleType));
        }
    }

    /**
     * Taps on the header open the baby profile, but only outside debug mode and only when a detail
     * is cached. Taps on the grid open the test report list outside debug mode.
     */
    @OnClick({R.id.baby_header, R.id.baby_info_top, R.id.baby_gridlayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_header:
            case R.id.baby_info_top:
                if (!MyApplication.isDebug() && LogicAccountMgr.getInstance().getBabyDetail() != null) {
                    PageRouter.openBabyInfo(LogicAccountMgr.getInstance().getBabyDetail().sub_user_id);
                }
                break;
            case R.id.baby_gridlayout:
                if(!MyApplication.isDebug()){
                    PageRouter.openTestReportList(false);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onRecvPayResult(ReloadScheduleDataEvent event) {
        LogicTopListMgr.getInstance().refresh();
    }

    @Override
    public void onDestroyView() {
        // The banner loop starts again with the next view's banner event.
        bannerHandler.removeMessages(bannerMessageWhat);
        super.onDestroyView();
    }

    /**
     * The handler is bound to the Looper of the thread that creates the fragment. Each message
     * advances the banner and queues the next one in bannerDelay ms, so the loop keeps going until
     * onDestroyView removes the pending message.
     */
    private final Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.showNextBanner();
            // Drops any other pending advance, so at most one stays queued.
            if (hasMessages(bannerMessageWhat)) {
                removeMessages(bannerMessageWhat);
            }
            sendEmptyMessageDelayed(bannerMessageWhat, bannerDelay);
        }
    };
}
