/*
 * Posts a new comment on a course schedule. The caller sets schedule_id and comments, the request
 * is registered as a POST, and the reply is parsed into CreateCourseCommentResponse, which carries
 * the new comment's id.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 创建课程评论
 */
public class PackageCreateCourseComment {

    public static class CreateCourseCommentRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -5114562516439398617L;
        private String schedule_id;
        private String comments;

        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public CreateCourseCommentRequest() {
            setData(ApiUrls.createCourseCommentUrl, HTTP_POST,
                    CONTENT_TYPE_GSON, 64);
        }

        @Override
        public String getUrl() {
            // No query is added, so schedule_id and comments never appear in the URL; the override
            // returns the base URL unchanged.
            String url = super.getUrl();
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, CreateCourseCommentResponse.class);
        }
    }

    public static class CreateCourseCommentResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4490044170205208527L;
        /**
         * Gson reads this from the reply's comment_id key; it stays null if that key is absent.
         */
        private String comment_id;

        public String getComment_id() {
            return comment_id;
        }

    }

}
