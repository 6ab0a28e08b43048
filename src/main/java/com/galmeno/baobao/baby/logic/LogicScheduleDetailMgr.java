/*
 * Fetches schedule details and sends video progress feedback, keeping fetched details in a
 * two-level cache keyed first by schedule type and then by schedule id. In onHttpResponse, the
 * reply to requestScheduleDetail is checked and stored in that cache, where getCachedDetail can
 * later read it; LogicPurchasedScheduleMgr fills the same cache through the getter and setter. The
 * reply to the group-video feedback stores red packet and training values for the getters. Every
 * reply ends in one ScheduleDetailEvent posted on EventBus.
 */
package com.galmeno.baobao.baby.logic;

import com.bumptech.glide.util.LruCache;
import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageOneGroupVideoOverFeedback;
import com.galmeno.baobao.baby.logic.request.PackageScheduleDetail;
import com.galmeno.baobao.baby.logic.request.PackageStartVideoFeedback;
import com.galmeno.baobao.baby.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description:日程详情管理器
 */

public class LogicScheduleDetailMgr implements HttpResponseListener {
    private static LogicScheduleDetailMgr instance = new LogicScheduleDetailMgr();
    private int userRedPacketId;//红包id（pressOver=0 使用）
    private String minMoney;//红包最小金额（pressOver=0 使用）
    private String maxMoney;//红包最大金额（pressOver=0 使用）
    private String money;//红包定额（pressOver=0 使用）
    private String link;//链接（pressOver=0 使用）
    private String trainDays;//锻炼天数（pressOver=0 使用）
    private String trainScheduleCount;//日程数（pressOver=0 使用）
    public static LogicScheduleDetailMgr getInstance() {
        return instance;
    }
    /**
     * Returns null when the cache is not created or was cleared, when either key is empty, or when
     * the type or id is not cached.
     */
    public Schedule.Detail getCachedDetail(String scheduleId, String type) {
        Schedule.Detail properDetail = null;
        if(detailCache != null && !CommonUtils.isEmpty(scheduleId) && !CommonUtils.isEmpty(type)) {
            LruCache<String, Schedule.Detail> tmpCache = detailCache.get(type);
            if (tmpCache != null) {
                properDetail = tmpCache.get(scheduleId);
            }
        }
        return properDetail;

    }
    public void requestScheduleDetail(String scheduleId, String type, String specifyDate) {
        // A request needs a type and at least one of scheduleId or specifyDate; an empty id with a
        // given date and type is still sent. There is no busy flag here, so repeated calls each
        // send a request.
        if (CommonUtils.isEmpty(scheduleId) && CommonUtils.isEmpty(specifyDate)) {
            return;
        }
        if (CommonUtils.isEmpty(type)) {
            return;
        }
        PackageScheduleDetail.ScheduleDetailRequest req = new PackageScheduleDetail.ScheduleDetailRequest();
        req.setScheduleId(scheduleId);
        req.setScheduleType(type);
        req.setSpecifyDate(specifyDate);
        HttpManager.getInstance().send(req, this);
    }

    /**
     * Both feedback methods send their arguments unchecked. The start-video reply has no case in
     * onHttpResponse and only produces the event.
     */
    public void requestStartVideoFeedback(String scheduleId, String scheduleType, String scheduleUniqueId) {
        PackageStartVideoFeedback.StartVideoFeedbackRequest request = new PackageStartVideoFeedback.StartVideoFeedbackRequest();
        request.setSchedule_id(scheduleId);
        request.setSchedule_type(scheduleType);
        request.setSchedule_unique_id(scheduleUniqueId);
        HttpManager.getInstance().send(request, this);
    }

    public void requestOneGroupVideoOverFeedback(String scheduleId, String scheduleType, String scheduleUniqueId, String groupId, String pressOver) {
        PackageOneGroupVideoOverFeedback.OneGroupVideoOverFeedbackRequest request = new PackageOneGroupVideoOverFeedback.OneGroupVideoOverFeedbackRequest();
        request.setSchedule_id(scheduleId);
        request.setSchedule_type(scheduleType);
        request.setSchedule_unique_id(scheduleUniqueId);
        request.setGroup_id(groupId);
        request.setPress_over(pressOver);
        HttpManager.getInstance().send(request, this);
    }

    public void setDetailCache(LruCache<String, LruCache<String, Schedule.Detail>> detailCache) {
        this.detailCache = detailCache;
    }
    public LruCache<String, LruCache<String, Schedule.Detail>> getDetailCache() {
        return detailCache;
    }
    /**
     * Null until the first detail is stored here or by the purchase manager, and again after
     * clearDetailCache.
     */
    private LruCache<String, LruCache<String, Schedule.Detail>> detailCache;
    public String getMinMoney() {
        return minMoney;
    }

