/*
 * Connects BabySexFragment's layout to its fields and click handler. The constructor finds each
 * required view by id, casts it into the target's field, keeps a private reference and attaches a
 * DebouncingOnClickListener that passes the clicked view to target.onClick. Those private
 * references let unbind detach the listeners later. unbind clears the target's fields, removes
 * every listener and drops target, so a second call throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

/**
 * 创建宝宝：性别选择
 */

public class BabySexFragment_ViewBinding<T extends BabySexFragment> implements Unbinder {
  /**
   * Null after unbind; unbind uses this as its check for an earlier call.
   */
  protected T target;

  private View viewSexMan;

  private View viewSexFemale;

  private View viewSexUnknown;

  private View viewBtnNext;

  private View viewBtnBack;

  /**
   * A view missing from source makes findRequiredView fail, and the description string names the
   * field and method in that error.
   */
  public BabySexFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sex_man, "field 'sexMan' and method 'onClick'");
    target.sexMan = Utils.castView(view, R.id.sex_man, "field 'sexMan'", ImageView.class);
    viewSexMan = view;
    // The listener passes the view itself so onClick can switch on its id; all five views share
    // that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_female, "field 'sexFemale' and method 'onClick'");
    target.sexFemale = Utils.castView(view, R.id.sex_female, "field 'sexFemale'", ImageView.class);
    viewSexFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_unknown, "field 'sexUnknown' and method 'onClick'");
    target.sexUnknown = Utils.castView(view, R.id.sex_unknown, "field 'sexUnknown'", ImageView.class);
    viewSexUnknown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sexMan = null;
    target.sexFemale = null;
    target.sexUnknown = null;
    target.btnNext = null;
    target.btnBack = null;

    // Removing each listener stops the views from reaching the fragment through the anonymous
    // classes, which capture target.
    viewSexMan.setOnClickListener(null);
    viewSexMan = null;
    viewSexFemale.setOnClickListener(null);
    viewSexFemale = null;
    viewSexUnknown.setOnClickListener(null);
    viewSexUnknown = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    // Clearing target last makes any later unbind hit the IllegalStateException above.
    this.target = null;
  }
}
