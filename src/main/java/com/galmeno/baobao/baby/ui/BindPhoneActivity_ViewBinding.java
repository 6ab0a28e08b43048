/*
 * Binds BindPhoneActivity's twelve fields by id and type, and sends clicks on the next button, the
 * send-code label and the back button to the activity's onClick(View). The back button has a
 * listener but no field, so it is found with findRequiredView alone and kept only in viewBtnBack.
 * unbind nulls the fields, removes the three listeners and clears target; calling it twice throws
 * IllegalStateException.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  /**
   * Null after unbind, which is how unbind detects a repeat call.
   */
  protected T target;

  private View viewBtnNext;

  private View viewTvGetCode;

  private View viewBtnBack;

  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // A view with a click handler is found first, kept in a private field and then cast into the
    // target field; the description names both uses for the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.verCode1 = Utils.findRequiredViewAsType(source, R.id.vercode_num_1, "field 'verCode1'", TextView.class);
    target.verCode2 = Utils.findRequiredViewAsType(source, R.id.vercode_num_2, "field 'verCode2'", TextView.class);
    target.verCode3 = Utils.findRequiredViewAsType(source, R.id.vercode_num_3, "field 'verCode3'", TextView.class);
    target.verCode4 = Utils.findRequiredViewAsType(source, R.id.vercode_num_4, "field 'verCode4'", TextView.class);
    target.verCodeEdit = Utils.findRequiredViewAsType(source, R.id.vercode_num_edit, "field 'verCodeEdit'", EditText.class);
    target.verCodeErr = Utils.findRequiredViewAsType(source, R.id.vercode_err, "field 'verCodeErr'", TextView.class);
    target.phoneErr = Utils.findRequiredViewAsType(source, R.id.phone_err, "field 'phoneErr'", TextView.class);
    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.app_web_container, "field 'webviewContainer'", RelativeLayout.class);
    // No cast here because the activity declares no field for btn_back, so the description names
    // only the method.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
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

    target.title = null;
    target.etPhone = null;
    target.btnNext = null;
    target.tvGetCode = null;
    target.verCode1 = null;
    target.verCode2 = null;
    target.verCode3 = null;
    target.verCode4 = null;
    target.verCodeEdit = null;
    target.verCodeErr = null;
    target.phoneErr = null;
    target.webviewContainer = null;

    // Each stored view has its listener removed so it can no longer reach the activity through
    // target.
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;

    this.target = null;
  }
}
