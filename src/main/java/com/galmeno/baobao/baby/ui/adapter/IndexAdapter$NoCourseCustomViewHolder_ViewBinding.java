/*
 * Binds the header views and the image_bg picture of the custom-schedule placeholder row, the
 * views the adapter fills from item.noCourse. It nulls them on unbind. The constructor runs from
 * ButterKnife.bind in NoCourseCustomViewHolder, and any missing view makes it throw.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class IndexAdapter$NoCourseCustomViewHolder_ViewBinding<T extends IndexAdapter.NoCourseCustomViewHolder> implements Unbinder {
  protected T target;

  public IndexAdapter$NoCourseCustomViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", RelativeLayout.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.image_bg, "field 'imageBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice ends here with IllegalStateException, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bigTitle = null;
    target.tips = null;
    target.titleView = null;
    target.imageBg = null;

    this.target = null;
  }
}
