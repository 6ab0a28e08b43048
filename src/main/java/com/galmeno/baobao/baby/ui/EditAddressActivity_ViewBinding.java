/*
 * Binds the views of the address-editing screen to fields of an EditAddressActivity and sends taps
 * on three of them to its onClick. The constructor looks up each view by id under the given root
 * and stores it on the target. For the back button, the text button and the area field it also
 * keeps its own reference and installs a debounced click listener. unbind reverses all of this: it
 * nulls every target field, detaches the three listeners and drops the target, so it can run only
 * once per binding.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class EditAddressActivity_ViewBinding<T extends EditAddressActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Views that received click listeners, kept here so unbind can detach them after the target's
   * fields are cleared.
   */
  private View btnBackView, btnTextView, recvAreaView;

  public EditAddressActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description if the id is missing from the
    // layout, so a layout without a bound view fails when binding rather than later.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debounced listener passes the tapped view to the activity's shared onClick, so that
    // method can tell the three clickable views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept in this class.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'onClick'");
    target.btnText = Utils.castView(view, R.id.btn_text, "field 'btnText'", TextView.class);
    btnTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);
    target.recvNameText = Utils.findRequiredViewAsType(source, R.id.recv_name_text, "field 'recvNameText'", TextView.class);
    target.recvName = Utils.findRequiredViewAsType(source, R.id.recv_name, "field 'recvName'", EditText.class);
    target.addressName = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'addressName'", RelativeLayout.class);
    target.recvPhoneText = Utils.findRequiredViewAsType(source, R.id.recv_phone_text, "field 'recvPhoneText'", TextView.class);
    target.recvPhone = Utils.findRequiredViewAsType(source, R.id.recv_phone, "field 'recvPhone'", EditText.class);
    target.addressPhone = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'addressPhone'", RelativeLayout.class);
    target.recvAreaText = Utils.findRequiredViewAsType(source, R.id.recv_area_text, "field 'recvAreaText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recv_area, "field 'recvArea' and method 'onClick'");
    target.recvArea = Utils.castView(view, R.id.recv_area, "field 'recvArea'", TextView.class);
    recvAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.addressArea = Utils.findRequiredViewAsType(source, R.id.address_area, "field 'addressArea'", RelativeLayout.class);
    target.recvAddressText = Utils.findRequiredViewAsType(source, R.id.recv_address_text, "field 'recvAddressText'", TextView.class);
    target.recvAddress = Utils.findRequiredViewAsType(source, R.id.recv_address, "field 'recvAddress'", EditText.class);
    target.addressDetail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'addressDetail'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A binding can be cleared only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.btnImage = null;
    target.recvNameText = null;
    target.recvName = null;
    target.addressName = null;
    target.recvPhoneText = null;
    target.recvPhone = null;
    target.addressPhone = null;
    target.recvAreaText = null;
    target.recvArea = null;
    target.addressArea = null;
    target.recvAddressText = null;
    target.recvAddress = null;
    target.addressDetail = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnTextView.setOnClickListener(null);
    btnTextView = null;
    recvAreaView.setOnClickListener(null);
    recvAreaView = null;

    this.target = null;
  }
}
