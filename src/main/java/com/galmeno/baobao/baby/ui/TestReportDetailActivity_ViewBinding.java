/*
 * Extends the result screen's binding with one extra click handler: btn_back calls the detail
 * activity's onClick, which finishes it.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class TestReportDetailActivity_ViewBinding<T extends TestReportDetailActivity> extends TestResultActivity_ViewBinding<T> {
  private View btnBackView;

  public TestReportDetailActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The base unbind runs first and clears the target, so a repeated call throws there before
    // reaching btnBackView.
    super.unbind();

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
