/*
 * Binds the views of MeFragment's layout into the fragment's fields and sends clicks on every
 * clickable one to the fragment's single onClick(View) handler. The constructor looks each view up
 * by id under the source view and casts it to the field's declared type. For each clickable view
 * it also keeps a private reference and installs a debouncing listener. unbind() reverses this by
 * clearing the fragment's fields, detaching every listener and dropping the target, and it may run
 * only once per instance.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind() sets it to null, which is how a second unbind() is detected
   * and rejected.
   */
  protected T target;

  /**
   * Each view that gets a click listener is held here so unbind() can remove that listener later;
   * views bound only to fields need no reference, because nothing from this class is attached to
   * them.
   */
  private View viewParentInfo;

  private View viewTestReprotList;

  private View viewTrainList;

  private View viewSetting;

  private View viewDynamicList;

  private View viewBoughtList;

  private View viewBtnPrivers;

  private View viewBtnNext;

  private View viewMyBoughtCourse;

  private View viewMyComment;

  private View viewMyReciverComment;

  private View viewKefuLayout;

  private View viewNotification;

  /**
   * source is the root that holds every id looked up below. Each required lookup throws if the id
   * is missing, and each cast throws if the view has another class, so the layout must contain all
   * these views with matching types. Fields are assigned in lookup order, so a failure part way
   * through leaves the earlier fields set and the later ones untouched.
   */
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the found view just long enough to cast it, store
    // it and attach its listener.
    View view;
    // The description string is used only in the error message when the id is absent; it names
    // both the field and the handler that need this view.
    view = Utils.findRequiredView(source, R.id.parent_info, "field 'parentInfo' and method 'onClick'");
    target.parentInfo = Utils.castView(view, R.id.parent_info, "field 'parentInfo'", RelativeLayout.class);
    viewParentInfo = view;
    // All clickable views share the fragment's onClick, which receives the clicked view and must
    // tell them apart by id. The debouncing base class drops any click on any of these views that
    // arrives before the main thread has processed the previous one, so a fast double tap is
    // handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are found and cast in one step, and they get no listener and no private
    // reference.
    target.parentHeader = Utils.findRequiredViewAsType(source, R.id.parent_header, "field 'parentHeader'", CircleImageView.class);
    target.parentName = Utils.findRequiredViewAsType(source, R.id.parent_name, "field 'parentName'", TextView.class);
    target.parentId = Utils.findRequiredViewAsType(source, R.id.parent_id, "field 'parentId'", TextView.class);
    target.countValue = Utils.findRequiredViewAsType(source, R.id.count_value, "field 'countValue'", TextView.class);
    target.boughtCount = Utils.findRequiredViewAsType(source, R.id.bought_count, "field 'boughtCount'", TextView.class);
    target.testReportCount = Utils.findRequiredViewAsType(source, R.id.test_report_count, "field 'testReportCount'", TextView.class);
    target.scoreCount = Utils.findRequiredViewAsType(source, R.id.score_count, "field 'scoreCount'", TextView.class);
    target.dynamicCount = Utils.findRequiredViewAsType(source, R.id.dynamic_count, "field 'dynamicCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.test_reprot_list, "field 'testReprotList' and method 'onClick'");
    target.testReprotList = Utils.castView(view, R.id.test_reprot_list, "field 'testReprotList'", RelativeLayout.class);
    viewTestReprotList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.train_list, "field 'trainList' and method 'onClick'");
    target.trainList = Utils.castView(view, R.id.train_list, "field 'trainList'", RelativeLayout.class);
    viewTrainList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onClick'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dynamic_list, "field 'dynamicList' and method 'onClick'");
    target.dynamicList = Utils.castView(view, R.id.dynamic_list, "field 'dynamicList'", RelativeLayout.class);
    viewDynamicList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bought_list, "field 'boughtList' and method 'onClick'");
    target.boughtList = Utils.castView(view, R.id.bought_list, "field 'boughtList'", RelativeLayout.class);
    viewBoughtList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.reddot = Utils.findRequiredViewAsType(source, R.id.reddot, "field 'reddot'", TextView.class);
    target.babyBigHeader = Utils.findRequiredViewAsType(source, R.id.baby_big_header, "field 'babyBigHeader'", ImageView.class);
    target.babyPager = Utils.findRequiredViewAsType(source, R.id.baby_pager, "field 'babyPager'", ViewPager.class);
    target.babyCount = Utils.findRequiredViewAsType(source, R.id.baby_count, "field 'babyCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_privers, "field 'btnPrivers' and method 'onClick'");
    target.btnPrivers = Utils.castView(view, R.id.btn_privers, "field 'btnPrivers'", ImageView.class);
    viewBtnPrivers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noBaby = Utils.findRequiredViewAsType(source, R.id.no_baby, "field 'noBaby'", LinearLayout.class);
    target.rlCountInfo = Utils.findRequiredViewAsType(source, R.id.rl_count_info, "field 'rlCountInfo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.my_bought_course, "field 'myBoughtCourse' and method 'onClick'");
    target.myBoughtCourse = Utils.castView(view, R.id.my_bought_course, "field 'myBoughtCourse'", LinearLayout.class);
    viewMyBoughtCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_comment, "field 'myComment' and method 'onClick'");
    target.myComment = Utils.castView(view, R.id.my_comment, "field 'myComment'", LinearLayout.class);
    viewMyComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_reciver_comment, "field 'myReciverComment' and method 'onClick'");
    target.myReciverComment = Utils.castView(view, R.id.my_reciver_comment, "field 'myReciverComment'", LinearLayout.class);
    viewMyReciverComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.kefu_layout, "field 'kefuLayout' and method 'onClick'");
    target.kefuLayout = Utils.castView(view, R.id.kefu_layout, "field 'kefuLayout'", RelativeLayout.class);
    viewKefuLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kefuUnreadCount = Utils.findRequiredViewAsType(source, R.id.kefu_unread_count, "field 'kefuUnreadCount'", TextView.class);
    // Here the field names differ from the ids: kefuArrow is bound to R.id.arrow and
    // kefuUnread_lable to R.id.unread_lable, so renaming an id means updating these lookups as
    // well.
    target.kefuArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'kefuArrow'", ImageView.class);
    target.kefuUnread_lable = Utils.findRequiredViewAsType(source, R.id.unread_lable, "field 'kefuUnread_lable'", TextView.class);
    target.complete_tips = Utils.findRequiredViewAsType(source, R.id.complete_tips, "field 'complete_tips'", TextView.class);
    // This view is required only for its click handler and no fragment field receives it, so it is
    // stored solely so that unbind() can detach it.
    view = Utils.findRequiredView(source, R.id.notification, "method 'onClick'");
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so that the null check and the clearing below work on one reference.
    T target = this.target;
    // A second unbind() fails here instead of going on to dereference the view references that the
    // first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields stops it from holding on to the view tree; fragment code that
    // runs later must expect these fields to be null.
    target.parentInfo = null;
    target.parentHeader = null;
    target.parentName = null;
    target.parentId = null;
    target.countValue = null;
    target.boughtCount = null;
    target.testReportCount = null;
    target.scoreCount = null;
    target.dynamicCount = null;
    target.testReprotList = null;
    target.trainList = null;
    target.setting = null;
    target.dynamicList = null;
    target.boughtList = null;
    target.reddot = null;
    target.babyBigHeader = null;
    target.babyPager = null;
    target.babyCount = null;
    target.btnPrivers = null;
    target.btnNext = null;
    target.noBaby = null;
    target.rlCountInfo = null;
    target.myBoughtCourse = null;
    target.myComment = null;
    target.myReciverComment = null;
    target.kefuLayout = null;
    target.kefuUnreadCount = null;
    target.kefuArrow = null;
    target.kefuUnread_lable = null;
    target.complete_tips = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener, and then the reference is dropped. None of these fields is null here,
    // because the constructor would have thrown instead.
    viewParentInfo.setOnClickListener(null);
    viewParentInfo = null;
    viewTestReprotList.setOnClickListener(null);
    viewTestReprotList = null;
    viewTrainList.setOnClickListener(null);
    viewTrainList = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewDynamicList.setOnClickListener(null);
    viewDynamicList = null;
    viewBoughtList.setOnClickListener(null);
    viewBoughtList = null;
    viewBtnPrivers.setOnClickListener(null);
    viewBtnPrivers = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewMyBoughtCourse.setOnClickListener(null);
    viewMyBoughtCourse = null;
    viewMyComment.setOnClickListener(null);
    viewMyComment = null;
    viewMyReciverComment.setOnClickListener(null);
    viewMyReciverComment = null;
    viewKefuLayout.setOnClickListener(null);
    viewKefuLayout = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;

    // Cleared last, so that the check at the top rejects any further call.
    this.target = null;
  }
}
