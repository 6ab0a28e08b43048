/*
 * Binds WebActivity's web container and back button from the source view, on top of the base
 * class's bindings. Back-button clicks reach target.onClick through a debouncing listener. unbind
 * runs the superclass unbind first, then clears both fields and detaches that listener.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.base.BaseHBShareActivity_ViewBinding;

public class WebActivity_ViewBinding<T extends WebActivity> extends BaseHBShareActivity_ViewBinding<T> {
  private View btnBackView;

  public WebActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.app_web_container, "field 'webviewContainer'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    // The bound view is kept here so unbind can remove its click listener later.
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so this method still works with it
    // afterwards.
    T target = this.target;

    super.unbind();

    target.webviewContainer = null;
    target.btnBack = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
