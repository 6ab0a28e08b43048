/*
 * Binds an image view and a title view, found by id under source, to the adapter's own image and
 * title fields, checking each against its class. unbind nulls both and then target, so a second
 * call throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TestListAdapter_ViewBinding<T extends TestListAdapter> implements Unbinder {
  protected T target;

  public TestListAdapter_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;

    this.target = null;
  }
}
