/*
 * Wires CourseFragment to its layout. The constructor looks up each required view by id, casts it
 * into the fragment's field, and gives btn_cancel, btn_ok and query_view click listeners that
 * forward to CourseFragment.onClick. The clickable views are kept in private fields so unbind can
 * detach their listeners. unbind clears all bindings and must be called only once per binding.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.SearchView;

// Generated code from Butter Knife. Do not modify!
public class CourseFragment_ViewBinding<T extends CourseFragment> implements Unbinder {
  /**
   * The bound fragment. It is set to null by unbind, which marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View viewBtnCancel;

  private View viewBtnOk;

  private View viewQueryView;

  /**
   * Each lookup is required, so a missing id or wrong view type fails here with the quoted field
   * name rather than leaving a null field. All three listeners call the same onClick, which
   * switches on the view id.
   */
  public CourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.query_view, "field 'queryView' and method 'onClick'");
    target.queryView = Utils.castView(view, R.id.query_view, "field 'queryView'", LinearLayout.class);
    viewQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.babyAge = Utils.findRequiredViewAsType(source, R.id.baby_age, "field 'babyAge'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
  }

  /**
   * Nulls every view field on the fragment and detaches the three listeners so the views no longer
   * reference it.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.queryView = null;
    target.babyAge = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewQueryView.setOnClickListener(null);
    viewQueryView = null;

    this.target = null;
  }
}
