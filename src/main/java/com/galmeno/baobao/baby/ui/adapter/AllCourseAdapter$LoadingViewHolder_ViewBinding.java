/*
 * Resolves the loading ImageView of a LoadingViewHolder from source and stores it in the holder.
 * unbind clears it and the target reference, so any later unbind call throws
 * IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class AllCourseAdapter$LoadingViewHolder_ViewBinding<T extends AllCourseAdapter.LoadingViewHolder> implements Unbinder {
    protected T target;

    public AllCourseAdapter$LoadingViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // This throws if source has no view with this id or that view is not an ImageView.
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.loading = null;

        this.target = null;
    }
}
