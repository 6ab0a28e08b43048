/*
 * Builds a non-cancelable dialog where the user picks either a baby's birthday or a due date on
 * three wheels for year, month and day. BabyAgeBuilder inflates the layout in its constructor and
 * fills the wheels through setupWheels, which starts them on today; a radio group switches
 * bornMode and refills them. Each time a wheel stops scrolling, one shared listener moves the
 * wheels back into the range for the current mode, refits the day count to the month, and stores
 * the result as a padded year-month-day string that getDate returns. create must run before the
 * dialog is shown, because it attaches the layout.
 */
package com.galmeno.baobao.baby.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.RoundedImageView;
import com.galmeno.baobao.baby.ui.weiget.wheelview.OnWheelScrollListener;
import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelView;
import com.galmeno.baobao.baby.ui.weiget.wheelview.adapter.NumericWheelAdapter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.util.Calendar;

/**
 * 宝宝状态编辑对话框 （实际：设置宝宝生日和宝宝状态）
 *
 */
public class BabyAgeDialog extends Dialog {
    private Context context;

    /**
     * 宝宝状态编辑对话框构造
     *
     * @param context
     * @param theme
     */
    public BabyAgeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        // Any exception thrown by the platform show is caught and ignored, so a caller never sees
        // a failure to show this dialog.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * 宝宝状态设置（生日和宝宝状态）
     */
    public static class BabyAgeBuilder {
        private Context context;
        /**
         * Created in the builder's constructor and returned by create; the ok and skip listeners
         * receive it as their dialog argument.
         */
        BabyAgeDialog dialog;
        View contentView = null;
        TextView titleView;
        TextView subTitleView;
        Button okButton;
        TextView skipButton;
        RadioGroup typeGroup;
        TextView tipsText;
        LinearLayout bornLayout;
        /**
         * True while picking a birthday, false while picking a due date; the radio group sets it,
         * and both setupWheels and the scroll listener read it.
         */
        private boolean bornMode = true;
        WheelView yearWheel;
        WheelView monthWheel;
        WheelView dayWheel;
        RoundedImageView headerBg;
        private String selectedDate; // 当前选中的日期

        // 滚轮滚动监听
        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            // Runs after any of the three wheels stops. It recomputes today and the year range,
            // then reads the selection from wheel indexes. Year index 0 is three years back, and
            // the month and day indexes are one less than their values. Wheels that are out of
            // range are moved back inside, and selectedDate is then rebuilt.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DATE);

                // Matches the year wheel's first item in setupWheels, so year index i means year
                // beginYear + i; index 2, for example, is the year before the current one.
                int beginYear = currentYear - 3;
                // Starts at the current year in both modes; the due-date branch raises it by one
                // only when ten months ahead falls into the next year.
                int endYear = currentYear;

                int selectYear = beginYear + yearWheel.getCurrentItem();
                int selectMouth = 1 + monthWheel.getCurrentItem();
                int selectDay = 1 + dayWheel.getCurrentItem();

