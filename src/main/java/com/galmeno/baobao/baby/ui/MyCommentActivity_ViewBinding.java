/*
 * Wires MyCommentActivity's @BindView fields to views found in the inflated layout, and routes
 * back-button clicks to the activity's onClick. The constructor does all lookups at once. unbind
 * reverses them by nulling every field and removing the click listener, so after unbind the
 * activity must not touch those views.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class MyCommentActivity_ViewBinding<T extends MyCommentActivity> implements Unbinder {

    /**
     * This is null after unbind. That null is how a second unbind call is detected.
     */
    protected T target;

    /**
     * Kept only so unbind can detach the click listener it set.
     */
    private View backButtonView;

    public MyCommentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredView throws IllegalStateException if the layout has no
        // btn_back, using the description text in the message. Every findRequiredViewAsType call
        // below works the same way and also checks the view's type.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        backButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
        // handled, so a double tap closes the screen only once.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);

        target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);

        target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);

        target.noticeList = Utils.findRequiredViewAsType(source, R.id.notice_list, "field 'noticeList'", RecyclerView.class);

        target.emptyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emptyImg'", ImageView.class);

        target.emptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyText'", TextView.class);
    }

    @Override
    public void unbind() {
        MyCommentActivity target = this.target;
        // A second unbind call fails fast instead of nulling fields on an already-cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btnBack = null;
        target.titleText = null;
        target.btnText = null;
        target.btnImage = null;
        target.noticeList = null;
        target.emptyImg = null;
        target.emptyText = null;

        // The listener is removed before the reference is dropped, so the view no longer holds the
        // inner class that points at the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;

        this.target = null;
    }

}
