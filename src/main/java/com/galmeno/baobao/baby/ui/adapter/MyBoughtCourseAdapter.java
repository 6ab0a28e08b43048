/*
 * Lists the user's purchased courses from LogicPurchasedScheduleMgr, reading the detail list fresh
 * on each count and bind. Each row shows title, course title, schedule description, level,
 * progress as process/sections and participant count, and loads the cover through Glide. A row tap
 * opens the course detail page; a tap on the animated area opens training at the current process
 * unless pay_status is 2, which also opens the detail page. Each holder runs a pulsing scale
 * animation on its background view that is cancelled when the row leaves the window and resumed
 * when it returns.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class MyBoughtCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_item_free,null);
        // Full width, content height and a 5 dp top margin between rows are set explicitly, since
        // inflating with a null parent drops the root's layout params.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.topMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(),5);
        view.setLayoutParams(ll);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        if(holder1 instanceof ViewHolder){
            List<Schedule.Detail> list = LogicPurchasedScheduleMgr.getInstance().getDetailList();
            if(list != null){
                // position indexes the detail list directly; a null detail or missing info skips
                // binding and leaves a recycled row's earlier content.
                final Schedule.Detail detail = list.get(position);
                if(detail != null && detail.info != null){
                    final ViewHolder holder = (ViewHolder) holder1;
                    holder.title.setText(detail.info.title);
                    holder.subTitle.setText(detail.info.course_title);
                    holder.category.setText(detail.info.schedule_desc);
                    holder.levelValue.setText(detail.info.level);
                    // For example process 3 and sections 10 show as 3/10.
                    holder.parcticeValue.setText(detail.info.process + "/" + detail.info.sections);
                    holder.subscribeCount.setText(detail.info.partake_count + "");
                    holder.subscribeCount.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(detail.info.cover_url).into(holder.icon);

                    // is_finished is compared as the string "1"; null or any other value counts as
                    // unfinished and keeps the progress value visible.
                    if("1".equals(detail.info.is_finished)){
                        holder.parctice.setText("");
                        holder.parcticeValue.setVisibility(View.GONE);
                    }else{
                        holder.parctice.setText("");
                        holder.parcticeValue.setVisibility(View.VISIBLE);
                    }

                    Glide.with(MyApplication.getAppContext()).load(detail.info.cover_url).into(holder.icon);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PageRouter.openTopCourseDetail(detail.info.schedule_id, detail.info.type);
                        }
                    });
                    holder.animView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any pay_status other than 2 opens the training page at
                            // detail.info.process; a value of 2 falls back to the detail page like
                            // a row tap.
                            if(detail.info.pay_status != 2){
                                PageRouter.openTrainCourse(detail.info.schedule_id, detail.info.type, detail.info.process, "", true);
                            }else{
                                PageRouter.openTopCourseDetail(detail.info.schedule_id, detail.info.type);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        List<Schedule.Detail> list = LogicPurchasedScheduleMgr.getInstance().getDetailList();
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.sub_title)
        TextView subTitle;

        @BindView(R.id.category)
        TextView category;

        @BindView(R.id.level)
        TextView level;

        @BindView(R.id.level_value)
        TextView levelValue;

        @BindView(R.id.subscribe_count)
        TextView subscribeCount;

        @BindView(R.id.anim_bg)
        View animBg;

        @BindView(R.id.btn_option)
        TextView btnOption;

        @BindView(R.id.anim_view)
        RelativeLayout animView;

        @BindView(R.id.parctice)
        TextView parctice;

        @BindView(R.id.parctice_value)
        TextView parcticeValue;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // pulsing animation on the background view
            final ValueAnimator animator = ValueAnimator.ofFloat(1f, 0.8f, 1f);
            animator.setDuration(2000);
            // Repeat mode 1 is ValueAnimator.RESTART, and a repeat count of Integer.MAX_VALUE
            // keeps the pulse going in practice.
            animator.setRepeatMode(1);
            animator.setRepeatCount(Integer.MAX_VALUE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Both axes get the same value, so animBg keeps its proportions while it
                    // pulses.
                    float value = (float) animation.getAnimatedValue();
                    com.nineoldandroids.view.ViewHelper.setScaleX(animBg, value);
                    com.nineoldandroids.view.ViewHelper.setScaleY(animBg, value);
                }
            });
            // Starting here begins the pulse as soon as the holder is created; the attach listener
            // below handles later detach and reattach.
            animator.start();
            // The endless pulse runs only while the row is on screen, so a closed list lets it go.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // isStarted is false after the detach cancel, so a reattached row resumes the
                    // pulse, while an attach during a run that is still going skips start.
                    if (!animator.isStarted()) {
                        animator.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Cancelling on detach stops the update callbacks for rows scrolled off or
                    // removed.
                    animator.cancel();
                }
            });
        }
    }
}
