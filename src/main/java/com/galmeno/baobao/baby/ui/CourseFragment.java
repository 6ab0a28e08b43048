/*
 * Shows the course tab: a recommended list, the query types and a filtered course list, all filled
 * from logic-manager singletons whose results come back as EventBus events. Loading works as
 * request then wait. loadCourses and the click handlers send requests, and the @Subscribe handlers
 * push the data that arrives into the shared AllCourseAdapter. Two conditions are kept across
 * calls and combined into every course-list request: categoryCondition in slot 0 and the month
 * filter selectedCondition in slot 1. The month selection is saved to AppPrefs on confirm and read
 * back by initQueryCondition, which runs again when the tab is shown for a different baby.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicOptionScheduleListByTypeMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.CourseCategoryClickEvent;
import com.galmeno.baobao.baby.logic.event.CourseConditionClickEvent;
import com.galmeno.baobao.baby.logic.event.MainTabChangeEvent;
import com.galmeno.baobao.baby.logic.request.PackageOptionCourseList;
import com.galmeno.baobao.baby.ui.adapter.AllCourseAdapter;
import com.galmeno.baobao.baby.ui.base.BaseFragment;
import com.galmeno.baobao.baby.ui.weiget.SearchView;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the BGARefreshLayout delegate, so pull-to-refresh and load-more gestures call back into
 * this fragment.
 */
