/*
 * Hooks a free-course block holder up to its layout by finding the big title, the row container
 * and the tips label in source. The holder's animator list is not touched here. unbind clears only
 * the three views and the target, after which another unbind throws.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class NewIndexAdapter$ScheduleViewHolder_ViewBinding<T extends NewIndexAdapter.ScheduleViewHolder> implements Unbinder {
  protected T target;

  public NewIndexAdapter$ScheduleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    target.courseContinar = Utils.findRequiredViewAsType(source, R.id.course_continar, "field 'courseContinar'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bigTitle = null;
    target.courseContinar = null;
    target.tips = null;

    this.target = null;
  }
}
