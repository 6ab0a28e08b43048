/*
 * Fetches the home page's paid and free-trial schedules with one command and keeps the last ones
 * received for the page to read. The loading flag gates refresh, and every reply is announced by a
 * TopListEvent whether it succeeded or not.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.TitleSchedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageTopList;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the home page's paid schedules and free trial schedules. Only one request is in flight at
 * a time.
 */
public class LogicTopListMgr implements HttpResponseListener {

    private static LogicTopListMgr instance = new LogicTopListMgr();

    public static LogicTopListMgr getInstance() {
        return instance;
    }

    private boolean loading = false;
    private TitleSchedule chargeSchedule;
    private TitleSchedule freeTrial;

    /**
     * The flag is cleared by the command 72 reply or by finishLoading.
     */
    public void refresh() {
        if (!loading) {
            loading = true;
            PackageTopList.TopListRequest req = new PackageTopList.TopListRequest();
            HttpManager.getInstance().send(req, this);
        }
    }

    public TitleSchedule getChargeSchedule() {
        return chargeSchedule;
    }

    public TitleSchedule getFreeTrial() {
        return freeTrial;
    }

    /**
     * Clears the flag without waiting for the reply, so the next refresh sends again while the
     * earlier request may still be out; both replies are then applied in arrival order.
     */
    public void finishLoading() {
        loading = false;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        switch (cmdId) {
            case 72: // top list
                loading = false;
                // On failure the previously received schedules are kept.
                if ("0".equals(code) && baseResp != null) {
                    PackageTopList.TopListResponse resp = (PackageTopList.TopListResponse) baseResp;
                    chargeSchedule = resp.getCharge_schedule();
                    freeTrial = resp.getFree_trial();
                }
                break;
        }
        TopListEvent event = new TopListEvent();
        event.setMessage(code);
        event.setCode(cmdId);
        EventBus.getDefault().post(event);
    }

    public static class TopListEvent extends BaseEvent {}
}
