/*
 * ButterKnife binding that, on construction, looks up R.id.share_image in the source view as a
 * RelativeLayout and stores it in the activity's share_image_view; unbind clears that field and
 * the target, and a second unbind throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui.base;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class BaseHBShareActivity_ViewBinding<T extends BaseHBShareActivity> implements Unbinder {
    protected T target;

    public BaseHBShareActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.share_image_view = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'share_image_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.share_image_view = null;
        this.target = null;
    }
}
