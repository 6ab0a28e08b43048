/*
 * Wires a banner row holder to its layout. The constructor looks up the pager and the page
 * indicator in the inflated source view and stores them in the holder's fields. unbind later
 * clears both fields and drops the holder, so a second unbind throws.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.MyPageIndicator;

import butterknife.internal.Utils;

public class NewIndexAdapter$BannerViewHolder_ViewBinding<T extends NewIndexAdapter.BannerViewHolder> implements Unbinder {
  protected T target;

  public NewIndexAdapter$BannerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ViewPager.class);
    target.banner_indicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'banner_indicator'", MyPageIndicator.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.banner = null;
    target.banner_indicator = null;

    this.target = null;
  }
}
