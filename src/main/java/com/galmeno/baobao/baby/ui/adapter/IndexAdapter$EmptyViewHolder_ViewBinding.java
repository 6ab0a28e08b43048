/*
 * Connects the placeholder row holder's img and text fields to the empty_img and empty_text views,
 * whose ids differ from the field names. On unbind it nulls both fields and the target.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class IndexAdapter$EmptyViewHolder_ViewBinding<T extends IndexAdapter.EmptyViewHolder> implements Unbinder {
  protected T target;

  public IndexAdapter$EmptyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'img'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img = null;
    target.text = null;

    this.target = null;
  }
}
