/*
 * Shows the items from LogicDynamicMgr.getHistories as cards, asking the singleton for the list on
 * every call. onBindViewHolder shows or hides the description, image, schedule text and play icon
 * according to which fields of the item are empty. It also wires a share button and a tap on the
 * card. The Activity passed in is kept for the screen width and as the context for sharing.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.app.Activity;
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
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    public DynamicAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.dynamic_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        List<UserHistoryItem> histories = LogicDynamicMgr.getInstance().getHistories();
        if (null != histories) {
            final UserHistoryItem item = histories.get(position);
            if (null != item) {
                viewHolder.date.setText(item.create_time);
                // Every optional view is set both ways, visible or gone. Holders are recycled, and
                // a gone state from an earlier item would otherwise carry over.
                if (CommonUtils.isEmpty(item.desc)) {
                    viewHolder.desc.setVisibility(View.GONE);
                } else {
                    viewHolder.desc.setVisibility(View.VISIBLE);
                    viewHolder.desc.setText(item.desc);
                }

                if (CommonUtils.isEmpty(item.img_url)) {
                    viewHolder.image.setVisibility(View.GONE);
                } else {
                    viewHolder.image.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(item.img_url).into(viewHolder.image);

                    // The image's height is made equal to the screen width, for example 1080 on a
                    // screen 1080 wide; its width comes from the layout.
                    int imageWidth = DisplayUtils.getScreenWidth(activity);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.image.getLayoutParams();
                    if (null != lp) {
                        lp.height = imageWidth;
                        viewHolder.image.setLayoutParams(lp);
                    }
                }

                viewHolder.schedule_desc.setVisibility(CommonUtils.isEmpty(item.schedule_desc) ? View.GONE : View.VISIBLE);

                // The text is set only when present. When it is empty, the container above is
                // gone, so stale text from a recycled row stays hidden.
                if (!CommonUtils.isEmpty(item.schedule_desc)) {
                    viewHolder.schedule_desc_text.setText(item.schedule_desc);
                }
                // video_play follows audio_url, not img_url: the icon appears only for items that
                // carry audio_url.
                if (CommonUtils.isEmpty(item.audio_url)) {
                    viewHolder.video_play.setVisibility(View.GONE);
                } else {
                    viewHolder.video_play.setVisibility(View.VISIBLE);
                }

                viewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares item.share through the kept activity, with a fixed label string
                        // as the last argument.
                        LogicShareMgr.getInstance().shareContent(activity, item.share, "单个动态");
                    }
                });

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps open the preview only for items with an img_url or audio_url; items
                        // with neither ignore the tap.
                        if (!CommonUtils.isEmpty(item.img_url) || !CommonUtils.isEmpty(item.audio_url)) {
                            PageRouter.openResourcePreview(item);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        List<UserHistoryItem> histories = LogicDynamicMgr.getInstance().getHistories();
        return histories == null ? 0 : histories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.btn_share)
        ImageView btnShare;
        @BindView(R.id.video_play)
        ImageView video_play;
        @BindView(R.id.schedule_desc)
        RelativeLayout schedule_desc;
        @BindView(R.id.schedule_desc_text)
        TextView schedule_desc_text;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
