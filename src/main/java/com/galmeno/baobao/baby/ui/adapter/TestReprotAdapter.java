/*
 * Lists a baby's test reports in a RecyclerView. Position 0 is a header describing the one report
 * chosen through setReportId, and every later position is a row from LogicTestReportMgr's item
 * list. getItemCount adds one for the header and getItemViewType marks position 0 as the header,
 * so item rows read their data at position minus one. The header takes baby details from
 * LogicAccountMgr and the report detail from LogicTestReportMgr, and rebuilds its score list on
 * each bind. Holders are bound by Butter Knife; each score row wraps its level layout in a
 * BigDistanceRatingHolder.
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
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicTestReportMgr;
import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.pojo.JumpUi;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.weiget.BigDistanceRatingHolder;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

public class TestReprotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType: 0 for the header at position 0 and 1 for every
     * report row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Id of the report shown in the header, set by setReportId. While CommonUtils.isEmpty reports
     * it empty, no detail is fetched and the header views are not filled.
     */
    private String reportId;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.test_report_item, null);
            // A row gets full width (-1 is MATCH_PARENT) and a fixed height of 68 dp converted to
            // pixels; these are set here because inflating with a null root drops the XML params.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, DisplayUtils.dpToPx(MyApplication.getInstance(), 68.0F)));
            return new ItemViewHolder(view);
        }
        // The header is inflated against the parent without attaching, so its root layout params
        // from the XML are kept.
        view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.report_list_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            List<TestReport.Item> listItem = LogicTestReportMgr.getInstance().getItems();
            if (listItem != null) {
                // 评测详情数据 (position 0 is the header)
                final TestReport.Item item = listItem.get(position - 1);
                Glide.with(MyApplication.getAppContext()).load(item.left_img_url).into(itemViewHolder.icon);
                itemViewHolder.testTitle.setText(item.title);
                // Fills the test_report_date format with the evaluation date first and month_day
                // second.
                itemViewHolder.testDate.setText(String.format(MyApplication.getAppContext()
                        .getString(R.string.test_report_date), item.eval_date, item.month_day));
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.openTestReportDetail(item.index_id);
                    }
                });
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            User.BabyDetailInfo info = LogicAccountMgr.getInstance().getBabyDetail();
            TestReport.Detail head = null;
            if (! CommonUtils.isEmpty(reportId)) {
                head = LogicTestReportMgr.getInstance().getDetail(reportId);
            }
            // Without a detail for reportId, none of the header is set, including the baby's name
            // and sex, which do not depend on the detail.
            if (head != null) {
                if (info != null) {
                    headerViewHolder.nickName.setText(info.nick_name);
                    headerViewHolder.birthday.setText(info.month_day);
                    // A gender of "1" shows the boy icon; any other value, including null, shows
                    // the girl icon.
                    headerViewHolder.sex.setImageResource(
                            "1".equals(info.gender) ? R.drawable.icon_boy : R.drawable.icon_girl
                    );
                }
                headerViewHolder.newest_title.setText(head.title);
                // With no help entry the link is made INVISIBLE, so it keeps its space, and its
                // listener is cleared so that a tap cannot follow a target set by an earlier bind
                // of this holder.
                if (head.help != null) {
                    headerViewHolder.newest_help.setVisibility(View.VISIBLE);
                    headerViewHolder.newest_help.setText(head.help.title);
                    final JumpUi jumpUi = head.help.jumpui;
                    headerViewHolder.newest_help.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(jumpUi != null) {
                                PageRouter.jump(jumpUi);
                            }
                        }
                    });
                } else {
                    headerViewHolder.newest_help.setVisibility(View.INVISIBLE);
                    headerViewHolder.newest_help.setOnClickListener(null);
                }
                headerViewHolder.newest_birthay.setText(head.month_day);
                headerViewHolder.newest_day.setText(head.eval_date);
                // The baby's own avatar is used unless it is empty or ends with
                // default_avatar.png; in those cases, or with no baby details, the large bundled
                // default drawable is shown.
                User.BabyDetailInfo babyDetailInfo = LogicAccountMgr.getInstance().getBabyDetail();
                if (babyDetailInfo != null && !CommonUtils.isEmpty(babyDetailInfo.avatar_url) &&
                        !babyDetailInfo.avatar_url.endsWith("default_avatar.png")) {
                    Glide.with(MyApplication.getAppContext()).load(babyDetailInfo.avatar_url).into(headerViewHolder.bannerBg);
                } else {
                    Glide.with(MyApplication.getAppContext()).load(R.drawable.avatar_big_default).into(headerViewHolder.bannerBg);
                }
                // Clearing the rows first keeps them from piling up when the header is bound
                // again. A null score list leaves the rows from an earlier bind in place.
                if (head.list != null) {
                    headerViewHolder.testList.removeAllViews();
                    for (int i = 0; i < head.list.length; i++) {
                        TestReport.Score itemInfo = head.list[i];
                        View itemView = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.test_list_header_item, null);
                        HeaderItemViewHolder headerItemViewHolder = new HeaderItemViewHolder(itemView);
                        headerItemViewHolder.title.setText(itemInfo.title);
                        // level must be a decimal integer string; Integer.parseInt throws
                        // NumberFormatException for anything else, including null.
                        headerItemViewHolder.levelRating.setRating(Integer.parseInt(itemInfo.level));
                        // In this list each score row hides its comment entirely (GONE takes no
                        // space) and hides its help link while keeping its space (INVISIBLE).
                        headerItemViewHolder.comment.setVisibility(View.GONE);
                        headerItemViewHolder.help.setVisibility(View.INVISIBLE);
                        headerViewHolder.testList.addView(itemView);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        List<TestReport.Item> listItem = LogicTestReportMgr.getInstance().getItems();
        // The header is always counted, so a null report list still gives a count of 1 and shows
        // the header alone.
        return listItem == null ? 1 : listItem.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.test_title)
        TextView testTitle;
        @BindView(R.id.test_date)
        TextView testDate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner_bg)
        ImageView bannerBg;
        @BindView(R.id.nick_name)
        TextView nickName;
        @BindView(R.id.birthday)
        TextView birthday;
        @BindView(R.id.sex)
        ImageView sex;
        @BindView(R.id.newest_title)
        TextView newest_title;
        @BindView(R.id.newest_help)
        TextView newest_help;
        @BindView(R.id.newest_day)
        TextView newest_day;
        @BindView(R.id.newest_birthay)
        TextView newest_birthay;
        @BindView(R.id.test_list)
        LinearLayout testList;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A plain holder for one score row inside the header's testList; it is not a RecyclerView
     * holder and is not recycled.
     */
    static class HeaderItemViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.level)
        LinearLayout level;
        @BindView(R.id.help)
        TextView help;
        @BindView(R.id.comment)
        TextView comment;
        BigDistanceRatingHolder levelRating;

        HeaderItemViewHolder(View itemId) {
            ButterKnife.bind(this, itemId);
            // This must come after ButterKnife.bind, because the rating holder wraps the level
            // layout that the bind has just set.
            levelRating = new BigDistanceRatingHolder(level);
        }
    }

    /**
     * Does not notify the adapter, so the header shows the new report only the next time it is
     * bound.
     */
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
