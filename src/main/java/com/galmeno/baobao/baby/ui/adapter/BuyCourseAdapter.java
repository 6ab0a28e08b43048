/*
 * Shows the packages from LogicPurchasedScheduleMgr.getPackageList as cards, one per package, and
 * starts an order from each card's buy button. onBindViewHolder fills the title, description,
 * cover and price. It also builds two styled lines in which the values taken from the package are
 * drawn in font_color_8 at 14dp, either through highlight or through spans set by hand. A buy
 * click packs the package's fields into a string map and passes it to PageRouter.openOrderSubmit.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class BuyCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's own root params are dropped. The code below
        // supplies full width, wrap-content height, and margins of 10 on each side and 7 on top,
        // each passed through dpToPx.
        View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.my_buy_course_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10f);
        lp.rightMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10f);
        lp.topMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 7f);
        view.setLayoutParams(lp);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            List<Schedule.Package> packages = LogicPurchasedScheduleMgr.getInstance().getPackageList();
            if (null != packages) {
                final Schedule.Package pack = packages.get(position);
                if (null != pack) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.titleName.setText(pack.title);
                    viewHolder.name.setText(pack.desc);
                    String desc = "本课程包含" + pack.group_num + "节视频";
                    // indexOf finds the first occurrence of group_num. That occurrence sits right
                    // after the fixed prefix as long as the prefix itself does not contain that
                    // text, and the highlighted range runs from there for group_num's length.
                    int index = desc.indexOf(pack.group_num);
                    SpannableString desc_span = highlight(desc, index, index + pack.group_num.length());
                    viewHolder.desc.setText(desc_span);
                    String gift = "赠" + pack.tools_num + "个品牌道具(总价值" + pack.tools_price + "元)";
                    SpannableStringBuilder gift_span = new SpannableStringBuilder(gift);
                    // Each range gets its own span objects. Setting one span object on a second
                    // range would move it off the first, so span_1/size_1 and span_2/size_2 cannot
                    // be shared.
                    ForegroundColorSpan span_1 = new ForegroundColorSpan(MyApplication.getAppContext().getResources().getColor(R.color.font_color_8));
                    ForegroundColorSpan span_2 = new ForegroundColorSpan(MyApplication.getAppContext().getResources().getColor(R.color.font_color_8));
                    AbsoluteSizeSpan size_1 = new AbsoluteSizeSpan(14, true);
                    AbsoluteSizeSpan size_2 = new AbsoluteSizeSpan(14, true);
                    int index_1 = gift.indexOf(pack.tools_num);
                    // lastIndexOf reaches the price, which comes after the count. If tools_num and
                    // tools_price were equal, say both 3, indexOf would land on the count again
                    // and the price would stay plain.
                    int index_2 = gift.lastIndexOf(pack.tools_price);
                    gift_span.setSpan(span_1, index_1, index_1 + pack.tools_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gift_span.setSpan(size_1, index_1, index_1 + pack.tools_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gift_span.setSpan(span_2, index_2, index_2 + pack.tools_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    gift_span.setSpan(size_2, index_2, index_2 + pack.tools_price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.toy.setText(gift_span);
                    viewHolder.price.setText("￥" + pack.real_price);
                    Glide.with(MyApplication.getAppContext()).load(pack.cover_url).into(viewHolder.image);
                    // The listener is set again on every bind, so a recycled card always orders
                    // the package it currently shows; pack is final so the anonymous class can
                    // capture it.
                    viewHolder.btnBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            // classify_id, rmb and goods_postage are fixed strings; the other
                            // entries take the package fields as they are, null ones included.
                            map.put("classify_id","0");
                            map.put("rmb","1");
                            map.put("goods_name",pack.title);
                            map.put("goods_price",pack.real_price);
                            map.put("goods_postage","0");
                            map.put("goods_img",pack.cover_url);
                            map.put("goods_desc",pack.desc);
                            map.put("charge_id",pack.charge_id);
                            map.put("package_id",pack.package_id);
                            map.put("schedule_id",pack.schedule_id);

                            PageRouter.openOrderSubmit(map);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        List<Schedule.Package> packages = LogicPurchasedScheduleMgr.getInstance().getPackageList();
        // A null package list yields zero rows, so onBindViewHolder is never called in that state.
        return packages == null ? 0 : packages.size();
    }

    /**
     * Returns text in which the characters from index_1 up to but not including index_2 are
     * colored font_color_8 and sized 14dp. Both ends must lie within the text, since setSpan
     * rejects ranges outside it.
     */
    private SpannableString highlight(String text, int index_1, int index_2) {
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(MyApplication.getAppContext().getResources().getColor(R.color.font_color_8));
        ss.setSpan(span, index_1, index_2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan size = new AbsoluteSizeSpan(14, true);
        ss.setSpan(size, index_1, index_2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_name)
        TextView titleName;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.toy)
        TextView toy;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.btn_buy)
        TextView btnBuy;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
