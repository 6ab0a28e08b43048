/*
 * Fills a course-row holder with twelve views looked up in the inflated row, then undoes that on
 * unbind. The constructor reads each id from source and assigns the view to the matching holder
 * field, cast to the field's declared widget type. unbind sets the same twelve fields to null and
 * then clears target, which is what makes a second unbind throw.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class NewIndexAdapter$ScheduleBuyViewHolder_ViewBinding<T extends NewIndexAdapter.ScheduleBuyViewHolder> implements Unbinder {
  protected T target;

  public NewIndexAdapter$ScheduleBuyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
    target.levelValue = Utils.findRequiredViewAsType(source, R.id.level_value, "field 'levelValue'", TextView.class);
    target.subscribeCount = Utils.findRequiredViewAsType(source, R.id.subscribe_count, "field 'subscribeCount'", TextView.class);
    // anim_bg is fetched without a type check because the holder field is a plain View; it is the
    // element the row's pulse animation scales.
    target.animBg = Utils.findRequiredView(source, R.id.anim_bg, "field 'animBg'");
    target.btnOption = Utils.findRequiredViewAsType(source, R.id.btn_option, "field 'btnOption'", TextView.class);
    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", RelativeLayout.class);
    target.parctice = Utils.findRequiredViewAsType(source, R.id.parctice, "field 'parctice'", TextView.class);
    target.parcticeValue = Utils.findRequiredViewAsType(source, R.id.parctice_value, "field 'parcticeValue'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.subTitle = null;
    target.category = null;
    target.level = null;
    target.levelValue = null;
    target.subscribeCount = null;
    target.animBg = null;
    target.btnOption = null;
    target.animView = null;
    target.parctice = null;
    target.parcticeValue = null;

    // Clearing target last means the null guard above rejects any later call.
    this.target = null;
  }
}
