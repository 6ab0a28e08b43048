/*
 * Attaches seven views of a course row to its holder and detaches them on unbind. Each lookup
 * fetches the id from source, checks the view against the field's widget type and stores it.
 * unbind nulls the seven fields and then target, so a repeated unbind is rejected.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class NewIndexAdapter$ScheduleNoBuyViewHolder_ViewBinding<T extends NewIndexAdapter.ScheduleNoBuyViewHolder>
    implements Unbinder {
  protected T target;

  public NewIndexAdapter$ScheduleNoBuyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.subscribeCount = Utils.findRequiredViewAsType(source, R.id.subscribe_count, "field 'subscribeCount'", TextView.class);
    // The pulsing background is kept as a plain View, so it is fetched without the typed lookup
    // used for the other fields.
    target.animBg = Utils.findRequiredView(source, R.id.anim_bg, "field 'animBg'");
    target.btnOption = Utils.findRequiredViewAsType(source, R.id.btn_option, "field 'btnOption'", TextView.class);
    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.title = null;
    target.subTitle = null;
    target.subscribeCount = null;
    target.animBg = null;
    target.btnOption = null;
    target.animView = null;

    this.target = null;
  }
}
