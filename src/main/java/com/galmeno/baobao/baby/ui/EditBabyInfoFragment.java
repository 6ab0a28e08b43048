/*
 * Collects a baby's gender, nickname, avatar and birth or due date on one step of a multi-step
 * flow and hands them to the account logic. The gender code passed in at creation sets the avatar
 * placeholder, the date label and the allowed date range. The date is held in three text views,
 * which are written both by the initial today-value and by the year, month and day wheels.
 * Committing either uploads the chosen avatar file first and finishes in onFileUpload once its
 * link arrives, or submits at once; onRecvLogic listens for an account event with code 6 and
 * advances the flow on success. The avatar path, the avatar link and the date survive a state save
 * and restore.
 */
package com.galmeno.baobao.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.logic.event.BackEvent;
import com.galmeno.baobao.baby.logic.event.StepChangeEvent;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.base.BaseFragment;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.weiget.wheelview.OnWheelScrollListener;
import com.galmeno.baobao.baby.ui.weiget.wheelview.WheelView;
import com.galmeno.baobao.baby.ui.weiget.wheelview.adapter.NumericWheelAdapter;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditBabyInfoFragment extends BaseFragment {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.header)
    CircleImageView head;
    @BindView(R.id.et_baby_name)
    EditText etBabyName;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Step index of this page in the host flow, sent out in both BackEvent and StepChangeEvent.
     */
    private int position = 0;
    /**
     * Gender code: 0 shows the will-be-born label and lets the date lie in the future; 1 and 2
     * pick the male and female avatars and the ordinary birthday label.
     */
    private int sex = 0;
    @BindView(R.id.baby_birthday)
    LinearLayout babyBirthday;
    @BindView(R.id.year)
    WheelView year;
    @BindView(R.id.month)
    WheelView month;
    @BindView(R.id.day)
    WheelView day;
    @BindView(R.id.date_layout)
    RelativeLayout dateView;
    @BindView(R.id.baby_name_birthday)
    TextView birthdayName;
    /**
     * Local path of the chosen avatar; also the key that lets onFileUpload ignore uploads of other
     * files.
     */
    private String headFilePath;
    /**
     * Link of the uploaded avatar, or null when the commit went ahead without an upload.
     */
    private String headUrl;

    /**
     * Arguments are read back in onCreate, so position and sex survive the fragment being
     * recreated.
     */
    public static EditBabyInfoFragment newInstance(int position, int sex) {
        EditBabyInfoFragment fragment = new EditBabyInfoFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            sex = getArguments().getInt("sex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An avatar path set before the view existed is loaded here, now that the image view is
        // bound.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        updateSexView();
        showToday();
        if (!CommonUtils.isEmpty(headFilePath)) {
            loadHeadImage(headFilePath);
        }
        return view;
    }

    private void showToday() {
        // Calendar.MONTH counts from 0, hence the +1. The values are written unpadded, so 5 March
        // shows as 3 and 5, while the wheels later write 03 and 05.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        tvYear.setText(currentYear + "");
        tvMonth.setText(currentMonth + "");
        tvDay.setText(currentDay + "");
    }

    private void updateSexView() {
        // setSex may be called before the views exist; in that case only the field changes, and
        // onCreateView applies it later.
        if (head == null || birthdayName == null) {
            return;
        }
        // Any code other than 0, 1 or 2 leaves the placeholder and the label as they were.
        switch (sex) {
            case 0:
                head.setImageResource(R.drawable.baby_sex_unknown_checked);
                birthdayName.setText(getString(R.string.baby_will_born));
                break;
            case 1:
                head.setImageResource(R.drawable.baby_sex_man_checked);
                birthdayName.setText(getString(R.string.baby_birthday));
                break;
            case 2:
                head.setImageResource(R.drawable.baby_sex_female_checked);
                birthdayName.setText(getString(R.string.baby_birthday));
                break;
        }
    }

    public void setSex(int sex) {
        this.sex = sex;
        updateSexView();
    }

    public void loadHeadImage(String head_filepath) {
        // An empty path is ignored, so an avatar that is already shown stays. When head is not yet
        // bound, the path is only stored and onCreateView loads it later.
        if (!CommonUtils.isEmpty(head_filepath)) {
            this.headFilePath = head_filepath;
            if (head != null) {
                File file = new File(headFilePath);
                // The file is decoded as a bitmap into a SimpleTarget, and its callback sets the
                // result on the circular image itself.
                Glide.with(this).load(file).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        head.setImageBitmap(resource);
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_baby_info;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void submitBabyInfo() {
        // The birthday joins the three text views as year-month-day, so it is padded or not
        // depending on whether the wheels were used, e.g. 2024-3-5 or 2024-03-05. headUrl is null
        // when no avatar was uploaded.
        User.BabyInfo babyInfo = new User.BabyInfo();
        babyInfo.gender = sex + "";
        babyInfo.nick_name = etBabyName.getText().toString();
        babyInfo.avatar_url = headUrl;
        babyInfo.birthday = tvYear.getText().toString() + "-" + tvMonth.getText().toString() + "-" + tvDay.getText().toString();
        babyInfo.user_id = MyApplication.getInstance().getUserId();
        babyInfo.sub_user_birthday_status = "1";
        babyInfo.sub_user_status = "1";
        // The info is stored on the application before addBaby is called.
        MyApplication.setBabyInfo(babyInfo);
        LogicAccountMgr.getInstance().addBaby(babyInfo);
    }

    @OnClick({R.id.header, R.id.btn_commit, R.id.btn_back, R.id.baby_birthday, R.id.date_layout})
    public void onClick(View view) {
        // Every bound tap arrives here, and the view id decides the action.
        switch (view.getId()) {
            case R.id.header:
                String[] items = {getString(R.string.take_photo), getString(R.string.choose_photo)};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the camera and item 1 starts image picking through Crop.
                        switch (which) {
                            case 0:
                                PageRouter.openCamera(true);
                                break;
                            case 1:
                                Crop.pickImage(getActivity());
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_back:
                // Back posts a BackEvent carrying this page's position on the default EventBus
                // instead of closing anything itself.
                BackEvent backEvent = new BackEvent();
                backEvent.setValue(position);
                EventBus.getDefault().post(backEvent);
                break;
            case R.id.baby_birthday:
                // The birthday row toggles the wheel panel; when it opens, the wheels are rebuilt
                // from the date currently shown.
                if (dateView.getVisibility() == View.VISIBLE) {
                    dateView.setVisibility(View.GONE);
                } else {
                    initWheels(tvYear.getText().toString() + "-" + tvMonth.getText().toString() + "-" + tvDay.getText().toString());
                    dateView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.date_layout:
                // Tapping the panel itself closes it; the date text keeps whatever the wheels last
                // wrote.
                dateView.setVisibility(View.GONE);
                break;
            case R.id.btn_commit:
                {
                    // A blank nickname stops the commit with an information dialog whose listener
                    // does nothing.
                    if (CommonUtils.isEmpty(etBabyName.getText().toString())) {
                        DialogHelper.showSimpleDialog(getActivity(), new DialogResultListener() {
                            @Override
                            public void onResult(int id, int which) {
                            }
                        }, "", getString(R.string.no_baby_nickname),  getString(R.string.knowned), 1, false, null, 2);
                        return;
                    }
                    ((BaseActivity)getActivity()).showProgress(getString(R.string.saving));
                    // If the avatar file exists, the upload runs first and submission continues in
                    // onFileUpload. The progress shown just above stays up until onFileUpload or
                    // onRecvLogic dismisses it.
                    if (!CommonUtils.isEmpty(headFilePath)) {
                        File file = new File(headFilePath);
                        if (file.exists()) {
                            LogicFileUploader.getInstance().upload(file);
                            return;
                        }
                    }
                    // With no path, or a file that no longer exists, the info is submitted without
                    // an avatar link.
                    headUrl = null;
                    submitBabyInfo();
                }
                break;
        }
    }

    @Subscribe
    public void onRecvLogic(LogicAccountMgr.AccountEvent event) {
        // Only code 6 is handled. Progress is dismissed whatever the message, but only message 0
        // moves the flow on, by posting a StepChangeEvent with this page's position.
        if (event.getCode() == 6) {
            ((BaseActivity)getActivity()).dismissProgress();
            if ("0".equals(event.getMessage())) {
                StepChangeEvent stepChangeEvent = new StepChangeEvent();
                stepChangeEvent.setStep(position);
                EventBus.getDefault().post(stepChangeEvent);
            }
        }
    }

    /**
     * The year wheel spans the current year minus three up to the current year, plus one more year
     * for sex 0; e.g. in 2024 it is 2021..2024, or 2021..2025 for an expected birth. Wheel indices
     * are offsets from the lowest value, so 2023-03-15 selects year index 2, month index 2 and day
     * index 14.
     */
    private void initWheels(String birthday) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int minYear = currentYear - 3;
        int maxYear = currentYear;
        if (sex == 0) {
            maxYear ++;
        }
        int selectedYear = currentYear;
        int selectedMonth = currentMonth;
        int selectedDay = currentDay;
        if (!CommonUtils.isEmpty(birthday)) {
            // Integer.parseInt accepts the zero-padded parts written by the scroll listener, so
            // both 3 and 03 parse.
            String[] parts = birthday.split("\\-");
            if (parts != null && parts.length == 3) {
                selectedYear = Integer.parseInt(parts[0]);
                selectedMonth = Integer.parseInt(parts[1]);
                selectedDay = Integer.parseInt(parts[2]);
            } else {
                selectedYear = 0;
                selectedMonth = 0;
                selectedDay = 0;
            }
        }
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(getActivity(), minYear, maxYear);
        numericWheelAdapter1.setLabel("");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCurrentItem(selectedYear - minYear);
        year.addScrollingListener(wheelScrollListener);

        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(getActivity(), 1, 12, "%02d");
        numericWheelAdapter2.setLabel("");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCurrentItem(selectedMonth - 1);
        month.addScrollingListener(wheelScrollListener);

        // The day adapter is rebuilt for the selected year and month before the day index is set,
        // so the day wheel has a range matching that month.
        updateDayWheel(selectedYear, selectedMonth);
        day.setCurrentItem(selectedDay - 1);
        day.addScrollingListener(wheelScrollListener);
    }

    /**
     * Each time a scroll settles, this clamps the wheels to the allowed range, then rebuilds the
     * day wheel and copies the result into the date text views.
     */
    OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Today is read afresh on each scroll, and minYear is computed the same way as in
            // initWheels, so the indices map to the same years.
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            int minYear = currentYear - 3;
            int selectedYear = minYear + year.getCurrentItem();
            int selectedMonth = 1 + month.getCurrentItem();
            int selectedDay = 1 + day.getCurrentItem();
            if (sex == 0) {
                // Expected birth date: no earlier than today and no later than ten months ahead
                if (selectedYear < currentYear) {
                    // Any date before today snaps all three wheels back to today.
                    year.setCurrentItem(currentYear - minYear);
                    month.setCurrentItem(currentMonth - 1);
                    day.setCurrentItem(currentDay - 1);
                } else if (selectedYear == currentYear) {
                    if (selectedMonth < currentMonth) {
                        year.setCurrentItem(currentYear - minYear);
                        month.setCurrentItem(currentMonth - 1);
                        day.setCurrentItem(currentDay - 1);
                    } else if (selectedMonth == currentMonth) {
                        if (selectedDay < currentDay) {
                            year.setCurrentItem(currentYear - minYear);
                            month.setCurrentItem(currentMonth - 1);
                            day.setCurrentItem(currentDay - 1);
                        }
                    }
                }
                // The upper limit is today plus ten months, wrapping into the next year. For 20
                // May 2024, 5 + 10 = 15 exceeds 12, so the limit is 2025-03-20; for 10 February
                // 2024 it is 2024-12-10.
                int yearMax = currentYear;
                int monthMax = currentMonth;
                if (currentMonth + 10 > 12) {
                    yearMax ++;
                }
                if (monthMax + 10 > 12) {
                    monthMax = monthMax + 10 - 12;
                } else {
                    monthMax = monthMax + 10;
                }
                int dayMax = currentDay;
                // A date past the limit snaps to the limit itself, comparing year, then month,
                // then day. The selected values were read before the lower-bound reset, but a date
                // reset there lay before today and cannot also exceed the limit.
                if (selectedYear > yearMax) {
                    year.setCurrentItem(yearMax - minYear);
                    month.setCurrentItem(monthMax - 1);
                    day.setCurrentItem(dayMax - 1);
                } else if (selectedYear == yearMax) {
                    if (selectedMonth > monthMax) {
                        year.setCurrentItem(yearMax - minYear);
                        month.setCurrentItem(monthMax - 1);
                        day.setCurrentItem(dayMax - 1);
                    } else if (selectedMonth == monthMax) {
                        if (selectedDay > dayMax) {
                            year.setCurrentItem(yearMax - minYear);
                            month.setCurrentItem(monthMax - 1);
                            day.setCurrentItem(dayMax - 1);
                        }
                    }
                }
            } else {
                // Birthday: within the last three years and not after today
                if (selectedYear == minYear) {
                    // E.g. with today 2024-06-15 and minYear 2021, 2021-04-10 becomes 2021-06-15,
                    // because both month and day are raised, while 2021-07-10 is left alone.
                    if (selectedMonth < currentMonth) {
                        month.setCurrentItem(currentMonth - 1);
                    }
                    if (selectedMonth <= currentMonth && selectedDay < currentDay) {
                        day.setCurrentItem(currentDay - 1);
                    }
                }
                // In the current year, the month and day are capped at today's. Only the wheels
                // that cross the limit move.
                if (selectedYear == currentYear) {
                    // E.g. with today 2024-06-15, both 2024-08-20 and 2024-06-20 become
                    // 2024-06-15, while 2024-05-20 stays.
                    if (selectedMonth > currentMonth) {
                        month.setCurrentItem(currentMonth - 1);
                    }
                    if (selectedMonth >= currentMonth && selectedDay > currentDay) {
                        day.setCurrentItem(currentDay - 1);
                    }
                }
            }
            // The day adapter is rebuilt from the wheels' current positions, not from the values
            // read above, because the clamps may have moved them.
            updateDayWheel(minYear + year.getCurrentItem(), 1 + month.getCurrentItem());
            // Month and day are zero-padded to two digits, so 2024, 3 and 5 give 2024-03-05, and
            // the string is split back into the three text views.
            String birthday = ((minYear + year.getCurrentItem()) + "") + "-" + ((1 + month.getCurrentItem() < 10) ? ("0" + (1 + month.getCurrentItem())) : (1 + month.getCurrentItem())) + "-" + ((1 + day.getCurrentItem() < 10) ? ("0" + (1 + day.getCurrentItem())) : (1 + day.getCurrentItem()));
            if (!CommonUtils.isEmpty(birthday)) {
                String[] parts = birthday.split("\\-");
                if (parts != null && parts.length == 3) {
                    tvYear.setText(parts[0]);
                    tvMonth.setText(parts[1]);
                    tvDay.setText(parts[2]);
                }
            }
        }
    };

    private void updateDayWheel(int year, int month) {
        // The day count comes from CommonUtils.getDaysInMonth for the given year and month.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(getActivity(), 1, CommonUtils.getDaysInMonth(year, month), "%02d");
        numericWheelAdapter.setLabel("");
        day.setViewAdapter(numericWheelAdapter);
        // A day index past the new month's end is pulled back to the last day; e.g. day 31 (index
        // 30) in a 30-day month moves to index 29.
        if (day.getCurrentItem() >= numericWheelAdapter.getItemsCount()) {
            day.setCurrentItem(numericWheelAdapter.getItemsCount() - 1, true);
        }
    }

    @Subscribe
    public void onFileUpload(LogicFileUploader.ResUploadEvent event) {
        // Only upload events with code 3 for the current avatar path are handled, so uploads of
        // other files are ignored.
        if (event.getCode() == 3) {
            if (!CommonUtils.isEmpty(event.fullPath) && event.fullPath.equals(headFilePath)) {
                // On success the returned link becomes headUrl and the info is submitted. On
                // failure the progress is dismissed and an error toast is shown, and the form is
                // left as it was.
                if ("0".equals(event.getMessage())) {
                    headUrl = event.link;
                    submitBabyInfo();
                } else {
                    ((BaseActivity)getActivity()).dismissProgress();
                    ((BaseActivity)getActivity()).showToast(getString(R.string.save_err));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The date is saved as text, so its padded or unpadded form is kept exactly as shown.
        outState.putString("headFilePath", headFilePath);
        outState.putString("headUrl", headUrl);
        outState.putString("year", tvYear.getText().toString());
        outState.putString("month", tvMonth.getText().toString());
        outState.putString("day", tvDay.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // sex is not saved here; it comes back from the arguments read in onCreate and is applied
        // to the views again.
        if (savedInstanceState != null) {
            setSex(sex);
            // This local variable shadows the field, and loadHeadImage copies it into the field
            // only when it is non-empty.
            String headFilePath = savedInstanceState.getString("headFilePath");
            headUrl = savedInstanceState.getString("headUrl");
            loadHeadImage(headFilePath);
            // The date texts are restored only when the views are bound, and they replace the
            // today-values written in onCreateView.
            if (tvYear != null) {
                String year = savedInstanceState.getString("year");
                String month = savedInstanceState.getString("month");
                String day = savedInstanceState.getString("day");
                tvYear.setText(year);
                tvMonth.setText(month);
                tvDay.setText(day);
            }
        }
    }
}
