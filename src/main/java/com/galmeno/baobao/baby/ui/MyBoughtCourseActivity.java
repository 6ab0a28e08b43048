/*
 * Lists the courses the user has bought. Each onResume asks LogicPurchasedScheduleMgr to reload,
 * and the answer arrives on the event bus as a PurchasedScheduleEvent. For code 70 the activity
 * refreshes the adapter, shows the manager's charge count in btnText, and shows the empty state
 * only when the manager's detail list is null or empty.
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

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.adapter.MyBoughtCourseAdapter;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 已购课程
 */
public class MyBoughtCourseActivity extends BaseActivity {

  @BindView(R.id.notice_list) RecyclerView noticeList;
  @BindView(R.id.empty_img) ImageView emptyImg;
  @BindView(R.id.empty_text) TextView emptyText;

  @BindView(R.id.btn_text) TextView btnText;
  @BindView(R.id.btn_back) ImageView btnBack;
  @BindView(R.id.title_text) TextView titleText;
  @BindView(R.id.btn_image) ImageView btnImage;

  @OnClick({ R.id.btn_back }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      default:
        break;
    }
  }

  private MyBoughtCourseAdapter adapter;

  @Override protected int getLayoutId() {
    return R.layout.activity_my_bought_course;
  }

  @Override protected void initData(Bundle savedInstanceState) {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, not only the first, so the list is reloaded each time the page comes
    // back to the front.
    LogicPurchasedScheduleMgr.getInstance().reloadPurchasedCourses();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitleBackgroundColor(R.color.colorPrimaryDark);
    setViewText(titleText, getString(R.string.me_bue_course));
    setBackButtonImage(R.drawable.icon_back_white);
    setViewTextColor(titleText, R.color.font_color_0);

    // The empty state stays hidden until the first reload answer decides whether there is anything
    // to show.
    emptyImg.setVisibility(View.GONE);
    emptyText.setVisibility(View.GONE);
    adapter = new MyBoughtCourseAdapter();
    noticeList.setLayoutManager(new LinearLayoutManager(this));
    noticeList.setAdapter(adapter);
  }

  @Override protected boolean useEventBus() {
    return true;
  }

  @Subscribe public void onRecvList(LogicPurchasedScheduleMgr.PurchasedScheduleEvent event) {
    // Events with any other code are ignored and leave the list and the empty state as they were.
    if (event.getCode() == 70) {
      adapter.notifyDataSetChanged();
      String total = LogicPurchasedScheduleMgr.getInstance().getChargeNum();
      setViewTextAndColor(btnText, total, 0, R.color.font_color_0);
      List<Schedule.Detail> detailList = LogicPurchasedScheduleMgr.getInstance().getDetailList();
      // A null list counts as empty, so the empty image and text appear in both cases.
      int size = detailList == null ? 0 : detailList.size();
      if(size>0)
      {
        emptyImg.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
      }else
      {
        emptyImg.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
      }
    }
  }
}