public class CourseFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    // fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    /**
     * Created in onCreateView before the first request is sent, because every result handler below
     * writes into it.
     */
    private AllCourseAdapter adapter;
    /**
     * The sub_user_id of the baby whose filter is currently loaded. onTabChange compares against
     * it to detect a baby switch. It stays null while no baby detail is available.
     */
    private String subUserId;

    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    @BindView(R.id.query_view)
    LinearLayout queryView;

    @BindView(R.id.baby_age)
    TextView babyAge;


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CourseFragment.
     */
    public static CourseFragment newInstance(String param1, String param2) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // recyclerView and refreshLayout are used right after this call, so it has to run first.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        setupRefresh();


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AllCourseAdapter();
        recyclerView.setAdapter(adapter);

        // Recorded here so that a later tab change can tell whether the baby changed since this
        // view was built.
        User.BabyDetailInfo babyInfo = LogicAccountMgr.getInstance().getBabyDetail();
        if(babyInfo != null) {
            subUserId = babyInfo.sub_user_id;

        }

        // Must run before loadCourses, which reads selectedCondition to decide whether the request
        // has one condition or two.
        initQueryCondition();

        loadCourses();

        return root;
    }

    /**
     * Builds the month filter as a type "1" condition. A saved array from AppPrefs wins and is
     * used as is, even when empty. Without one, the baby's query_month_id becomes the single query
     * value. When there is neither a saved array nor a baby detail, selectedCondition keeps
     * whatever value it already had, which is null on the first call.
     */
    private void initQueryCondition() {
        String[] arr = AppPrefs.getStringArray();
        if(arr == null)
        {
            User.BabyDetailInfo babyInfo = LogicAccountMgr.getInstance().getBabyDetail();
            if(babyInfo != null) {
                this.selectedCondition = new PackageOptionCourseList.OptionCourseListRequest.Condition();
                selectedCondition.type = "1";
                selectedCondition.query = new String[]{babyInfo.query_month_id };
            }
        }
        else
        {
            this.selectedCondition = new PackageOptionCourseList.OptionCourseListRequest.Condition();
            selectedCondition.type = "1";
            selectedCondition.query = arr;
        }
    }

    /**
     * Sends four independent requests: recommendations, category query terms, month query terms
     * and the filtered course list. The replies arrive later as codes 40, 31, 32 and 33 and are
     * handled by onRecvRecommend and onRecvLogic.
     */
    private void loadCourses() {
        LogicOptionScheduleListByTypeMgr.getInstance().loadFirstPage("1");
        LogicScheduleMgr.getInstance().requestCategoryQueryTerms();
        LogicScheduleMgr.getInstance().requestMonthQueryTerms();

        // The array size follows selectedCondition. For example, with a saved month array {"a"}
        // and no category chosen yet, the request is [ {type "3", query null}, {type "1", query
        // {"a"}} ]. With no month filter it is just the category condition.
        PackageOptionCourseList.OptionCourseListRequest.Condition[] conditions = new PackageOptionCourseList.OptionCourseListRequest.Condition[(selectedCondition == null ? 1 : 2)];

        PackageOptionCourseList.OptionCourseListRequest.Condition condition = new PackageOptionCourseList.OptionCourseListRequest.Condition();
        // On the first load a default type "3" condition with a null query is created and
        // remembered, so later loads and the confirm button reuse the same category slot instead
        // of building a new one.
        if (categoryCondition == null) {
            condition.type = "3";
            condition.query = null;
            conditions[0] = condition;
            categoryCondition = condition;
        } else {
            conditions[0] = categoryCondition;
        }

        if (selectedCondition != null)
            conditions[1] = selectedCondition;

        LogicScheduleMgr.getInstance().loadOptionCourses(conditions);
    }


    /**
     * Shared by loadCourses, the confirm button, category clicks and the search panel. Slot 0 of
     * every request comes from categoryCondition and slot 1 from selectedCondition.
     */
    PackageOptionCourseList.OptionCourseListRequest.Condition categoryCondition;
    PackageOptionCourseList.OptionCourseListRequest.Condition selectedCondition;

    // lazy refresh when tab change
    @Subscribe
    public void onTabChange(MainTabChangeEvent evt) {
        // Only tab index 2 triggers a reload. Other tab changes are ignored.
        if(evt.getTab() == 2) {

            User.BabyDetailInfo babyInfo = LogicAccountMgr.getInstance().getBabyDetail();
            // The filter is rebuilt only when a non-empty baby id differs from the one loaded.
            // Otherwise the current selection is kept, and the lists are reloaded either way.
            if (babyInfo != null && !CommonUtils.isEmpty(babyInfo.sub_user_id) && !babyInfo.sub_user_id.equals(subUserId)) {
                // 宝宝变化
                subUserId = babyInfo.sub_user_id;
                initQueryCondition();
            }

            loadCourses();
        }
    }



    @Subscribe
    public void onRecvRecommend(LogicOptionScheduleListByTypeMgr.OptionScheduleListByTypeEvent evt) {
        // recommended course list loaded
        if (evt.getCode() == 40) {
            // Only the message "0" replaces the recommendations. Any other message leaves the
            // previous list on screen.
            if ("0".equals(evt.getMessage())) {
                adapter.setRecommendList(LogicOptionScheduleListByTypeMgr.getInstance().getOptions("1"));
            }
        }
    }

    @Subscribe
    public void onRecvLogic(LogicScheduleMgr.ScheduleEvent evt) {
        // 31: query terms, 33: course list, 32: month query terms
        if (evt.getCode() == 31) {
            // As with the recommendations, only the message "0" updates the query types.
            if ("0".equals(evt.getMessage())) {
                adapter.setQueryTypes(LogicScheduleMgr.getInstance().getQueryTypes());
            }
        } else if (evt.getCode() == 33) {
            // Unlike code 31, the list is replaced without checking the message. Both refresh and
            // load-more are ended so neither indicator stays open after a reply.
            adapter.setCourseList(LogicScheduleMgr.getInstance().getOptionInfos());
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        } else if (evt.getCode() == 32) {
            // Preselects the current month filter before setting the list, using an empty array
            // when none is chosen.
            searchView.setSelectItem(this.selectedCondition == null ? new String[0] : this.selectedCondition.query);
            searchView.setList(LogicScheduleMgr.getInstance().getMonthQueryTypes());
        }
    }


    @OnClick({R.id.btn_ok, R.id.btn_cancel, R.id.query_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // The panel's choice becomes the new month filter. A null result drops slot 1, so
                // the request carries only the category condition.
                selectedCondition = searchView.getSelectedItem();

                PackageOptionCourseList.OptionCourseListRequest.Condition[] conditions = new PackageOptionCourseList.OptionCourseListRequest.Condition[(selectedCondition == null ? 1 : 2)];
                conditions[0] = categoryCondition;

                if (conditions.length == 2) {
                    conditions[1] = selectedCondition;
                }

                // After sending the request, the panel is hidden and the choice is persisted for
                // initQueryCondition, with an empty array saved for no choice. The list is then
                // cleared so stale results are not shown until the code 33 reply arrives.
                LogicScheduleMgr.getInstance().loadOptionCourses(conditions);

                // dismiss query view
                queryView.setVisibility(View.GONE);

                // Save select
                AppPrefs.saveStringArray(selectedCondition == null ? new String[0] : selectedCondition.query);


                // 清空
                adapter.setCourseList((List) null);

                break;
            case R.id.btn_cancel:
                // Cancel only hides the panel. selectedCondition and the saved preference are left
                // unchanged.
                queryView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Registers this fragment as the delegate, so gestures reach onBGARefreshLayoutBeginRefreshing
     * and onBGARefreshLayoutBeginLoadingMore.
     */
    private void setupRefresh() {
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshLayout.setRefreshViewHolder(viewHolder);
    }

    @Subscribe
    public void onCategoryItemClick(CourseCategoryClickEvent evt) {
        // Reports the category id to analytics before loading.
        MyApplication.trackEvent("课程分类", evt.getCategoryId());

        // The tapped category replaces slot 0 and is stored as categoryCondition, so later
        // refreshes and confirm clicks keep it. The month filter in slot 1 is kept when present.
        PackageOptionCourseList.OptionCourseListRequest.Condition[] conditions = new PackageOptionCourseList.OptionCourseListRequest.Condition[(selectedCondition == null ? 1 : 2)];
        conditions[0] = evt.getCondition();
        categoryCondition = evt.getCondition();

        if (conditions.length == 2)
            conditions[1] = selectedCondition;

        LogicScheduleMgr.getInstance().loadOptionCourses(conditions);

        // 清空
        adapter.setCourseList((List) null);
    }


    @Subscribe
    public void onBtnConditionClick(CourseConditionClickEvent evt) {
        // Toggles the filter panel. Opening it first syncs the panel with the current selection
        // and the latest month query types from LogicScheduleMgr.
        if (queryView.getVisibility() == View.VISIBLE) {
            queryView.setVisibility(View.GONE);
        } else {
            searchView.setSelectItem(this.selectedCondition == null ? new String[0] : this.selectedCondition.query);
            searchView.setList(LogicScheduleMgr.getInstance().getMonthQueryTypes());
            queryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        // Pull-to-refresh repeats the full initial load, including recommendations and query
        // terms, with the current conditions.
        loadCourses();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns true only when another page is requested. The loading state then ends when the
        // code 33 reply reaches onRecvLogic.
        if (LogicScheduleMgr.getInstance().hasMoreOptions()) {
            LogicScheduleMgr.getInstance().loadMoreOptions();
            return true;
        } else {
            return false;
        }
    }

}
