/*
 * Feeds the home-page RecyclerView from two shared singletons: the banner list in LogicBannerMgr
 * and the page items in LogicFirstPageDataMgr. When banners exist, row 0 is a ViewPager and every
 * other row maps to item index position minus 1. An empty item list yields a single placeholder
 * row showing either a loading animation or an empty view. getItemViewType turns each item's type
 * string and its noCourse and evals data into a number, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder dispatches on holder class to fill views and attach clicks that
 * route through PageRouter.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicBannerMgr;
import com.galmeno.baobao.baby.logic.LogicFirstPageDataMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.weiget.SlideLayout;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.List;

/**
 * View types used throughout: 0 banner, 1 public schedule, 2 and 4 custom schedule, 3 evaluation,
 * 6 and 7 no-course, 8 loading, and 5 and -1 empty.
 */
public class IndexAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {

    /**
     * Host passed to DialogHelper.showSystemDialog when an expired schedule row is tapped. All
     * other view work uses the application context instead.
     */
    private Activity activity;

    /**
     * Maps each number from getItemViewType to a layout and holder class. Types 2 and 4 share
     * CustomViewHolder, and types 5 and -1 share EmptyViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for a view type that none of the branches below handles.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // With a null root, the XML root's layout_width and layout_height are not turned into
            // layout params here. The layout manager's defaults apply when the view is added.
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_banner_item, null);
            holder = new BannerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.public_schedule, null);
            holder = new PublicViewHolder(view);
        } else if (viewType == 2 || viewType == 4) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.custom_schedule, null);
            holder = new CustomViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_test_item, null);
            holder = new TestViewHolder(view);
        } else if (viewType == 5 || viewType == -1) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.empty_list_for_main, null);
            holder = new EmptyViewHolder(view);
        } else if (viewType == 6) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_nocourse_item, null);
            holder = new NoCourseViewHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_nocourse_custom_item, null);
            holder = new NoCourseCustomViewHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.loading_item, null);
            // Only the loading row gets explicit params, full width with content height, to
            // replace the sizes dropped by the null-root inflate.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            holder = new LoadingViewHolder(view);
        }

        return holder;
    }

    /**
     * Dispatches on holder class rather than view type, so types 2 and 4 bind the same way, as do
     * 5 and -1. Each data branch converts the adapter position to an item index by subtracting 1
     * when a banner is shown. It then reads that item from LogicFirstPageDataMgr at bind time, so
     * the list must match what getItemViewType saw.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {


        // Empty rows get no data; the holder is left as inflated.
        if (viewHolder instanceof EmptyViewHolder) {
        } else if (viewHolder instanceof BannerViewHolder) {
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            // The pager adapter is created once per holder and kept across rebinds, so later binds
            // only refresh it.
            if (holder.banner.getAdapter() == null) {
                IndexBannerAdapter adapter = new IndexBannerAdapter();
                holder.banner.setAdapter(adapter);
            }
            // Notifies the pager adapter on every bind, whether the holder is new or reused, so it
            // re-reads its data.
            holder.banner.getAdapter().notifyDataSetChanged();
        } else if (viewHolder instanceof PublicViewHolder) {
            PublicViewHolder holder = (PublicViewHolder) viewHolder;
            // With a banner in row 0, the item index is one less than the adapter position; for
            // example, position 3 reads items.get(2).
            if (hasBanner()) {
                position --;
            }

            List<LogicFirstPageDataMgr.PageItem> items = LogicFirstPageDataMgr.getInstance().getItems();
            // A null or empty list is shown as a placeholder row instead, so this branch binds
            // nothing in that case.
            if (items != null && items.size() > 0) {
                final LogicFirstPageDataMgr.PageItem pageItem = items.get(position);
                if (pageItem != null) {
                    // Public rows must carry Schedule.CommonInfo in info; any other type makes
                    // this cast throw ClassCastException.
                    final Schedule.CommonInfo info = (Schedule.CommonInfo)pageItem.info;
                    Glide.with(MyApplication.getAppContext()).load(info.cover_url).into(holder.image);

                    // The section header is hidden only when the item has no title. Unlike custom,
                    // evaluation and no-course rows, public rows have no limit on which positions
                    // show it.
                    if (CommonUtils.isEmpty(pageItem.title)) {
                        holder.titleView.setVisibility(View.GONE);
                    } else {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.bigTitle.setText(pageItem.title);

                        if (pageItem.tips != null) {
                            holder.tips.setVisibility(View.VISIBLE);
                            holder.tips.setText(pageItem.tips.title);
                            holder.tips.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checked again at click time, because the listener outlives
                                    // this bind and reads pageItem's fields when tapped.
                                    if (pageItem.tips != null && pageItem.tips.jumpui != null) {
                                        PageRouter.jump(pageItem.tips.jumpui);
                                    }
                                }
                            });
                        } else {
                            holder.tips.setVisibility(View.GONE);
                        }
                    }

                    // Set visible on every bind, since a recycled view keeps whatever state its
                    // previous bind left.
                    holder.courseView.setVisibility(View.VISIBLE);
                    if (!CommonUtils.isEmpty(info.title)) {
                        // Commas become line breaks, so a title "A,B" shows A and B on separate
                        // lines.
                        String title = info.title.replace(",", "\n");
                        holder.title.setText(title);
                    }

                    // The subtitle is shown only when non-empty and hidden otherwise, so a
                    // recycled row cannot keep an older subtitle.
                    if (!CommonUtils.isEmpty(info.sub_title)) {
                        holder.subtitle.setVisibility(View.VISIBLE);
                        holder.subtitle.setText(info.sub_title);
                    } else {
                        holder.subtitle.setVisibility(View.GONE);
                    }
                    holder.minite.setText(info.duration);
                    holder.courseCount.setText(info.sections);
                    // Compares the two strings exactly: "5" and "5" count as finished, while "5"
                    // and "05" do not.
                    if (info.sections.equals(info.process)) {
                        holder.practice.setText(R.string.finished);
                    } else {
                        holder.practice.setText(R.string.not_finished);
                    }
                    // Public rows never show the progress text, even though the holder constructor
                    // made it visible.
                    holder.progress.setVisibility(View.GONE);
                    // Clearing first stops recycled rows from piling up category icons from
                    // earlier binds.
                    holder.categorys.removeAllViews();
                    if (info.categorys != null && info.categorys.length > 0) {
                        // Walks the array from the end, so ["a","b","c"] adds c, then b, then a.
                        // Each becomes a 50x20dp image with a 10dp right margin, loaded by Glide.
                        for (int i = info.categorys.length - 1; i >= 0; i --) {
                            ImageView category = new ImageView(MyApplication.getAppContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(), 50), DisplayUtils.dpToPx(MyApplication.getAppContext(), 20));
                            params.rightMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10);
                            holder.categorys.addView(category, params);
                            String url = info.categorys[i];
                            Glide.with(MyApplication.getAppContext()).load(url).into(category);
                        }
                    }


                    // Tapping the whole row opens the schedule detail. When is_expired is "1", a
                    // dialog is shown first.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(info.is_expired)) {
                                final String title = MyApplication.getAppContext().getString(R.string.schedule_expired);
                                String okBtn = MyApplication.getAppContext().getString(R.string.retest);
                                String cancelBtn = MyApplication.getAppContext().getString(R.string.continue_train_expired);
                                DialogHelper.showSystemDialog(activity, new DialogResultListener() {
                                    @Override
                                    public void onResult(int actionId, int dialogId) {
                                        int actionId0 = 0;
                                        // Comparing both numbers as strings is equivalent to
                                        // actionId == 0. Only that action opens the detail; any
                                        // other does nothing here.
                                        if ((actionId0 + "").equals(actionId + "")) {
                                            String id = info.schedule_id;
                                            // The detail is opened by schedule_id, falling back to
                                            // user_schedule_id when schedule_id is empty.
                                            // Non-expired rows use the same rule.
                                            PageRouter.openCourseDetail(CommonUtils.isEmpty(id)?info.user_schedule_id:id, info.type);
                                        }
                                    }
                                } , "", title, okBtn, cancelBtn, 1, false, null, 2);
                            } else {
                                String id = info.schedule_id;
                                PageRouter.openCourseDetail(CommonUtils.isEmpty(id)?info.user_schedule_id:id, info.type);
                            }
                        }
                    });
                }
            }
        } else if (viewHolder instanceof CustomViewHolder) {
            // Custom rows cover view types 2 and 4: items of type "2" without evals or noCourse,
            // and items of type "3" without noCourse.
            final CustomViewHolder holder = (CustomViewHolder) viewHolder;
            // innerPosition indexes the item list, while position stays unchanged for the header
            // check further down.
            int innerPosition = position;
            if (hasBanner()) {
                innerPosition --;
            }
            List<LogicFirstPageDataMgr.PageItem> items = LogicFirstPageDataMgr.getInstance().getItems();
            if (items != null && items.size() > 0) {
                final LogicFirstPageDataMgr.PageItem item = items.get(innerPosition);
                if (item != null && item.info != null) {

                    // Swiping to reveal delete is enabled only when info.type is "1" or "3". Other
                    // types stay fixed, matching the holder constructor's default.
                    if ("1".equals(item.info.type) || "3".equals(item.info.type)) {
                        holder.slideLayout.setScrollEnable(true);
                    } else {
                        holder.slideLayout.setScrollEnable(false);
                    }
                    Glide.with(MyApplication.getAppContext()).load(item.info.cover_url).into(holder.image);

                    // Heights are reset to 175dp on every bind because the delete animation
                    // shrinks these same params to 0. Without this, a recycled holder would stay
                    // collapsed.
                    ViewGroup.LayoutParams layoutParams = holder.courseView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(MyApplication.getInstance(), 175));
                    } else {
                        layoutParams.height = DisplayUtils.dpToPx(MyApplication.getInstance(), 175);
                    }
                    holder.courseView.setLayoutParams(layoutParams);

                    // slideItem gets a 109dp width and the same 175dp height as courseView, so the
                    // two stay the same height.
                    ViewGroup.LayoutParams layoutParams1 = holder.slideItem.getLayoutParams();
                    if (layoutParams1 == null) {
                        layoutParams1 = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(MyApplication.getInstance(), 109), DisplayUtils.dpToPx(MyApplication.getInstance(), 175));
                    } else {
                        layoutParams1.width = DisplayUtils.dpToPx(MyApplication.getInstance(), 109);
                        layoutParams1.height = DisplayUtils.dpToPx(MyApplication.getInstance(), 175);
                    }
                    holder.slideItem.setLayoutParams(layoutParams1);


                    // The header appears only on the first two item rows. With a banner those are
                    // positions 1 and 2; without one, positions 0 and 1. For example, position 3
                    // with a banner gives false.
                    boolean isShowTitle = false;
                    if (hasBanner()) {
                        isShowTitle = (position < 3);
                    } else {
                        isShowTitle = (position < 2);
                    }
                    if (CommonUtils.isEmpty(item.title) || !isShowTitle) {
                        holder.titleView.setVisibility(View.GONE);
                    } else {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.bigTitle.setText(item.title);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so its
                        // bounds are first set to its minimum size.
                        Drawable drawable= MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_marker_course);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.bigTitle.setCompoundDrawables(drawable, null, null, null);
                        holder.tips.setVisibility(View.VISIBLE);
                        holder.tips.setText(R.string.custom_choose_course);
                        Drawable drawable1= MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_add_course);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        holder.tips.setCompoundDrawables(drawable1, null, null, null);
                        holder.tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.openMainTab("");
                            }
                        });
                    }

                    // Only courseView takes this click. Expired schedules ask first: action 0
                    // opens the detail, and any other action opens the main tab.
                    holder.courseView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(item.info.is_expired)) {
                                final String title = MyApplication.getAppContext().getString(R.string.schedule_expired);
                                String okBtn = MyApplication.getAppContext().getString(R.string.retest);
                                String cancelBtn = MyApplication.getAppContext().getString(R.string.continue_train_expired);
                                DialogHelper.showSystemDialog(activity, new DialogResultListener() {
                                    @Override
                                    public void onResult(int actionId, int dialogId) {
                                        int actionId0 = 0;
                                        if ((actionId0 + "").equals(actionId + "")) {
                                            String id = item.info.schedule_id;
                                            PageRouter.openCourseDetail(CommonUtils.isEmpty(id)?item.info.user_schedule_id:id, item.info.type);
                                        } else {
                                            PageRouter.openMainTab("");
                                        }
                                    }
                                } , "", title, okBtn, cancelBtn, 1, false, null, 2);
                            } else {
                                String id = item.info.schedule_id;
                                PageRouter.openCourseDetail(CommonUtils.isEmpty(id)?item.info.user_schedule_id:id, item.info.type);
                            }
                        }
                    });

                    // Deletion runs in two stages: a 300ms height collapse from 175dp to 0, then
                    // removal from the page data and the schedule delete call.
                    holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These are the params objects the animation mutates. They are
                            // non-null because this bind has just set params on both views.
                            final ViewGroup.LayoutParams layoutParams = holder.slideItem.getLayoutParams();
                            final ViewGroup.LayoutParams layoutParams1 = holder.courseView.getLayoutParams();
                            // Collapse the item's height to 0, then remove it once the animation ends
                            ValueAnimator animator = ValueAnimator.ofInt(new int[]{DisplayUtils.dpToPx(MyApplication.getInstance(), 175), 0});
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    // Both views get the same animated height on each frame.
                                    // Calling setLayoutParams again is what requests a new layout;
                                    // changing the field alone would not.
                                    layoutParams.height = (Integer)animation.getAnimatedValue();
                                    layoutParams1.height = (Integer)animation.getAnimatedValue();
                                    holder.slideItem.setLayoutParams(layoutParams);
                                    holder.courseView.setLayoutParams(layoutParams1);
                                }
                            });
                            animator.setDuration(300L);
                            animator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                    // The item's place now: rows above it may have gone since it was bound.
                                    LogicFirstPageDataMgr.getInstance().removeItem(LogicFirstPageDataMgr.getInstance().getItems().indexOf(item));
                                    // Resets the swipe offset, so the holder is not reused with
                                    // its delete button still revealed.
                                    holder.slideLayout.scrollTo(0, 0);
                                    // The delete request is keyed by type and user_schedule_id,
                                    // not schedule_id, and runs after the item has left the page
                                    // list.
                                    LogicScheduleMgr.getInstance().deleteCourseSchedule(item.info.type, item.info.user_schedule_id);
                                }

                                @Override
                                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                                }
                            });
                            animator.start();
                        }
                    });

                    // Same title and subtitle handling as public rows: commas become line breaks,
                    // and an empty subtitle is hidden.
                    if (!CommonUtils.isEmpty(item.info.title)) {
                        String title = item.info.title.replace(",", "\n");
                        holder.title.setText(title);
                    }

                    if (!CommonUtils.isEmpty(item.info.sub_title)) {
                        holder.subtitle.setVisibility(View.VISIBLE);
                        holder.subtitle.setText(item.info.sub_title);
                    } else {
                        holder.subtitle.setVisibility(View.GONE);
                    }
                    holder.minite.setText(item.info.duration);
                    holder.courseCount.setText(item.info.sections);

                    // When process equals sections, the row shows finished and hides progress.
                    // Otherwise course_progress is formatted with process first and sections
                    // second, for example "3" then "10", and the practice label reads training.
                    if (item.info.sections.equals(item.info.process)) {
                        holder.practice.setText(R.string.finished);
                        holder.progress.setVisibility(View.GONE);
                    } else {
                        String progress = String.format(MyApplication.getInstance().getResources().getString(R.string.course_progress), item.info.process, item.info.sections);
                        holder.practice.setText(R.string.training);

                        holder.progress.setVisibility(View.VISIBLE);
                        holder.progress.setText(progress);
                    }
                    // Category icons are rebuilt from scratch in reverse array order, with the
                    // same 50x20dp size and 10dp margin as public rows.
                    holder.categorys.removeAllViews();
                    if (item.info.categorys != null && item.info.categorys.length > 0) {
                        for (int i = item.info.categorys.length - 1; i >= 0; i --) {
                            ImageView category = new ImageView(MyApplication.getAppContext());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(MyApplication.getAppContext(), 50), DisplayUtils.dpToPx(MyApplication.getAppContext(), 20));
                            params.rightMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10);
                            holder.categorys.addView(category, params);
                            String url = item.info.categorys[i];
                            Glide.with(MyApplication.getAppContext()).load(url).into(category);
                        }
                    }
                }
            }
        } else if (viewHolder instanceof TestViewHolder) {

            // Evaluation rows (type 3) come from items of type "2" that have a non-empty evals
            // list.
            int innerPosition = position;

            if (hasBanner()) {
                innerPosition --;
            }

            List<LogicFirstPageDataMgr.PageItem> items = LogicFirstPageDataMgr.getInstance().getItems();
            if (items != null && items.size() > 0) {
                LogicFirstPageDataMgr.PageItem item = items.get(innerPosition);
                if (item != null) {

                    TestViewHolder holder = (TestViewHolder) viewHolder;
                    // The background picture URL is taken from item.subtitle, not from an info
                    // object.
                    Glide.with(MyApplication.getAppContext()).load(item.subtitle).into(holder.imageBg);


                    // The header is limited to the first two item rows, using the same position
                    // rule as custom rows.
                    boolean isShowTitle = false;
                    if (hasBanner()) {
                        isShowTitle = (position < 3);
                    } else {
                        isShowTitle = (position < 2);
                    }

                    if (CommonUtils.isEmpty(item.title) || !isShowTitle) {
                        holder.titleView.setVisibility(View.GONE);
                    } else {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.bigTitle.setText(item.title);
                        Drawable drawable= MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_marker_course);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.bigTitle.setCompoundDrawables(drawable, null, null, null);
                        Drawable drawable1= MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_add_course);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        holder.tips.setCompoundDrawables(drawable1, null, null, null);
                        holder.tips.setText(R.string.custom_choose_course);
                        holder.tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.openMainTab("");
                            }
                        });
                    }

                    // Rebuilt on each bind with one index_test_sub_item per evaluation. Every row
                    // after the first gets a 10dp top margin, so three evals give margins 0, 10dp
                    // and 10dp.
                    holder.testList.removeAllViews();
                    if (item.evals != null) {
                        for (int i = 0; i < item.evals.size(); i ++) {
                            Eval.NewEval eval = item.evals.get(i);
                            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_test_sub_item, null);
                            TextView name = (TextView) view.findViewById(R.id.name);
                            RatingBar level = (RatingBar) view.findViewById(R.id.level);

                            name.setText(eval.title);
                            // level must parse as a float; a non-numeric or null level throws
                            // while this row is bound.
                            level.setRating(Float.parseFloat(eval.level));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            if (i != 0) {
                                params.topMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10);
                            }
                            holder.testList.addView(view, params);
                        }
                    }


                    holder.imageBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When MyApplication.isDebug() is true the tap does nothing; otherwise
                            // it opens the main tab.
                            if (MyApplication.isDebug()) {

                            } else {
                                PageRouter.openMainTab("");
                            }
                        }
                    });
                }
            }


        } else if (viewHolder instanceof NoCourseViewHolder) {

            // No-course rows (type 6) come from items of type "1" or "3" that carry noCourse.
            NoCourseViewHolder holder = (NoCourseViewHolder) viewHolder;
            int innerPosition = position;

            if (hasBanner()) {
                innerPosition --;
            }

            List<LogicFirstPageDataMgr.PageItem> items = LogicFirstPageDataMgr.getInstance().getItems();
            if (items != null && items.size() > 0) {
                final LogicFirstPageDataMgr.PageItem item = items.get(innerPosition);
                // Nothing is bound when noCourse is missing, so the recycled views keep their
                // earlier content.
                if (item != null && item.noCourse != null) {
                    Glide.with(MyApplication.getAppContext()).load(item.noCourse.img).into(holder.imageBg);

                    // Same first-two-rows header rule as custom rows.
                    boolean isShowTitle = false;
                    if (hasBanner()) {
                        isShowTitle = (position < 3);
                    } else {
                        isShowTitle = (position < 2);
                    }
                    if (CommonUtils.isEmpty(item.title) || !isShowTitle) {
                        holder.titleView.setVisibility(View.GONE);
                    } else {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.bigTitle.setText(item.title);
                        // Only the tip gets an icon here; the big title receives no marker
                        // drawable.
                        Drawable drawable1 = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_add_course);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        holder.tips.setCompoundDrawables(drawable1, null, null, null);
                        holder.tips.setText(R.string.custom_choose_course);
                        holder.tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.openMainTab("");
                            }
                        });
                    }
                    // Tapping the row follows noCourse.jumpui through PageRouter.jump, and does
                    // nothing when jumpui is null.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.noCourse.jumpui != null) {
                                PageRouter.jump(item.noCourse.jumpui);
                            }
                        }
                    });
                }
            }

        } else if (viewHolder instanceof NoCourseCustomViewHolder) {

            // Type 7 comes from items of type "2" with no evals but with noCourse. Its binding
            // matches the type-6 row apart from the holder's layout.
            NoCourseCustomViewHolder holder = (NoCourseCustomViewHolder) viewHolder;
            int innerPosition = position;

            if (hasBanner()) {
                innerPosition --;
            }

            List<LogicFirstPageDataMgr.PageItem> items = LogicFirstPageDataMgr.getInstance().getItems();
            if (items != null && items.size() > 0) {
                final LogicFirstPageDataMgr.PageItem item = items.get(innerPosition);
                if (item != null && item.noCourse != null) {
                    Glide.with(MyApplication.getAppContext()).load(item.noCourse.img).into(holder.imageBg);

                    boolean isShowTitle = false;
                    if (hasBanner()) {
                        isShowTitle = (position < 3);
                    } else {
                        isShowTitle = (position < 2);
                    }
                    if (CommonUtils.isEmpty(item.title) || !isShowTitle) {
                        holder.titleView.setVisibility(View.GONE);
                    } else {
                        holder.titleView.setVisibility(View.VISIBLE);
                        holder.bigTitle.setText(item.title);
                        Drawable drawable1 = MyApplication.getAppContext().getResources().getDrawable(R.drawable.icon_add_course);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        holder.tips.setCompoundDrawables(drawable1, null, null, null);
                        holder.tips.setText(R.string.custom_choose_course);
                        holder.tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageRouter.openMainTab("");
                            }
                        });
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.noCourse.jumpui != null) {
                                PageRouter.jump(item.noCourse.jumpui);
                            }
                        }
                    });
                }
            }

        } else if (viewHolder instanceof LoadingViewHolder) {

            // The background is set again on every bind. The frame animation is started only when
            // it is not already running, so a rebind does not restart it.
            LoadingViewHolder holder = (LoadingViewHolder) viewHolder;
            holder.loading.setBackgroundResource(R.drawable.progress_anim);
            // getBackground returns the drawable just set. It is cast to AnimationDrawable so it
            // can be started.
            AnimationDrawable animationDrawable = (AnimationDrawable)holder.loading.getBackground();
            if (animationDrawable != null  && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    /**
     * Counts one banner row when banners exist, plus one row per item, or one placeholder row when
     * the list is null or empty. For example, banners with 4 items give 5 rows, and no banners
     * with no items give 1.
     */
    @Override
    public int getItemCount() {
        int banner = hasBanner() ? 1 : 0;
        List<LogicFirstPageDataMgr.PageItem> temp = LogicFirstPageDataMgr.getInstance().getItems();

        int count = 0;

        count = (temp == null || temp.size() == 0) ? 1 : temp.size();
        return banner + count;
    }

