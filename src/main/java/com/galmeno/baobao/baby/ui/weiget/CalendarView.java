/*
 * Draws a horizontally scrolling strip of the current month's days, one column per day, each
 * showing its weekday and number. parseDate reads year, month and today from the application's
 * date string and works out the month length. buildCalendar then inflates one item per day, styles
 * it as past, today or future, and wires a click handler that restyles the old and new selection
 * and posts a CalendarDayOnClickEvent on the default EventBus. setDate runs buildCalendar before
 * scrollToSelected, which needs scrollView to exist.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.event.CalendarDayOnClickEvent;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.Calendar;

public class CalendarView extends RelativeLayout {
    HorizontalScrollView scrollView;
    private TextView todayView;
    private TextView selectedView;


    /**
     * Both days are 1-based days of the month. A selectedDay of 0 matches no item, and
     * scrollToSelected then scrolls to today instead.
     */
    private int today;
    private int selectedDay;
    LayoutInflater inflater;

    private LinearLayout contentLayout;
    private int daysInMonth;
    private int year;
    private int month;
    /**
     * scrollX is the last offset scrolled to, so a request for the same position skips the scroll;
     * scrolling limits scrollToSelected to posting one runnable.
     */
    private int scrollX = 0;
    private boolean scrolling = false;


    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Builds the strip with the given day selected and then scrolls that day into view.
     */
    public void setDate(int day) {
        buildCalendar(getContext(), day);
        scrollToSelected();
    }

    private void buildCalendar(final Context context, int day) {
        parseDate();

        this.selectedDay = day;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        scrollView = (HorizontalScrollView) LayoutInflater.from(context).inflate(R.layout.calendar_layout,
                null);
        contentLayout = (LinearLayout) scrollView.findViewById(R.id.content_layout);
        // Adds one item per day of the month. If parseDate could not read a date, daysInMonth
        // keeps its earlier value, which is 0 on first use, so no items are added.
        for (int i = 0; i < daysInMonth; i++) {
            final View view = inflater.inflate(R.layout.calendar_item, null);
            final TextView dayView = (TextView) view.findViewById(R.id.day);

            final TextView weekView = (TextView) view.findViewById(R.id.week);

            final int dayNumber = i + 1;

            weekView.setText(getWeekName(dayNumber));
            dayView.setText(dayNumber + "");

            // Days before today, today and days after today each get their own colour. Today also
            // gets the highlighted background and is remembered in todayView.
            if (dayNumber < today) {
                dayView.setTextColor(context.getResources().getColor(R.color.font_color_6));// 今天之前
            } else if (dayNumber == today) {// 今天
                dayView.setTextColor(context.getResources().getColor(R.color.font_color_0));
                dayView.getPaint().setFakeBoldText(true);//给画笔设置加粗
                dayView.setBackgroundResource(R.drawable.calendar_day_bg);
                todayView = dayView;
            } else {
                dayView.setTextColor(context.getResources().getColor(R.color.font_color_2));// 今天之后
                dayView.getPaint().setFakeBoldText(true);
            }

            if (dayNumber == selectedDay) {
                selectedView = dayView;
            }

            // On click, the previously selected item first gets back the style of its group (past,
            // today or future). The clicked item then becomes the selection and is highlighted.
            dayView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (selectedView == null) {
                        selectedView = dayView;
                        selectedDay = dayNumber;
                    } else {
                        if (selectedDay < today) { // 记录上次选中的天在今天之前的情况
                            selectedView.setTextColor(context.getResources().getColor(R.color.font_color_6));
                            selectedView.setBackgroundDrawable(null);
                        } else if (selectedDay == today) {
                            selectedView.setTextColor(context.getResources().getColor(R.color.font_color_8));
                            selectedView.getPaint().setFakeBoldText(true);
                            selectedView.setBackgroundResource(R.drawable.calendar_day_bg_def);
                        } else {// 记录上次选中的天在今天之后的情况
                            selectedView.setTextColor(context.getResources().getColor(R.color.font_color_2));
                            selectedView.getPaint().setFakeBoldText(true);
                            selectedView.setBackgroundDrawable(null);
                        }
                        selectedView = dayView;
                        selectedDay = dayNumber;
                    }
                    // A selected day other than today gets the early background while today drops
                    // to the default background, so only one item carries the full highlight.
                    if (selectedDay != today) {
                        selectedView.setBackgroundResource(R.drawable.calendar_day_bg_early);
                        todayView.setTextColor(context.getResources().getColor(R.color.font_color_8));
                        todayView.getPaint().setFakeBoldText(true);
                        todayView.setBackgroundResource(R.drawable.calendar_day_bg_def);
                    } else {// 今天
                        selectedView.setBackgroundResource(R.drawable.calendar_day_bg);
                    }

                    selectedView.setTextColor(context.getResources().getColor(R.color.font_color_0));
                    CalendarDayOnClickEvent event = new CalendarDayOnClickEvent();
                    // The event text joins year, month and day with dashes and no zero padding, so
                    // day 5 ends in -5. selected is true for today or any earlier day and false
                    // for future days.
                    event.setText(year + "-" + month + "-" + selectedDay);
                    boolean selected = false;
                    if (selectedDay > today) {
                        selected = false;
                    } else {
                        selected = true;
                    }
                    event.setSelected(selected);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);

                }
            });

            // Each column is a seventh of the screen width, so seven days fill the visible strip
            // and the rest are reached by scrolling.
            int itemWidth = DisplayUtils.getScreenWidth(context) / 7;
            contentLayout.addView(view, new LinearLayout.LayoutParams(
                    itemWidth, LayoutParams.MATCH_PARENT));

        }

        // Applies the same highlight a click would give to the day passed in, without posting an
        // event.
        if (selectedView != null) {
            if (selectedDay != today) {
                selectedView.setBackgroundResource(R.drawable.calendar_day_bg_early);
                todayView.setTextColor(context.getResources().getColor(R.color.font_color_8));
                todayView.getPaint().setFakeBoldText(true);
                todayView.setBackgroundResource(R.drawable.calendar_day_bg_def);
            } else {// 今天
                selectedView.setBackgroundResource(R.drawable.calendar_day_bg);
            }
            selectedView.setTextColor(context.getResources().getColor(R.color.font_color_0));
        }

        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void scrollToSelected() {
        if (!scrolling) {
            scrolling = true;
            // Posting to scrollView defers the scroll until the strip has been laid out.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int itemWidth = DisplayUtils.getScreenWidth(getContext()) / 7;
                    int maxScroll = 3 * itemWidth;
                    // The target keeps three columns to the left of the selected day. With a
                    // 1080-pixel screen the column is 154 px and the margin 462 px, so day 10
                    // gives 9*154 = 1386, minus 462 = 924, which puts day 10 in the fourth column.
                    // Days 1 to 4 give at most 462 and stay at offset 0.
                    int tempX = (selectedDay == 0 ? today - 1 : selectedDay - 1) * itemWidth;
                    // 左侧留出3个长度
                    if (tempX < 0) {
                        tempX = 0;
                    }
                    if (tempX > maxScroll) {
                        tempX -= maxScroll;
                    } else {
                        tempX = 0;
                    }
                    if (tempX != scrollX) {
                        scrollX = tempX;
                        scrollView.smoothScrollTo(tempX, 0);
                    }
                }
            });
        }
    }

    /**
     * Expects the date string as three dash-separated numbers: year, month and day. Any other
     * shape returns early and leaves year, month, today and daysInMonth unchanged, while a
     * non-numeric part makes parseInt throw.
     */
    private void parseDate() {
        String dateString = MyApplication.getInstance().getDateString();
        if (CommonUtils.isEmpty(dateString)) {
            return;
        }
        if (!dateString.contains("-")) {
            return;
        }
        String[] tempDate = dateString.split("\\-");
        if (tempDate == null || tempDate.length != 3) {
            return;
        }
        year = Integer.parseInt(tempDate[0]);
        month = Integer.parseInt(tempDate[1]);
        today = Integer.parseInt(tempDate[2]);

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. The actual maximum then gives 28 to 31
        // days for that month.
        calendar.set(year, month - 1, today);
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the single Chinese
     * character for that weekday of the parsed year and month.
     */
    private String getWeekName(int today2) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, today2);
        String weekDay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekDay)) {
            weekDay = "日";
        } else if ("2".equals(weekDay)) {
            weekDay = "一";
        } else if ("3".equals(weekDay)) {
            weekDay = "二";
        } else if ("4".equals(weekDay)) {
            weekDay = "三";
        } else if ("5".equals(weekDay)) {
            weekDay = "四";
        } else if ("6".equals(weekDay)) {
            weekDay = "五";
        } else if ("7".equals(weekDay)) {
            weekDay = "六";
        }
        return weekDay;
    }
}
