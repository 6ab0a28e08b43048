/*
 * Binds the icon, title and date views of a TestReprotAdapter report row to the holder's fields,
 * and fails at bind time if the row layout lacks any of their ids. unbind clears the three fields
 * and the target, and throws if it is called a second time.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TestReprotAdapter$ItemViewHolder_ViewBinding<T extends TestReprotAdapter.ItemViewHolder>
        implements Unbinder {
    protected T target;

    public TestReprotAdapter$ItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.testTitle = Utils.findRequiredViewAsType(source, R.id.test_title, "field 'testTitle'", TextView.class);
        target.testDate = Utils.findRequiredViewAsType(source, R.id.test_date, "field 'testDate'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.icon = null;
        target.testTitle = null;
        target.testDate = null;

        this.target = null;
    }
}
