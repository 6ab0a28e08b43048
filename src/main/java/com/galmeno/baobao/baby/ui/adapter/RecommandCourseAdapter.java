/*
 * Lists the optional courses of type "1" held by the LogicOptionScheduleListByTypeMgr singleton.
 * It reads that list again on every count and bind instead of keeping a copy. Each row is a
 * fixed-height course card showing cover, title, subtitle, duration, section count, difficulty and
 * a strip of category images. Tapping a card opens the course detail page.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicOptionScheduleListByTypeMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

public class RecommandCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.course_item, null);
        // The row is inflated without a parent, so its size is set here: full width, and 175 dp
        // converted to pixels for the current screen density.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DisplayUtils.dpToPx(MyApplication.getInstance(),175)));
        ItemViewHolder to = new ItemViewHolder(view);
        return to;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder= (ItemViewHolder) viewHolder;
        List<Schedule.OptionInfo> infos = LogicOptionScheduleListByTypeMgr.getInstance().getOptions("1");
        // Nothing is bound when the list is empty, when the position is out of range, or when the
        // entry is null.
        if(infos==null||infos.size()==0)return;
        if(position<0||position>=infos.size())return;
        final Schedule.OptionInfo optionInfo = infos.get(position);
        if (optionInfo==null)return;
        Glide.with(MyApplication.getAppContext()).load(optionInfo.cover_url).into(holder.imageView);
        holder.title.setText(optionInfo.title);
        holder.subTitle.setText(optionInfo.sub_title);
        holder.minite.setText(optionInfo.duration);
        holder.courseCount.setText(optionInfo.sections);
        holder.level.setText(optionInfo.difficulty);
        // Holders are reused, so category images from an earlier bind are removed first; otherwise
        // icons would pile up.
        holder.categorys.removeAllViews();
        if(optionInfo.categorys!=null&&optionInfo.categorys.length>0){
            int length=optionInfo.categorys.length;
            // Walks the categories from last to first. With three entries, views are added for
            // indices 2, 1, 0, so the last category ends up first in the container. Each view is a
            // 50 by 20 dp image with a 10 dp right margin.
            for(int i=length-1;i>=0;i--){
                ImageView view = new ImageView(MyApplication.getAppContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(),50)
                        , DisplayUtils.dpToPx(MyApplication.getAppContext(),20));
                params.rightMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10);
                holder.categorys.addView(view,params);
                Glide.with(MyApplication.getAppContext()).load(optionInfo.categorys[i]).into(view);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String schedule_id = optionInfo.schedule_id;
                // Opens the detail by schedule_id, or by user_schedule_id when schedule_id is
                // empty, and passes the entry's type.
                PageRouter.openCourseDetail(CommonUtils.isEmpty(schedule_id) ? optionInfo.user_schedule_id : schedule_id, optionInfo.type);
            }
        });
    }

    @Override
    public int getItemCount() {
        List<Schedule.OptionInfo> infos = LogicOptionScheduleListByTypeMgr.getInstance().getOptions("1");
        return infos==null?0:infos.size();
    }
    static class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.image)
        ImageView imageView;

        @BindView(R.id.categorys)
        LinearLayout categorys;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.subtitle)
        TextView subTitle;

        @BindView(R.id.minite)
        TextView minite;

        @BindView(R.id.course_count)
        TextView courseCount;

        @BindView(R.id.level)
        TextView level;

        @BindView(R.id.progress)
        TextView progress;


        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
