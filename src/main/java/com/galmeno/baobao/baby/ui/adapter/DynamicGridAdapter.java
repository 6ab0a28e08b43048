/*
 * Shows the items from LogicDynamicMgr.getImageHistories as a grid of image cells, asking the
 * singleton for the list on every call. Each bind loads the image with Glide and sizes the cell
 * from the screen width of the Activity given to the constructor. It shows a play icon when the
 * item has audio_url, and a tap opens the item in the resource preview.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

public class DynamicGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    public DynamicGridAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.dynamic_grid_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        List<UserHistoryItem> imageHistories = LogicDynamicMgr.getInstance().getImageHistories();
        if (null != imageHistories) {
            final UserHistoryItem item = imageHistories.get(position);
            if (null != item) {
                Glide.with(MyApplication.getAppContext()).load(item.img_url).into(viewHolder.image);
                // four square cells per row
                int itemWidth = (DisplayUtils.getScreenWidth(this.activity) - 40) / 4;
                // Example: a screen width of 1080 gives (1080 - 40) / 4 = 260 for both sides, and
                // integer division drops any remainder, so 1083 also gives 260. The cast requires
                // the image's parent in dynamic_grid_item to be a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                lp.width = itemWidth;
                lp.height = itemWidth;
                viewHolder.image.setLayoutParams(lp);

                // Set both ways because cells are recycled, and a visible icon from an earlier
                // item must be hidden again.
                viewHolder.video_play.setVisibility(CommonUtils.isEmpty(item.audio_url) ? View.GONE : View.VISIBLE);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike DynamicAdapter, any tap opens the preview, with no check on
                        // img_url or audio_url.
                        PageRouter.openResourcePreview(item);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        List<UserHistoryItem> imageHistories = LogicDynamicMgr.getInstance().getImageHistories();
        return imageHistories == null ? 0 : imageHistories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_play)
        ImageView video_play;
        @BindView(R.id.image)
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
