/*
 * Binds RecommandCourseActivity's views from a layout. The constructor looks up six required views
 * by id and stores them on the activity. Only the back button also gets a debouncing listener that
 * forwards clicks to target.onClick. unbind may run once; it clears those fields, removes that
 * listener and drops the target.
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

public class RecommandCourseActivity_ViewBinding<T extends RecommandCourseActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the back button's listener.
   */
  private View btnBackView;

  public RecommandCourseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back button is found once and serves both as the btnBack field and as the listener's
    // source view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.course_list, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after a first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.listView = null;
    target.refreshLayout = null;
    target.empty = null;
    target.loading = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;

    this.target = null;
  }
}
