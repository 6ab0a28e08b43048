/*
 * Binds the icon, title and date views of a TrainAdapter course row to the holder's fields, and
 * fails at bind time if any of these ids is absent from the row layout. unbind clears the three
 * fields and the target, and a repeated unbind throws.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TrainAdapter$ItemViewHolder_ViewBinding<T extends TrainAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    public TrainAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.title = null;
        target.date = null;

        this.target = null;
    }
}