                if (!bornMode) // 预产期：不早于今天，不晚于十个月后
                {
                    // A year before this one, an earlier month in this year, or an earlier day in
                    // this month all snap the three wheels to today.
                    if (selectYear < currentYear) {
                        yearWheel.setCurrentItem(currentYear - beginYear);
                        monthWheel.setCurrentItem(currentMonth - 1);
                        dayWheel.setCurrentItem(currentDay - 1);
                    } else if (selectYear == currentYear) {
                        if (selectMouth < currentMonth) {
                            yearWheel.setCurrentItem(currentYear - beginYear);
                            monthWheel.setCurrentItem(currentMonth - 1);
                            dayWheel.setCurrentItem(currentDay - 1);
                        } else if (selectMouth == currentMonth && selectDay < currentDay) {
                            yearWheel.setCurrentItem(currentYear - beginYear);
                            monthWheel.setCurrentItem(currentMonth - 1);
                            dayWheel.setCurrentItem(currentDay - 1);
                        }
                    }

                    // The latest due date is ten months from today. With a current month of 5 the
                    // sum is 15, so endYear becomes next year and endMonth becomes 3. A current
                    // month of 2 gives 12, which keeps endYear at this year.
                    int endMonth = currentMonth + 10;
                    if (endMonth > 12) {
                        endYear += 1;
                    }
                    endMonth = endMonth > 12 ? (currentMonth + 10 - 12) : (currentMonth + 10);
                    // A year after endYear, a month after endMonth in endYear, or a day past
                    // today's day number in endMonth snaps all three wheels to endMonth with
                    // today's day number.
                    if (selectYear > endYear) {
                        yearWheel.setCurrentItem(endYear - beginYear);
                        monthWheel.setCurrentItem(endMonth - 1);
                        dayWheel.setCurrentItem(currentDay - 1);
                    } else if (selectYear == endYear) {
                        if (selectMouth > endMonth) {
                            yearWheel.setCurrentItem(endYear - beginYear);
                            monthWheel.setCurrentItem(endMonth - 1);
                            dayWheel.setCurrentItem(currentDay - 1);
                        } else if (selectMouth == endMonth && selectDay > currentDay) {
                            yearWheel.setCurrentItem(endYear - beginYear);
                            monthWheel.setCurrentItem(endMonth - 1);
                            dayWheel.setCurrentItem(currentDay - 1);
                        }
                    }
                } else {
                    // In birthday mode at the earliest year, a month or day before today's is
                    // raised. Only the wheels that are out of range move; the year stays.
                    if (selectYear == beginYear) {
                        if (selectMouth < currentMonth) {
                            monthWheel.setCurrentItem(currentMonth - 1);
                        }
                        // Checks the month as it was read, so a day before today's is raised both
                        // when the month already was today's and when it was just raised from an
                        // earlier month.
                        if (selectMouth <= currentMonth && selectDay < currentDay) {
                            dayWheel.setCurrentItem(currentDay - 1);
                        }
                    }

                    // At the latest year, which is the current year in this mode, a later month
                    // drops to today's month. A later day drops to today's day when the month was
                    // at or above today's, so the birthday wheels stop at today.
                    if (selectYear == endYear) {
                        if (selectMouth > currentMonth) {
                            monthWheel.setCurrentItem(currentMonth - 1);
                        }
                        if (selectMouth >= currentMonth && selectDay > currentDay) {
                            dayWheel.setCurrentItem(currentDay - 1);
                        }
                    }
                }
                // Refits the day wheel to the month selected after clamping. A day past that month's
                // end drops to its last day.
                updateDays(yearWheel.getCurrentItem() + beginYear, monthWheel.getCurrentItem() + 1);

                // Reads the wheels again after clamping, not the select values taken earlier.
                // Month and day below 10 get a leading zero, so month index 2 and day index 4 give
                // -03-05.
                String tempDate = new StringBuilder().append((yearWheel.getCurrentItem() + beginYear)).append("-")
                        .append((monthWheel.getCurrentItem() + 1) < 10 ? "0" + (monthWheel.getCurrentItem() + 1)
                                : (monthWheel.getCurrentItem() + 1)).append("-")
                        .append(((dayWheel.getCurrentItem() + 1) < 10) ? "0" + (dayWheel.getCurrentItem() + 1)
                                : (dayWheel.getCurrentItem() + 1)).toString();

