/*
 * Deletes one entry from a user's custom schedule. The caller sets user_schedule_id and the type,
 * and the request is sent as a POST. The reply is parsed into an empty DelCourseScheduleResponse,
 * so only what the base response class holds comes back.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 删除用户定制课程
 *
 *
 */
public class PackageDelCourseSchedule {

    public static class DelCourseScheduleRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = 5241129630579185543L;
        private String user_schedule_id;
        private String schedule_type;

        public String getUser_schedule_id() {
            return user_schedule_id;
        }

        public void setUser_schedule_id(String user_schedule_id) {
            this.user_schedule_id = user_schedule_id;
        }

        /**
         * The accessor names differ from the field: getType and setType read and write
         * schedule_type.
         */
        public String getType() {
            return schedule_type;
        }

        public void setType(String type) {
            this.schedule_type = type;
        }

        /**
         * No query is built here, because getUrl is inherited unchanged.
         */
        public DelCourseScheduleRequest() {
            setData(ApiUrls.delCourseScheduleUrl, HTTP_POST,
                    CONTENT_TYPE_GSON, 35);
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, DelCourseScheduleResponse.class);
        }

    }

    public static class DelCourseScheduleResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = -750182071022430454L;

    }

}
