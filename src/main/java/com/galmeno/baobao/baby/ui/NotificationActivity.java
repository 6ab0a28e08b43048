/*
 * Shows the notice list kept by the LogicNoticeMgr singleton, with an empty layout in place of the
 * list when it has no notices. onCreate first draws whatever notices the manager already holds,
 * then asks it to load them again. When a NoticeEvent with code 12 comes in over EventBus, the
 * screen redraws from the manager's list. The adapter is created without data, and
 * refreshNoticeList only toggles visibility and notifies it.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicNoticeMgr;
import com.galmeno.baobao.baby.logic.common.Notice;
import com.galmeno.baobao.baby.ui.adapter.NoticeAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的通知
 */
public class NotificationActivity extends BaseActivity {
    @BindView(R.id.notice_list)
    RecyclerView noticeList;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.empty)
    RelativeLayout empty;

    private NoticeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean useEventBus() {
        // Turns on EventBus delivery, which the NoticeEvent handler at the bottom depends on.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setViewText(titleText, getString(R.string.notice_title));
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText, R.color.font_color_0);

        noticeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter();
        noticeList.setAdapter(adapter);

        // The empty layout is looked up for a child text view. The text is set only if that child
        // exists, so a layout without it leaves the empty state with no text.
        TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_notice));
        }

        // Drawing before loadNotices shows cached notices at once. The fresh list then arrives
        // later through onRecvLogic.
        refreshNoticeList();
        LogicNoticeMgr.getInstance().loadNotices();
    }

    /**
     * A null list and an empty list both show the empty layout. adapter.notifyDataSetChanged() runs only when
     * there is at least one notice.
     */
    private void refreshNoticeList() {
        List<Notice> notices = LogicNoticeMgr.getInstance().getNotices();
        if (notices == null || notices.size() == 0) {
            empty.setVisibility(View.VISIBLE);
            noticeList.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            noticeList.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Subscribe
    public void onRecvLogic(LogicNoticeMgr.NoticeEvent event) {
        // Only code 12 redraws the list. Every other NoticeEvent code is ignored here.
        if (event.getCode() == 12) {
            refreshNoticeList();
        }
    }
}
