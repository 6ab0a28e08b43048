/*
 * Connects a title-row holder to its view. The constructor fetches the big title and tips text
 * views by id from source and writes them into the holder. unbind nulls both fields and the
 * target, so calling it twice throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class NewIndexAdapter$CalendarViewHolder_ViewBinding<T extends NewIndexAdapter.CalendarViewHolder> implements Unbinder {
  protected T target;

  public NewIndexAdapter$CalendarViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bigTitle = null;
    target.tips = null;

    this.target = null;
  }
}
