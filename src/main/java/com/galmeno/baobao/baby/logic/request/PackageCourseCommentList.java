/*
 * Fetches the comment list for one course schedule. The request adds scheduleId to the GET URL,
 * and dePackage parses the reply into CourseCommentListResponse, whose list holds one Comment per
 * entry.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 课程评论列表
 */
public class PackageCourseCommentList {

    public static class CourseCommentListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -5114562516439398617L;
        private String scheduleId;

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public CourseCommentListRequest() {
            setData(ApiUrls.courseCommentListUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 65);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // The value is appended after '?', so the base URL must not already carry a query.
            // scheduleId has no getter and is read straight from the field.
            url += "?scheduleId=" + scheduleId;
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, CourseCommentListResponse.class);
        }
    }

    public static class CourseCommentListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4490044170205208527L;
        private String more;

        public String getMore() {
            return more;
        }

        public Comment[] getList() {
            return list;
        }

        private String praise_count;

        private String total_comment_count;

        /**
         * Gson fills this from the list key; it stays null if the reply omits it, so callers of
         * getList should check for null.
         */
        private Comment[] list;

    }

    /**
     * Plain holder for one comment; Gson sets the public fields by name from each element of the
     * list array.
     */
    public static class Comment {
        public String comment_id;
        public String avatar_url;
        public String nickname;
        public String user_comment_content;
        public String user_comment_time;
    }

}
