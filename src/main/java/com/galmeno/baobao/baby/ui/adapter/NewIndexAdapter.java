/*
 * Drives a RecyclerView home list whose rows are rebuilt on each bind from shared manager
 * singletons rather than from data held by the adapter. getItemViewType maps positions to five
 * view types: an optional banner pager, a free-trial block holding its own inline course rows, a
 * title row for the charge schedule, and one card per charge-schedule entry whose type depends on
 * its pay status. getItemCount and the per-entry binds read the same charge list. The
 * position-to-index math therefore only holds while that list and the banner count stay unchanged
 * between counting and binding. Course cards run an endless scale pulse that their holders cancel
 * when detached.
 */
package com.galmeno.baobao.baby.ui.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ValueAnimator;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicBannerMgr;
import com.galmeno.baobao.baby.logic.LogicTopListMgr;
import com.galmeno.baobao.baby.logic.common.Banner;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.TitleSchedule;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.weiget.MyPageIndicator;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class NewIndexAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Last bound banner holder, kept so showNextBanner can page its ViewPager; null until a banner
     * row has been bound.
     */
    private BannerViewHolder bannerHolder;

    /**
     * Stored by setSchedule, which also forces a full rebind.
     */
    private Schedule.Detail schedule;
    /**
     * Maps each view type to a layout and holder: 0 banner, 1 free-trial block, 2 charge title, 3
     * course card with ScheduleBuyViewHolder, 4 course card with ScheduleNoBuyViewHolder. Any
     * other type leaves viewHolder null. Layouts are inflated from the application context with no
     * parent.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == 0){
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.new_index_banner_item, null);
            BannerViewHolder holder = new BannerViewHolder(view);
            viewHolder = holder;

        }else if(viewType == 2){
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.new_index_title_item, null);
            CalendarViewHolder holder = new CalendarViewHolder(view);
            viewHolder = holder;

        }else if(viewType == 1){
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.new_index_schedule_free_item, null);
            ScheduleViewHolder holder = new ScheduleViewHolder(view);
            viewHolder = holder;

        }else  if(viewType == 3){
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_item_free, null);
            // With no parent at inflation the layout's own root params are not applied. The card
            // therefore gets full width, wrapped height and a 10dp top margin, converted to pixels
            // here.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10.0f);
            view.setLayoutParams(layoutParams);
            ScheduleBuyViewHolder holder = new ScheduleBuyViewHolder(view);
            viewHolder = holder;
        }else  if(viewType == 4){
            // Same card sizing as type 3, but with the purchase layout.
            View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_item_buy, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DisplayUtils.dpToPx(MyApplication.getAppContext(), 10.0f);
            view.setLayoutParams(layoutParams);
            ScheduleNoBuyViewHolder holder = new ScheduleNoBuyViewHolder(view);
            viewHolder = holder;
        }

        return viewHolder;
    }

    /**
     * Dispatches on the holder's class rather than on position. Every branch pulls fresh data from
     * the manager singletons, so notifyDataSetChanged is enough to refresh the list from changed
     * manager state.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof  BannerViewHolder){

            final BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;

            // Remembered for showNextBanner; each rebind replaces it with whichever banner holder
            // was bound last.
            bannerHolder = bannerViewHolder;
            bannerViewHolder.banner_indicator.setNormalDrawable(R.drawable.banner_indicator_normal);
            bannerViewHolder.banner_indicator.setSelectedDrawable(R.drawable.banner_indicator_checked);
            List<Banner> banners =   LogicBannerMgr.getInstance().getBanners();
            int size = 0;
            if(banners != null){
                size = banners.size();
            }
            bannerViewHolder.banner_indicator.setCount(size);
            // INVISIBLE rather than GONE keeps the indicator's space; with zero or one banner
            // there is nothing to page between.
            bannerViewHolder.banner_indicator.setVisibility(size <= 1 ? View.INVISIBLE : View.VISIBLE);
            // The pager adapter and page listener are attached only on the holder's first bind, so
            // rebinding the same holder does not stack listeners. Later binds just refresh the
            // existing adapter below.
            if(bannerViewHolder.banner.getAdapter() == null){
                IndexBannerAdapter adapter = new IndexBannerAdapter();
                bannerViewHolder.banner.setAdapter(adapter);
            bannerViewHolder.banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the dots in step with swipes and with showNextBanner, since
                    // ViewPager.setCurrentItem also fires onPageSelected when the page changes.
                    bannerViewHolder.banner_indicator.setSelection(position);

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            }
            bannerViewHolder.banner.getAdapter().notifyDataSetChanged();
        }else if(holder instanceof  CalendarViewHolder){
            CalendarViewHolder calendarHolder = (CalendarViewHolder) holder;
            // The title row shows the charge schedule's header, the same object whose list
            // supplies the course cards below it.
            final TitleSchedule titleSchedule = LogicTopListMgr.getInstance().getChargeSchedule();
            // With no charge schedule yet, the row keeps whatever text it had before.
            if(titleSchedule != null) {
                if (titleSchedule.summary != null) {
                    calendarHolder.tips.setVisibility(View.VISIBLE);
                    calendarHolder.tips.setText(titleSchedule.summary.title);
                    calendarHolder.tips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // jumpui is read at click time from the captured schedule, so a
                            // missing target makes the tap do nothing.
                            if (titleSchedule.summary.jumpui != null) {
                                PageRouter.jump(titleSchedule.summary.jumpui);
                            }
                        }
                    });
                } else {
                    calendarHolder.tips.setVisibility(View.GONE);
                }
                calendarHolder.bigTitle.setText(titleSchedule.title);
            }
        }else if(holder instanceof  ScheduleViewHolder) {

            ScheduleViewHolder sholder = (ScheduleViewHolder) holder;
            // This block uses the free-trial schedule, not the charge schedule. It renders its
            // courses as inline rows inside courseContinar rather than as separate list items.
            final TitleSchedule titleSchedule = LogicTopListMgr.getInstance().getFreeTrial();
            if(titleSchedule != null) {
                if (titleSchedule.summary != null) {
                    sholder.tips.setVisibility(View.VISIBLE);
                    sholder.tips.setText(titleSchedule.summary.title);
                    sholder.tips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (titleSchedule.summary.jumpui != null) {
                                PageRouter.jump(titleSchedule.summary.jumpui);
                            }
                        }
                    });
                } else {
                    sholder.tips.setVisibility(View.GONE);
                }
                sholder.bigTitle.setText(titleSchedule.title);

                Schedule.Detail[] details = titleSchedule.list;
                // With no entries it returns before the clearing below, so rows and animators from
                // an earlier bind of this holder stay as they were.
                if (details == null || details.length == 0) {
                    return;
                }
                // Each bind rebuilds every inline row, so the old pulses are cancelled and
                // forgotten first. Otherwise every bind would leave another endless animator
                // running on views about to be removed.
                for (ValueAnimator anim : sholder.animators) {
                    anim.cancel();
                }
                sholder.animators.clear();
                sholder.courseContinar.removeAllViews();
                for (int i = 0; i < details.length; i++) {
                    final Schedule.Detail detail = details[i];
                    // Each inline row reuses the card layout but is read through findViewById,
                    // since these views have no holder of their own.
                    View view = LayoutInflater.from(MyApplication.getAppContext()).inflate(R.layout.index_item_free, null);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    TextView subTitle = (TextView) view.findViewById(R.id.sub_title);
                    TextView category = (TextView) view.findViewById(R.id.category);
                    TextView level_value = (TextView) view.findViewById(R.id.level_value);
                    TextView parctice = (TextView) view.findViewById(R.id.parctice_value);
                    TextView parctice2 = (TextView) view.findViewById(R.id.parctice);
                    TextView btnOption =  (TextView) view.findViewById(R.id.btn_option);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    TextView subscribeCount = (TextView) view.findViewById(R.id.subscribe_count);
                    final View animBg = view.findViewById(R.id.anim_bg);

                    title.setText(detail.info.title);
                    subTitle.setText(detail.info.course_title);
                    category.setText(detail.info.schedule_desc);
                    level_value.setText(detail.info.level);
                    // Progress is process over sections; for example, process 3 with 10 sections
                    // shows "3/10".
                    parctice.setText(detail.info.process + "/" + detail.info.sections);
                    subscribeCount.setText(detail.info.partake_count+"人订阅");
                    subscribeCount.setVisibility(View.VISIBLE);
                    Glide.with(MyApplication.getAppContext()).load(detail.info.cover_url).into(icon);
                    // is_finished is compared as the string "1". Any other value, including null,
                    // counts as in progress and shows the progress count.
                    if("1".equals(detail.info.is_finished)){
                        parctice2.setText("已完成");
                        parctice.setVisibility(View.GONE);
                    }else{
                        parctice2.setText("练习中");
                        parctice.setVisibility(View.VISIBLE);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the account manager's isSubUserBirthdayNormal() returns true,
                            // the tap opens the birthday dialog in the current activity instead of
                            // the course. Otherwise it opens this entry's course detail.
                            if(LogicAccountMgr.getInstance().isSubUserBirthdayNormal()) {
                                PageRouter.getInstance().getCurrentActivity().showBirthdayDialog("请选择宝宝年龄", "为您匹配更合适的课程!", null);
                            }else {
                                PageRouter.openTopCourseDetail(detail.info.schedule_id, detail.info.type);
                            }
                        }
                    });
                    btnOption.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(LogicAccountMgr.getInstance().isSubUserBirthdayNormal()) {
                                PageRouter.getInstance().getCurrentActivity().showBirthdayDialog("请选择宝宝年龄", "为您匹配更合适的课程!", null);
                            }else {
                                // The action button goes to training rather than to the detail
                                // page, behind the same birthday check.
                                PageRouter.openTrainCourse(detail.info.schedule_id, detail.info.type, null, null, true);
                            }
                        }
                    });
                    // Scales animBg from 1.0 down to 0.8 and back over 2000 ms. Repeat mode 1 is
                    // RESTART, and a repeat count of Integer.MAX_VALUE keeps it going practically
                    // without end, so only a cancel from the next bind or from the detach listener
                    // stops it.
                    ValueAnimator percentBg = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
                    // Registered before start so that the detach listener and the next rebind can
                    // cancel it.
                    sholder.animators.add(percentBg);
                    percentBg.setDuration(2000L);
                    percentBg.setRepeatMode(1);
                    percentBg.setRepeatCount(Integer.MAX_VALUE);

                    percentBg.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            com.nineoldandroids.view.ViewHelper.setScaleX(animBg, value);
                            com.nineoldandroids.view.ViewHelper.setScaleY(animBg, value);
                        }
                    });
                    percentBg.start();


                    sholder.courseContinar.addView(view);
                }
            }
        }else if(holder instanceof ScheduleBuyViewHolder){
            final ScheduleBuyViewHolder sholder = (ScheduleBuyViewHolder) holder;
            // Both card types take their entry from the charge schedule, at an index shifted past
            // the header rows.
            TitleSchedule titleSchedule = LogicTopListMgr.getInstance().getChargeSchedule();
            if(titleSchedule != null) {
                Schedule.Detail[] details = titleSchedule.list;
                if (details == null || details.length == 0) {
                    return;
                }
                // There are three header rows with a banner (banner, free block, title) and two
                // without. With a banner, position 5 maps to details[2]; without one, position 2
                // maps to details[0].
                int index = position - (hasBanner() ? 3 : 2 );
                final Schedule.Detail detail = details[index];


                sholder.title.setText(detail.info.title);
                sholder.subTitle.setText(detail.info.course_title);
                sholder.category.setText(detail.info.schedule_desc);
                sholder.levelValue.setText(detail.info.level);
                sholder.parcticeValue.setText(detail.info.process + "/" + detail.info.sections);
                sholder.subscribeCount.setText(detail.info.partake_count+"人订阅");
                Glide.with(MyApplication.getAppContext()).load(detail.info.cover_url).into(sholder.icon);
                sholder.btnOption.setText(MyApplication.getInstance().getString(R.string.start_train));

                if("1".equals(detail.info.is_finished)){
                    sholder.parctice.setText("已完成");
                    sholder.parcticeValue.setVisibility(View.GONE);
                }else{
                    sholder.parctice.setText("练习中");
                    sholder.parcticeValue.setVisibility(View.VISIBLE);
                }
                // A recycled holder may still carry the pulse from its previous position.
                // Cancelling it before replacing percentAnim keeps one running animator per card.
                if (sholder.percentAnim != null) {
                    sholder.percentAnim.cancel();
                }
                ValueAnimator percentBg = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
                // Stored on the holder so PulseRowHolder can restart it on attach and cancel it on
                // detach.
                sholder.percentAnim = percentBg;
                percentBg.setDuration(2000L);
                percentBg.setRepeatMode(1);
                percentBg.setRepeatCount(Integer.MAX_VALUE);

                percentBg.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        com.nineoldandroids.view.ViewHelper.setScaleX(sholder.animBg, value);
                        com.nineoldandroids.view.ViewHelper.setScaleY(sholder.animBg, value);
                    }
                });
                percentBg.start();


                sholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LogicAccountMgr.getInstance().isSubUserBirthdayNormal()) {
                            PageRouter.getInstance().getCurrentActivity().showBirthdayDialog("请选择宝宝年龄", "为您匹配更合适的课程!", null);
                        }else {
                            PageRouter.openTopCourseDetail(detail.info.schedule_id, detail.info.type);
                        }
                    }
                });

                // Unlike the card tap, this button opens training directly without the birthday
                // check.
                sholder.btnOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PageRouter.openTrainCourse(detail.info.schedule_id, detail.info.type, null, null, true);
                    }
                });

            }
        }else if(holder instanceof ScheduleNoBuyViewHolder){
            final ScheduleNoBuyViewHolder sholder = (ScheduleNoBuyViewHolder) holder;
            TitleSchedule titleSchedule = LogicTopListMgr.getInstance().getChargeSchedule();
            if(titleSchedule != null) {
                Schedule.Detail[] details = titleSchedule.list;
                if (details == null || details.length == 0) {
                    return;
                }
                int index = position - (hasBanner() ? 3 : 2 );
                final Schedule.Detail detail = details[index];

                sholder.title.setText(detail.info.title);
                // This card shows the section total instead of a course subtitle, and it has no
                // progress or level fields.
                sholder.subTitle.setText("共"+detail.info.sections+"节");
                sholder.subscribeCount.setText(detail.info.partake_count+"人订阅");
                Glide.with(MyApplication.getAppContext()).load(detail.info.cover_url).into(sholder.icon);
                // The button text comes from the purchase string resource, while type 3 cards use
                // the start-training one.
                sholder.btnOption.setText(MyApplication.getInstance().getString(R.string.buy_course));

                if (sholder.percentAnim != null) {
                    sholder.percentAnim.cancel();
                }
                ValueAnimator percentBg = ValueAnimator.ofFloat(1.0f, 0.8f, 1.0f);
                sholder.percentAnim = percentBg;
                percentBg.setDuration(2000L);
                percentBg.setRepeatMode(1);
                percentBg.setRepeatCount(Integer.MAX_VALUE);

                percentBg.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        com.nineoldandroids.view.ViewHelper.setScaleX(sholder.animBg, value);
                        com.nineoldandroids.view.ViewHelper.setScaleY(sholder.animBg, value);
                    }
                });
                percentBg.start();

                // Card taps go through the same birthday check before opening the course detail.
                sholder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(LogicAccountMgr.getInstance().isSubUserBirthdayNormal()) {
                            PageRouter.getInstance().getCurrentActivity().showBirthdayDialog("请选择宝宝年龄", "为您匹配更合适的课程!", null);
                        }else {
                            PageRouter.openTopCourseDetail(detail.info.schedule_id, detail.info.type);
                        }
                    }
                });

            }

        }
    }

    /**
     * Stores the detail and makes the list rebind every row, which re-reads all data from the
     * managers.
     */
    public void setSchedule(Schedule.Detail schedule){

        this.schedule = schedule;
        notifyDataSetChanged();


    }

    /**
     * Header rows plus one row per charge-schedule entry. With two banners and four entries, 3 + 4
     * gives 7; with no banners, 2 + 4 gives 6. The free-trial courses add no rows because they
     * live inside the block row.
     */
    @Override
    public int getItemCount() {
       return hasBanner() ? getScheduleCount() + 3 :  getScheduleCount() + 2;
    }

    /**
     * Length of the charge schedule's list, or zero when the schedule or its list is null.
     */
    public  int getScheduleCount(){
        int count = 0;
        TitleSchedule titleSchedule = LogicTopListMgr.getInstance().getChargeSchedule();
        if(titleSchedule != null){
           Schedule.Detail[] details = titleSchedule.list;
           if(details != null){
               count += details.length;
           }
        }
        return count;
    }

    /**
     * With a banner, the first three positions return their own index as the type (0 banner, 1
     * free block, 2 title). Without one, position 0 is the free block and position 1 the title.
     * Later positions defer to the entry's pay status.
     */
    @Override
    public int getItemViewType(int position) {
        if(hasBanner()){
            if (position < 3) {
                return position;
            } else {
                return getScheduleViewType(position, 3);
            }
        }else{
            if(position == 0){
                return 1;
            }else if(position == 1){
                return 2;
            }else if(position >= 2){
                return getScheduleViewType(position, 2);
            }
            // Reached only for negative positions.
            return -1;
        }



    }
    /**
     * Looks up the entry at position minus preCount and returns 4 when its pay_status is 2,
     * otherwise 3. For example, with preCount 3, position 4 checks details[1]. Returns -1 when
     * there is no charge schedule.
     */
    private int getScheduleViewType(int position, int preCount){
        TitleSchedule titleSchedule = LogicTopListMgr.getInstance().getChargeSchedule();
        if(titleSchedule != null){
            Schedule.Detail[] details = titleSchedule.list;
            if(details != null || details.length > 0){
                int index = position - preCount;
                return details[index].info.pay_status == 2 ? 4 :3;
            }
        }
        return -1;
    }

    /**
     * True when the banner manager holds at least one banner. Every position calculation depends
     * on it, so a change in the banner count shifts all rows.
     */
    private boolean hasBanner(){
        List<Banner> banners =   LogicBannerMgr.getInstance().getBanners();
        int size = 0;
        if(banners != null) {
            size = banners.size();
        }
        return size > 0;
    }
    /**
     * A block holder with a title, a row container and tips; onCreateViewHolder creates no
     * instance of it for any view type.
     */
    static class ScheduleChargeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.course_continar)
        LinearLayout courseContinar;
        @BindView(R.id.tips)
        TextView tips;
        protected ScheduleChargeViewHolder() {
            super(null);
        }
    }

    /**
     * Holder for the free-trial block. animators collects the pulses of its inline rows so the
     * bind code and the attach listener below can stop or restart them together.
     */
    static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.course_continar)
        LinearLayout courseContinar;
        @BindView(R.id.tips)
        TextView tips;
        /**
         * Owned by this holder: cleared on each bind, cancelled on detach and restarted on
         * reattach.
         */
        List<ValueAnimator> animators = new ArrayList<ValueAnimator>();
       ScheduleViewHolder(View view) {
           super(view);
           ButterKnife.bind(this, view);
           // The course rows' endless pulses run only while the block is on screen, so a closed
           // list lets them go.
           view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
               @Override
               public void onViewAttachedToWindow(View v) {
                   for (ValueAnimator anim : animators) {
                       // Only animators not already started are started, so any still running are
                       // left untouched.
                       if (!anim.isStarted()) {
                           anim.start();
                       }
                   }
               }

               @Override
               public void onViewDetachedFromWindow(View v) {
                   for (ValueAnimator anim : animators) {
                       anim.cancel();
                   }
               }
           });
       }
    }


    /**
     * Holds the banner pager and its dot indicator, bound by id in the constructor.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        ViewPager banner;
        @BindView(R.id.banner_indicator)
        MyPageIndicator banner_indicator;
        BannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Title row holder; the bind code fills bigTitle from the charge schedule and shows or hides
     * tips.
     */
    static class CalendarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.big_title)
        TextView bigTitle;
        @BindView(R.id.tips)
        TextView tips;

        CalendarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * A charge-schedule row with its endless pulse, which runs only while the row is on screen,
     * so a closed list lets it go.
     */
    abstract static class PulseRowHolder extends RecyclerView.ViewHolder {
        /**
         * Current pulse of this card; replaced on every bind and null until the first one.
         */
        ValueAnimator percentAnim;
        PulseRowHolder(View view) {
            super(view);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The null check covers a card attached before it was ever bound.
                    if (percentAnim != null && !percentAnim.isStarted()) {
                        percentAnim.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (percentAnim != null) {
                        percentAnim.cancel();
                    }
                }
            });
        }
    }

    /**
     * Course card for entries whose pay_status is not 2 (view type 3), with level and progress
     * fields in addition to the common ones.
     */
    static class ScheduleBuyViewHolder extends PulseRowHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView subTitle;
        @BindView(R.id.category)
        TextView category;
        @BindView(R.id.level)
        TextView level;
        @BindView(R.id.level_value)
        TextView levelValue;
        @BindView(R.id.parctice)
        TextView parctice;
        @BindView(R.id.parctice_value)
        TextView parcticeValue;
        @BindView(R.id.subscribe_count)
        TextView subscribeCount;
        @BindView(R.id.anim_bg)
        View animBg;
        @BindView(R.id.btn_option)
        TextView btnOption;
        @BindView(R.id.anim_view)
        RelativeLayout animView;
        ScheduleBuyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Course card for entries with pay_status 2 (view type 4); it has no level or progress views.
     */
    static class ScheduleNoBuyViewHolder extends PulseRowHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.sub_title)
        TextView subTitle;

        @BindView(R.id.subscribe_count)
        TextView subscribeCount;
        @BindView(R.id.anim_bg)
        View animBg;
        @BindView(R.id.btn_option)
        TextView btnOption;
        @BindView(R.id.anim_view)
        RelativeLayout animView;
        ScheduleNoBuyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }




    /**
     * Pages the last bound banner forward by one, wrapping from the last banner to the first. With
     * 3 banners, item 2 goes to 0 and item 1 goes to 2. Does nothing before a banner row has been
     * bound or while the banner list is null.
     */
    public void showNextBanner(){
        if(bannerHolder != null && LogicBannerMgr.getInstance().getBanners()!= null) {
            int currentItem = bannerHolder.banner.getCurrentItem();
            if (currentItem == LogicBannerMgr.getInstance().getBanners().size() - 1) {
                currentItem = 0;
            } else {
                currentItem += 1;
            }
            bannerHolder.banner.setCurrentItem(currentItem);
        }
    }

}
