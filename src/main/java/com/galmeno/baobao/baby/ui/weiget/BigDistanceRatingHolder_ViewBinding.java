/*
 * Binds and unbinds the five rating ImageView fields of BigDistanceRatingHolder: the constructor
 * fills them from a source view, and unbind clears them again.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class BigDistanceRatingHolder_ViewBinding<T extends BigDistanceRatingHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so a layout missing any of the five ids fails here with an
     * exception instead of leaving a null field.
     */
    public BigDistanceRatingHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.rating1 = Utils.findRequiredViewAsType(source, R.id.rating1, "field 'rating1'", ImageView.class);
        target.rating2 = Utils.findRequiredViewAsType(source, R.id.rating2, "field 'rating2'", ImageView.class);
        target.rating3 = Utils.findRequiredViewAsType(source, R.id.rating3, "field 'rating3'", ImageView.class);
        target.rating4 = Utils.findRequiredViewAsType(source, R.id.rating4, "field 'rating4'", ImageView.class);
        target.rating5 = Utils.findRequiredViewAsType(source, R.id.rating5, "field 'rating5'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rating1 = null;
        target.rating2 = null;
        target.rating3 = null;
        target.rating4 = null;
        target.rating5 = null;

        this.target = null;
    }
}