    public String getMaxMoney() {
        return maxMoney;
    }

    public String getMoney() {
        return money;
    }

    public String getLink() {
        return link;
    }

    public String getTrainDays() {
        return trainDays;
    }

    public String getTrainScheduleCount() {
        return trainScheduleCount;
    }

    /**
     * Clears the red packet id and amounts; link and the training values keep their last values.
     */
    public void reset(){
        userRedPacketId = 0;
        minMoney = null;
        maxMoney = null;
        money = null;
    }
    public int getUserRedPacketId() {
        return userRedPacketId;
    }

    @Override
    public void onHttpResponse(int code, String message, LogicBaseReq req, LogicBaseResp resp) {
        // Created before the switch so the detail and feedback branches can set scheduleId and
        // pressOver on it.
        ScheduleDetailEvent event = new ScheduleDetailEvent();
        switch(code) {
            case 21:
                if("0".equals(message)&&resp!=null){
                    PackageScheduleDetail.ScheduleDetailRequest scheduleDetailRequest = (PackageScheduleDetail.ScheduleDetailRequest) req;
                    PackageScheduleDetail.ScheduleDetailResponse scheduleDetailResponse = (PackageScheduleDetail.ScheduleDetailResponse) resp;
                    // A reply with no info, or with both ids empty, is turned into message "1" so
                    // subscribers do not see "0", and nothing is cached.
                    if (scheduleDetailResponse.getInfo() == null) {
                        message = "1";
                    } else if (CommonUtils.isEmpty(scheduleDetailResponse.getInfo().schedule_id)
                            && CommonUtils.isEmpty(scheduleDetailResponse.getInfo().user_schedule_id)) {
                        message = "1";
                    } else {
                        if (detailCache == null) {
                            detailCache = new LruCache<>(10);
                        }
                        // The type key comes from the request, not the reply, so getCachedDetail
                        // called with that same type finds the entry.
                        LruCache<String, Schedule.Detail> tmpCache = detailCache.get(scheduleDetailRequest.getScheduleType());
                        if (tmpCache == null) {
                            tmpCache = new LruCache<>(200);
                            detailCache.put(scheduleDetailRequest.getScheduleType(), tmpCache);
                        }
                        // The key is schedule_id when present, else user_schedule_id. For example,
                        // an empty schedule_id with user_schedule_id "u5" stores the detail under
                        // "u5", and the event reports "u5".
                        if (CommonUtils.isEmpty(scheduleDetailResponse.getInfo().schedule_id)) {
                            event.scheduleId = scheduleDetailResponse.getInfo().user_schedule_id;
                        } else {
                            event.scheduleId = scheduleDetailResponse.getInfo().schedule_id;
                        }
                        tmpCache.put(event.scheduleId, scheduleDetailResponse.getDetail());
                    }
                }
                break;
            case 46:
                if("0".equals(message) && req != null) {
                    PackageOneGroupVideoOverFeedback.OneGroupVideoOverFeedbackRequest overFeedbackRequest = (PackageOneGroupVideoOverFeedback.OneGroupVideoOverFeedbackRequest) req;
                    // Once message is "0" and the request is present, pressOver is copied to the
                    // event. The reward and training fields are replaced only when pressOver is
                    // "0" and a reply is present; otherwise they keep their earlier values.
                    event.pressOver = overFeedbackRequest.getPress_over();
                    if ("0".equals(overFeedbackRequest.getPress_over())) {
                        if (resp != null) {
                            PackageOneGroupVideoOverFeedback.OneGroupVideoOverFeedbackResponse overFeedbackResponse = (PackageOneGroupVideoOverFeedback.OneGroupVideoOverFeedbackResponse) resp;
                            minMoney = overFeedbackResponse.getMinMoney();
                            maxMoney = overFeedbackResponse.getMaxMoney();
                            money = overFeedbackResponse.getMoney();
                            userRedPacketId = overFeedbackResponse.getUserRedPacketId();
                            link = overFeedbackResponse.getLink();
                            trainDays = overFeedbackResponse.getTrain_days();
                            trainScheduleCount = overFeedbackResponse.getTrain_schedule_count();
                        }
                    }
                }
                break;
        }
        // Posted for every code, with the message as rewritten above.
        event.setCode(code);
        event.setMessage(message);
        EventBus.getDefault().post(event);
    }
    public static class ScheduleDetailEvent extends BaseEvent{
        public String scheduleId;
        public String pressOver;
    }
    /**
     * After this, getCachedDetail returns null until a new detail reply, or the purchase manager,
     * creates the cache again.
     */
    public void clearDetailCache() {
        detailCache = null;
    }
}
