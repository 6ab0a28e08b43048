/*
 * Connects a CategoryViewHolder to the views of its item layout. The constructor looks up the
 * horizontal scroller, the condition button and the radio group by id inside source and stores
 * them in the holder's fields, and unbind clears them. Each lookup throws if the id is absent or
 * the view has another type.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class AllCourseAdapter$CategoryViewHolder_ViewBinding<T extends AllCourseAdapter.CategoryViewHolder> implements Unbinder {
    protected T target;

    public AllCourseAdapter$CategoryViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HorizontalScrollView.class);
        target.btnCondition = Utils.findRequiredViewAsType(source, R.id.btn_condition, "field 'btnCondition'", ImageView.class);
        target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind works only once: a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.scrollView = null;
        target.btnCondition = null;
        target.categoryList = null;

        this.target = null;
    }
}
