/*
 * Binds the banner row holder's ViewPager field to the view with id banner inside the row, and
 * nulls that field on unbind. ButterKnife.bind in BannerViewHolder constructs this class with the
 * holder and its view.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class IndexAdapter$BannerViewHolder_ViewBinding<T extends IndexAdapter.BannerViewHolder> implements Unbinder {
  protected T target;

  public IndexAdapter$BannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;

    this.target = null;
  }
}
