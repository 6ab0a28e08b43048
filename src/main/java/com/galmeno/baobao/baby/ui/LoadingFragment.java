/*
 * Shows an animated loading screen for one step of a flow: the baby's avatar and name, text that
 * fades in, and a frame animation. A handler ticks every 300 ms and rebuilds the text from the
 * parent's role and the baby's name with a cycling dot suffix. After 11 ticks it posts a
 * StepChangeEvent carrying the step taken from the arguments, then clears the stored baby info.
 * onDestroyView removes any pending tick.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.StepChangeEvent;
import com.galmeno.baobao.baby.ui.base.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class LoadingFragment extends BaseFragment {
    /**
     * The key is "position", and the same key is used by newInstance and onCreate.
     */
    private static final String ARG_STEP_TYPE = "position";

    @BindView(R.id.baby_header)
    CircleImageView babyHeader;

    @BindView(R.id.baby_name)
    TextView babyName;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.anim_view)
    ImageView animView;

    private int position;

    public static LoadingFragment newInstance(int step) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STEP_TYPE, step);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments position stays 0, and 0 is then sent as the step.
            this.position = getArguments().getInt(ARG_STEP_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        User.BabyInfo bi = MyApplication.getBabyInfo();
        if (bi != null) {
            Glide.with(getActivity()).load(bi.avatar_url).placeholder(R.drawable.icon_baby_def).into(babyHeader);
            babyName.setText(bi.nick_name);
        }

        // The first tick runs at once rather than after 300 ms, so the text appears right away.
        textHandler.sendEmptyMessage(0);

        // The content text fades from transparent to opaque over 1.5 seconds.
        ObjectAnimator anim = ObjectAnimator.ofFloat(content, "alpha", new float[]{0f, 1f});
        anim.setDuration(1500);
        anim.start();

        ((AnimationDrawable)animView.getBackground()).start();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Queued ticks would reach resources and the activity after the fragment has left.
        textHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loading;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * These are instance fields, so the count and the dots carry over if the view is created again
     * for the same fragment instance.
     */
    int tickCount = 0;
    StringBuilder dots = new StringBuilder();
    Handler textHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            tickCount++;

            User.BabyInfo bi = MyApplication.getBabyInfo();
            User.UserInfo ui = LogicAccountMgr.getInstance().getUserInfo();

            String template = getResources().getString(R.string.loading_fragment_text);
            String mama = getActivity().getString(R.string.mama);
            // Gender "1" picks the baba string; any other value, or a missing user info, keeps
            // mama.
            if (ui != null && "1".equals(ui.gender)) {
                mama = getActivity().getString(R.string.baba);
            }

            String text = String.format(template, mama, bi != null ? bi.nick_name : "");

            // One dot is added per tick up to six, and the tick that finds six clears them. Ticks
            // 1 to 6 show 1 to 6 dots, tick 7 shows none and tick 8 shows one.
            if (dots.length() >= 6) {
                dots = new StringBuilder();
            } else {
                dots.append(".");
            }

            content.setText(text + dots.toString());

            // Ticks 1 to 10 reschedule, so the 11th tick, about 3 seconds after the first, ends
            // the loop.
            if (tickCount <= 10) {
                sendEmptyMessageDelayed(0, 300);
            } else {
                StepChangeEvent event = new StepChangeEvent();
                event.setStep(position);
                EventBus.getDefault().post(event);

                // Clears the shared baby info only after posting, so a later view creation finds
                // no avatar or name to show.
                MyApplication.setBabyInfo(null);
            }
        }
    };
}
