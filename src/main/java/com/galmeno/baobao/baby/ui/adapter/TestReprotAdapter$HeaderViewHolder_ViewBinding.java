/*
 * Binds the nine view fields of a TestReprotAdapter header holder, from the background image to
 * the score-list container, by looking each id up under the source view. Every lookup is required,
 * so a header layout missing any of these ids fails at once. unbind nulls every field and drops
 * the target, and any unbind after that throws.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import butterknife.internal.Utils;

public class TestReprotAdapter$HeaderViewHolder_ViewBinding<T extends TestReprotAdapter.HeaderViewHolder>
        implements Unbinder {
    protected T target;

    public TestReprotAdapter$HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.bannerBg = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'bannerBg'", ImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
        target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
        target.newest_title = Utils.findRequiredViewAsType(source, R.id.newest_title, "field 'newest_title'", TextView.class);
        target.newest_help = Utils.findRequiredViewAsType(source, R.id.newest_help, "field 'newest_help'", TextView.class);
        target.newest_day = Utils.findRequiredViewAsType(source, R.id.newest_day, "field 'newest_day'", TextView.class);
        target.newest_birthay = Utils.findRequiredViewAsType(source, R.id.newest_birthay, "field 'newest_birthay'", TextView.class);
        // testList is the LinearLayout into which the adapter adds one row per score.
        target.testList = Utils.findRequiredViewAsType(source, R.id.test_list, "field 'testList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields releases the holder's references to the bound views.
        target.bannerBg = null;
        target.nickName = null;
        target.birthday = null;
        target.sex = null;
        target.newest_title = null;
        target.newest_help = null;
        target.newest_day = null;
        target.newest_birthay = null;
        target.testList = null;

        this.target = null;
    }
}
