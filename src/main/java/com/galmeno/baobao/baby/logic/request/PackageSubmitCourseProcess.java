/*
 * Posts how long a course was watched, identified by the schedule, the user's schedule, the
 * schedule's course and the course, together with a type string. Every value, watch_time included,
 * is a string, so the caller formats numbers before setting them. The reply has only the shared
 * fields.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 提交课程观看进度
 */
public class PackageSubmitCourseProcess {

    public static class SubmitCourseProcessRequest extends LogicBaseReq implements Serializable {

        private String schedule_id;
        private String type;
        private String user_schedule_id;
        private String schedule_course_id;
        private String course_id;
        private String watch_time;

        public SubmitCourseProcessRequest() {
            setData(ApiUrls.submitCourseProcessUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 30);
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUser_schedule_id(String user_schedule_id) {
            this.user_schedule_id = user_schedule_id;
        }

        public void setSchedule_course_id(String schedule_course_id) {
            this.schedule_course_id = schedule_course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        /**
         * No unit is fixed here; the value is sent as the caller formats it.
         */
        public void setWatch_time(String watch_time) {
            this.watch_time = watch_time;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, SubmitCourseProcessResponse.class);
        }
    }

    public static class SubmitCourseProcessResponse extends LogicBaseResp implements Serializable {
    }
}
