/*
 * Binds a notice row's header icon, title, time and media image to the holder's fields, and clears
 * them on unbind. Each field is found in the row view by id and checked against its type. unbind
 * nulls them all before dropping target, so a second unbind throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.internal.Utils;

public class NoticeAdapter$ItemViewHolder_ViewBinding<T extends NoticeAdapter.ItemViewHolder> implements Unbinder {
  protected T target;

  public NoticeAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The icon field comes from the notice_header view and must be a CircleImageView.
    target.icon = Utils.findRequiredViewAsType(source, R.id.notice_header, "field 'icon'", CircleImageView.class);
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.image_content = Utils.findRequiredViewAsType(source, R.id.image_content, "field 'image_content'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.notice_title = null;
    target.notice_time = null;
    target.image_content = null;

    this.target = null;
  }
}
