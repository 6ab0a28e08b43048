/*
 * Finds the six required views of one BigEventAdapter item row by id and stores each in the
 * matching holder field; unbind later sets those fields and its own target back to null.
 * ButterKnife.bind in ItemViewHolder locates this class by the holder's class name plus
 * _ViewBinding, so the two names must stay in step.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class BigEventAdapter$ItemViewHolder_ViewBinding<T extends BigEventAdapter.ItemViewHolder>
  implements Unbinder
{
  protected T target;
  
  public BigEventAdapter$ItemViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when an id is missing from the row or the view has another
    // type, and the quoted field name goes into that error message.
    target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", TextView.class);
    target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", TextView.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'badge'", ImageView.class);
  }
  
  @Override
  public void unbind()
  {
    T boundTarget = this.target;
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    boundTarget.day = null;
    boundTarget.month = null;
    boundTarget.year = null;
    boundTarget.image = null;
    boundTarget.desc = null;
    boundTarget.badge = null;
    this.target = null;
  }
}
