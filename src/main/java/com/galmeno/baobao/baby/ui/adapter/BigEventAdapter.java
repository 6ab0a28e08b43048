/*
 * Shows the items of LogicUserBigEventsMgr as a list with one header row on top, and asks the
 * singleton for the list on every call instead of keeping a list field of its own. getItemViewType
 * marks position 0 as type 0 and every other position as type 1. onCreateViewHolder turns those
 * types into a header row or a fixed-height item row. onBindViewHolder fills item rows with text,
 * two Glide images and a date split from create_time. Because of the header, every position is one
 * ahead of its list index.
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
import com.galmeno.baobao.baby.logic.LogicUserBigEventsMgr;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

public class BigEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            // Inflating with a null root drops the layout root's own layout_ params, so the header
            // gets none from the layout; the item branch below sets its size by hand for that
            // reason.
            View  view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.big_event_header_item, null);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View  view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.big_event_item, null);
            // Each item row is match-parent wide, with a fixed height of 220 passed through
            // dpToPx, whatever its content.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(MyApplication.getInstance(), 220f)));
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Header holders fall through untouched, because the header row has no item data to bind.
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            List<UserHistoryItem> userHistoryItems = LogicUserBigEventsMgr.getInstance().getItems();
            if (null != userHistoryItems) {
                // position 0 is the header
                UserHistoryItem item = userHistoryItems.get(position - 1);
                if (null != item) {
                    holder.desc.setText(item.desc);
                    Glide.with(MyApplication.getAppContext()).load(item.img_url).into(holder.image);
                    Glide.with(MyApplication.getAppContext()).load(item.badge).into(holder.badge);
                    String date = item.create_time;
                    // The three date views are blanked first so a recycled row never keeps the
                    // previous item's date when this item's create_time is empty or malformed.
                    holder.year.setText("");
                    holder.month.setText("");
                    holder.day.setText("");
                    if (!CommonUtils.isEmpty(date)) {
                        // create_time is split on '-' into year, month and day. The month is shown
                        // with a leading slash. Any count other than three parts leaves the date
                        // views empty.
                        String[] dates = date.split("\\-");
                        if (null != dates && dates.length == 3) {
                            String year = dates[0];
                            String month = dates[1];
                            String day = dates[2];
                            holder.year.setText(year);
                            holder.month.setText("/" + month);
                            holder.day.setText(day);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        List<UserHistoryItem> items = LogicUserBigEventsMgr.getInstance().getItems();
        // One extra row for the header. With a null list the count is 1, so only the header shows
        // and no item is ever read. Example: five items give a count of 6, and positions 1 to 5
        // map to items 0 to 4.
        return items == null ? 1 : items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.day)
        TextView day;
        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.badge)
        ImageView badge;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
