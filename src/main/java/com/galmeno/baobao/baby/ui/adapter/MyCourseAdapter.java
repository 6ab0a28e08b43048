/*
 * Shows one of two course lists in a RecyclerView, chosen by mode: 0 reads scheduleInfos, 1 reads
 * optionInfos, and any other value shows no rows. Callers set the lists and the mode through the
 * setters. onBindViewHolder fills a RecommendViewHolder with cover, title, subtitle, duration and
 * section count, and tapping a row opens the course detail page.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.CommonUtils;

import java.util.List;

public class MyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Schedule.Info> scheduleInfos;
    List<Schedule.OptionInfo> optionInfos;

    private int mode=0;

    /**
     * None of the setters notifies the adapter, so the list redraws only after the caller does.
     */
    public void setScheduleInfos(List<Schedule.Info> scheduleInfos) {
        this.scheduleInfos = scheduleInfos;
    }

    public void setOptionInfos(List<Schedule.OptionInfo> optionInfos) {
        this.optionInfos = optionInfos;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout parameters of the row's root element, so
        // the RecyclerView's layout manager supplies them instead.
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.office_recommend_course, null);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder viewHolder= (RecommendViewHolder) holder;
        Schedule.Info info =null;
        if(mode==0){
            if (scheduleInfos == null || position >= scheduleInfos.size()) return;
             info = scheduleInfos.get(position);
        }else{
            // Reached for every mode other than 0. A mode such as 2 returns here, which matches
            // the count of 0 that getItemCount gives it.
            if (mode != 1 || optionInfos == null || position >= optionInfos.size()) return;
            // An OptionInfo is stored in an Info variable, so both lists bind through the same
            // fields below.
            info=optionInfos.get(position);
        }

        Glide.with(MyApplication.getAppContext()).load(info.cover_url).into(viewHolder.image);
        viewHolder.title.setText(info.title);
        viewHolder.subtitle.setText(info.sub_title);
        viewHolder.minite.setText(info.duration);
        viewHolder.course_count.setText(info.sections);

        // Copied into a final local so the anonymous listener can capture it. Each bind replaces
        // the listener with one that holds the row's current entry.
        final Schedule.Info clicked =info;
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String schedule_id = clicked.schedule_id;
                // When CommonUtils.isEmpty judges schedule_id empty, user_schedule_id is used
                // instead. The entry's type is passed along unchanged.
                PageRouter.openCourseDetail(CommonUtils.isEmpty(schedule_id) ? clicked.user_schedule_id : schedule_id, clicked.type);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count stays 0 when the mode's list is unset or when the mode is neither 0 nor 1.
        int count=0;
        if(mode==0){
            if (scheduleInfos != null) {
                count = scheduleInfos.size();
            }
        }else if(mode==1){
            if (optionInfos != null) {
                count = optionInfos.size();
            }
        }
        return count;
    }

    /**
     * Its five view fields are filled by the binding class when the constructor calls
     * ButterKnife.bind.
     */
    static class  RecommendViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subtitle;

        @BindView(R.id.minite)
        TextView minite;

        @BindView(R.id.course_count)
        TextView course_count;



        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Every row uses the same layout, so a single view type is reported.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
