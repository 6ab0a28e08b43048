package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;

/**
 * Every row uses the same layout and view type, so onCreateViewHolder ignores viewType.
 */
public class MyCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.my_comment_item, null);
        return new MyCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 10;
    }


    public static class MyCommentViewHolder extends RecyclerView.ViewHolder {

        public MyCommentViewHolder(View itemView) {
            super(itemView);

        }
    }
}
