/*
 * Binds a test category row's image, title and description views to the holder's fields by id and
 * type, and fails with the field name when one is missing. unbind nulls all three fields and then
 * target, so a second call throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TestListAdapter$DataViewHolder_ViewBinding<T extends TestListAdapter.DataViewHolder> implements Unbinder {
  protected T target;

  public TestListAdapter$DataViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.desc = null;

    this.target = null;
  }
}
