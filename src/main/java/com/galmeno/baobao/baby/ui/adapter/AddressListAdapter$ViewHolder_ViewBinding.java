/*
 * Binds and releases the views of one address list row. The constructor looks up each required
 * view by id in the inflated row and stores it in the matching holder field. unbind nulls the same
 * fields and then drops the holder reference, so it can succeed only once per binding.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

public class AddressListAdapter$ViewHolder_ViewBinding<T extends AddressListAdapter.ViewHolder> implements Unbinder { protected T target;

  public AddressListAdapter$ViewHolder_ViewBinding(T target, View source) { this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has a different
    // type. The quoted field name only labels that error.
    target.name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.address = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.checker = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.checker, "field 'checker'", ImageView.class);
    target.defAddress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.def_address, "field 'defAddress'", TextView.class);
    target.delete = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.edit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    target.optionLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.option_layout, "field 'optionLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.phone = null;
    target.address = null;
    target.checker = null;
    target.defAddress = null;
    target.delete = null;
    target.edit = null;
    target.optionLayout = null;

    // Clearing target last is what lets the check above detect a repeated unbind.
    this.target = null;
  }
}
