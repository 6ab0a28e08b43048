/*
 * Wires ParentInfoActivity's views and click handling to a layout. The constructor looks up each
 * required view in the given source view by id and stores it in the matching field of the target
 * activity. For clickable ids it also attaches a debouncing listener that forwards every click to
 * the single target.onClick. The private View fields keep those clickable views so that unbind can
 * detach their listeners later. unbind is the counterpart call and may run once: it empties the
 * target's fields, detaches the listeners and drops the target reference.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ParentInfoActivity_ViewBinding<T extends ParentInfoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled here; it becomes null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener; each View field below serves the
   * same purpose for its own view.
   */
  private View btnBackView;

  private View btnTextView;

  private View etPhoneView;

  private View birthdayInfoView;

  private View dateLayoutView;

  private View etWeixinView;

  private View addressInfoView;

  /**
   * baby_add_view_mask and head_info get a listener but no activity field, so these two references
   * are the only handle for clearing their listeners.
   */
  private View babyAddViewMaskView;

  private View headInfoView;

  public ParentInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class; the quoted
    // text names the field in that error message.
    target.babyList = Utils.findRequiredViewAsType(source, R.id.baby_list, "field 'babyList'", LinearLayout.class);
    View view;
    // For ids that need both a field and a listener, the view is found once and then cast to the
    // field's type, so the stored object and the listened-to object are the same.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap calls onClick once; onClick tells the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'onClick'");
    target.btnText = Utils.castView(view, R.id.btn_text, "field 'btnText'", TextView.class);
    btnTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", CircleImageView.class);
    // etParentName takes its view from the et_baby_name id, so the layout in use must carry that
    // id.
    target.etParentName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'etParentName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onClick'");
    // etPhone is cast to TextView rather than EditText, and its taps are forwarded to onClick.
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", TextView.class);
    etPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rgSex = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'rgSex'", RadioGroup.class);
    target.mama = Utils.findRequiredViewAsType(source, R.id.mama, "field 'mama'", RadioButton.class);
    target.baba = Utils.findRequiredViewAsType(source, R.id.baba, "field 'baba'", RadioButton.class);
    target.etBabyBirthday = Utils.findRequiredViewAsType(source, R.id.et_baby_birthday, "field 'etBabyBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthday_info, "field 'birthdayInfo' and method 'onClick'");
    target.birthdayInfo = Utils.castView(view, R.id.birthday_info, "field 'birthdayInfo'", RelativeLayout.class);
    birthdayInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The year, month and day wheels are bound as fields only, with no listener attached here.
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.date_layout, "field 'dateView' and method 'onClick'");
    target.dateView = Utils.castView(view, R.id.date_layout, "field 'dateView'", RelativeLayout.class);
    dateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", TextView.class);
    target.wenxinText = Utils.findRequiredViewAsType(source, R.id.wenxin_text, "field 'wenxinText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_weixin, "field 'etWeixin' and method 'onClick'");
    target.etWeixin = Utils.castView(view, R.id.et_weixin, "field 'etWeixin'", TextView.class);
    etWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_info, "field 'addressInfo' and method 'onClick'");
    target.addressInfo = Utils.castView(view, R.id.address_info, "field 'addressInfo'", RelativeLayout.class);
    addressInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The "method 'onClick'" text marks a view that is needed only for its listener; a missing id
    // still throws.
    view = Utils.findRequiredView(source, R.id.baby_add_view_mask, "method 'onClick'");
    babyAddViewMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_info, "method 'onClick'");
    headInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are emptied so the activity keeps no view references after unbinding; every field set
    // in the constructor is cleared here.
    target.babyList = null;
    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.header = null;
    target.etParentName = null;
    target.etPhone = null;
    target.rgSex = null;
    target.mama = null;
    target.baba = null;
    target.etBabyBirthday = null;
    target.birthdayInfo = null;
    target.year = null;
    target.month = null;
    target.day = null;
    target.dateView = null;
    target.etAddress = null;
    target.wenxinText = null;
    target.etWeixin = null;
    target.addressInfo = null;

    // Each listener is removed before its reference is dropped, so these views stop calling into
    // the target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnTextView.setOnClickListener(null);
    btnTextView = null;
    etPhoneView.setOnClickListener(null);
    etPhoneView = null;
    birthdayInfoView.setOnClickListener(null);
    birthdayInfoView = null;
    dateLayoutView.setOnClickListener(null);
    dateLayoutView = null;
    etWeixinView.setOnClickListener(null);
    etWeixinView = null;
    addressInfoView.setOnClickListener(null);
    addressInfoView = null;
    babyAddViewMaskView.setOnClickListener(null);
    babyAddViewMaskView = null;
    headInfoView.setOnClickListener(null);
    headInfoView = null;

    // Cleared last, so the null check at the top only trips once all the clearing above has
    // finished.
    this.target = null;
  }
}
