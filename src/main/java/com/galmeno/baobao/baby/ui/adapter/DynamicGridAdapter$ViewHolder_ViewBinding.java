/*
 * Finds the play icon and the image of one DynamicGridAdapter cell by id and stores them in the
 * holder; unbind nulls both and its target, and a second unbind throws. ButterKnife.bind locates
 * this class by the holder's class name plus _ViewBinding.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class DynamicGridAdapter$ViewHolder_ViewBinding<T extends DynamicGridAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  public DynamicGridAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.video_play = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'video_play'", ImageView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }
  
  @Override
  public void unbind()
  {
    T boundTarget = this.target;
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    boundTarget.video_play = null;
    boundTarget.image = null;
    this.target = null;
  }
}
