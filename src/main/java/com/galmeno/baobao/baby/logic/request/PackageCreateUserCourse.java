/*
 * Adds courses to a sub-user's custom schedule. The request holds two arrays of schedule ids and a
 * sub-user id and is sent as a POST to the create-user-course endpoint. Its reply is parsed into
 * CreateUserCourseResponse, which lists the resulting user schedule ids.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 添加用户定制课程
 *
 */
public class PackageCreateUserCourse {

    public static class CreateUserCourseRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -3339791170502539205L;
        /**
         * The setters store the caller's array reference, so changing that array afterwards also
         * changes what the request holds.
         */
        private String[] schedule_ids;
        private String sub_user_id;
        private String[] sys_schedule_ids;

        public String[] getSchedule_ids() {
            return schedule_ids;
        }

        public void setSchedule_ids(String[] schedule_ids) {
            this.schedule_ids = schedule_ids;
        }

        public String getSub_user_id() {
            return sub_user_id;
        }

        public void setSub_user_id(String sub_user_id) {
            this.sub_user_id = sub_user_id;
        }

        public String[] getSys_schedule_ids() {
            return sys_schedule_ids;
        }

        public void setSys_schedule_ids(String[] sys_schedule_ids) {
            this.sys_schedule_ids = sys_schedule_ids;
        }

        /**
         * getUrl is not overridden, so the endpoint is used without any query parameters.
         */
        public CreateUserCourseRequest() {
            setData(ApiUrls.createUserCourseUrl, HTTP_POST, CONTENT_TYPE_GSON,
                    29);
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, CreateUserCourseResponse.class);
        }

    }

    public static class CreateUserCourseResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = -171712917760620030L;
        /**
         * This is an array even though the key name is singular, so Gson expects a JSON array
         * under user_schedule_id.
         */
        private String[] user_schedule_id;

        public String[] getUser_schedule_id() {
            return user_schedule_id;
        }

    }

}
