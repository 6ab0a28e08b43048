/*
 * Reuses the test result screen as a read-only detail page. It replaces the title, hides the
 * bottom button group and reports the bottom bar as hidden. The back button just finishes the
 * activity.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.galmeno.baobao.baby.R;

public class TestReportDetailActivity extends TestResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewText(titleText, getString(R.string.test_detail_title));
        bottom_button_group.setVisibility(View.GONE);
    }


    @Override
    protected boolean isBottomBarVisible() {
        return false;
    }

    /**
     * Returns false for the base class hook.
     */
    @Override
    protected boolean getPageName() {
        return false;
    }



    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
