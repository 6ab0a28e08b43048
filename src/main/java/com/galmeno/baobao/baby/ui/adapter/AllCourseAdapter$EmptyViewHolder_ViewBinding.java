/*
 * Binds the empty-state image and text of an EmptyViewHolder to the views with those ids inside
 * source, and unbind sets both back to null. A lookup that finds no matching view throws. A second
 * unbind also throws, because target is cleared after the first call.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class AllCourseAdapter$EmptyViewHolder_ViewBinding<T extends AllCourseAdapter.EmptyViewHolder> implements Unbinder {
    protected T target;

    public AllCourseAdapter$EmptyViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);
        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.emptyImg = null;
        target.emptyText = null;

        this.target = null;
    }
}
