/*
 * Shows the user's major events from the LogicUserBigEventsMgr singleton in a RecyclerView inside
 * a pull-to-refresh layout, or an empty view when there are none. onCreate sets up the list and
 * refresh layout, draws the current state with getPageName and then asks the manager to refresh.
 * Pull-down and load-more gestures are also passed to the manager. Results arrive as
 * UserBigEventsEvent on the EventBus (useEventBus returns true), and only code 13 triggers a
 * redraw.
 */
package com.galmeno.baobao.baby.ui;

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
import com.galmeno.baobao.baby.logic.LogicUserBigEventsMgr;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.ui.adapter.BigEventAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 重大事件
 */

public class BigEventListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.empty)
    RelativeLayout empty;

    private BigEventAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButtonImage(R.drawable.icon_back_white);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BigEventAdapter();
        list.setAdapter(adapter);
        // findViewById returns null when the empty view has no such id, so the text is set only
        // when it is found.
        TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_big_event));
        }

        initRefreshLayout();
        // Draws from the manager's current list before the refresh request, so an empty list shows
        // the empty view until a result event arrives.
        getPageName();
        LogicUserBigEventsMgr.getInstance().requestRefresh();
    }

    /**
     * A null or empty list shows the empty view under a colored, titled bar and hides the refresh
     * layout. Otherwise it shows the list under a transparent bar with no title, refreshes the
     * adapter and stops both spinners.
     */
    private void getPageName() {
        List<UserHistoryItem> datas = LogicUserBigEventsMgr.getInstance().getEventList();
        if (datas == null || datas.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            setTitleBackgroundColor(R.color.colorPrimaryDark);
            setViewTextColor(titleText, R.color.font_color_0);
            setViewText(titleText, getString(R.string.importent_event));
        } else {
            empty.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            setTitleBackgroundColor(R.color.translate);
            setViewText(titleText, "");
            adapter.notifyDataSetChanged();
            // Both end calls run only when there is data; with an empty list the refresh layout is
            // hidden instead.
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    private void initRefreshLayout() {
        refreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_event_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogicUserBigEventsMgr.getInstance().requestRefresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Returning true keeps the footer shown until endLoadingMore runs; when the manager has no
        // more pages it returns false and makes no request.
        if (LogicUserBigEventsMgr.getInstance().hasMore()) {
            LogicUserBigEventsMgr.getInstance().requestMore();
            return true;
        }

        return false;
    }

    @Subscribe
    public void onRecvLogic(LogicUserBigEventsMgr.UserBigEventsEvent event) {
        // Events with any other code are ignored here.
        if (event.getCode() == 13) {
            getPageName();
        }
    }
}
