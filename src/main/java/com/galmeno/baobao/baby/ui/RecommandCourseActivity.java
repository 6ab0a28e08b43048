/*
 * Shows a pull-to-refresh list of recommended courses, all read from the shared
 * LogicOptionScheduleListByTypeMgr under the type key "1". onCreate sets up the title, list
 * adapter and refresh layout. It then shows either a loading animation or the content, depending
 * on whatever options are already cached, and asks the manager for the first page. Pull-down and
 * pull-up gestures call the manager again. The manager's event with code 40 hides the loading
 * animation, updates the title and chooses between the list and the empty view.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicOptionScheduleListByTypeMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.adapter.RecommandCourseAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RecommandCourseActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.course_list)
    RecyclerView listView;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.loading)
    ImageView loading;

    /**
     * Only the back button reaches this handler, and it closes the screen.
     */
    @OnClick
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommand_course;
    }

    @Override
    protected void initData(Bundle state) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private RecommandCourseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.colorPrimaryDark);
        // The title is read from the manager here and read again in onRecvLogic after each update,
        // so it follows later loads.
        setViewText(titleText, LogicOptionScheduleListByTypeMgr.getInstance().getTitle("1"));
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText, R.color.font_color_0);
        getPageName();

        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommandCourseAdapter();
        listView.setAdapter(adapter);

        TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);

        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_recommand_course));
        }

        // The cached options decide the first view: with none, the loading animation shows;
        // otherwise the list appears at once, and a fresh first page is still requested below.
        List<Schedule.OptionInfo> list = LogicOptionScheduleListByTypeMgr.getInstance().getOptions("1");
        if (list == null || list.size() == 0) {
            showLoading();
        } else {
            refreshContentVisibility();
        }
        LogicOptionScheduleListByTypeMgr.getInstance().loadFirstPage("1");
    }

    /**
     * Makes this activity the refresh delegate with a normal refresh header. If the manager
     * already has a refresh or load-more request running, it restarts the matching indicator, so
     * the indicators reflect a load started before this screen opened.
     */
    private void getPageName() {

        refreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);

        refreshLayout.setRefreshViewHolder(viewHolder);

        if (LogicOptionScheduleListByTypeMgr.getInstance().isLoading("1")) {
            refreshLayout.beginRefreshing();
        }
        if (LogicOptionScheduleListByTypeMgr.getInstance().isLoadingMore("1")) {
            refreshLayout.beginLoadingMore();
        }
    }


    @Subscribe
    public void onRecvLogic(LogicOptionScheduleListByTypeMgr.OptionScheduleListByTypeEvent event) {

        // Events with any other code are ignored.
        if (event.getCode() == 40) {
            hideLoading();
            setViewText(titleText, LogicOptionScheduleListByTypeMgr.getInstance().getTitle("1"));
            refreshContentVisibility();
        }
    }

    /**
     * With no options, the empty view replaces the refresh layout. Otherwise the list is shown,
     * both refresh indicators are stopped and the adapter is told that the data changed.
     */
    private void refreshContentVisibility() {
        List<Schedule.OptionInfo> list = LogicOptionScheduleListByTypeMgr.getInstance().getOptions("1");
        if (list == null || list.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogicOptionScheduleListByTypeMgr.getInstance().loadFirstPage("1");
    }

    /**
     * Asks the manager for another page only when hasMore reports one; the same boolean goes back
     * to the refresh layout as its answer to whether loading more began.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean result = LogicOptionScheduleListByTypeMgr.getInstance().hasMore("1");
        if (result) {
            LogicOptionScheduleListByTypeMgr.getInstance().loadMore("1");
        }
        return result;
    }

    /**
     * Starts the frame animation on the loading image; the cast requires progress_anim to be an
     * animation-list drawable.
     */
    private void showLoading() {
        empty.setVisibility(View.GONE);
        loading.setBackgroundResource(R.drawable.progress_anim);
        ((AnimationDrawable) loading.getBackground()).start();
    }

    /**
     * Hides the loading image and stops its animation; the null check covers a call made before
     * showLoading set any background.
     */
    private void hideLoading() {
        loading.setVisibility(View.GONE);
        AnimationDrawable apgAnim = (AnimationDrawable) loading.getBackground();
        if (apgAnim != null) {
            apgAnim.stop();
        }
    }
}
