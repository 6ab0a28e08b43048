/*
 * Gives fragments a shared base in which each subclass supplies a layout id and an EventBus flag.
 * Setup and teardown follow the fragment's view rather than the fragment itself: onCreateView
 * inflates, binds and registers, and onDestroyView unbinds and unregisters.
 */
package com.galmeno.baobao.baby.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.PageRouter;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    /**
     * Assigned in onCreateView and released in onDestroyView, so each view gets its own binding.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        unbinder = ButterKnife.bind(this, view);
        // Registered with each view, as onDestroyView unregisters with it.
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        PageRouter.getInstance().setCurrentActivity(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PageRouter.getInstance().setCurrentActivity(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void setViewText(TextView textView, String text) {
        if (textView != null)
            textView.setText(text);
    }

    protected void setViewTextColor(TextView textView, int colorId) {
        if (textView != null) {
            textView.setTextColor(this.getResources().getColor(colorId));
        }
    }

    protected void setTitleBackgroundColor(View rootView, int colorId) {
        View title = rootView.findViewById(R.id.title);
        if (title != null) {
            title.setBackgroundColor(this.getResources().getColor(colorId));
        }
    }

    protected abstract int getLayoutId();

    protected abstract boolean useEventBus();
}
