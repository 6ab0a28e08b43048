/*
 * Binds NotificationActivity's three view fields and routes back-button clicks to its onClick.
 * unbind clears the fields and the listener. The back button has no field of its own; only its
 * view is kept so its listener can be removed.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class NotificationActivity_ViewBinding<T extends NotificationActivity> implements Unbinder {

    protected T target;

    private View backButtonView;

    public NotificationActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);

        target.noticeList = Utils.findRequiredViewAsType(source, R.id.notice_list, "field 'noticeList'", RecyclerView.class);

        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);

        // The back button is looked up only for its click handler, hence the "method 'onClick'"
        // description. Like the other lookups, it throws if the view is missing.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // Calling unbind twice throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleText = null;
        target.noticeList = null;
        target.empty = null;

        // Detaching the listener stops a late click from reaching an activity whose fields are
        // already null.
        backButtonView.setOnClickListener(null);
        backButtonView = null;

        this.target = null;
    }

}
