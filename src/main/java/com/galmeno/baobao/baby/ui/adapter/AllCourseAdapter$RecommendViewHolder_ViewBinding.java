/*
 * Wires a RecommendViewHolder to its header container, its title text and the linear layout that
 * holds the recommended course cards, looking each up by id within source. unbind nulls the three
 * fields and the stored target, and throws if the bindings were already cleared.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class AllCourseAdapter$RecommendViewHolder_ViewBinding<T extends AllCourseAdapter.RecommendViewHolder> implements Unbinder {
    protected T target;

    public AllCourseAdapter$RecommendViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.titleInfo = Utils.findRequiredViewAsType(source, R.id.title_info, "field 'titleInfo'", RelativeLayout.class);
        // The quoted string only names the field in the exception raised when the view is missing.
        target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
        target.recommentList = Utils.findRequiredViewAsType(source, R.id.recomment_list, "field 'recommentList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleInfo = null;
        target.title_name = null;
        target.recommentList = null;

        this.target = null;
    }
}
