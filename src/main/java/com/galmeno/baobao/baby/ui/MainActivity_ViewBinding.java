/*
 * Looks up each of MainActivity's seven annotated views in the source view when constructed and
 * writes them into the activity's fields. findRequiredViewAsType fails if a view is missing or has
 * the wrong type. unbind sets those fields and the stored target back to null.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.galmeno.baobao.baby.R;

/**
 * target holds the activity between construction and unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.bottomButtonGroup = Utils.findRequiredViewAsType(source, R.id.bottom_button_group, "field 'bottomButtonGroup'", RadioGroup.class);
    target.redDot = Utils.findRequiredViewAsType(source, R.id.reddot, "field 'redDot'", TextView.class);
    target.redDotHb = Utils.findRequiredViewAsType(source, R.id.reddot_hb, "field 'redDotHb'", TextView.class);
    target.sevenDayImage = Utils.findRequiredViewAsType(source, R.id.seven_day_image, "field 'sevenDayImage'", ImageView.class);
    target.sevenDayClose = Utils.findRequiredViewAsType(source, R.id.seven_day_close, "field 'sevenDayClose'", ImageView.class);
    target.sevenDayHappyLayout = Utils.findRequiredViewAsType(source, R.id.seven_day_happy_layout, "field 'sevenDayHappyLayout'", RelativeLayout.class);
    target.webviewContainer = Utils.findRequiredViewAsType(source, R.id.app_web_container, "field 'webviewContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottomButtonGroup = null;
    target.redDot = null;
    target.redDotHb = null;
    target.sevenDayImage = null;
    target.sevenDayClose = null;
    target.sevenDayHappyLayout = null;
    target.webviewContainer = null;

    this.target = null;
  }
}
