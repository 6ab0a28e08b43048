/*
 * Binds the thirteen view fields of the public schedule row: the header title, tips and title bar,
 * plus the cover image, text fields, category strip and courseView container. The constructor is
 * reached from ButterKnife.bind at the start of PublicViewHolder's constructor. That constructor
 * then resizes courseView and sets field visibilities, so every field here must already be
 * assigned. unbind reverses the assignments field by field and then clears target.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class IndexAdapter$PublicViewHolder_ViewBinding<T extends IndexAdapter.PublicViewHolder> implements Unbinder {
  /**
   * Set from the constructor argument, and null once unbind has run.
   */
  protected T target;

  public IndexAdapter$PublicViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.minite = Utils.findRequiredViewAsType(source, R.id.minite, "field 'minite'", TextView.class);
    target.courseCount = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'courseCount'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.practice = Utils.findRequiredViewAsType(source, R.id.practice, "field 'practice'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.categorys = Utils.findRequiredViewAsType(source, R.id.categorys, "field 'categorys'", LinearLayout.class);
    // Plain View lookup, matching the holder's View-typed field. The holder later gives this view
    // a 250dp-high LinearLayout.LayoutParams.
    target.courseView = Utils.findRequiredView(source, R.id.course_view, "field 'courseView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against clearing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bigTitle = null;
    target.tips = null;
    target.titleView = null;
    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.minite = null;
    target.courseCount = null;
    target.level = null;
    target.practice = null;
    target.progress = null;
    target.categorys = null;
    target.courseView = null;

    this.target = null;
  }
}
