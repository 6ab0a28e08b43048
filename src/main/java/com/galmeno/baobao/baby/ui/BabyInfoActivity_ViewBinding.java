/*
 * ButterKnife view binder for BabyInfoActivity. The constructor looks up each required view in
 * source, casts it into the activity's matching field, and routes clicks on six of them to the
 * activity's onClick through debouncing listeners. unbind undoes all of this: it nulls the fields,
 * detaches the listeners and clears target, so it can run only once.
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
import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over the activity type so the bound fields and onClick are reached on the given target.
 */
public class BabyInfoActivity_ViewBinding<T extends BabyInfoActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  protected T target;

  /**
   * The six click-bound views are kept so unbind can remove their listeners without new lookups.
   */
  private View viewBtnBack;

  private View viewBtnText;

  private View viewHeader;

  private View viewDateLayout;

  private View viewBirthdayInfo;

  private View viewSexInfo;

  public BabyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the text names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, across all bound views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are looked up and cast in one step.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'onClick'");
    target.btnText = Utils.castView(view, R.id.btn_text, "field 'btnText'", TextView.class);
    viewBtnText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'onClick'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", CircleImageView.class);
    viewHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etBabyName = Utils.findRequiredViewAsType(source, R.id.et_baby_name, "field 'etBabyName'", EditText.class);
    target.etSex = Utils.findRequiredViewAsType(source, R.id.et_sex, "field 'etSex'", TextView.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelView.class);
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.date_layout, "field 'dateView' and method 'onClick'");
    target.dateView = Utils.castView(view, R.id.date_layout, "field 'dateView'", RelativeLayout.class);
    viewDateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_info, "field 'birthdayInfo' and method 'onClick'");
    target.birthdayInfo = Utils.castView(view, R.id.birthday_info, "field 'birthdayInfo'", RelativeLayout.class);
    viewBirthdayInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_info, "field 'sexInfo' and method 'onClick'");
    target.sexInfo = Utils.castView(view, R.id.sex_info, "field 'sexInfo'", RelativeLayout.class);
    viewSexInfo = view;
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
    // A second call throws here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.titleText = null;
    target.btnText = null;
    target.header = null;
    target.etBabyName = null;
    target.etSex = null;
    target.etBirthday = null;
    target.year = null;
    target.month = null;
    target.day = null;
    target.dateView = null;
    target.birthdayInfo = null;
    target.sexInfo = null;

    // Removing the listeners drops the views' references to the activity.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnText.setOnClickListener(null);
    viewBtnText = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
    viewDateLayout.setOnClickListener(null);
    viewDateLayout = null;
    viewBirthdayInfo.setOnClickListener(null);
    viewBirthdayInfo = null;
    viewSexInfo.setOnClickListener(null);
    viewSexInfo = null;

    // Cleared last so the guard above trips on any later call.
    this.target = null;
  }
}
