/*
 * Binds the course detail layout into the fields of a CourseDetailActivity, including a
 * CalendarView and an ObservableScrollView. Clicks on six views are forwarded to the activity's
 * onClick(View). Every lookup runs in the constructor against the given root, so the layout must
 * already be in place with each id present and of the expected type, or construction throws at
 * that view. The binding keeps its own references to the six clickable views. unbind() nulls all
 * activity fields, detaches those listeners and then drops the target, and a second call throws.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.CalendarView;
import com.galmeno.baobao.baby.ui.weiget.ObservableScrollView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CourseDetailActivity_ViewBinding<T extends CourseDetailActivity> implements Unbinder {
  /**
   * Null once unbound. The listeners capture the constructor's final target parameter, not this
   * field, so clearing this field alone would leave the activity reachable while the listeners
   * remain set.
   */
  protected T target;

  /**
   * One field per clickable view. unbind() removes each listener and then clears the field.
   */
  private View viewBtnBack;

  private View viewBtnImage;

  private View viewBtnStartTrain;

  private View viewMonthImportent;

  private View viewBtnJoinTrain;

  private View viewBtnStartVideo;

  public CourseDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // title_bg is bound as a plain View with no type check, before any clickable view.
    target.title_bg = Utils.findRequiredView(source, R.id.title_bg, "field 'title_bg'");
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
    // btnText is bound for display only; this binding sets no listener on it.
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    // btnImage shares onClick with the other five clickable views, so onClick must branch on the
    // view id.
    view = Utils.findRequiredView(source, R.id.btn_image, "field 'btnImage' and method 'onClick'");
    target.btnImage = Utils.castView(view, R.id.btn_image, "field 'btnImage'", ImageView.class);
    viewBtnImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.headerImage = Utils.findRequiredViewAsType(source, R.id.header_image, "field 'headerImage'", ImageView.class);
    target.courseTitle = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'courseTitle'", TextView.class);
    target.courseSubTitle = Utils.findRequiredViewAsType(source, R.id.course_sub_title, "field 'courseSubTitle'", TextView.class);
    target.courseCount = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'courseCount'", TextView.class);
    target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'", TextView.class);
    target.descTitle = Utils.findRequiredViewAsType(source, R.id.desc_title, "field 'descTitle'", TextView.class);
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", LinearLayout.class);
    // groupInfo uses the support-library GridLayout, so the layout must declare that class at this
    // id.
    target.groupInfo = Utils.findRequiredViewAsType(source, R.id.group_info, "field 'groupInfo'", GridLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start_train, "field 'btnStartTrain' and method 'onClick'");
    target.btnStartTrain = Utils.castView(view, R.id.btn_start_train, "field 'btnStartTrain'", Button.class);
    viewBtnStartTrain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    target.commonCourseTitle = Utils.findRequiredViewAsType(source, R.id.common_course_title, "field 'commonCourseTitle'", LinearLayout.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.month_importent, "field 'monthImportent' and method 'onClick'");
    target.monthImportent = Utils.castView(view, R.id.month_importent, "field 'monthImportent'", TextView.class);
    viewMonthImportent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // calendar must be the app's CalendarView, while calendarDiver on the next line accepts any
    // view type.
    target.calendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendar'", CalendarView.class);
    target.calendarDiver = Utils.findRequiredView(source, R.id.calendar_diver, "field 'calendarDiver'");
    target.bottomButtonTwo = Utils.findRequiredViewAsType(source, R.id.bottom_button_two, "field 'bottomButtonTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_join_train, "field 'btnJoinTrain' and method 'onClick'");
    target.btnJoinTrain = Utils.castView(view, R.id.btn_join_train, "field 'btnJoinTrain'", TextView.class);
    viewBtnJoinTrain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Last clickable view. If any lookup above threw, the fields set before it remain assigned and
    // there is no binding object to unbind.
    view = Utils.findRequiredView(source, R.id.btn_start_video, "field 'btnStartVideo' and method 'onClick'");
    target.btnStartVideo = Utils.castView(view, R.id.btn_start_video, "field 'btnStartVideo'", TextView.class);
    viewBtnStartVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind() may run only once; the null check stops a second call before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared before listeners, and removing the listeners below still works because it
    // uses this binding's own view references.
    target.title_bg = null;
    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.headerImage = null;
    target.courseTitle = null;
    target.courseSubTitle = null;
    target.courseCount = null;
    target.courseTime = null;
    target.descTitle = null;
    target.categoryList = null;
    target.groupInfo = null;
    target.btnStartTrain = null;
    target.scrollView = null;
    target.empty = null;
    target.loading = null;
    target.commonCourseTitle = null;
    target.courseName = null;
    target.monthImportent = null;
    target.calendar = null;
    target.calendarDiver = null;
    target.bottomButtonTwo = null;
    target.btnJoinTrain = null;
    target.btnStartVideo = null;

    // Each setOnClickListener(null) drops the listener that held target, and then the stored view
    // itself is released.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnImage.setOnClickListener(null);
    viewBtnImage = null;
    viewBtnStartTrain.setOnClickListener(null);
    viewBtnStartTrain = null;
    viewMonthImportent.setOnClickListener(null);
    viewMonthImportent = null;
    viewBtnJoinTrain.setOnClickListener(null);
    viewBtnJoinTrain = null;
    viewBtnStartVideo.setOnClickListener(null);
    viewBtnStartVideo = null;

    // Clearing target last makes any later unbind() fail the check at the top.
    this.target = null;
  }
}
