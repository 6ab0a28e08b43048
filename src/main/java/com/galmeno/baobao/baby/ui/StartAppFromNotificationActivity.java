/*
 * An entry screen opened from a notification, which carries a JSON string in the "attach" extra.
 * It registers itself with PageRouter as the current activity only if none is set. When a relogin
 * is needed, it waits on the event bus for the account event with code 82. It then runs the jump,
 * opens the main page or restarts the launcher, depending on that result. It unregisters from the
 * event bus in onStop.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.pojo.Attach;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.Logger;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class StartAppFromNotificationActivity extends AppCompatActivity{

    private String attachData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(PageRouter.getInstance().getCurrentActivity()==null){
            PageRouter.getInstance().setCurrentActivity(this);
        }
        EventBus.getDefault().register(this);
        attachData = getIntent().getExtras().getString("attach");
        Logger.log("通知:" + attachData);
        // With an account already loaded, the jump happens at once and this screen closes.
        // Otherwise it waits for the relogin event.
        if(LogicAccountMgr.getInstance().getUserInfo()!=null){
            handleAttachJump();
            EventBus.getDefault().unregister(this);
            finish();
        }else {
            LogicAccountMgr.getInstance().relogin();
        }
    }

    /**
     * Empty data opens the main page. Otherwise the "attach" field inside the JSON is parsed again
     * with Gson, as in {"attach":"{\"jumpui\":...}"}, where one JSON text sits inside another. A
     * missing field gives an empty string, which Gson turns into null, so no jump happens.
     * Malformed outer JSON is only printed. attachData is cleared at the end so the same jump is
     * not repeated.
     */
    private void handleAttachJump(){
        if(CommonUtils.isEmpty(this.attachData)){
            PageRouter.openMain();
        }
        else {
            try {
                JSONObject jsonObject = new JSONObject(this.attachData);
                String attachStr = jsonObject.optString("attach");
                Gson gson = new Gson();
                Attach attach = gson.fromJson(attachStr, Attach.class);
                if (attach != null && attach.jumpui != null) {
                    PageRouter.jump(attach.jumpui);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.attachData = null;
    }

    /**
     * Starts LauncherActivity with the main action and the launcher category, as the home screen
     * icon would.
     */
    private void launchMainActivity(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(this, LauncherActivity.class);
        startActivity(intent);
    }


    @Subscribe
    public void onRecvLogin(LogicAccountMgr.AccountEvent event) {

        // Only code 82 is handled. When the message is "0" and a user id is known, the
        // notification's jump runs; any other message, or a missing user id, falls back to the
        // launcher.
        if(event.getCode()==82){
            if(CommonUtils.isEmpty(attachData)){
                PageRouter.openMain();
                finish();
            }
            else {
                if("0".equals(event.getMessage())){
                    if(CommonUtils.isEmpty(MyApplication.getInstance().getUserId())){
                        launchMainActivity();
                    }
                    else {
                        handleAttachJump();
                    }
                }
                else {
                    launchMainActivity();
                }
                this.attachData = null;
                finish();
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
