/*
 * Finds the seven required views of one DynamicAdapter row by id and stores them in the holder's
 * fields, including the RelativeLayout container schedule_desc and its text view. unbind clears
 * those fields and its own target. ButterKnife.bind in the holder's constructor finds this class
 * by the holder's class name plus _ViewBinding.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class DynamicAdapter$ViewHolder_ViewBinding<T extends DynamicAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  public DynamicAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when an id is absent or the view has another type, naming the
    // quoted field in the message.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", ImageView.class);
    target.video_play = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'video_play'", ImageView.class);
    target.schedule_desc = Utils.findRequiredViewAsType(source, R.id.schedule_desc, "field 'schedule_desc'", RelativeLayout.class);
    target.schedule_desc_text = Utils.findRequiredViewAsType(source, R.id.schedule_desc_text, "field 'schedule_desc_text'", TextView.class);
  }
  
  @Override
  public void unbind()
  {
    T boundTarget = this.target;
    if (boundTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    boundTarget.date = null;
    boundTarget.desc = null;
    boundTarget.image = null;
    boundTarget.btnShare = null;
    boundTarget.video_play = null;
    boundTarget.schedule_desc = null;
    boundTarget.schedule_desc_text = null;
    this.target = null;
  }
}
