/*
 * Binds BuyCourseActivity's view fields and wires its click handler, then undoes both in unbind.
 * The constructor finds each view by id in the source view and stores it on the target. Four of
 * those views also get a debouncing listener that forwards the clicked view to target.onClick, and
 * these four are kept here as well. unbind nulls every target field, detaches those four listeners
 * through the kept references, and finally nulls target, so a second call throws
 * IllegalStateException.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class BuyCourseActivity_ViewBinding<T extends BuyCourseActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind. unbind uses that null to detect a
   * repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view after the target field is already
   * nulled.
   */
  private View viewBtnBack;

  private View viewTitleText;

  private View viewBtnText;

  private View viewBtnClose;

  public BuyCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from the layout, so every
    // id bound here must exist in the inflated view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener suppresses clicks that follow too quickly after one already
    // handled, and passes the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'onClick'");
    target.titleText = Utils.castView(view, R.id.title_text, "field 'titleText'", TextView.class);
    viewTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'onClick'");
    target.btnText = Utils.castView(view, R.id.btn_text, "field 'btnText'", TextView.class);
    viewBtnText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_image, list, platform_layout and payList get no listener, so they are found and cast in
    // one step and need no kept reference.
    target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.platformLayout = Utils.findRequiredViewAsType(source, R.id.platform_layout, "field 'platformLayout'", LinearLayout.class);
    target.payList = Utils.findRequiredViewAsType(source, R.id.payList, "field 'payList'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local so the null check and the writes below see the same value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.list = null;
    target.btnClose = null;
    target.platformLayout = null;
    target.payList = null;

    // Listeners are removed through the kept views, because the target fields above are already
    // null by this point.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTitleText.setOnClickListener(null);
    viewTitleText = null;
    viewBtnText.setOnClickListener(null);
    viewBtnText = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;

    // Clearing target last makes any later unbind throw instead of touching null views.
    this.target = null;
  }
}
