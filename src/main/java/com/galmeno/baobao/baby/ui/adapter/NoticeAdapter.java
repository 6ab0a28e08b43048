/*
 * Lists notices in a RecyclerView straight from the shared LogicNoticeMgr instance; the adapter
 * holds no list of its own. getItemCount and onBindViewHolder each fetch the notices again, so
 * both follow whatever the manager returns at that moment. Each row shows a sender icon, an
 * optional media image, the creation time and the message text. A tap routes through PageRouter
 * when the notice carries an attach.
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
import com.galmeno.baobao.baby.logic.LogicNoticeMgr;
import com.galmeno.baobao.baby.logic.common.Notice;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.notice_item, null);
        ItemViewHolder to = new ItemViewHolder(view);
        return to;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        List<Notice> notices = LogicNoticeMgr.getInstance().getNotices();
        // If the position is outside the current list, or the notice is null, the row keeps
        // whatever a recycled holder last showed.
        if (notices == null || notices.size() == 0) return;
        if (position < 0 || position >= notices.size()) return;

        final Notice notice = notices.get(position);

        if (notice == null) return;

        // An empty icon URL loads the default baby icon, so the header always shows an image.
        if (CommonUtils.isEmpty(notice.msg_header_icon)) {
            Glide.with(MyApplication.getAppContext()).load(R.drawable.icon_baby_def).into(holder.icon);
        } else {
            Glide.with(MyApplication.getAppContext()).load(notice.msg_header_icon).into(holder.icon);
        }

        // Visibility is set in both branches because a recycled holder may come back hidden from
        // an earlier notice that had no media.
        if(CommonUtils.isEmpty(notice.msg_media_url)){
            holder.image_content.setVisibility(View.GONE);
        }else {
            holder.image_content.setVisibility(View.VISIBLE);
            Glide.with(MyApplication.getAppContext()).load(notice.msg_media_url).into(holder.image_content);
        }

        holder.notice_time.setText(notice.create_time);
        holder.notice_title.setText(notice.msg_content);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a notice without an attach does nothing.
                if(notice.attach!=null){
                    PageRouter.jump(notice.attach.jumpui);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        List<Notice> notices = LogicNoticeMgr.getInstance().getNotices();
        return notices == null ? 0 : notices.size();
    }


    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.notice_header)
        CircleImageView icon;

        @BindView(R.id.notice_title)
        TextView notice_title;

        @BindView(R.id.notice_time)
        TextView notice_time;

        @BindView(R.id.image_content)
        ImageView image_content;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
