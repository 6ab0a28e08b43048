/*
 * Drives the test tab. On view creation it asks for eval categories, the same-age option list and
 * the single-course schedule list, and shows a loading animation until the eval result arrives.
 * Results come back as EventBus events. Each @Subscribe handler reads the matching manager
 * singleton's cached data and rebuilds its part of the screen. Eval event code 24 puts one of
 * three layouts (unborn, untested or scored) into testContainer. The scored layout holds the
 * custom-course section, which refreshCustomCourses fills at once and again when the custom list
 * event arrives. Tab-change and resume events repeat the initial requests.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicCustomScheduleListMgr;
import com.galmeno.baobao.baby.logic.LogicEvalMgr;
import com.galmeno.baobao.baby.logic.LogicOtherBabyTrainListMgr;
import com.galmeno.baobao.baby.logic.LogicSingleCourseScheduleListMgr;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.MainTabChangeEvent;
import com.galmeno.baobao.baby.logic.event.MainTabResumeEvent;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.base.BaseFragment;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.adapter.MyCourseAdapter;
import com.galmeno.baobao.baby.ui.weiget.BigDistanceRatingHolder;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TestFragment extends BaseFragment {


    @BindView(R.id.empty)
    RelativeLayout empty;

    @BindView(R.id.loading)
    ImageView loading;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.test_container)
    LinearLayout testContainer;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.last_test_time)
    RelativeLayout lastTestTime;

    /**
     * Not bound by ButterKnife. Both are taken from the inflated score layout in onRecvLogic, so
     * they stay null until that layout has been shown once, and refreshCustomCourses checks for
     * that.
     */
    LinearLayout customCourseLayout;
    LinearLayout customContainer;

    @BindView(R.id.add_course)
    TextView addCourse;

    @BindView(R.id.free_title)
    TextView freeTitle;

    @BindView(R.id.same_age_baby_layout)
    LinearLayout sameAgeBabyLayout;

    @BindView(R.id.same_age_container_layout)
    RecyclerView same_age_container_layout;


    @BindView(R.id.option_schedule_layout)
    RecyclerView optionScheduleLayout;



    private String param1;
    private String param2;

    /**
     * sameAgeAdapter runs in mode 1 and is fed option infos; optionScheduleAdapter runs in mode 0
     * and is fed schedule infos.
     */
    MyCourseAdapter sameAgeAdapter;
    MyCourseAdapter optionScheduleAdapter;

    /**
     * The arguments go into the fragment's Bundle rather than fields, so onCreate can read them
     * back after the system recreates the fragment.
     */
    public static TestFragment newInstance(String param1, String param2) {
        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built without newInstance; param1 and param2
        // then stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    /**
     * Returns the promotion flag as it stood before the dialog. Callers use a true result to abort
     * starting a test while the dialog is up.
     */
    private boolean showTestFullDialog(){
        boolean bTestFull = LogicEvalMgr.getInstance().isPromotion();
        if(bTestFull){
            DialogHelper.showSystemDialog(getActivity(), new DialogResultListener() {
                @Override
                public void onResult(int i, int i1) {
                    // Only result code 0 re-requests categories for the promotion month and clears
                    // the flag; any other code leaves the flag set, so the dialog shows again on
                    // the next check.
                    if("0".equals(i+"")){
                        LogicEvalMgr.getInstance().requestEvalCategories(LogicEvalMgr.getInstance().getPromotionMonth());
                        LogicEvalMgr.getInstance().clearPromotion();
                    }
                }
            }, "", getString(R.string.test_full), getString(R.string.ok), getString(R.string.cancel), 1, false, null, 2);
        }
        return bTestFull;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = super.onCreateView(inflater,container,bundle);
        btnBack.setVisibility(View.GONE);
        setTitleBackgroundColor(view, R.color.bg_color_6);
        setViewText(titleText, getString(R.string.test));
        setViewTextColor(titleText, R.color.font_color_0);
        // These three requests answer later through onRecvLogic, onRecvOtherBabyTrain and
        // onRecvOptionScheduleList; the adapters they fill are created further down in this
        // method.
        LogicEvalMgr.getInstance().requestEvalCategories(null);
        //刷单次课和同龄小孩提示信息
        LogicOtherBabyTrainListMgr.getInstance().loadFirstPage();
        LogicSingleCourseScheduleListMgr.getInstance().loadFirstPage();


        // The animation keeps running until hideLoading is called from eval event code 24.
        showLoading();
        ButterKnife.bind(this, view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        same_age_container_layout.setLayoutManager(linearLayoutManager);
        same_age_container_layout.addItemDecoration(new SpaceItemDecoration());
        same_age_container_layout.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // True once the visible width plus the scrolled offset reaches the total content
                // width. For example, extent 1000 plus offset 2000 against range 3000 loads the
                // next page. The check runs on every scroll callback at the end, not once.
                if(recyclerView.computeHorizontalScrollExtent()+recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange()){
                    LogicOtherBabyTrainListMgr.getInstance().loadMore();
                }
            }
        });
        sameAgeAdapter = new MyCourseAdapter();
        // Mode 1 makes this adapter show the option infos set in onRecvOtherBabyTrain.
        sameAgeAdapter.setMode(1);
        same_age_container_layout.setAdapter(sameAgeAdapter);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        optionScheduleLayout.setLayoutManager(linearLayoutManager2);
        optionScheduleLayout.addItemDecoration(new SpaceItemDecoration());
        optionScheduleLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerView.computeHorizontalScrollExtent()+recyclerView.computeHorizontalScrollOffset() >= recyclerView.computeHorizontalScrollRange()){
                    // This list pages through loadNextPage, while the same-age list uses loadMore.
                    LogicSingleCourseScheduleListMgr.getInstance().loadNextPage();
                }
            }
        });
        optionScheduleAdapter = new MyCourseAdapter();
        // Mode 0 makes this adapter show the schedule infos set in onRecvOptionScheduleList.
        optionScheduleAdapter.setMode(0);
        optionScheduleLayout.setAdapter(optionScheduleAdapter);



        return view;
    }

    /**
     * Hides the empty view, then sets progress_anim as the loading view's background and starts
     * it. The cast only holds if that resource is an AnimationDrawable.
     */
    private void showLoading(){
        empty.setVisibility(View.GONE);
        loading.setBackgroundResource(R.drawable.progress_anim);
        AnimationDrawable loadingDrawable = (AnimationDrawable) loading.getBackground();
        loadingDrawable.start();
    }
    /**
     * getBackground returns null when no background was set, which is why the stop call is
     * guarded.
     */
    private void hideLoading(){
        loading.setVisibility(View.GONE);
        AnimationDrawable loadingDrawable = (AnimationDrawable) loading.getBackground();
        if(loadingDrawable != null){
            loadingDrawable.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Adds an 11dp gap to the right of every item, including the last one, in both horizontal
     * lists.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = DisplayUtils.dpToPx(MyApplication.getAppContext(), 11);
        }
    }

    @Subscribe
    public void onRecvLogic(LogicEvalMgr.EvalEvent event){
        // Code 24 means the eval overview is ready to render; code 26 is the answer to
        // requestEvalVideos. Any other code is ignored.
        switch (event.getCode()){
            case 24:
                hideLoading();
                // The promotion dialog is shown on every code-24 event for as long as the flag
                // stays set.
                showTestFullDialog();
                Eval.EvalOverview eo = LogicEvalMgr.getInstance().getOverview();
                // Clears the container so repeated code-24 events replace the previous layout
                // instead of stacking.
                testContainer.removeAllViews();
                // The checks run in a fixed order: unborn first, then list, then score_list. If
                // all three are null the container stays empty.
                if(eo.unborn != null){//进入怀孕status
                    empty.setVisibility(View.GONE);
                    lastTestTime.setVisibility(View.GONE);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.test_unborn_layout, null);
                    ImageView iv = (ImageView)view.findViewById(R.id.image);
                    TextView desc = (TextView)view.findViewById(R.id.tv_desc);
                    desc.setText(eo.unborn.text);
                    Glide.with(getActivity()).load(eo.unborn.img).into(iv);
                    testContainer.addView(view);

                }else if(eo.list != null){//进入未测试状态
                    empty.setVisibility(View.GONE);
                    lastTestTime.setVisibility(View.GONE);

                    View view = getActivity().getLayoutInflater().inflate(R.layout.test_untest_layout, null);
                    final ImageView iv_new = (ImageView)view.findViewById(R.id.iv_new);
                    Glide.with(getActivity()).load(eo.def_corner).into(iv_new);

                    final TextView next_test_time = (TextView)view.findViewById(R.id.next_test_time);
                    next_test_time.setText(eo.def_text);
                    // The corner badge is shown only when def_text has content.
                    if(CommonUtils.isEmpty(eo.def_text)){
                        iv_new.setVisibility(View.GONE);
                    }else{
                        iv_new.setVisibility(View.VISIBLE);
                    }
                    LinearLayout container = (LinearLayout)view.findViewById(R.id.item_container);
                    TextView btn_train = (TextView)view.findViewById(R.id.btn_train);
                    // Entry 0 labels the start button and supplies its category; only entries from
                    // index 1 on become rows.
                    btn_train.setText(eo.list[0].title);
                    btn_train.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When isSubUserBirthdayNormal returns true, the birthday dialog opens
                            // instead of a test starting.
                            boolean n = LogicAccountMgr.getInstance().isSubUserBirthdayNormal();
                            if(n){
                                PageRouter.getInstance().getCurrentActivity().showBirthdayDialog("请选择宝宝年龄","为您生成更精准的测试题!",null);
                            }else{
                                MyApplication.trackEvent(eo.list[0].title, null);
                                // While the promotion flag is set, the click only shows that
                                // dialog and requests nothing.
                                boolean bTestFull = showTestFullDialog();
                                if(bTestFull){
                                    return;
                                }
                                // Clears the badge and hint, then shows a progress dialog that
                                // stays until code 26 dismisses it.
                                iv_new.setVisibility(View.GONE);
                                next_test_time.setText("");
                                BaseActivity activity = (BaseActivity)getActivity();
                                if(activity!=null){
                                    activity.showProgress(activity.getString(R.string.test_getting));
                                }
                                LogicEvalMgr.getInstance().requestEvalVideos(eo.list[0].category_id, null);//重新测试
                            }
                        }
                    });
                    // For a list of length 4, rows come from entries 1 to 3. Each row gets a 20dp
                    // top margin, and row 3 also gets a 20dp bottom margin.
                    for(int i = 1;i < eo.list.length; i++){
                        View itemView = getActivity().getLayoutInflater().inflate(R.layout.test_item, null);
                        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.image);
                        TextView title = (TextView)itemView.findViewById(R.id.title);
                        TextView desc = (TextView)itemView.findViewById(R.id.desc);
                        Glide.with(getActivity()).load(eo.list[i].cover_url).into(ivIcon);
                        title.setText(eo.list[i].title);
                        desc.setText(eo.list[i].desc);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = DisplayUtils.dpToPx(getActivity(), 20);
                        if(i ==eo.list.length - 1){
                            lp.bottomMargin = DisplayUtils.dpToPx(getActivity(), 20);
                        }
                        container.addView(itemView, lp);
                    }
                    testContainer.addView(view);
                }else if(eo.score_list != null){//进入有测试结果状态
                    empty.setVisibility(View.GONE);
                    // Only the scored state shows the last-test bar; tapping it opens the report
                    // list.
                    lastTestTime.setVisibility(View.VISIBLE);
                    lastTestTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyApplication.trackEvent("", null);
                            PageRouter.openTestReportList(false);
                        }
                    });
                    tvTime.setText(eo.test_time);
                    View view = getActivity().getLayoutInflater().inflate(R.layout.test_score_layout, null);
                    ImageView iv_new = (ImageView)view.findViewById(R.id.iv_new);
                    Glide.with(getActivity()).load(eo.def_corner).into(iv_new);
                    TextView btn_train = (TextView)view.findViewById(R.id.btn_train);
                    if(CommonUtils.isEmpty(eo.def_text)){
                        iv_new.setVisibility(View.GONE);
                    }else{
                        iv_new.setVisibility(View.VISIBLE);
                    }
                    btn_train.setText(eo.score_list[0].title);
                    TextView next_test_time = (TextView)view.findViewById(R.id.next_test_time);
                    next_test_time.setText(eo.def_text);
                    // Both fields must be assigned before refreshCustomCourses runs, or it renders
                    // nothing.
                    customContainer = (LinearLayout)view.findViewById(R.id.custom_container);
                    customCourseLayout = (LinearLayout)view.findViewById(R.id.custom_course);
                    refreshCustomCourses();
                    LinearLayout container = (LinearLayout)view.findViewById(R.id.item_container);
                    // Entry 0 again drives the button. Each later entry becomes a row with an
                    // icon, a title and a rating, with an 18dp top margin and no bottom margin.
                    for(int i = 1;i < eo.score_list.length; i++){
                        View itemView = getActivity().getLayoutInflater().inflate(R.layout.test_score_item, null);
                        LinearLayout levelLayout = (LinearLayout)itemView.findViewById(R.id.level);
                        ImageView ivIcon = (ImageView) itemView.findViewById(R.id.image);
                        TextView type = (TextView)itemView.findViewById(R.id.text);
                        Glide.with(getActivity()).load(eo.score_list[i].icon).into(ivIcon);
                        type.setText(eo.score_list[i].title);
                        BigDistanceRatingHolder holder = new BigDistanceRatingHolder(levelLayout);
                        // level must be a decimal integer string; anything else makes parseInt
                        // throw NumberFormatException.
                        holder.setRating(Integer.parseInt(eo.score_list[i].level));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.topMargin = DisplayUtils.dpToPx(getActivity(), 18);
                        container.addView(itemView, lp);
                    }
                    btn_train.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean n = LogicAccountMgr.getInstance().isSubUserBirthdayNormal();
                            if(n){
                                PageRouter.getInstance().getCurrentActivity().showBirthdayDialog("请选择宝宝年龄","为您生成更精准的测试题!",null);
                            }else{
                                MyApplication.trackEvent("", null);
                                boolean bTestFull = showTestFullDialog();
                                if(bTestFull){
                                    return;
                                }
                                iv_new.setVisibility(View.GONE);
                                next_test_time.setText("");
                                BaseActivity activity = (BaseActivity)getActivity();
                                if(activity!=null){
                                    activity.showProgress(activity.getString(R.string.test_getting));
                                }
                                LogicEvalMgr.getInstance().requestEvalVideos(eo.score_list[0].category_id, null);//重新测试
                            }
                        }
                    });

                    // The answer arrives as event code 38, which re-renders the custom courses
                    // into the customContainer assigned above.
                    LogicCustomScheduleListMgr.getInstance().requestCustomScheduleList();

                    testContainer.addView(view);
                }
                break;

            case 26:
                // The progress dialog is dismissed whatever the result, as long as the fragment is
                // still attached.
                BaseActivity activity = (BaseActivity)getActivity();
                if(activity!=null){
                    activity.dismissProgress();
                    // the questions this tab's start button asked for are answered in the test screen
                    if("0".equals(event.getMessage()) && PageRouter.getInstance().getCurrentActivity() == activity){
                        // Requires message "0" and this fragment's activity being the one
                        // PageRouter reports as current, so the test screen is not opened from a
                        // background activity.
                        PageRouter.openExamTest(event.categoryIds, LogicEvalMgr.getInstance().getIndexId());
                    }
                }
                break;
            default:
                break;
        }
    }



    @Subscribe
    public void onRecvOptionScheduleList(LogicSingleCourseScheduleListMgr.SingleCourseScheduleListEvent event){
        switch (event.getCode()) {
            // Code 22 means the schedule list changed. The list is hidden when empty, and the
            // title is updated only when there are items.
            case 22:
                List<Schedule.Info> list = LogicSingleCourseScheduleListMgr.getInstance().getScheduleInfos();
                if(list != null && list.size() > 0){
                    optionScheduleLayout.setVisibility(View.VISIBLE);
                    optionScheduleAdapter.setScheduleInfos(list);
                    optionScheduleAdapter.notifyDataSetChanged();
                    freeTitle.setText(LogicSingleCourseScheduleListMgr.getInstance().getTitle());
                }else{
                    optionScheduleLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Rebuilds every custom-course row from the manager's cached list. It runs from the scored
     * layout and again on event code 38.
     */
    private void refreshCustomCourses(){
        List<Schedule.CustomInfo> list = LogicCustomScheduleListMgr.getInstance().getCustomInfos();
        // Rows are built only when the list has items and the score layout has already set
        // customContainer.
        if(list != null && list.size() > 0 && customContainer != null){

            if(customCourseLayout != null){
                customCourseLayout.setVisibility(View.VISIBLE);
            }
            // Clearing first keeps the two calls (the direct one and the event one) from
            // duplicating rows.
            customContainer.removeAllViews();
            for(int j=0; j<list.size(); j++){
                final Schedule.CustomInfo customInfo = list.get(j);
                View itemView = getActivity().getLayoutInflater().inflate(R.layout.test_custom_course_item, null);
                ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
                ImageView typeImage = (ImageView)itemView.findViewById(R.id.type_image);
                TextView titleText = (TextView)itemView.findViewById(R.id.title);
                TextView trained_count = (TextView)itemView.findViewById(R.id.count);
                TextView timeText = (TextView)itemView.findViewById(R.id.time);
                Glide.with(getActivity()).load(customInfo.cover_url).into(imageView);
                Glide.with(getActivity()).load(customInfo.category_icon).into(typeImage);
                titleText.setText(customInfo.title);
                timeText.setText(customInfo.sub_title);

                if(!CommonUtils.isEmpty(customInfo.finished_times)){
                    String trained = getActivity().getString(R.string.trained_count);

                    int pos = trained.indexOf("");
                    int length = customInfo.finished_times.length();
                    trained = trained.replace("", customInfo.finished_times);

                    SpannableString ss = new SpannableString(trained);
                    ss.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_6)), pos, pos+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_8)), pos, pos+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    trained_count.setText(ss);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each row gets 13dp above and below.
                lp.topMargin = DisplayUtils.dpToPx(getActivity(), 13);
                lp.bottomMargin = DisplayUtils.dpToPx(getActivity(), 13);
                customContainer.addView(itemView, lp);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String scheduleId = customInfo.schedule_id;
                        // Falls back to user_schedule_id when schedule_id is empty.
                        PageRouter.openCourseDetail(CommonUtils.isEmpty(scheduleId)? customInfo.user_schedule_id : scheduleId, customInfo.type);
                    }
                });
            }
        }else{
            // The section is hidden only for an empty or null list. A non-empty list with
            // customContainer still null changes nothing.
            if(list == null || list.size() <= 0){
                if(customCourseLayout != null){
                    customCourseLayout.setVisibility(View.GONE);

                }
            }
        }


    }

    @Subscribe
    public void onRecvCustomScheduleList(LogicCustomScheduleListMgr.CustomScheduleListEvent event) {
        // Only code 38 triggers a re-render; other codes are ignored.
        if (event.getCode() == 38) {
            refreshCustomCourses();
        }
    }

    @Subscribe
    public void onRecvOtherBabyTrain(LogicOtherBabyTrainListMgr.OtherBabyTrainListEvent event){
        switch (event.getCode()){
            case 47:
                // Only message "0" updates the section. Any other message leaves its visibility as
                // it was.
                if("0".equals(event.getMessage())){
                    List<Schedule.OptionInfo> optionInfos = LogicOtherBabyTrainListMgr.getInstance().getOptions();
                    if(optionInfos != null && optionInfos.size() > 0){
                        sameAgeBabyLayout.setVisibility(View.VISIBLE);
                        sameAgeAdapter.setOptionInfos(optionInfos);
                        sameAgeAdapter.notifyDataSetChanged();
                    }else{
                        sameAgeBabyLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }


    @Subscribe
    public void onTabChange(MainTabChangeEvent event){
        // Only tab index 1 triggers the refresh. Both lists scroll back to their start before the
        // first pages are reloaded.
        if(event.getTab()==1){
            optionScheduleLayout.scrollToPosition(0);
            same_age_container_layout.scrollToPosition(0);
            LogicEvalMgr.getInstance().requestEvalCategories(null);
            LogicOtherBabyTrainListMgr.getInstance().loadFirstPage();
            LogicSingleCourseScheduleListMgr.getInstance().loadFirstPage();
        }
    }

    @Subscribe
    public void onMainResume(MainTabResumeEvent event){
        // Repeats the same reset and three first-page requests as tab index 1, but for every
        // resume event.
        optionScheduleLayout.scrollToPosition(0);
        same_age_container_layout.scrollToPosition(0);
        LogicEvalMgr.getInstance().requestEvalCategories(null);
        LogicOtherBabyTrainListMgr.getInstance().loadFirstPage();
        LogicSingleCourseScheduleListMgr.getInstance().loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick(R.id.add_course)
    public void onClick() {
        PageRouter.openMainTab("");
    }
}
