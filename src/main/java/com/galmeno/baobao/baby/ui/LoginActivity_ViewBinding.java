/*
 * Connects LoginActivity's three buttons and its web container. Each button is looked up as a
 * required view, cast into its field, kept locally and given a debounced listener that passes the
 * clicked view to onClick, which switches on the id. The container is only assigned. unbind nulls
 * the activity fields, clears each listener through the kept views, and throws if run twice.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;

/**
 * login activity
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * These hold the same views as the target's fields, so the listeners can be removed after
     * those fields are nulled.
     */
    private View register_wx             ;
    private View login                   ;
    private View register                ;

    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, R.id.register_wx, "field 'register_wx' and method 'onClick'");

        target.register_wx = butterknife.internal.Utils.castView(view, R.id.register_wx, "field 'register_wx'", Button.class);

        register_wx = view;
        // The debouncing listener from butterknife suppresses rapid repeat clicks, which keeps a
        // double tap from starting two WeChat logins.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passing p0 lets a single onClick serve all three buttons by switching on the
                // view id.
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");

        target.login = butterknife.internal.Utils.castView(view, R.id.login, "field 'login'", Button.class);

        login = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = butterknife.internal.Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");

        target.register = butterknife.internal.Utils.castView(view, R.id.register, "field 'register'", Button.class);

        register = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // No listener is set here, so no local copy of the container is kept.
        target.webviewContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.app_web_container, "field 'webviewContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are cleared before the listeners; this works because the listeners are reached
        // through the local copies, not through the target.
        target.register_wx = null;
        target.login = null;
        target.register = null;
        target.webviewContainer = null;

        register_wx.setOnClickListener(null);

        register_wx = null;
        login.setOnClickListener(null);

        login = null;
        register.setOnClickListener(null);

        register = null;
        // Nulling target makes a second unbind throw.
        this.target = null;
    }
}
