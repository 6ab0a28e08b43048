/*
 * Connects the twelve view fields of a course row holder to the views in its layout when the
 * binding is constructed, and sets each back to null on unbind. Every field except animBg is
 * checked against a view class, while animBg is taken as a plain View. A binding can be released
 * once; afterwards target is null and a further unbind throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class MyBoughtCourseAdapter$ViewHolder_ViewBinding<T extends MyBoughtCourseAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public MyBoughtCourseAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", TextView.class);
        target.levelValue = Utils.findRequiredViewAsType(source, R.id.level_value, "field 'levelValue'", TextView.class);
        target.subscribeCount = Utils.findRequiredViewAsType(source, R.id.subscribe_count, "field 'subscribeCount'", TextView.class);
        // findRequiredView does no cast, so any view type under anim_bg is accepted.
        target.animBg = Utils.findRequiredView(source, R.id.anim_bg, "field 'animBg'");
        target.btnOption = Utils.findRequiredViewAsType(source, R.id.btn_option, "field 'btnOption'", TextView.class);
        target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", RelativeLayout.class);
        // The field and the id are both spelled parctice, and the id must match the layout for
        // this lookup to succeed.
        target.parctice = Utils.findRequiredViewAsType(source, R.id.parctice, "field 'parctice'", TextView.class);
        target.parcticeValue = Utils.findRequiredViewAsType(source, R.id.parctice_value, "field 'parcticeValue'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.icon = null;
        target.title = null;
        target.subTitle = null;
        target.category = null;
        target.level = null;
        target.levelValue = null;
        target.subscribeCount = null;
        target.animBg = null;
        target.btnOption = null;
        target.animView = null;
        target.parctice = null;
        target.parcticeValue = null;
        this.target = null;
    }
}