    /**
     * Must agree with getItemCount and onBindViewHolder on the banner offset, since all three read
     * the singletons independently.
     */
    @Override
    public int getItemViewType(int position) {
        // 在这里根据position 返回 ViewType
        if (position == 0 && hasBanner()) {
            return 0;
        } else {
            List<LogicFirstPageDataMgr.PageItem> temp = LogicFirstPageDataMgr.getInstance().getItems();

            // The placeholder row is the loading type 8 while isSingleCourseLoading is true, and
            // the empty type 5 otherwise.
            if (temp == null || temp.size() == 0) {
                if (LogicFirstPageDataMgr.getInstance().isSingleCourseLoading()) {
                    return 8;
                } else {
                    return 5;
                }
            } else {

                // Same banner offset as in binding; for example, position 2 with a banner reads
                // temp.get(1).
                int innerPosition = position;
                if (hasBanner()) {
                    innerPosition --;
                }
                LogicFirstPageDataMgr.PageItem item = temp.get(innerPosition);
                if (item == null) {
                    // A null entry maps to -1, which onCreateViewHolder also renders with the
                    // empty layout.
                    return -1;
                } else if ("1".equals(item.type)) {
                    if (item.noCourse != null) {

                        return 6;
                    }
                    return 1;
                } else if ("2".equals(item.type)) {
                    if (item.evals != null && item.evals.size() > 0) {
                        return 3;
                    } else if (item.noCourse != null) {
                        return 7;
                    }
                    return 2;
                } else if ("3".equals(item.type)) {
                    if (item.noCourse != null) {
                        return 6;
                    }
                    return 4;
                }

            }

            // Any other type string, including null, also falls back to -1 and the empty layout.
            return -1;
        }

    }

