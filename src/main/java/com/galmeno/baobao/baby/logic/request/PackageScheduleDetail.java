/*
 * Loads one course schedule's detail with GET. The query string is built from the schedule id, the
 * type and an optional date. The reply is parsed into ScheduleDetailResponse. getDetail then turns
 * that response into a new Schedule.Detail: info, lessons and share are copied through their clone
 * methods, and the tool arrays, summary and popup are passed on by reference.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.Summary;
import com.galmeno.baobao.baby.logic.common.Tool;
import com.galmeno.baobao.baby.pojo.Attach;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>课表详情接口</p>
 */
public class PackageScheduleDetail {
    public PackageScheduleDetail() {
    }

    public static class ScheduleDetailRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -3770405032726346739L;


        private String scheduleId;

        private String scheduleType;

        private String specifyDate;

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getScheduleType() {
            return scheduleType;
        }

        public void setScheduleType(String scheduleType) {
            this.scheduleType = scheduleType;
        }

        public String getSpecifyDate() {
            return specifyDate;
        }

        public void setSpecifyDate(String specifyDate) {
            this.specifyDate = specifyDate;
        }

        {
            // Instance initializer, so courseScheduleDetailUrl and GET are set before any setter
            // runs.
            setData(ApiUrls.courseScheduleDetailUrl, HTTP_GET, CONTENT_TYPE_GSON, 21);
        }


        @Override
        public String getUrl() {
            // scheduleId is always present as a key but written with an empty value when
            // CommonUtils.isEmpty is true for it. scheduleType is always written, and a null one
            // becomes "null". specifyDate is added only when it is non-empty. Example: "12", "1"
            // and an empty date give base?scheduleId=12&scheduleType=1.
            return super.getUrl() + "?scheduleId=" + (CommonUtils.isEmpty(getScheduleId()) ? "" : getScheduleId())
                    + "&scheduleType=" + getScheduleType()
                    + (CommonUtils.isEmpty(getSpecifyDate()) ? "" : ("&specifyDate=" + getSpecifyDate()));
        }

        @Override
        public Object dePackage(String json) {
            // Gson fills ScheduleDetailResponse by field name. The caller casts the Object result.
            return new Gson().fromJson(json, ScheduleDetailResponse.class);
        }

    }

    public static class ScheduleDetailResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = -7611758808102984623L;

        private Schedule.Info info;

        private Schedule.Lesson[] group;

        private String title;

        private String pre_schedule_id;

        private String next_schedule_id;

        private String show_calendar;

        private Schedule.Share share;

        private Tool.Info[] next_mall_props;

        private Tool.Info[] malls;

        private Summary summary;

        private Attach.Popup pop;

        public Schedule.Info getInfo() {
            return info;
        }

        /**
         * Builds a new Detail on every call, so repeated calls return separate objects. The id and
         * title strings are copied across as they are.
         */
        public Schedule.Detail getDetail() {
            Schedule.Detail detail = new Schedule.Detail();
            detail.pre_schedule_id = pre_schedule_id;
            detail.next_schedule_id = next_schedule_id;
            detail.title = title;
            //info
            if (info != null) {
                // Copied through clone only when present. When info is null, the detail keeps
                // whatever Schedule.Detail starts with.
                detail.info = info.clone();
            }
            //group
            if (group != null && group.length > 0) {
                // A null or empty group skips this block, so no empty array is created.
                detail.group = new Schedule.Lesson[group.length];
                int i = 0;
                for (Schedule.Lesson lesson : group) {
                    // Each element is cloned into the same position. A null element would throw
                    // NullPointerException, because clone is called on it.
                    detail.group[i] = lesson.clone();
                    i++;
                }
            }
            //share
            if (share != null) {
                detail.share = share.clone();
            }

            //tool
            if (next_mall_props != null) {
                // Assigned by reference, so the detail and this response share the same array
                // object.
                detail.next_mall_props = next_mall_props;
            }
            if (malls != null) {
                detail.malls = malls;
            }

            //日历开关
            detail.show_calendar = show_calendar;
            //头部总结
            detail.summary = summary;
            //弹框
            detail.pop = pop;

            return detail;
        }
    }

}
