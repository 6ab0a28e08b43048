/*
 * Fills the nine view fields of a CourseViewHolder from its item layout and clears them again. The
 * constructor resolves each id inside source and casts it to the declared widget type, failing if
 * a view is missing. unbind nulls every field and drops the target, so the holder's views must not
 * be used after unbinding.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class AllCourseAdapter$CourseViewHolder_ViewBinding<T extends AllCourseAdapter.CourseViewHolder> implements Unbinder {
    protected T target;

    public AllCourseAdapter$CourseViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups search only within source, so the course layout passed in must contain every one
        // of these ids, including practice and progress.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.minite = Utils.findRequiredViewAsType(source, R.id.minite, "field 'minite'", TextView.class);
        target.courseCount = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'courseCount'", TextView.class);
        target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
        target.practice = Utils.findRequiredViewAsType(source, R.id.practice, "field 'practice'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
        target.categorys = Utils.findRequiredViewAsType(source, R.id.categorys, "field 'categorys'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Clearing target at the end is what makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.image = null;
        target.title = null;
        target.subtitle = null;
        target.minite = null;
        target.courseCount = null;
        target.level = null;
        target.practice = null;
        target.progress = null;
        target.categorys = null;

        this.target = null;
    }
}
