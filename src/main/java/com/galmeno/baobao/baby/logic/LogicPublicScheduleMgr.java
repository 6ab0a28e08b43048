/*
 * Keeps the latest common schedule list in one shared instance and tells subscribers through
 * EventBus when a reply arrives. onHttpResponse fills the title, summary, no-course info and list
 * from a reply, the getters hand those fields to readers, and reset clears them back to null.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Summary;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageCommonScheduleList;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共日程管理器
 */

public class LogicPublicScheduleMgr implements HttpResponseListener{
    /**
     * Created eagerly, so every caller of getInstance reads and changes the same fields.
     */
    private static LogicPublicScheduleMgr instance = new LogicPublicScheduleMgr();
    private boolean loading = false;
    private List<Schedule.CommonInfo> scheduleList;
    private String title;
    private Summary summary;
    private Schedule.NoCourse noCourse;

    public static LogicPublicScheduleMgr getInstance() {
        return instance;
    }

    public List<Schedule.CommonInfo> getScheduleList() {
        return scheduleList;
    }

    public String getTitle() {
        return title;
    }

    public Summary getSummary() {
        return summary;
    }

    public Schedule.NoCourse getNoCourse() {
        return noCourse;
    }

    @Override
    public void onHttpResponse(int code, String message, LogicBaseReq req, LogicBaseResp resp) {
        switch(code) {
            case 39:
			/* 公共日程列表 */
                loading = false;
                // The reply is applied only when message is "0" and resp is present; otherwise the
                // earlier values stay, but the event below is still posted.
                if("0".equals(message) && resp != null) {
                    PackageCommonScheduleList.CommonScheduleListResponse response = (PackageCommonScheduleList.CommonScheduleListResponse) resp;
                    Schedule.CommonInfo[] list = response.getList();
                    title = response.getTitle();
                    summary = response.getSummary();
                    noCourse = response.getNo_course();

                    // The list object is created once, then cleared and refilled, so a reader
                    // holding it sees it change; a null or empty array leaves it empty rather than
                    // null.
                    if(scheduleList == null) {
                        scheduleList = new ArrayList<>();
                    }
                    scheduleList.clear();
                    if (list != null && list.length > 0) {
                        for (Schedule.CommonInfo info: list) {
                            scheduleList.add(info);
                        }
                    }
                }
                break;
        }
        // Posted for every code, not only 39, so subscribers have to check the code and message on
        // the event.
        PublicScheduleListEvent event = new PublicScheduleListEvent();
        event.setMessage(message);
        event.setCode(code);
		/* 事件通知 */
        EventBus.getDefault().post(event);
    }
    public static class PublicScheduleListEvent extends BaseEvent {}
    /**
     * After reset the getters return null until the next reply with message "0" is applied.
     */
    public void reset(){
        loading = false;
        scheduleList=null;
        title=null;
        summary=null;
        noCourse=null;
    }
}
