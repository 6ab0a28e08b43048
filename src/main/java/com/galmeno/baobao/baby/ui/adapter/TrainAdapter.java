/*
 * Shows training history in a RecyclerView. Position 0 is a header with totals from
 * LogicTrainListMgr's top item, and each later position is a course row from the manager's item
 * list, which opens through PageRouter when tapped. The view type depends only on the position,
 * and rows read the list at position minus one to skip the header. Both the header and the rows
 * are bound by Butter Knife.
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
import com.galmeno.baobao.baby.logic.LogicTrainListMgr;
import com.galmeno.baobao.baby.logic.common.Train;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

public class TrainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.train_list_header, null);
            // Both layouts are inflated with a null root, so their size is set here: full width
            // (-1 is MATCH_PARENT) and a fixed height converted from dp, 200 for the header and 68
            // for a row.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(MyApplication.getInstance(), 200.0F)));
            return new HeaderViewHolder(view);
        }
        view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.train_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(MyApplication.getInstance(), 68.0F)));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            Train.ListTopItem listTopItem = LogicTrainListMgr.getInstance().getTop();
            // With no top item the header keeps the text it already has.
            if (listTopItem != null) {
                headerViewHolder.totalName.setText(listTopItem.title_name);
                //完成课程总数
                headerViewHolder.completCourseCount.setText(listTopItem.train_schedule_count);
                // 训练时长
                headerViewHolder.minite.setText(listTopItem.watch_duration);
                // 坚持训练天数
                headerViewHolder.trainTotleCount.setText(listTopItem.train_days);
                // 课程视频总数
                headerViewHolder.videoTotleCount.setText(listTopItem.watch_count);
            }
        } else {
            // Any holder that is not the header is treated as a row; the cast holds because
            // onCreateViewHolder creates only these two types.
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            List<Train.Item> listItem = LogicTrainListMgr.getInstance().getItems();
            if (listItem != null) {
                // 详情数据 (position 0 is the header)
                final Train.Item item = listItem.get(position - 1);
                // For a null entry, this bind sets none of the row's views and no click listener.
                if (item != null) {
                    Glide.with(MyApplication.getAppContext()).load(item.cover_url).into(itemViewHolder.icon);
                    itemViewHolder.date.setText(item.create_time);
                    itemViewHolder.title.setText(item.title);
                    itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The course is opened using user_schedule_id and type together.
                            PageRouter.openCourseDetail(item.user_schedule_id, item.type);
                        }
                    });
                }
            }
        }

    }


    @Override
    public int getItemCount() {
        List<Train.Item> listItem = LogicTrainListMgr.getInstance().getItems();
        // A null list gives a count of 0, so not even the header is shown; an empty list gives 1,
        // the header alone.
        return listItem == null ? 0 : listItem.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.date)
        TextView date;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.complet_course_count)
        TextView completCourseCount;
        @BindView(R.id.train_totle_count)
        TextView trainTotleCount;
        @BindView(R.id.video_totle_count)
        TextView videoTotleCount;
        @BindView(R.id.minite)
        TextView minite;
        @BindView(R.id.totalName)
        TextView totalName;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
