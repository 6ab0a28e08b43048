/*
 * Shows a completion screen with a course count and a duration in minutes taken from the launch
 * bundle, and shares a payload parsed from JSON. initData fills the fields, then onCreate writes
 * them into the views and starts a share at once. The close and OK buttons and the back key all
 * finish with RESULT_OK, so the caller gets the same result whichever one is used.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

public class DynamicResultActivity extends BaseActivity {
    /**
     * Parsed from the bundle's share JSON. It stays null when that string is empty or absent and
     * is passed to shareContent unchanged.
     */
    private Schedule.Share share;
    private String videoCount;
    private String durationMinutes;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.btn_image)
    ImageView btnImage;

    @BindView(R.id.course_totle_info)
    TextView courseTotleInfo;

    @BindView(R.id.course_count)
    TextView courseCount;

    @BindView(R.id.course_time_info)
    TextView courseTimeInfo;

    @BindView(R.id.time_tips)
    TextView timeTips;

    @BindView(R.id.course_time)
    TextView courseTime;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogicShareMgr.getInstance().initSdk(this);

        setImageAndVisibility(btnImage, R.drawable.icon_share_red, View.VISIBLE);
        setBackButtonImage(R.drawable.icon_close_gray);

        // Reads values stored by initData, so they must already be set when these lines run.
        courseTime.setText(durationMinutes);
        courseCount.setText(videoCount);
        LogicShareMgr.getInstance().shareContent(this, share, "训练完成发动态");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_result;
    }

    @Override
    protected void initData(Bundle data) {
        if (data != null) {
            videoCount = data.getString("videoCount");
            String videoLength = data.getString("videoLength");
            // A missing or non-numeric videoLength makes parseInt throw NumberFormatException. The
            // value is divided by 60 and rounded down. For example, "150" gives 2, while "45"
            // gives 0, which is shown as 1.
            int videoLengthI = Integer.parseInt(videoLength);
            int minutes = videoLengthI / 60;
            durationMinutes = "" + (minutes == 0 ? 1 : minutes);

            String shareJson = data.getString("share");
            if (!CommonUtils.isEmpty(shareJson)) {
                share = new Gson().fromJson(shareJson, Schedule.Share.class);
            }
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @OnClick({R.id.btn_ok, R.id.btn_back, R.id.btn_image})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_ok:
                // Close and OK share one branch, so both report RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_image:
                // The share button sends the same payload as onCreate, with an empty third
                // argument.
                LogicShareMgr.getInstance().shareContent(this, share, "");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reports the same RESULT_OK as the buttons.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
