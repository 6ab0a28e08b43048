/*
 * Shows a pull-to-refresh friend list whose data and paging live in the LogicHbFriendsMgr
 * singleton; the activity only starts requests and redraws. Pull-down calls refresh() and pull-up
 * calls loadMore(), and the resulting HbFriendsListEvent arrives through an EventBus handler that
 * ends the spinners and redraws the adapter. Tick and item-change events from LogicHbListMgr also
 * redraw the whole list. Detail and open events from LogicHbDetailMgr start or clear sharing,
 * depending on which activity the router reports as current.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicHbDetailMgr;
import com.galmeno.baobao.baby.logic.LogicHbFriendsMgr;
import com.galmeno.baobao.baby.logic.LogicHbListMgr;
import com.galmeno.baobao.baby.ui.adapter.FriendListAdapter;
import com.galmeno.baobao.baby.ui.base.BaseHBShareActivity;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * 好友列表页面。
 */
public class FriendListActivity extends BaseHBShareActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.refresh_layout)
	BGARefreshLayout refreshLayout;
	@BindView(R.id.btn_back)
	ImageView btnBack;
	@BindView(R.id.title_text)
	TextView titleText;
	@BindView(R.id.btn_text)
	TextView btnText;
	@BindView(R.id.btn_image)
	ImageView btnImage;

	private FriendListAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.friend_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected boolean useEventBus() {
		// The @Subscribe handlers below are the only route by which new data reaches the adapter,
		// so this must stay true for the list to update.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewText(titleText, getString(R.string.friend_title));
		setViewTextColor(titleText, R.color.font_color_0);
		setTitleBackgroundColor(R.color.bg_color_6);
		setBackButtonImage(R.drawable.icon_back_white);

		initRefreshLayout();

		// The adapter receives no list here; each notifyDataSetChanged below makes it re-read
		// whatever source it draws from.
		adapter = new FriendListAdapter();
		adapter.setOnInviteListener(new FriendListAdapter.OnInviteListener() {
			@Override
			public void onInvite() {
				shareHbList();
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new BaseActivity.HbFriendsScrollListener());
	}

	private void initRefreshLayout() {
		refreshLayout.setDelegate(this);
		// The true flag enables the pull-up load-more view, which is what makes
		// onBGARefreshLayoutBeginLoadingMore get called.
		BGANormalRefreshViewHolder holder = new BGANormalRefreshViewHolder(this, true);
		refreshLayout.setRefreshViewHolder(holder);
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// 下拉刷新时重新请求
		LogicHbFriendsMgr.getInstance().refresh();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// 如果有分页，就加载更多，否则不加载
		if (LogicHbFriendsMgr.getInstance().hasMorePages()) {
			LogicHbFriendsMgr.getInstance().loadMore();
			return true;
		} else {
			return false;
		}
	}

	@Subscribe
	public void onRecvLogic(LogicHbFriendsMgr.HbFriendsListEvent event) {
		// Only code 55 ends the spinners; any other code still redraws the list but leaves a
		// running refresh or load-more indicator showing.
		if (event.getCode() == 55) {
			// 结束刷新和加载更多状态
			refreshLayout.endRefreshing();
			refreshLayout.endLoadingMore();
		}
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onRecvTick(LogicHbListMgr.HBListTickEvent event) {
		adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void onRecvHbItemChanged(LogicHbListMgr.HBItemChangedEvent event) {
		// 红包状态变化，刷新列表
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.btn_back)
	public void onClick(View view) {
		// Only the back button is bound to this handler, so there is just one case.
		switch (view.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}

	@Subscribe
	public void onRecvHbDetail(LogicHbDetailMgr.HbDetailEvent event) {
		if (event.getCode() == 53 && "0".equals(event.getMessage())) {
			// Sharing also proceeds when the router reports no current activity; the open handler
			// below, by contrast, requires a non-null current activity.
			if (PageRouter.getInstance().getCurrentActivity() == null ||
					PageRouter.getInstance().getCurrentActivity() instanceof FriendListActivity) {
				if (null != event.envelope) {
					shareHbItem(event.envelope);
				}
			}
		}
	}

	@Subscribe
	public void onRecvHbOpen(LogicHbDetailMgr.HbOpenEvent event) {
		if ("0".equals(event.getMessage())) {
			// Unlike the detail handler, a null current activity skips the clear, so the share
			// cache is kept.
			if (PageRouter.getInstance().getCurrentActivity() != null &&
					PageRouter.getInstance().getCurrentActivity() instanceof FriendListActivity) {
				clearShareCache();
			}
		}
	}
}
