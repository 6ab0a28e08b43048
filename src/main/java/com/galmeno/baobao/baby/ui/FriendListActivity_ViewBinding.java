/*
 * Binds the friend-list activity's six view fields and its back-button click to views found in the
 * source view, and undoes all of it in unbind. The parent binding runs first, then this class
 * fills its fields; unbind detaches the click listener and nulls every field.
 */
package com.galmeno.baobao.baby.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.base.BaseHBShareActivity_ViewBinding;

public class FriendListActivity_ViewBinding<T extends FriendListActivity> extends BaseHBShareActivity_ViewBinding<T> {
    private View btnBackView;

    public FriendListActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each required lookup throws if the id is absent or the view has the wrong type; the
        // quoted text only labels the error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BGARefreshLayout.class);

        View view;
        // The back button is looked up once and kept in btnBackView so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        btnBackView = view;
        // Repeated fast clicks are dropped by the debouncing listener before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
        target.btnImage = Utils.findRequiredViewAsType(source, R.id.btn_image, "field 'btnImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The target is cast into a local before super.unbind() runs, so the nulling below does
        // not rely on the inherited field afterward.
        FriendListActivity target = (FriendListActivity) this.target;

        super.unbind();

        target.recyclerView = null;
        target.refreshLayout = null;
        target.btnBack = null;
        target.titleText = null;
        target.btnText = null;
        target.btnImage = null;

        // Clearing the listener stops the button from holding the anonymous class that references
        // the activity.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
