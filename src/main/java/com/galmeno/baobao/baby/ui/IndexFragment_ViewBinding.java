/*
 * Connects IndexFragment's view fields to views in the inflated layout and sets up click handling.
 * The constructor looks up each id in source and casts it to the field's type. For babyHeader,
 * babyGridlayout and babyInfoTop it also keeps the view and sets a listener that forwards taps to
 * target.onClick. unbind reverses this: it sets every field to null, detaches the three listeners
 * and drops target, so a second call throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class IndexFragment_ViewBinding<T extends IndexFragment> implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * These three views are kept only so that unbind can remove the click listeners set on them.
     */
    private View babyHeaderView;
    private View babyGridlayoutView;
    private View babyInfoTopView;

    public IndexFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup expects the id to exist in source with the field's type. The quoted
        // text names the field in any failure message.
        target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.list_container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.list_container, "field 'list_container'", RelativeLayout.class);
        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.baby_header, "field 'babyHeader' and method 'onClick'");
        target.babyHeader = butterknife.internal.Utils.castView(view, R.id.baby_header, "field 'babyHeader'", CircleImageView.class);
        babyHeaderView = view;
        // DebouncingOnClickListener drops rapid repeat taps before calling onClick, which then
        // switches on the view id.
        babyHeaderView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.babyName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'babyName'", TextView.class);
        target.babySex = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.baby_sex, "field 'babySex'", ImageView.class);
        target.babyAge = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.baby_age, "field 'babyAge'", TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.baby_gridlayout, "field 'babyGridlayout' and method 'onClick'");
        target.babyGridlayout = butterknife.internal.Utils.castView(view, R.id.baby_gridlayout, "field 'babyGridlayout'", GridLayout.class);
        babyGridlayoutView = view;
        babyGridlayoutView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.babyInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.baby_info, "field 'babyInfo'", RelativeLayout.class);
        target.scoreBg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.score_bg, "field 'scoreBg'", ImageView.class);
        target.noBabyInfo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_baby_info, "field 'noBabyInfo'", TextView.class);
        target.babyLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.baby_layout, "field 'babyLayout'", RelativeLayout.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.baby_info_top, "field 'babyInfoTop' and method 'onClick'");
        target.babyInfoTop = butterknife.internal.Utils.castView(view, R.id.baby_info_top, "field 'babyInfoTop'", RelativeLayout.class);
        babyInfoTopView = view;
        babyInfoTopView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The guard makes a second unbind fail loudly instead of clearing fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.list_container = null;
        target.babyHeader = null;
        target.babyName = null;
        target.babySex = null;
        target.babyAge = null;
        target.babyGridlayout = null;
        target.babyInfo = null;
        target.scoreBg = null;
        target.noBabyInfo = null;
        target.babyLayout = null;
        target.babyInfoTop = null;
        target.title = null;

        // The listeners are cleared because the anonymous listener classes hold target, and the
        // views would otherwise keep the fragment reachable.
        babyHeaderView.setOnClickListener(null);
        babyHeaderView = null;
        babyGridlayoutView.setOnClickListener(null);
        babyGridlayoutView = null;
        babyInfoTopView.setOnClickListener(null);
        babyInfoTopView = null;

        this.target = null;
    }
}
