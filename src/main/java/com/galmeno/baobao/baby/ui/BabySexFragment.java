/*
 * Lets the user pick a sex and then move forward or back. It reports that choice to other screens
 * by posting events on the default EventBus, not by calling them. newInstance puts the step
 * position and a back flag in the arguments, onCreate reads them back, and onCreateView uses the
 * flag to show or hide the back image. Every choice goes through updateSexSelection, which stores
 * the code and redraws the three images so one shows its checked drawable. The chosen code is kept
 * across recreation through the saved instance state.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.event.BackEvent;
import com.galmeno.baobao.baby.logic.event.StepChangeEvent;
import com.galmeno.baobao.baby.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建宝宝：性别选择
 */

public class BabySexFragment extends BaseFragment {
    @BindView(R.id.sex_man)
    ImageView sexMan;
    @BindView(R.id.sex_female)
    ImageView sexFemale;
    @BindView(R.id.sex_unknown)
    ImageView sexUnknown;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    /**
     * Step index from the arguments; it is sent as the step of StepChangeEvent and as the value of
     * BackEvent, so the listener can tell which step fired.
     */
    private int position = 0;
    /**
     * Starts at 1 and updateSexSelection is not called for it, so pressing next without tapping a
     * choice sends 1 while the images stay as the layout declares them.
     */
    private int sex = 1; // 0:保密1:男2:女

    private boolean showBack = true;

    public static BabySexFragment newInstance(int position, boolean showbck) {
        BabySexFragment babySexFragment = new BabySexFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putBoolean("showBack", showbck);
        babySexFragment.setArguments(bundle);
        // Set directly as well as through the arguments; onCreate then overwrites it from the
        // bundle, which is the only copy left if the system recreates the fragment.
        babySexFragment.showBack = showbck;
        return babySexFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            // Defaults to true when the key is absent, the same as the field's initial value.
            showBack = getArguments().getBoolean("showBack", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // btnBack must already be bound when the base class returns the view, so its visibility is
        // set only after this call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (showBack) {
            btnBack.setVisibility(View.VISIBLE);
        } else {
            btnBack.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baby_sex;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @OnClick({R.id.sex_man, R.id.sex_female, R.id.sex_unknown, R.id.btn_next, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sex_man:
                updateSexSelection(1);
                break;
            case R.id.sex_female:
                updateSexSelection(2);
                break;
            case R.id.sex_unknown:
                updateSexSelection(0);
                break;
            case R.id.btn_next:
                // Next puts the current code in the extras under "sex"; tapping female and then
                // next posts step = position with sex = 2.
                StepChangeEvent event = new StepChangeEvent();
                event.setStep(position);
                Bundle bundle = new Bundle();
                bundle.putInt("sex", sex);
                event.setExtras(bundle);
                EventBus.getDefault().post(event);
                break;
            case R.id.btn_back:
                // Back sends only the position, with no sex attached.
                BackEvent event1 = new BackEvent();
                event1.setValue(position);
                EventBus.getDefault().post(event1);
                break;
        }
    }

    /**
     * Stores the code first, then sets all three images so one is checked; a value other than 0, 1
     * or 2 changes the field but leaves the images as they were.
     */
    private void updateSexSelection(int newSex) {
        sex = newSex;
        switch (newSex) {
            case 0:
                sexUnknown.setImageResource(R.drawable.baby_sex_unknown_checked);
                sexMan.setImageResource(R.drawable.baby_sex_man_normal);
                sexFemale.setImageResource(R.drawable.baby_sex_female_normal);
                break;
            case 1:
                sexUnknown.setImageResource(R.drawable.baby_sex_unknown);
                sexMan.setImageResource(R.drawable.baby_sex_man_checked);
                sexFemale.setImageResource(R.drawable.baby_sex_female_normal);
                break;
            case 2:
                sexUnknown.setImageResource(R.drawable.baby_sex_unknown);
                sexMan.setImageResource(R.drawable.baby_sex_man_normal);
                sexFemale.setImageResource(R.drawable.baby_sex_female_checked);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the code under "sex" so onViewStateRestored can reselect it.
        outState.putInt("sex", sex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt gives 0 when the key is absent, which selects the unknown choice;
            // updateSexSelection then redraws the images to match the restored code.
            sex = savedInstanceState.getInt("sex");
            updateSexSelection(sex);
        }
    }
}
