/*
 * Binds DynamicListActivity's annotated view fields to views found in the given source view. It
 * also routes clicks on btn_back, btn_image and create_dynamic to the activity's onClick. The
 * constructor fills the fields and attaches the listeners, and unbind undoes both. unbind may be
 * called once; a second call throws IllegalStateException because target has been cleared.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;

public class DynamicListActivity_ViewBinding<T extends DynamicListActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields exist only so unbind can remove the listeners from the same view objects.
   */
  private View backButtonView;
  private View imageButtonView;
  private View createButtonView;

  public DynamicListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, and castView checks
    // the type. The found view is also left in view for the listener lines that follow.
    target.btnBack = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'"), R.id.btn_back, "field 'btnBack'", ImageView.class);
    backButtonView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run. It then passes the clicked view to target.onClick, whose switch on the view id
    // chooses the action.
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    target.btnImage = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_image, "field 'btnImage' and method 'onClick'"), R.id.btn_image, "field 'btnImage'", ImageView.class);
    imageButtonView = view;
    imageButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are bound with a single typed lookup and no stored view.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.createDynamic = Utils.castView(view = Utils.findRequiredView(source, R.id.create_dynamic, "field 'createDynamic' and method 'onClick'"), R.id.create_dynamic, "field 'createDynamic'", ImageView.class);
    createButtonView = view;
    createButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local so the null check and the clearing act on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these lines the activity's bound fields are null and must not be used.
    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.list = null;
    target.refreshLayout = null;
    target.createDynamic = null;
    target.empty = null;
    target.loading = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    imageButtonView.setOnClickListener(null);
    imageButtonView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
