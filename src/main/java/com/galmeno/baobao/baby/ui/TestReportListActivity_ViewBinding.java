/*
 * Binds TestReportListActivity's annotated fields to views found in the source hierarchy and sends
 * clicks on start_test and btn_back to the activity's onClick. The constructor does all lookups
 * and listener wiring up front. unbind reverses it by nulling every bound field and detaching both
 * listeners, and it can succeed only once per binding.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;

public class TestReportListActivity_ViewBinding<T extends TestReportListActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the target's
     * fields have already been nulled.
     */
    private View startTestView;

    private View btnBackView;

    public TestReportListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so the layout must contain every bound id.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.start_test, "field 'startTest' and method 'onClick'");
        target.startTest = Utils.castView(view, R.id.start_test, "field 'startTest'", Button.class);
        startTestView = view;
        // The debouncing listener suppresses rapid repeated clicks before forwarding a click to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of this method, so a second call fails here instead of
        // touching the listener views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.list = null;
        target.startTest = null;
        target.btnBack = null;
        target.titleText = null;
        target.btnText = null;
        target.refreshLayout = null;
        target.empty = null;
        target.loading = null;

        startTestView.setOnClickListener(null);
        startTestView = null;
        btnBackView.setOnClickListener(null);
        btnBackView = null;

        this.target = null;
    }
}
