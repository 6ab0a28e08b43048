/*
 * Lays out the evaluation categories from the LogicEvalMgr singleton as one header, a run of
 * category rows and a footer with a button. getItemViewType maps positions to the three types, and
 * onCreateViewHolder inflates the matching layout at a fixed or wrapped height. onBindViewHolder
 * fills each holder from the manager's current categories. Taps on category rows and on the footer
 * button report the chosen category to listener, with the flag false for rows and true for the
 * footer.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicEvalMgr;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.utils.DisplayUtils;

public class TestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.title)
    TextView title;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.test_category_header_item, null);
            // Header rows are 160 dp tall, converted to pixels. Data rows below are 120 dp, and
            // the footer wraps its content.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(MyApplication.getInstance(), 160)));
            viewHolder = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.test_category_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(MyApplication.getInstance(), 120)));
            viewHolder = new DataViewHolder(view);
        } else {
            view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.test_category_footer_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new FooterViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DataViewHolder) {
            DataViewHolder holder = (DataViewHolder) viewHolder;

            Eval.Category[] categories = LogicEvalMgr.getInstance().getCategories();
            if (categories == null || categories.length == 0) return;
            // A data row at position i shows categories[i] directly. Position 0 belongs to the
            // header, so categories[0] appears in the header and never as a data row.
            final Eval.Category category = categories[position];
            if (category == null) return;
            holder.title.setText(category.title);
            holder.desc.setText(category.desc);
            Glide.with(MyApplication.getAppContext()).load(category.cover_url).into(holder.image);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCategorySelected(category, false);
                    }
                }
            });
        } else if (viewHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

            Eval.Category[] categories = LogicEvalMgr.getInstance().getCategories();
            if (categories == null || categories.length == 0) return;
            // The header sits at position 0, so this reads categories[0] and shows its desc rather
            // than its title.
            Eval.Category category = categories[position];
            if (category == null) return;
            holder.title.setText(category.desc);
            Glide.with(MyApplication.getAppContext()).load(category.cover_url).into(holder.image);
        } else {
            Eval.Category[] categories = LogicEvalMgr.getInstance().getCategories();
            if (categories == null || categories.length == 0) return;
            // The footer also uses the first category. Its button carries that category's title,
            // and the description shows the manager's notice text.
            final Eval.Category category = categories[0];
            if (category == null) return;
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            holder.desc.setText(LogicEvalMgr.getInstance().getNotice());
            holder.button.setText(category.title);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passing true marks the selection as coming from the footer button.
                        listener.onCategorySelected(category, true);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        Eval.Category[] categories = LogicEvalMgr.getInstance().getCategories();
        // One slot is added for the footer. With 3 categories the count is 4: position 0 is the
        // header (categories[0]), positions 1 and 2 are data rows (categories[1] and
        // categories[2]), and position 3 is the footer.
        return categories == null ? 0 : categories.length + 1;
    }

    // 0: header, 1: category item, 2: footer
    @Override
    public int getItemViewType(int position) {
        Eval.Category[] categories = LogicEvalMgr.getInstance().getCategories();
        // Positions 1 through categories.length - 1 are data rows, and position categories.length
        // is the footer.
        if (position == 0) return 0;
        else if (position > 0 && position < categories.length) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * onBindViewHolder fills its image and title from the first category's cover and desc.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.button)
        Button button;

        @BindView(R.id.desc)
        TextView desc;
    }

    static class DataViewHolder extends RecyclerView.ViewHolder {
        public DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.desc)
        TextView desc;
    }

    /**
     * Receives category selections; taps are ignored while it is null.
     */
    OnCategorySelectListener listener;

    public interface OnCategorySelectListener {
        void onCategorySelected(Eval.Category category, boolean isShhh);
    }
}
