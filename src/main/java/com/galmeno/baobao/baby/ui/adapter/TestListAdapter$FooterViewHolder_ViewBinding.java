/*
 * Binds the footer's button and description text to the holder's fields, finding each by id and
 * checking it against its class. unbind clears both fields and target, so calling it again throws
 * IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TestListAdapter$FooterViewHolder_ViewBinding<T extends TestListAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  public TestListAdapter$FooterViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", Button.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.button = null;
    target.desc = null;

    this.target = null;
  }
}
