/*
 * Binds the eight views of a course row to the holder's fields, including the categorys container
 * and the level and progress texts, and releases them on unbind. The constructor finds each view
 * in the row by id and expected class, and fails with the field name in the message if one is
 * missing. unbind nulls every field and then target, so calling it twice throws.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class RecommandCourseAdapter$ItemViewHolder_ViewBinding<T extends RecommandCourseAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public RecommandCourseAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The imageView field maps to the view with id image, and subTitle and courseCount map to
    // subtitle and course_count.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.categorys = Utils.findRequiredViewAsType(source, R.id.categorys, "field 'categorys'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitle'", TextView.class);
    target.minite = Utils.findRequiredViewAsType(source, R.id.minite, "field 'minite'", TextView.class);
    target.courseCount = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'courseCount'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.categorys = null;
    target.title = null;
    target.subTitle = null;
    target.minite = null;
    target.courseCount = null;
    target.level = null;
    target.progress = null;

    this.target = null;
  }
}
