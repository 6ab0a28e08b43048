/*
 * Binds a block holder's big title, its container layout for course rows and its tips label, each
 * found by id in source and written into the holder's fields. unbind releases the three views and
 * the target. Once target is null, a further unbind call throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class NewIndexAdapter$ScheduleChargeViewHolder_ViewBinding<T extends NewIndexAdapter.ScheduleChargeViewHolder>
    implements Unbinder {
  protected T target;

  public NewIndexAdapter$ScheduleChargeViewHolder_ViewBinding(T target, View source) {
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
