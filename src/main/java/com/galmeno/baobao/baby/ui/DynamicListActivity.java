/*
 * Shows the baby's activity feed as a pull-to-refresh list that can switch to a four-column grid.
 * LogicDynamicMgr holds the items and does the loading. onCreate asks it to refresh, pull and
 * load-more gestures are forwarded to it, and its event with code 13 calls hideLoading and then
 * loadData; loadData also runs on every onResume. loadData chooses between the empty view, the
 * loading animation and the list. When the activity was opened with showShare, loadData also walks
 * the user through account dialogs before the first history item is shared.
 */
package com.galmeno.baobao.baby.ui;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.ui.adapter.DynamicAdapter;
import com.galmeno.baobao.baby.ui.adapter.DynamicGridAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class DynamicListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private DynamicAdapter dynamicAdapter;
    private DynamicGridAdapter gridAdapter;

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
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.create_dynamic)
    ImageView createDynamic;
    @BindView(R.id.empty)
    RelativeLayout empty;
    @BindView(R.id.loading)
    ImageView loading;

    /**
     * 0 means the linear list with dynamicAdapter and the refresh delegate attached; 1 means the
     * four-column grid with gridAdapter and no delegate. Only the btn_image click changes it.
     */
    private int viewMode = 0;

    /**
     * Set from the launch bundle. loadData clears it only after shareContent is called, so in both
     * dialog branches it stays true and every later loadData shows the dialogs again.
     */
    private boolean showShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share SDK is initialised here, before onResume can reach shareContent through
        // loadData.
        LogicShareMgr.getInstance().initSdk(this);
        setViewText(titleText, getString(R.string.dynamic_title));
        setViewTextColor(titleText, R.color.font_color_0);
        setBackButtonImage(R.drawable.icon_back_white);
        setTitleBackgroundColor(R.color.colorPrimaryDark);

        setImageAndVisibility(btnImage, R.drawable.icon_images, View.VISIBLE);

        LinearLayoutManager dashboardlayout = new LinearLayoutManager(this);
        list.setLayoutManager(dashboardlayout);
        TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);
        if(emptyText != null) {
            emptyText.setText(getString(R.string.no_dynamic));
        }
        dynamicAdapter = new DynamicAdapter(this);
        list.setAdapter(dynamicAdapter);
        initRefreshLayout();

        // Starts a fetch at once. If the manager still reports loading after the call, the
        // animation runs until the code-13 event arrives.
        LogicDynamicMgr.getInstance().refresh();
        if (LogicDynamicMgr.getInstance().isLoading()) {
            getPageName();
        }
    }

    /**
     * Hides the empty view and starts the frame animation set as the loading image's background.
     * It does not change the loading view's own visibility.
     */
    private void getPageName() {
        empty.setVisibility(View.GONE);
        loading.setBackgroundResource(R.drawable.progress_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        animationDrawable.start();
    }

    private void hideLoading() {
        loading.setVisibility(View.GONE);
        // Reads back the background set by getPageName. The null check lets this run even when no
        // background was ever set.
        AnimationDrawable animationDrawable = (AnimationDrawable) loading.getBackground();
        if(animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    private void loadData() {
        List<UserHistoryItem> histories = LogicDynamicMgr.getInstance().getHistories();
        // With no items, the current views are kept while a fetch is in flight and the animation
        // is shown; otherwise the empty layout replaces the list.
        if (histories == null || histories.size() == 0) {
            if(LogicDynamicMgr.getInstance().isLoading()) {
                getPageName();
            } else {
                empty.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }
            return;
        }

        empty.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        // The adapter is not given the list here, only told to redraw. Both refresh indicators are
        // closed whether this follows a pull, a load-more, the first fetch or a resume.
        dynamicAdapter.notifyDataSetChanged();
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();

        // A sub-user in normal status first sees the avatar dialog, and on dismissal the
        // parent-info dialog if the user status is also normal. A normal user status alone gets
        // the parent-info dialog. Only when neither status is normal is the first history item's
        // share payload sent and showShare cleared.
        if (showShare) {
            if(LogicAccountMgr.getInstance().isSubUserStatusNormal()) {
                // The dialog opens on whichever activity PageRouter reports as current, not
                // necessarily this one.
                PageRouter.getInstance().getCurrentActivity().showAvatarDialog("动态将显示宝宝头像和昵称", "", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(LogicAccountMgr.getInstance().isUserStatusNormal()) {
                            PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("", "请完善家长信息", true, null);
                        }
                    }
                });
            } else {
                if (LogicAccountMgr.getInstance().isUserStatusNormal()) {
                    PageRouter.getInstance().getCurrentActivity().showPhoneBindDialog("", "请完善家长信息", true, null);
                } else {
                    UserHistoryItem item = histories.get(0);
                    if (item != null) {
                        LogicShareMgr.getInstance().shareContent(this, item.share, "训练完成发动态");
                    }
                    showShare = false;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate and on every return to the screen, so visibility and the list
        // are rebuilt each time.
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_list;
    }

    @Override
    protected void initData(Bundle data) {
        if(data != null) {
            // Any value other than "1", including a missing key, leaves showShare false.
            showShare = "1".equals(data.getString("showShare"));
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void initRefreshLayout() {
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        LogicDynamicMgr.getInstance().refresh();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns true only when another page was requested. Returns false when the manager
        // reports no more pages.
        if (LogicDynamicMgr.getInstance().hasMore()) {
            LogicDynamicMgr.getInstance().loadMore();
            return true;
        }

        return false;
    }

    @Subscribe
    public void onRecvLogic(LogicDynamicMgr.DynamicEvent event) {
        // event code for an updated dynamic list
        if (event.getCode() == 13) {
            // The animation is stopped before loadData chooses what to show. If loading is still
            // reported, loadData restarts it through getPageName.
            hideLoading();
            loadData();
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_image, R.id.create_dynamic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                PageRouter.openMainTab("");
                finish();
                break;
            case R.id.create_dynamic:
                PageRouter.openPublishDynamic();
                break;
            case R.id.btn_image:
                // Grid mode detaches the refresh delegate, so pull and load-more no longer reach
                // the manager. It creates gridAdapter once and reuses it after that, and hides the
                // create button. List mode restores the delegate, builds a fresh
                // LinearLayoutManager and puts back the original adapter.
                if (viewMode == 0) {
                    viewMode = 1;
                    refreshLayout.setDelegate(null);

                    GridLayoutManager dashboardlayout = new GridLayoutManager(this, 4);
                    list.setLayoutManager(dashboardlayout);
                    if (gridAdapter == null) {
                        gridAdapter = new DynamicGridAdapter(this);
                    }
                    list.setAdapter(gridAdapter);
                    btnImage.setImageResource(R.drawable.icon_dynamic_list);
                    setViewText(titleText, getString(R.string.dynamic_title_grid));

                    createDynamic.setVisibility(View.GONE);
                } else {
                    viewMode = 0;
                    refreshLayout.setDelegate(this);

                    LinearLayoutManager dashboardlayout = new LinearLayoutManager(this);
                    list.setLayoutManager(dashboardlayout);
                    list.setAdapter(dynamicAdapter);

                    btnImage.setImageResource(R.drawable.icon_images);
                    setViewText(titleText, getString(R.string.dynamic_title));

                    createDynamic.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key, like btn_back, opens the main tab before the activity closes.
        PageRouter.openMainTab("");
        super.onBackPressed();
    }
}
