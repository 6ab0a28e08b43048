/*
 * Connects LauncherActivity to its layout. It finds the required ad_image view, casts it into
 * adImage and forwards debounced clicks to onClick. unbind reverses all of this and may run only
 * once.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

/**
 * launcher activity
 *
 */
public class LauncherActivity_ViewBinding<T extends LauncherActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener after the target's field has been nulled.
     */
    private View adView;

    public LauncherActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.ad_image, "field 'adImage' and method 'onClick'");
        target.adImage = butterknife.internal.Utils.castView(view, R.id.ad_image, "field 'adImage'", ImageView.class);
        adView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulls target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.adImage = null;

        adView.setOnClickListener(null);
        adView = null;

        this.target = null;
    }
}
