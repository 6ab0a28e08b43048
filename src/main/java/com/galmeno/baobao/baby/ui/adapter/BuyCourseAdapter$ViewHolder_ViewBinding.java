/*
 * Finds the seven required views of one BuyCourseAdapter row by id and stores them in the holder's
 * fields; unbind sets them and its own target back to null. ButterKnife.bind in the holder's
 * constructor finds this class by the holder's class name plus _ViewBinding.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class BuyCourseAdapter$ViewHolder_ViewBinding<T extends BuyCourseAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  public BuyCourseAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.toy = Utils.findRequiredViewAsType(source, R.id.toy, "field 'toy'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    // target doubles as the bound flag: a second unbind sees null and throws instead of clearing
    // again.
    T boundTarget = this.target;
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    boundTarget.titleName = null;
    boundTarget.image = null;
    boundTarget.name = null;
    boundTarget.desc = null;
    boundTarget.toy = null;
    boundTarget.price = null;
    boundTarget.btnBuy = null;
    this.target = null;
  }
}
