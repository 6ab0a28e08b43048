/*
 * Binds MyBoughtCourseActivity's views into its fields and sends clicks on the back button, the
 * only clickable view, to the activity's onClick(View). The constructor looks up and casts each
 * view by id, and it fails if a view is missing or has another type. unbind() clears the fields,
 * removes the back button's listener and may run only once.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class MyBoughtCourseActivity_ViewBinding<T extends MyBoughtCourseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind() can remove the click listener from the back button.
   */
  private View viewBtnBack;

  public MyBoughtCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);
    target.noticeList = Utils.findRequiredViewAsType(source, R.id.notice_list, "field 'noticeList'", RecyclerView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated call fails here rather than using the back button reference the first call
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.noticeList = null;
    target.emptyImg = null;
    target.emptyText = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    // Cleared last, so that the check above catches any further call.
    this.target = null;
  }
}