                // Keeps the built string only when it splits into three hyphen-separated parts;
                // otherwise selectedDate keeps its previous value.
                if (!CommonUtils.isEmpty(tempDate)) {
                    String[] dates = tempDate.split("\\-");
                    if (dates != null && dates.length == 3) // 2013-1-10
                    {
                        BabyAgeBuilder.this.selectedDate = dates[0] + "-" + dates[1] + "-" + dates[2];
                    }
                }
            }
        };

        /**
         * 宝宝状态设置（生日和宝宝状态）
         *
         * @param context 上下文
         */
        public BabyAgeBuilder(Context context) {
            // Inflates the layout and sets each wheel to five visible rows, using the translate
            // color for all three shadow colors. It then rounds the header image and fills the
            // wheels for birthday mode, since bornMode starts true.
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new BabyAgeDialog(context, R.style.Dialog);
            contentView = inflater.inflate(R.layout.dialog_edit_baby_age, null);
            titleView = (TextView) contentView.findViewById(R.id.title);
            subTitleView = (TextView) contentView.findViewById(R.id.sub_title);
            okButton = (Button) contentView.findViewById(R.id.btn_ok);
            skipButton = (TextView) contentView.findViewById(R.id.btn_skip);
            typeGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
            tipsText = (TextView) contentView.findViewById(R.id.tips_text);
            bornLayout = (LinearLayout) contentView.findViewById(R.id.layout_born);
            yearWheel = (WheelView) contentView.findViewById(R.id.year);
            yearWheel.setVisibleItems(5);
            yearWheel.setShadowColor(context.getResources().getColor(R.color.translate), context.getResources()
                    .getColor(R.color.translate), context.getResources().getColor(R.color.translate));
            monthWheel = (WheelView) contentView.findViewById(R.id.month);
            monthWheel.setVisibleItems(5);
            monthWheel.setShadowColor(context.getResources().getColor(R.color.translate), context.getResources()
                    .getColor(R.color.translate), context.getResources().getColor(R.color.translate));
            dayWheel = (WheelView) contentView.findViewById(R.id.day);
            dayWheel.setVisibleItems(5);
            dayWheel.setShadowColor(context.getResources().getColor(R.color.translate), context.getResources()
                    .getColor(R.color.translate), context.getResources().getColor(R.color.translate));

            headerBg = (RoundedImageView) contentView.findViewById(R.id.header_bg);
            // The cast requires a bitmap resource; its bitmap is drawn with corners rounded by
            // 10dp converted to pixels.
            BitmapDrawable drawable1 = (BitmapDrawable) context.getResources().getDrawable(R.drawable.dialog_baby_age_bg);
            headerBg.setRoundedBitmap(drawable1.getBitmap(), DisplayUtils.dpToPx(context, 10.0F), 3);

            typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Switching mode refills all wheels from today through setupWheels(null), so a
                    // date picked in the other mode is dropped; any other checked id changes
                    // nothing.
                    switch (checkedId) {
                        case R.id.radio_born: // 宝宝生日
                            tipsText.setText("宝宝生日");
                            bornMode = true;
                            setupWheels(null);
                            break;
                        case R.id.radio_unBorn: // 宝宝预产期
                            tipsText.setText("预产期");
                            bornMode = false;
                            setupWheels(null);
                            break;
                        default:
                            break;
                    }
                }
            });

            setupWheels(null);
        }

        /**
         * 取得选择的时间
         *
         * @return 指定格式的时间字符串
         */
        public String getDate() {
            // Returns the date from the last finished scroll, or today in unpadded form, such as
            // -3-5, if no scroll has finished since the wheels were last filled.
            return selectedDate;
        }

        /**
         * 设置标题
         *
         * @param title 标题
         * @return BabyAgeBuilder
         */
        public BabyAgeBuilder setTitle(String title) {
            // Writes straight into the inflated view, so it can be called before or after create
            // and chained with the other setters.
            titleView.setText(title);
            return this;
        }

        /**
         * 设置副标题
         *
         * @param subTitle 副标题
         * @return BabyAgeBuilder
         */
        public BabyAgeBuilder setSubTitle(String subTitle) {
            subTitleView.setText(subTitle);
            return this;
        }

        /**
         * 确认按钮点击监听
         *
         * @param listener ok监听
         * @return BabyAgeBuilder
         */
        public BabyAgeBuilder setOkListener(final DialogInterface.OnClickListener listener) {
            // The listener must not be null, since it is called without a check on each click; it
            // receives this builder's dialog and BUTTON_POSITIVE.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return this;
        }

        /**
         * 取消按钮点击监听
         *
         * @param listener skip监听
         * @return BabyAgeBuilder
         */
        public BabyAgeBuilder setSkipListener(final DialogInterface.OnClickListener listener) {
            // The skip text also reports BUTTON_POSITIVE, so the two clicks are told apart only by
            // which listener was set.
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return this;
        }

        /**
         * 对话框消失监听
         *
         * @param listener listener
         * @return BabyAgeBuilder
         */
        public BabyAgeBuilder setDismissListener(final DialogInterface.OnDismissListener listener) {
            // A null listener is ignored and leaves any earlier one in place.
            if (listener != null) {
                dialog.setOnDismissListener(listener);
            }
            return this;
        }

        /**
         * 创建对话框
         *
         * @return BabyAgeDialog
         */
        public BabyAgeDialog create() {
            // Attaches the inflated layout; the returned dialog has content only after this call.
            dialog.setContentView(contentView);
            // 不允许用户取消该对话框
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * 设置滚轮
         *
         * @param date 指定日期
         */
        private void setupWheels(String date) {
            int currentYear;
            int currentMonth;
            int currentDay;

            // Today's date is the starting selection unless a date string is given.
            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH) + 1;
            currentDay = calendar.get(Calendar.DATE);

            int beginYear = currentYear - 3;
            int endYear = currentYear;
            // Birthday mode offers the current year and the three before it, four items in all.
            // Due-date mode adds next year, five items, since a due date up to ten months ahead
            // can fall there.
            if (!bornMode) {
                endYear = currentYear + 1;
            }

            // A year-month-day string replaces today. A string that doesn't split into three parts
            // sets all three to 0, and a non-numeric part throws NumberFormatException. Each call
            // in this class passes null, so the wheels start on today.
            if (!CommonUtils.isEmpty(date)) {
                String[] dates = date.split("\\-");
                if (dates != null && dates.length == 3) {
                    // 2013-1-10
                    currentYear = Integer.parseInt(dates[0]);
                    currentMonth = Integer.parseInt(dates[1]);
                    currentDay = Integer.parseInt(dates[2]);
                } else {
                    currentYear = 0;
                    currentMonth = 0;
                    currentDay = 0;
                }
            }

            // Stored without zero padding, unlike the string the scroll listener builds.
            selectedDate = currentYear + "-" + currentMonth + "-" + currentDay;

            // year
            NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, beginYear, endYear);
            numericWheelAdapter.setLabel("");
            yearWheel.setViewAdapter(numericWheelAdapter);
            yearWheel.setCurrentItem(currentYear - beginYear);
            yearWheel.addScrollingListener(scrollListener);

            // month
            numericWheelAdapter = new NumericWheelAdapter(context, 1, 12, "%02d");
            numericWheelAdapter.setLabel("");
            monthWheel.setViewAdapter(numericWheelAdapter);
            monthWheel.setCurrentItem(currentMonth - 1);
            monthWheel.addScrollingListener(scrollListener);

            // day
            updateDays(currentYear, currentMonth);
            dayWheel.setCurrentItem(currentDay - 1);
            dayWheel.addScrollingListener(scrollListener);
        }

        /**
         * 更新天数
         *
         * @param year
         * @param month
         */
        private void updateDays(int year, int month) {
            // Gives the day wheel one item per day of the month, as counted by
            // CommonUtils.getDaysInMonth. If the current index is past the new end, the wheel
            // moves to the last item; index 30 in a 30-day month, for example, moves to index 29.
            NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(context, 1,
                    CommonUtils.getDaysInMonth(year, month), "%02d");
            numericWheelAdapter.setLabel("");
            dayWheel.setViewAdapter(numericWheelAdapter);
            int curDay = dayWheel.getCurrentItem();
            if (curDay >= numericWheelAdapter.getItemsCount()) {
                dayWheel.setCurrentItem(numericWheelAdapter.getItemsCount() - 1, true);
            }
        }
    }
}
