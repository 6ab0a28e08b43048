/*
 * Binds the views of the charge course detail layout into the fields of a
 * ChargeCourseDetailActivity and sends clicks on eleven of them to the activity's single
 * onClick(View) method, using Butter Knife's Utils lookups. The constructor does every lookup
 * against the given root view, so that root must already hold the layout. A missing id or a view
 * of the wrong type throws at that lookup. Each clickable view is also stored in a private field
 * of this binding so that unbind() can detach its listener. unbind() then nulls every field it set
 * on the activity and drops the target, so a second call throws.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.GridLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.ObservableScrollView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChargeCourseDetailActivity_ViewBinding<T extends ChargeCourseDetailActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, and that null also marks the
   * bindings as already cleared.
   */
  protected T target;

  /**
   * Clickable views are held here as well as in the activity's typed fields. unbind() nulls those
   * fields first and still needs these references to remove the listeners.
   */
  private View viewBtnStartTrain;

  private View viewCoverImage;

  private View viewBtnBack;

  private View viewVideoView;

  private View viewPlayImage;

  private View viewBtnImage;

  private View viewBtnGetMore;

  private View viewBtnBuyNow;

  private View viewBtnBuy;

  private View viewBtnClose;

  private View viewKefu;

  /**
   * target is final so the anonymous listeners below can capture it. Each clickable view keeps the
   * activity reachable through its listener until unbind() removes it.
   */
  public ChargeCourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a typed field and a click listener.
    View view;
    // findRequiredView throws with the quoted description when the id is absent. A layout without
    // this button fails here instead of leaving a null field for later code.
    view = Utils.findRequiredView(source, R.id.btn_start_train, "field 'btnStartTrain' and method 'onClick'");
    // castView checks that the found view is a Button. The view is looked up once and the same
    // reference serves both the field and the listener.
    target.btnStartTrain = Utils.castView(view, R.id.btn_start_train, "field 'btnStartTrain'", Button.class);
    viewBtnStartTrain = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled.
    // All eleven clickable views call the same onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no extra reference in this binding.
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", RelativeLayout.class);
    target.scheduleName = Utils.findRequiredViewAsType(source, R.id.schedule_name, "field 'scheduleName'", TextView.class);
    target.scheduleDesc = Utils.findRequiredViewAsType(source, R.id.schedule_desc, "field 'scheduleDesc'", TextView.class);
    target.scheduleToy = Utils.findRequiredViewAsType(source, R.id.schedule_toy, "field 'scheduleToy'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.priverousPrice = Utils.findRequiredViewAsType(source, R.id.priverous_price, "field 'priverousPrice'", TextView.class);
    target.subscribe = Utils.findRequiredViewAsType(source, R.id.subscribe, "field 'subscribe'", TextView.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.images_layout, "field 'imagesLayout'", LinearLayout.class);
    // courseList and toyList are the support-library GridLayout. The layout must declare that
    // class at these ids for the type check to pass.
    target.courseList = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'courseList'", GridLayout.class);
    target.toyList = Utils.findRequiredViewAsType(source, R.id.toy_list, "field 'toyList'", GridLayout.class);
    target.coverImageLayout = Utils.findRequiredViewAsType(source, R.id.cover_image_layout, "field 'coverImageLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cover_image, "field 'coverImage' and method 'onClick'");
    target.coverImage = Utils.castView(view, R.id.cover_image, "field 'coverImage'", ImageView.class);
    viewCoverImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // scrollView must be the app's ObservableScrollView; a plain ScrollView at this id fails the
    // type check.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    // titleBg is taken as a plain View with no cast, so any view type is accepted at this id.
    target.titleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'titleBg'");
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onClick'");
    // videoView is a SurfaceView that also receives clicks, and they go to the same onClick as the
    // buttons.
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", SurfaceView.class);
    viewVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_image, "field 'playImage' and method 'onClick'");
    target.playImage = Utils.castView(view, R.id.play_image, "field 'playImage'", ImageView.class);
    viewPlayImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_image, "field 'btnImage' and method 'onClick'");
    target.btnImage = Utils.castView(view, R.id.btn_image, "field 'btnImage'", ImageView.class);
    viewBtnImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
    target.toolsNum = Utils.findRequiredViewAsType(source, R.id.tools_num, "field 'toolsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_more, "field 'btnGetMore' and method 'onClick'");
    target.btnGetMore = Utils.castView(view, R.id.btn_get_more, "field 'btnGetMore'", TextView.class);
    viewBtnGetMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_now, "field 'btnBuyNow' and method 'onClick'");
    target.btnBuyNow = Utils.castView(view, R.id.btn_buy_now, "field 'btnBuyNow'", TextView.class);
    viewBtnBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", TextView.class);
    viewBtnBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.videoCount = Utils.findRequiredViewAsType(source, R.id.video_count, "field 'videoCount'", TextView.class);
    target.bottomButtonTwo = Utils.findRequiredViewAsType(source, R.id.bottom_button_two, "field 'bottomButtonTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.platformLayout = Utils.findRequiredViewAsType(source, R.id.platform_layout, "field 'platformLayout'", LinearLayout.class);
    target.payList = Utils.findRequiredViewAsType(source, R.id.payList, "field 'payList'", RelativeLayout.class);
    target.toyLayout = Utils.findRequiredViewAsType(source, R.id.toy_layout, "field 'toyLayout'", LinearLayout.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
    target.bottomBtns = Utils.findRequiredViewAsType(source, R.id.bottom_btns, "field 'bottomBtns'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'onClick'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", ImageView.class);
    viewKefu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This is the last lookup. If an earlier one threw, the fields assigned before it stay set,
    // the rest stay null, and no binding object is returned to unbind.
    target.kefuReddot = Utils.findRequiredViewAsType(source, R.id.kefu_reddot, "field 'kefuReddot'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and checked. A second unbind() finds null and throws before
    // touching any view.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every field the constructor set on the activity, so code running afterwards sees null
    // rather than views from the old layout.
    target.btnStartTrain = null;
    target.videoLayout = null;
    target.scheduleName = null;
    target.scheduleDesc = null;
    target.scheduleToy = null;
    target.price = null;
    target.priverousPrice = null;
    target.subscribe = null;
    target.imagesLayout = null;
    target.courseList = null;
    target.toyList = null;
    target.coverImageLayout = null;
    target.coverImage = null;
    target.scrollView = null;
    target.titleBg = null;
    target.btnBack = null;
    target.titleText = null;
    target.videoView = null;
    target.playImage = null;
    target.btnImage = null;
    target.loading = null;
    target.unit = null;
    target.toolsNum = null;
    target.btnGetMore = null;
    target.btnBuyNow = null;
    target.btnBuy = null;
    target.videoCount = null;
    target.bottomButtonTwo = null;
    target.btnClose = null;
    target.platformLayout = null;
    target.payList = null;
    target.toyLayout = null;
    target.descLayout = null;
    target.bottomBtns = null;
    target.kefu = null;
    target.kefuReddot = null;

    // Removing each listener breaks the link from the view, through the anonymous listener, to
    // target. The stored view reference is then dropped as well.
    viewBtnStartTrain.setOnClickListener(null);
    viewBtnStartTrain = null;
    viewCoverImage.setOnClickListener(null);
    viewCoverImage = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewPlayImage.setOnClickListener(null);
    viewPlayImage = null;
    viewBtnImage.setOnClickListener(null);
    viewBtnImage = null;
    viewBtnGetMore.setOnClickListener(null);
    viewBtnGetMore = null;
    viewBtnBuyNow.setOnClickListener(null);
    viewBtnBuyNow = null;
    viewBtnBuy.setOnClickListener(null);
    viewBtnBuy = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewKefu.setOnClickListener(null);
    viewKefu = null;

    // Cleared last, so any later unbind() fails the null check at the top.
    this.target = null;
  }
}
