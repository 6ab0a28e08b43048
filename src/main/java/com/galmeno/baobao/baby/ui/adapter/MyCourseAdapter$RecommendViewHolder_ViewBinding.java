/*
 * Binds the five views of a recommended-course row to the holder's fields, and clears them again.
 * The constructor finds each field in the row view through ButterKnife's required lookup. unbind
 * nulls the same fields and then target, so a second unbind finds target null and throws.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class MyCourseAdapter$RecommendViewHolder_ViewBinding<T extends MyCourseAdapter.RecommendViewHolder> implements Unbinder {
  protected T target;

  public MyCourseAdapter$RecommendViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. A missing or
    // mistyped view makes the lookup fail, and the quoted field name appears in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.minite = Utils.findRequiredViewAsType(source, R.id.minite, "field 'minite'", TextView.class);
    target.course_count = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'course_count'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.minite = null;
    target.course_count = null;

    this.target = null;
  }
}
