/*
 * Removes a course from the user's favorites. It sends a GET request with courseId in the query
 * string and parses the reply into DelUserFavoriteResponse, which has its own courseId field.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 删除用户收藏
 *
 */
public class PackageDelUserFavorite {

    public static class DelUserFavoriteRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -5257077365737739084L;
        private String courseId;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public DelUserFavoriteRequest() {
            setData(ApiUrls.delUserFavoritesUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 36);
        }

        @Override
        public String getUrl() {
            // The parameter starts with '?', so the base URL must have no query. A courseId of 17
            // gives ...?courseId=17, and the id is appended as is.
            String param = "?courseId=" + getCourseId();
            return super.getUrl() + param;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, DelUserFavoriteResponse.class);
        }

    }

    public static class DelUserFavoriteResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = -5872983027576312298L;
        /**
         * Gson fills this from the reply's courseId key.
         */
        private String courseId;

        public String getCourseId() {
            return courseId;
        }

    }
}
