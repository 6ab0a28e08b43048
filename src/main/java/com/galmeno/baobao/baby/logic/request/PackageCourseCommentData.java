/*
 * Fetches a course's comment and like counts. CourseCommentDataRequest registers its endpoint, GET
 * method and content type with the base request, and getUrl adds the schedule id as a query
 * parameter. dePackage turns the reply text into a CourseCommentDataResponse with Gson. The caller
 * sets the schedule id before the URL is built.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 课程评论数 and 点赞数
 */
public class PackageCourseCommentData {

    public static class CourseCommentDataRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -5114562516439398617L;
        private String scheduleId;

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public CourseCommentDataRequest() {
            setData(ApiUrls.courseCommentDataUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 66);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // The parameter opens with '?', so the base URL must not already carry a query string.
            // A schedule id of 42 gives ...?scheduleId=42, and the id is concatenated as is,
            // without encoding.
            url += "?scheduleId=" + getScheduleId();
            return url;
        }

        @Override
        public Object dePackage(String content) {
            // Gson matches JSON keys to field names, so praise_count and total_comment_count must
            // keep the server's spelling; keys absent from the reply leave the fields null.
            return new Gson().fromJson(content, CourseCommentDataResponse.class);
        }
    }

    public static class CourseCommentDataResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4490044170205208527L;
        private String praise_count;

        private String total_comment_count;

        public String getPraise_count() {
            return praise_count;
        }

        public void setPraise_count(String praise_count) {
            this.praise_count = praise_count;
        }

        public String getTotal_comment_count() {
            return total_comment_count;
        }

        public void setTotal_comment_count(String total_comment_count) {
            this.total_comment_count = total_comment_count;
        }

    }

}
