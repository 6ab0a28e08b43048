/*
 * Drives a RecyclerView list of courses built from three lists held by the adapter. The list has
 * an optional row of recommended courses, a row of category radio buttons, and then either one row
 * per course or a single loading or empty row. Callers replace a list through its setter, which
 * refreshes everything. getItemCount and getItemViewType derive the row layout from which lists
 * are null or empty, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it. Taps open course pages through PageRouter or post category and condition events on the
 * default EventBus, and selectedIndex keeps the checked category between binds.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicOptionScheduleListByTypeMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.CourseCategoryClickEvent;
import com.galmeno.baobao.baby.logic.event.CourseConditionClickEvent;
import com.galmeno.baobao.baby.logic.request.PackageOptionCourseList;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AllCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view type codes returned by getItemViewType and matched in onCreateViewHolder;
     * they only need to be distinct.
     */
    final private int recommendViewType = 0;
    final private int categoryViewType = 1;
    final private int courseViewType = 2;
    final private int emptyViewType = 3;
    final private int loadingViewType = 4;


    /**
     * A null or empty recommendList removes the recommend row entirely. A null or empty courseList
     * yields one loading or empty row instead of course rows.
     */
    private List<Schedule.OptionInfo> recommendList;
    private List<Schedule.QueryType> queryTypes;
    private List<Schedule.OptionInfo> courseList;

    /**
     * This is the index of the checked category button: 0 is the all button and i is the term at
     * terms[i-1]. The click handlers set it and each bind reads it, so the check survives a
     * rebind.
     */
    private int selectedIndex = 0;

    public AllCourseAdapter() {

    }

    /**
     * Each setter swaps the reference and calls notifyDataSetChanged, because any change can shift
     * the row count and the type of every position.
     */
    public void setRecommendList(List<Schedule.OptionInfo> recommendList) {
        this.recommendList = recommendList;
        notifyDataSetChanged();
    }

    public void setQueryTypes(List<Schedule.QueryType> queryTypes) {
        this.queryTypes = queryTypes;
        notifyDataSetChanged();
    }

    public void setCourseList(List<Schedule.OptionInfo> courseList) {
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's size attributes are not applied, so
        // the course, empty and loading rows set explicit params. An unmatched viewType returns
        // null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == recommendViewType) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.all_course_recommend_item, null);
            viewHolder = new RecommendViewHolder(view);
        } else if (viewType == categoryViewType) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.all_course_category_item, null);
            viewHolder = new CategoryViewHolder(view);
        } else if (viewType == courseViewType) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.course_item, null);
            // Course rows span the parent's width at a fixed height of 175dp passed through
            // dpToPx; empty rows below use 250dp the same way.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(MyApplication.getAppContext(), 175.0F)));
            viewHolder = new CourseViewHolder(view);
        } else if (viewType == emptyViewType) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.empty_list, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(MyApplication.getAppContext(), 250.0F)));
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == loadingViewType) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.loading_item, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        if (holder1 instanceof RecommendViewHolder) {
            RecommendViewHolder holder = (RecommendViewHolder) holder1;
            // Nothing is bound when there are no recommendations, and the inflated views are left
            // as they are.
            if (recommendList == null || recommendList.size() == 0) {
                return;
            }
            holder.title_name.setText(LogicOptionScheduleListByTypeMgr.getInstance().getTitle("1"));
            holder.itemView.setVisibility(View.VISIBLE);
            // The card container is cleared first because holders are recycled; otherwise each
            // rebind would append another copy of every card.
            holder.recommentList.removeAllViews();
            for (int i = 0; i < recommendList.size(); i ++) {
                final Schedule.OptionInfo option = recommendList.get(i);
                // Null entries are skipped, so the number of cards can be smaller than
                // recommendList.size().
                if (option == null)
                    continue;
                View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.office_recommend_course, null);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                TextView minute = (TextView) view.findViewById(R.id.minite);
                TextView course_count = (TextView) view.findViewById(R.id.course_count);

                Glide.with(MyApplication.getAppContext()).load(option.cover_url).into(image);
                title.setText(option.title);
                subtitle.setText(option.sub_title);
                minute.setText(option.duration);
                course_count.setText(option.sections);

                // Each card is 210dp by 110dp with an 11dp gap on its right, and cards appear in
                // recommendList order.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(), 210.0F), DisplayUtils.dpToPx(MyApplication.getAppContext(), 110.0F));
                layoutParams.rightMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 11.0F);
                holder.recommentList.addView(view, layoutParams);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String scheduleId = option.schedule_id;
                        // schedule_id is preferred; the card falls back to user_schedule_id only
                        // when CommonUtils.isEmpty reports schedule_id empty.
                        String id = !CommonUtils.isEmpty(scheduleId) ? scheduleId : option.user_schedule_id;
                        PageRouter.openCourseDetail(id, option.type);
                    }
                });
            }

            holder.titleInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the header logs a tracking event before it opens the recommended
                    // courses page.
                    MyApplication.trackEvent("官方推荐", null);
                   PageRouter.openRecommendCourse();
                }
            });

        } else if (holder1 instanceof CategoryViewHolder) {
            final CategoryViewHolder holder = (CategoryViewHolder) holder1;
            // Without query types no buttons are built, and the radio group keeps whatever it
            // held.
            if (queryTypes == null || queryTypes.size() == 0)
                return;
            // Buttons are rebuilt on every bind; clearing first keeps the group from gathering
            // duplicates.
            holder.categoryList.removeAllViews();
            holder.btnCondition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The filter button only posts an event; subscribers to
                    // CourseConditionClickEvent decide what follows.
                    EventBus.getDefault().post(new CourseConditionClickEvent());
                }
            });

            final RadioButton allButton = (RadioButton) LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.radiobutton, null);
            allButton.setText(MyApplication.getAppContext().getResources().getString(R.string.all_course));
            RadioGroup.LayoutParams allParams = 0 == 0 ? new RadioGroup.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(), 80.0F), DisplayUtils.dpToPx(MyApplication.getAppContext(), 27.0F)) : null;
            allParams.weight = 1;
            allButton.setLayoutParams(allParams);
            holder.categoryList.addView(allButton);
            allButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLocationOnScreen fills pos with the button's screen x and y. A negative x
                    // means the left edge is off screen, and scrolling by x minus 5dp brings the
                    // button back with a margin: with x = -30px and 5dp = 10px, the scroll moves
                    // by -40px.
                    int[] pos = new int[]{0,0};
                    allButton.getLocationOnScreen(pos);
                    int x = pos[0];
                    if (x < 0) {
                        holder.scrollView.smoothScrollBy(x - DisplayUtils.dpToPx(MyApplication.getAppContext(), 5.0F), 0);
                    }

                    // Choosing all sends a condition of type "3" with a null query, and uses the
                    // all-course label as the category id.
                    selectedIndex = 0;
                    PackageOptionCourseList.OptionCourseListRequest.Condition condition = new PackageOptionCourseList.OptionCourseListRequest.Condition();
                    condition.type = "3";
                    condition.query = null;
                    CourseCategoryClickEvent event = new CourseCategoryClickEvent();
                    event.setCondition(condition);
                    event.setCategoryId(MyApplication.getAppContext().getResources().getString(R.string.all_course));
                    EventBus.getDefault().post(event);
                }
            });

            // The all button is checked only while selectedIndex is 0, so a rebind after choosing
            // a term leaves it unchecked.
            if (selectedIndex == 0) {
                allButton.setChecked(true);
            } else {
                allButton.setChecked(false);
            }

            // Index 0 is the "all" button, the terms follow from index 1
            Schedule.QueryType queryType = queryTypes.get(0);
            // Only the first QueryType's terms become buttons. The loop counts from 1 so that i
            // matches selectedIndex: with three terms, i runs from 1 to 3 and reads terms[0] to
            // terms[2].
            for(int i=1;i<=queryType.terms.length;i++) {
                final Schedule.QueryTerm term = queryType.terms[i-1];
                final RadioButton rb=(RadioButton) LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.radiobutton, null);
                rb.setText(term.text);

                RadioGroup.LayoutParams rbParams = 0 == 0 ? new RadioGroup.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(), 80.0F), DisplayUtils.dpToPx(MyApplication.getAppContext(), 27.0F)) : null;
                rbParams.weight = 1;
                rb.setLayoutParams(rbParams);
                if (selectedIndex == i) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                holder.categoryList.addView(rb);
                // k copies i into a final local so the click handler can record which index was
                // chosen.
                final int k = i;
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int[] pos = new int[]{0,0};
                        rb.getLocationOnScreen(pos);
                        int x = pos[0];

                        // When the button's right edge, x plus its 80dp width, passes
                        // scrollView.getRight(), the scroller moves right by the overflow. With x
                        // = 700px, 80dp = 160px and getRight() = 800px, it scrolls by 60px.
                        if (x + DisplayUtils.dpToPx(MyApplication.getAppContext(), 80.0F) > holder.scrollView.getRight()) {
                            int toRight = x + DisplayUtils.dpToPx(MyApplication.getAppContext(), 80.0F) - holder.scrollView.getRight();
                            holder.scrollView.smoothScrollBy(toRight, 0);
                        }

                        if (x < 0) {
                            holder.scrollView.smoothScrollBy(x - DisplayUtils.dpToPx(MyApplication.getAppContext(), 5.0F), 0);
                        }

                        selectedIndex = k;

                        PackageOptionCourseList.OptionCourseListRequest.Condition condition = new PackageOptionCourseList.OptionCourseListRequest.Condition();
                        condition.type = "3";
                        // A term click filters by that term alone: query holds its single term_id,
                        // and its text serves as the category id.
                        condition.query = new String[]{term.term_id};
                        CourseCategoryClickEvent event = new CourseCategoryClickEvent();
                        event.setCondition(condition);
                        event.setCategoryId(term.text);
                        EventBus.getDefault().post(event);
                    }
                });
            }

        } else if (holder1 instanceof CourseViewHolder) {
            CourseViewHolder holder = (CourseViewHolder) holder1;
            // Without a course list the row keeps its previous content.
            if (this.courseList == null)
                return;
            // Course rows start after the header rows, so one is subtracted without
            // recommendations and two with them. With a recommend row, position 3 maps to
            // courseList index 1; without one, position 1 maps to index 0.
            int index = position - (recommendList == null || recommendList.size() <= 0 ? 1 : 2);
            final Schedule.OptionInfo option = this.courseList.get(index);
            Glide.with(MyApplication.getAppContext()).load(option.cover_url).into(holder.image);
            holder.title.setText(option.title);
            holder.subtitle.setText(option.sub_title);
            holder.minite.setText(option.duration);
            holder.courseCount.setText(option.sections);
            holder.level.setText(option.difficulty);
            // Tag images are cleared first, because a recycled holder still carries the previous
            // course's tags.
            holder.categorys.removeAllViews();
            if (option.categorys != null && option.categorys.length > 0) {
                // Tags are added from the last entry to the first, so categorys [a, b, c] show as
                // c, b, a from left to right. Each tag is 50dp by 20dp with a 10dp right margin.
                for (int i = option.categorys.length - 1; i >= 0; i--) {
                    ImageView image = new ImageView(MyApplication.getAppContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(), 50.0F), DisplayUtils.dpToPx(MyApplication.getAppContext(), 20.0F));
                    params.rightMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10.0F);
                    image.setLayoutParams(params);

                    Glide.with(MyApplication.getAppContext()).load(option.categorys[i]).into(image);
                    holder.categorys.addView(image);
                }
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String scheduleId = option.schedule_id;
                    String id = !CommonUtils.isEmpty(scheduleId) ? scheduleId : option.user_schedule_id;
                    PageRouter.openCourseDetail(id, option.type);
                }
            });
        } else if (holder1 instanceof LoadingViewHolder) {
            LoadingViewHolder holder = (LoadingViewHolder) holder1;
            // The progress_anim drawable is set as the background and then read back as an
            // AnimationDrawable, and start is called only when it is not already running.
            holder.loading.setBackgroundResource(R.drawable.progress_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.loading.getBackground();
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    // Rows: optional recommend row, category row, then the courses or a single empty/loading row
    @Override
    public int getItemCount() {
        int count = 0;
        // Courses add their size plus two, or three when there are none, and one row is removed
        // when there is no recommend row. For example, five courses with recommendations give 7
        // rows, five without give 6, and no courses without recommendations give 2.
        count += (this.courseList != null && this.courseList.size() > 0 ? this.courseList.size() + 2 : 3);
        return recommendList == null || recommendList.size() == 0 ? count - 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return recommendList == null || recommendList.size() == 0 ? categoryViewType : recommendViewType;
        } else if (position == 1) {
            // With recommendations, position 1 is the category row. Without them it is the first
            // course, or, when there are no courses, the loading row while LogicScheduleMgr
            // reports loading and the empty row otherwise.
            return recommendList == null || recommendList.size() == 0 ? (courseList == null || courseList.size() == 0 ? (LogicScheduleMgr.getInstance().isOptionLoading() ? loadingViewType : emptyViewType) : courseViewType) : categoryViewType;
        } else {
            // Position 2 makes the same course, loading or empty choice for lists with a recommend
            // row; every later position is a course.
            return position == 2 ? (courseList == null || courseList.size() == 0 ? (LogicScheduleMgr.getInstance().isOptionLoading() ? loadingViewType : emptyViewType) : courseViewType) : courseViewType;
        }
    }

    /**
     * ButterKnife.bind in each holder's constructor fills the annotated fields from itemView, so
     * those fields are usable once construction returns.
     */
    static class RecommendViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_info)
        RelativeLayout titleInfo;
        @BindView(R.id.title_name)
        TextView title_name;
        @BindView(R.id.recomment_list)
        LinearLayout recommentList;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.scrollView)
        HorizontalScrollView scrollView;
        @BindView(R.id.btn_condition)
        ImageView btnCondition;
        @BindView(R.id.category_list)
        RadioGroup categoryList;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.minite)
        TextView minite;
        @BindView(R.id.course_count)
        TextView courseCount;
        @BindView(R.id.level)
        TextView level;
        @BindView(R.id.practice)
        TextView practice;
        @BindView(R.id.progress)
        TextView progress;
        @BindView(R.id.categorys)
        LinearLayout categorys;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.empty_img)
        ImageView emptyImg;
        @BindView(R.id.empty_text)
        TextView emptyText;

        EmptyViewHolder(View view){
            super(view);
            ButterKnife.bind(this ,view);
            // The empty text is set once here, because onBindViewHolder does nothing for this
            // holder type.
            emptyText.setText(R.string.no_course_current);
        }
    }

    /**
     * The loading animation is attached in onBindViewHolder, not in this constructor.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loading)
        ImageView loading;

        LoadingViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
