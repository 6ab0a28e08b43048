/*
 * Binds the loading row holder's ImageView, which the adapter later gives a frame-animation
 * background, and releases it on unbind. A missing or mistyped loading view makes construction
 * throw.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class IndexAdapter$LoadingViewHolder_ViewBinding<T extends IndexAdapter.LoadingViewHolder> implements Unbinder {
  protected T target;

  public IndexAdapter$LoadingViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loading = null;

    // Dropping target marks this binding as already cleared.
    this.target = null;
  }
}
