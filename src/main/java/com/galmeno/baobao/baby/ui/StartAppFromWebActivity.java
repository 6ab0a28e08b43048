/*
 * Routes a link opened from the web to an app screen chosen by the link's page_id query parameter,
 * carrying selected query values along as string extras. If a user is already known it opens that
 * screen at once; otherwise it asks the account manager to log in again and waits for the result
 * on EventBus. The pending intent is kept in targetIntent between onCreate and onRecvLogin, which
 * decides whether to open the target or the launcher.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartAppFromWebActivity extends AppCompatActivity {

    /**
     * Holds the screen still to be opened; null means nothing is pending, so a later login event
     * only finishes this activity.
     */
    private Intent targetIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before relogin() is called so that the login result event can reach
        // onRecvLogin.
        EventBus.getDefault().register(this);
        String mode = null;

        Uri uri = getIntent().getData();
        if (uri != null) {
            // With no link data, mode stays null and falls through to the launcher branch below.
            mode = uri.getQueryParameter("page_id");
        }

        targetIntent = new Intent();
        if ("main".equals(mode)) {
            Bundle bundle = new Bundle();
            // The tab comes straight from the index parameter as a string; if it is absent the
            // "tab" extra is null.
            bundle.putString("tab", uri.getQueryParameter("index"));
            targetIntent.putExtras(bundle);
            targetIntent.setClass(this, MainActivity.class);
        } else if ("family".equals(mode)) {
            targetIntent.setClass(this, ParentInfoActivity.class);
        } else if ("trainhistory".equals(mode)) {
            targetIntent.setClass(this, TrainListActivity.class);
        } else if ("coursedetail".equals(mode)) {
            Bundle bundle = new Bundle();
            String scheduleId = uri.getQueryParameter("schedule_id");
            String scheduleType = uri.getQueryParameter("schedule_type");
            String play = uri.getQueryParameter("play");
            bundle.putString("schedule_id", scheduleId);
            bundle.putString("schedule_type", scheduleType);
            bundle.putString("play", play);
            targetIntent.putExtras(bundle);
            targetIntent.setClass(this, CourseDetailActivity.class);
        } else {
            // An unknown or missing page_id skips the login check entirely: the launcher opens and
            // this activity ends.
            startLauncherActivity();
            finish();
            return;
        }

        // A non-null user info counts as logged in, so the target opens now; otherwise the
        // activity stays open with targetIntent kept until a login event arrives.
        if (LogicAccountMgr.getInstance().getUserInfo() != null) {
            startActivity(targetIntent);
            targetIntent = null;
            finish();
        } else {
            LogicAccountMgr.getInstance().relogin();
        }
    }

    private void startLauncherActivity() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, LauncherActivity.class);
        startActivity(intent);
    }

    @Subscribe
    public void onRecvLogin(LogicAccountMgr.AccountEvent event) {
        // Only event codes 60 and 82 are acted on; all other account events are ignored.
        if (event.getCode() == 60 || event.getCode() == 82) {
            if (targetIntent == null)
                finish();
            else {
                // A message of "0" is taken as success; anything else sends the user to the
                // launcher. When the phone must be bound, targetIntent is left set, but the
                // activity still finishes at the end.
                if ("0".equals(event.getMessage())) {
                    if (CommonUtils.isEmpty(MyApplication.getInstance().getUserId())) { //未登录
                        startLauncherActivity();
                        targetIntent = null;
                    } else if (event.needPhone) {
                        PageRouter.openBindPhone("2");
                    } else if (CommonUtils.isEmpty(MyApplication.getInstance().getRealName())) { //未设置个人信息
                        startLauncherActivity();
                        targetIntent = null;
                    } else {
                        startActivity(targetIntent);
                        targetIntent = null;
                    }
                } else {
                    startLauncherActivity();
                    targetIntent = null;
                }

                finish();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onDestroy checks isRegistered before unregistering because onStop may already have
        // removed this subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
