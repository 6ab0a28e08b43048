/*
 * Loads the custom schedule page in one request and caches its parts: the schedule entries, the
 * evaluation entries, a title, a no-course block and an evaluation background.
 * requestCustomScheduleList is guarded by the loading flag. onHttpResponse clears that flag for
 * command 38 before it checks the result code, so a failed reply still allows the next request.
 * Each reply, including failures, posts a CustomScheduleListEvent on the default EventBus, after
 * which callers read the getters.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageCustomScheduleList;
import com.galmeno.baobao.baby.http.HttpManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LogicCustomScheduleListMgr implements HttpResponseListener {

    private static LogicCustomScheduleListMgr instance = new LogicCustomScheduleListMgr();

    public static LogicCustomScheduleListMgr getInstance() {
        return instance;
    }

    private boolean loading = false;

    private List<Schedule.CustomInfo> customInfos;

    private List<Eval.NewEval> evals;

    private String title;
    private Schedule.NoCourse no_course;
    private String eval_bg;

    public void requestCustomScheduleList() {
        if (!loading) {
            loading = true;
            PackageCustomScheduleList.CustomScheduleListRequest req = new PackageCustomScheduleList.CustomScheduleListRequest();
            HttpManager.getInstance().send(req, this);
        }
    }

    public List<Schedule.CustomInfo> getCustomInfos() {
        return customInfos;
    }

    /**
     * Edits the cached list directly, so the removal lasts only until the next successful reply
     * clears and refills it.
     */
    public void removeCustomInfo(Schedule.CustomInfo info) {
        if (customInfos != null) {
            customInfos.remove(info);
        }
    }

    public List<Eval.NewEval> getEvals() {
        return evals;
    }

    public String getTitle() {
        return title;
    }

    public String getEvalBg() {
        return eval_bg;
    }

    public Schedule.NoCourse getNoCourse() {
        return no_course;
    }

    @Override
    public void onHttpResponse(int cmdId, String code, LogicBaseReq req, LogicBaseResp baseResp) {
        switch (cmdId) {
            case 38: // custom schedule list
                loading = false;
                if ("0".equals(code) && baseResp != null) {
                    PackageCustomScheduleList.CustomScheduleListResponse resp = (PackageCustomScheduleList.CustomScheduleListResponse) baseResp;
                    Schedule.CustomInfo[] responseInfos = resp.getList();
                    Eval.NewEval[] responseEvals = resp.getEvals();
                    // These scalar fields are overwritten on every successful reply, even when the
                    // response leaves them null.
                    title = resp.getTitle();
                    no_course = resp.getNo_course();
                    eval_bg = resp.getEval_bg();

                    // The lists are created once and then cleared and refilled, so references
                    // taken earlier from getCustomInfos and getEvals stay valid and show the new
                    // data.
                    if (customInfos == null) {
                        customInfos = new ArrayList<>();
                    }
                    if (evals == null) {
                        evals = new ArrayList<>();
                    }
                    customInfos.clear();
                    evals.clear();
                    // A reply with no entries leaves the list empty rather than null.
                    if (responseInfos !=null && responseInfos.length > 0) {
                        for (Schedule.CustomInfo info : responseInfos) {
                            customInfos.add(info);
                        }
                    }
                    if (responseEvals != null && responseEvals.length > 0) {
                        for (Eval.NewEval eval : responseEvals) {
                            evals.add(eval);
                        }
                    }
                }
                break;
        }
        CustomScheduleListEvent event = new CustomScheduleListEvent();
        event.setMessage(code);
        event.setCode(cmdId);
        EventBus.getDefault().post(event);
    }

    /**
     * Drops the lists and the title, so those getters return null until the next successful load;
     * no_course and eval_bg keep their last values.
     */
    public void reset() {
        loading = false;
        customInfos = null;
        evals = null;
        title = null;
    }

    public static class CustomScheduleListEvent extends BaseEvent {}
}
