/*
 * Fills the six view fields of a friend row holder from its layout, failing with an error that
 * names the field when an id is missing or holds the wrong view class. unbind nulls the same six
 * fields and then target, so a second unbind throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendListAdapter$ItemViewHolder_ViewBinding<T extends FriendListAdapter.ItemViewHolder> implements Unbinder {
    protected T target;

    public FriendListAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        // The avatar is looked up as a CircleImageView, so the layout must declare that view type
        // under iv_avator.
        target.ivAvator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'ivAvator'", CircleImageView.class);
        target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
        target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
        target.ivEnvelopes = Utils.findRequiredViewAsType(source, R.id.ivEnvelopes, "field 'ivEnvelopes'", ImageView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.countDownLayout = Utils.findRequiredViewAsType(source, R.id.count_down_layout, "field 'countDownLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivAvator = null;
        target.nickname = null;
        target.from = null;
        target.ivEnvelopes = null;
        target.time = null;
        target.countDownLayout = null;
        this.target = null;
    }
}