    /**
     * True only when the banner list is non-null and non-empty. Each caller re-reads it, so row 0
     * switches between banner and item whenever that list changes.
     */
    private boolean hasBanner() {
        List<Banner> banners = LogicBannerMgr.getInstance().getBanners();
        int count = (banners == null) ? 0 : banners.size();
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loading row holder. ButterKnife.bind finds IndexAdapter$LoadingViewHolder_ViewBinding by
     * class name and fills loading.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.loading)
        ImageView loading;

        LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type-7 rows: the header views plus image_bg, with no button.
     */
    static class NoCourseCustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.tips)
        TextView tips;
        @BindView(R.id.title_view)
        RelativeLayout titleView;

        @BindView(R.id.image_bg)
        ImageView imageBg;


        NoCourseCustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for type-6 rows: the header views, image_bg and button.
     */
    static class NoCourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.tips)
        TextView tips;
        @BindView(R.id.title_view)
        RelativeLayout titleView;
        @BindView(R.id.image_bg)
        ImageView imageBg;

        @BindView(R.id.button)
        TextView button;

        NoCourseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Placeholder row holder for types 5 and -1.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_img)
        ImageView img;
        @BindView(R.id.empty_text)
        TextView text;

        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Evaluation row holder; testList receives the per-evaluation rows added in onBindViewHolder.
     */
    static class TestViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.tips)
        TextView tips;
        @BindView(R.id.title_view)
        RelativeLayout titleView;

        @BindView(R.id.test_list)
        LinearLayout testList;
        @BindView(R.id.image_bg)
        ImageView imageBg;
        @BindView(R.id.btn_test)
        TextView btnTest;


        TestViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for public schedule rows (type 1).
     */
    static class PublicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.tips)
        TextView tips;
        @BindView(R.id.title_view)
        RelativeLayout titleView;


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
        @BindView(R.id.course_view)
        View courseView;

        PublicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Each holder gives courseView a fixed full-width 250dp height once; binding never
            // changes it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(MyApplication.getInstance(), 250));
            courseView.setLayoutParams(params);
            // Starting states only; each bind sets subtitle and progress visibility again.
            subtitle.setVisibility(View.GONE);
            practice.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holder for types 2 and 4, with a SlideLayout that can slide aside to reveal btnDelete.
     */
    static class CustomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.tips)
        TextView tips;
        @BindView(R.id.title_view)
        RelativeLayout titleView;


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
        @BindView(R.id.btn_delete)
        Button btnDelete;
        @BindView(R.id.course_view)
        View courseView;
        @BindView(R.id.slide_layout)
        SlideLayout slideLayout;
        @BindView(R.id.slide_item)
        RelativeLayout slideItem;


        CustomViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            subtitle.setVisibility(View.GONE);
            practice.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);

            // Swiping starts disabled; each bind enables it according to the item's info.type.
            slideLayout.setScrollEnable(false);
        }
    }

    /**
     * Banner row holder; its ViewPager gets an IndexBannerAdapter on the first bind.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        ViewPager banner;

        BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
