/*
 * Binds the five text views of a TrainAdapter header, a title and four training totals, to the
 * holder's fields. Each id is looked up under the source view, and the bind fails at once if one
 * is missing. unbind nulls all five fields and the target, and the target check makes a second
 * unbind throw instead of passing silently.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TrainAdapter$HeaderViewHolder_ViewBinding<T extends TrainAdapter.HeaderViewHolder>
        implements Unbinder {
    protected T target;

    public TrainAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.completCourseCount = Utils.findRequiredViewAsType(source, R.id.complet_course_count, "field 'completCourseCount'", TextView.class);
        target.trainTotleCount = Utils.findRequiredViewAsType(source, R.id.train_totle_count, "field 'trainTotleCount'", TextView.class);
        target.videoTotleCount = Utils.findRequiredViewAsType(source, R.id.video_totle_count, "field 'videoTotleCount'", TextView.class);
        target.minite = Utils.findRequiredViewAsType(source, R.id.minite, "field 'minite'", TextView.class);
        // totalName holds the header title, which the adapter fills from the top item's
        // title_name.
        target.totalName = Utils.findRequiredViewAsType(source, R.id.totalName, "field 'totalName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.completCourseCount = null;
        target.trainTotleCount = null;
        target.videoTotleCount = null;
        target.minite = null;
        target.totalName = null;

        this.target = null;
    }
}
