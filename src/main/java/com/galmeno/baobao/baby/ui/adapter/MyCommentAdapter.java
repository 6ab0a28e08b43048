/*
 * Shows a user's comments in a RecyclerView, one row per CommentSchedule entry with the course
 * title, text, time, nickname and avatar. The array is replaced as a whole through setComments,
 * which triggers a full rebind. getItemCount and onBindViewHolder both read that same array, so
 * the rows match the last array set. Each row's child views are looked up once, when its holder is
 * created.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.request.PackageMyCommentList;

public class MyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PackageMyCommentList.CommentSchedule[] comments;

    /**
     * The comments of the last reply. A null list shows no rows.
     */
    public void setComments(PackageMyCommentList.CommentSchedule[] comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the row's XML layout params are not applied; RecyclerView gives the row
        // default params when it attaches it.
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.my_comment_item, null);
        return new MyCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyCommentViewHolder row = (MyCommentViewHolder) holder;
        // Positions run from 0 to length minus one, as getItemCount reports. Glide loads the
        // avatar asynchronously into the header image.
        PackageMyCommentList.CommentSchedule comment = comments[position];
        row.course.setText(comment.schedule_title);
        row.content.setText(comment.user_comment_content);
        row.time.setText(comment.user_comment_time);
        row.name.setText(comment.nickname);
        Glide.with(MyApplication.getAppContext()).load(comment.avatar_url).into(row.header);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.length;
    }


    /**
     * Holds the five row views found once per row, so binding does no lookups.
     */
    public static class MyCommentViewHolder extends RecyclerView.ViewHolder {
        ImageView header;
        TextView name;
        TextView course;
        TextView content;
        TextView time;

        public MyCommentViewHolder(View itemView) {
            super(itemView);
            header = (ImageView) itemView.findViewById(R.id.comment_header);
            name = (TextView) itemView.findViewById(R.id.comment_name);
            course = (TextView) itemView.findViewById(R.id.comment_course);
            content = (TextView) itemView.findViewById(R.id.comment_content);
            time = (TextView) itemView.findViewById(R.id.comment_time);
        }
    }
}
