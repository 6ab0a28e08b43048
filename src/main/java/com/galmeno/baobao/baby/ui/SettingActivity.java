/*
 * A settings screen with rows for about, feedback, cache clearing and logout, plus one switch.
 * onCreate labels the rows and ties the switch to a stored preference. It also starts a cache size
 * calculation that is given the cache row's size label. onClick routes taps by view id to web
 * pages, the cache clear, logout or closing the screen.
 */
package com.galmeno.baobao.baby.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.AppResetHelper;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.AppPrefs;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.about)
    RelativeLayout about;
    @BindView(R.id.feedback)
    RelativeLayout feedback;
    @BindView(R.id.clean)
    RelativeLayout clean;
    @BindView(R.id.switchbtn)
    SwitchCompat switcher;

    /**
     * Clicks arrive through the view binding's listeners; ids not listed here do nothing.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.about:
                PageRouter.openWebView(ApiUrls.aboutUrl,
                        getString(R.string.about_title));
                break;
            case R.id.feedback:
                PageRouter.openWebView(ApiUrls.feedbackUrl,
                        getString(R.string.feedback_title));
                break;
            case R.id.clean:
                // A new clear starts only when neither a size calculation nor a clear is running,
                // so repeated taps do not start overlapping work. The size label switches to the
                // cleaning text and is handed to clearCache.
                if(!CacheManager.isCalculating() && !CacheManager.isClearing()){
                    TextView size=(TextView)clean.findViewById(R.id.size);
                    size.setText(R.string.cleaning_cache);
                    CacheManager.clearCache(size);
                }
                break;
            // Logout runs before the login page opens, and this screen then finishes so that Back
            // does not return to it.
            case R.id.exit:
                AppResetHelper.logout();
                PageRouter.openLogin();
                finish();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle state) {

    }

    @Override
    protected boolean useEventBus() {
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.colorPrimaryDark);
        setViewText(titleText,getString(R.string.setting_title));
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText,R.color.font_color_0);

        //关于我们
        TextView tv = (TextView) about.findViewById(R.id.leftText);
        // Each row holds its own leftText view, so the lookup above is made on the row and not on
        // the whole activity.
        tv.setText(R.string.about_title);

        //意见反馈
        tv = (TextView) feedback.findViewById(R.id.leftText);
        tv.setText(R.string.feedback_title);

        //缓存清理
        tv = (TextView) clean.findViewById(R.id.leftText);
        tv.setText(R.string.clean_cache);

        // The stored state is applied before the listener is attached, so setting it does not
        // write the same value back.
        switcher.setChecked(AppPrefs.isSwitchChecked());
        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPrefs.setSwitchChecked(isChecked);
            }
        });

        // If a clear started earlier is still running, the label says so; otherwise it shows the
        // computing text, and the label is then passed to calculateCacheSize.
        TextView size=(TextView)clean.findViewById(R.id.size);
        size.setVisibility(View.VISIBLE);
        size.setText(CacheManager.isClearing()
                ?R.string.cleaning_cache
                :R.string.clean_cache_computing);
        CacheManager.calculateCacheSize(size);
    }
}
