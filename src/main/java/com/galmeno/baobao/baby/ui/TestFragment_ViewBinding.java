/*
 * Connects TestFragment's annotated fields to views in an inflated layout and undoes this on
 * request. The constructor looks up each required view by id, casts it, and stores it in the
 * target. It also wires the add_course view to target.onClick through a debouncing listener.
 * unbind nulls those fields, removes the click listener, and drops the target, so a second call
 * throws. customCourseLayout and customContainer are not touched here; the fragment assigns them
 * itself.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class TestFragment_ViewBinding<T extends TestFragment> implements Unbinder {
  protected T target;

  private View addCourseView;

  public TestFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted text names the field in the failure message when the
    // id is absent from source.
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.testContainer = Utils.findRequiredViewAsType(source, R.id.test_container, "field 'testContainer'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.lastTestTime = Utils.findRequiredViewAsType(source, R.id.last_test_time, "field 'lastTestTime'", RelativeLayout.class);
    View view;
    // add_course is looked up once and used both for the field and for the click handler;
    // addCourseView keeps it so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.add_course, "field 'addCourse' and method 'onClick'");
    target.addCourse = Utils.castView(view, R.id.add_course, "field 'addCourse'", TextView.class);
    addCourseView = view;
    // The debouncing listener ignores rapid repeat clicks before calling target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
    target.freeTitle = Utils.findRequiredViewAsType(source, R.id.free_title, "field 'freeTitle'", TextView.class);
    target.sameAgeBabyLayout = Utils.findRequiredViewAsType(source, R.id.same_age_baby_layout, "field 'sameAgeBabyLayout'", LinearLayout.class);
    target.same_age_container_layout = Utils.findRequiredViewAsType(source, R.id.same_age_container_layout, "field 'same_age_container_layout'", RecyclerView.class);
    target.optionScheduleLayout = Utils.findRequiredViewAsType(source, R.id.option_schedule_layout, "field 'optionScheduleLayout'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;
    target.loading = null;
    target.btnBack = null;
    target.titleText = null;
    target.testContainer = null;
    target.tvTime = null;
    target.lastTestTime = null;
    target.addCourse = null;
    target.freeTitle = null;
    target.sameAgeBabyLayout = null;
    target.same_age_container_layout = null;
    target.optionScheduleLayout = null;

    addCourseView.setOnClickListener(null);
    addCourseView = null;

    this.target = null;
  }
}
