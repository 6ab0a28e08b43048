/*
 * Looks up the invite button of the friend list header by its id and clears that one reference on
 * unbind; a binding can be released once, and a second unbind throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class FriendListAdapter$HeaderViewHolder_ViewBinding<T extends FriendListAdapter.HeaderViewHolder> implements Unbinder {
    protected T target;

    public FriendListAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.btnInvite = Utils.findRequiredViewAsType(source, R.id.btn_invite, "field 'btnInvite'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.btnInvite = null;
        this.target = null;
    }
}
