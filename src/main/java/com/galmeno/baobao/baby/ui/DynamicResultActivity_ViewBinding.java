/*
 * Binds DynamicResultActivity's annotated fields to views found in the source view. Clicks on
 * btn_back, btn_image and btn_ok are sent to the activity's onClick, which uses the view id to
 * pick the action. The constructor looks up each required view, checks its type and attaches a
 * debouncing listener to the three clickable ones. unbind nulls every field, removes those
 * listeners and clears target, so a second call throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class DynamicResultActivity_ViewBinding<T extends DynamicResultActivity> implements Unbinder {
  protected T target;

  /**
   * These fields are kept only so unbind can remove the listeners it attached.
   */
  private View backButtonView;
  private View imageButtonView;
  private View okButtonView;

  public DynamicResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The found view is assigned both to the field, after a type check, and to view for the
    // listener setup below.
    target.btnBack = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'"), R.id.btn_back, "field 'btnBack'", ImageView.class);
    backButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run, then forwards the clicked view.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.btnImage = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_image, "field 'btnImage' and method 'onClick'"), R.id.btn_image, "field 'btnImage'", ImageView.class);
    imageButtonView = view;
    imageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The five text views have no click handler and are bound with a single typed lookup.
    target.courseTotleInfo = Utils.findRequiredViewAsType(source, R.id.course_totle_info, "field 'courseTotleInfo'", TextView.class);
    target.courseCount = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'courseCount'", TextView.class);
    target.courseTimeInfo = Utils.findRequiredViewAsType(source, R.id.course_time_info, "field 'courseTimeInfo'", TextView.class);
    target.timeTips = Utils.findRequiredViewAsType(source, R.id.time_tips, "field 'timeTips'", TextView.class);
    target.courseTime = Utils.findRequiredViewAsType(source, R.id.course_time, "field 'courseTime'", TextView.class);
    target.btnOk = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'"), R.id.btn_ok, "field 'btnOk'", Button.class);
    okButtonView = view;
    okButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnImage = null;
    target.courseTotleInfo = null;
    target.courseCount = null;
    target.courseTimeInfo = null;
    target.timeTips = null;
    target.courseTime = null;
    target.btnOk = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    imageButtonView.setOnClickListener(null);
    imageButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
