/*
 * Binds the four view fields of a TestReprotAdapter score-row holder to the views found by id
 * under a source view, and clears them again on unbind. Each lookup is required, so a layout that
 * lacks one of these ids fails at bind time instead of leaving a null field.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TestReprotAdapter$HeaderItemViewHolder_ViewBinding<T extends TestReprotAdapter.HeaderItemViewHolder>
        implements Unbinder {
    protected T target;

    public TestReprotAdapter$HeaderItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", LinearLayout.class);
        target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", TextView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so each binding is released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.level = null;
        target.help = null;
        target.comment = null;

        this.target = null;
    }
}
