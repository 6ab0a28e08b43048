/*
 * Connects LoadingFragment's four views by looking up each required id with its expected type and
 * assigning the field. unbind nulls the fields and throws if called twice. No listeners are set,
 * so no views are kept locally.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoadingFragment_ViewBinding<T extends LoadingFragment> implements Unbinder {
    protected T target;

    public LoadingFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        target.babyHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.baby_header, "field 'babyHeader'", CircleImageView.class);
        target.babyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'babyName'", TextView.class);
        target.content = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.animView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.babyHeader = null;
        target.babyName = null;
        target.content = null;
        target.animView = null;

        // Nulling target is what makes a second unbind fail fast.
        this.target = null;
    }
}
