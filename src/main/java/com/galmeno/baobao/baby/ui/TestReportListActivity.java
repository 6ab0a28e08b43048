/*
 * Shows the user's test reports, switching between a loading animation, an empty placeholder and a
 * pull-to-refresh list. The list data comes from the LogicTestReportMgr singleton. onCreate asks
 * the manager to refresh and load details, then immediately renders whatever items it already
 * holds. Results arrive later as TestReportEvent on the event bus, which either re-renders the
 * whole screen or only marks a report id on the adapter. Pull-down and load-more gestures call
 * back into the same manager, and the retest flag from the start bundle decides whether the
 * start-test button is shown.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicTestReportMgr;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.ui.adapter.TestReprotAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TestReportListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.start_test)
    Button startTest;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.loading)
    ImageView loading;

    TestReprotAdapter adapter;
    /**
     * Stays true when no bundle is given. When a bundle is present, it becomes false unless its
     * "retest" value is exactly "1", so a missing key hides the start-test button.
     */
    private boolean retest = true;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_reprot_list;
    }

    /**
     * The refresh layout must be set up before the first refreshContent, because that call may end
     * refreshing on it. The first render uses the cached items, so an empty cache while the
     * manager is loading shows the animation instead of the empty placeholder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButtonImage(R.drawable.icon_back_white);
        // 设置代理
        initRefreshLayout();
        adapter = new TestReprotAdapter();
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));
        TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);
        if(emptyText != null) {
            emptyText.setText(getString(R.string.no_test_report));
        }
        LogicTestReportMgr.getInstance().refresh();
        LogicTestReportMgr.getInstance().loadDetail(null);
        refreshContent();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initData(Bundle bundle) {
        if(bundle != null) {
            retest = "1".equals(bundle.getString("retest"));
        }
    }

    /**
     * Code 14 re-runs the full render. Code 15 with a non-empty indexId only passes the id to the
     * adapter and stops the indicators, leaving visibility untouched. Code 15 with an empty
     * indexId falls back to the full render.
     */
    @Subscribe
    public void onRecvLogic(LogicTestReportMgr.TestReportEvent event) {
        if(event.getCode() == 14) {
            hideLoading();
            refreshContent();
        } else if(event.getCode() == 15) {
            hideLoading();
            if(CommonUtils.isEmpty(event.indexId)) {
                refreshContent();
            } else {
                adapter.setReportId(event.indexId);
                adapter.notifyDataSetChanged();
                // Both indicators are ended because either a pull-down or a load-more may have
                // started the request that produced this event.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        }
    }

    /**
     * The cast requires progress_anim to be an AnimationDrawable; any other drawable type throws
     * ClassCastException here.
     */
    private void showLoading() {
        empty.setVisibility(View.GONE);
        loading.setBackgroundResource(R.drawable.progress_anim);
        AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
        anim.start();
    }

    /**
     * The background is null-checked because hideLoading can run from an event before showLoading
     * ever set the animation.
     */
    private void hideLoading() {
        loading.setVisibility(View.GONE);
        AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
        if(anim != null) {
            anim.stop();
        }
    }

    /**
     * Three outcomes. A null or empty list while the manager is loading shows only the animation.
     * An empty list once loading has stopped shows the placeholder, the init_test label and a dark
     * title bar with a title. A non-empty list gets a transparent title bar with blank text, the
     * start_test label, and an adapter refresh.
     */
    private void refreshContent() {
        List<TestReport.Item> reports = LogicTestReportMgr.getInstance().getItems();
        startTest.setVisibility(retest ? View.VISIBLE : View.GONE);
        if(reports == null || reports.size() == 0) {
            if(LogicTestReportMgr.getInstance().isLoading()) {
                showLoading();
            } else {
                empty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                startTest.setText(R.string.init_test);
                setTitleBackgroundColor(R.color.colorPrimaryDark);
                setViewTextColor(titleText, R.color.font_color_0);
                setViewText(titleText, getString(R.string.test_report));
            }
        } else {
            empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            setTitleBackgroundColor(R.color.translate);
            setViewText(titleText, "");
            startTest.setText(R.string.start_test);
            adapter.notifyDataSetChanged();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        refreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        // 设置下拉刷新和上拉加载更多的样式

        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Start-test opens the main tab with an empty argument and closes this page. Back only closes
     * it.
     */
    @OnClick({R.id.start_test, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_test:
                PageRouter.openMainTab("");
                finish();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Repeats the two requests made in onCreate; the refresh indicator is stopped later by
     * onRecvLogic, not here.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogicTestReportMgr.getInstance().refresh();
        LogicTestReportMgr.getInstance().loadDetail(null);
    }

    /**
     * Returning false tells the layout no load is running, so no footer stays shown. Returning
     * true leaves the footer up until onRecvLogic calls endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean hasMore = false;
        if(LogicTestReportMgr.getInstance().hasMore()) {
            LogicTestReportMgr.getInstance().loadMore();
            hasMore = true;
        }
        return hasMore;
    }
}
