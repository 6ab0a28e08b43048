/*
 * Shows a pull-to-refresh list of training entries held by LogicTrainListMgr and lets the user
 * share its top entry. onCreate attaches a TrainAdapter to the RecyclerView, makes this activity
 * the refresh delegate and asks the manager to refresh. Pull and load-more gestures also go back
 * to the manager. Results arrive as TrainListEvent on the event bus, where code 16 redraws the
 * list, stops both indicators and toggles the empty view.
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
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.LogicTrainListMgr;
import com.galmeno.baobao.baby.logic.common.Train;
import com.galmeno.baobao.baby.ui.adapter.TrainAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TrainListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private TrainAdapter adapter;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.refresh_layout)
    BGARefreshLayout refreshLayout;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.loading)
    ImageView loading;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogicShareMgr.getInstance().initSdk(this);

        setViewText(titleText, getString(R.string.score));
        setViewTextColor(titleText, R.color.font_color_0);
        setBackButtonImage(R.drawable.icon_back_white);
        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setImageAndVisibility(btnImage, R.drawable.icon_share_white, View.VISIBLE);

        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrainAdapter();
        list.setAdapter(adapter);

        getPageName();
        // A refresh is requested on every creation, and the data the manager already holds is
        // checked right after, so cached results skip the loading animation.
        LogicTrainListMgr.getInstance().refresh();


        Train.ListTopItem top = LogicTrainListMgr.getInstance().getTop();
        List<Train.Item> items = LogicTrainListMgr.getInstance().getItems();
        // The spinner is shown only when top and items are both null. A non-null but empty items
        // list counts as data here, unlike in onRecvLogic.
        if (top == null && items == null) {
            showLoading();
        }else{
            empty.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Configures refreshLayout so that this activity is its delegate, which routes pull and
     * load-more gestures to the two BGA callbacks below.
     */
    private void getPageName() {
        refreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(viewHolder);
    }

    @OnClick({R.id.btn_back, R.id.btn_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_image:
                Train.ListTopItem top = LogicTrainListMgr.getInstance().getTop();
                if (top != null) {
                    LogicShareMgr.getInstance().shareContent(this, top.share, "已完成课程列表");
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogicTrainListMgr.getInstance().refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false when hasMore() is false tells the layout there is nothing more to load.
        if (LogicTrainListMgr.getInstance().hasMore()) {
            LogicTrainListMgr.getInstance().loadMore();
        } else {
            return false;
        }
        return true;
    }

    @Subscribe
    public void onRecvLogic(LogicTrainListMgr.TrainListEvent event) {
        // Other codes are ignored. Both endRefreshing and endLoadingMore are called because the
        // same event answers either a pull refresh or a load-more.
        if (event.getCode() == 16) {
            hideLoading();

            adapter.notifyDataSetChanged();
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();

            Train.ListTopItem top = LogicTrainListMgr.getInstance().getTop();
            List<Train.Item> items = LogicTrainListMgr.getInstance().getItems();
            // Example: a null top with an empty items list shows the empty view, while a non-null
            // top alone hides it.
            if (top == null && (items == null || items.size() == 0)) {
                empty.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.GONE);
            }
        }
    }

    private void showLoading() {
        empty.setVisibility(View.GONE);

        loading.setBackgroundResource(R.drawable.progress_anim);
        AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
        anim.start();
    }

    /**
     * The null check covers a background that showLoading never set. The cast still expects any
     * background to be an AnimationDrawable.
     */
    private void hideLoading() {

        loading.setVisibility(View.GONE);

        AnimationDrawable anim = (AnimationDrawable) loading.getBackground();
        if (anim != null) {
            anim.stop();
        }
    }

    @Override
    public void finish() {
        // When PageRouter reports an outside jump, the main page is opened before this one closes.
        if (PageRouter.getInstance().isOutsideJump()) {
            PageRouter.openMain();
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the back button's click so it reaches finish() and its main-page
        // check.
        btnBack.performClick();
    }
}
