/*
 * Asks for one page of optional courses, sending an array of Condition filters as the POST
 * request's data. pageId and pageSize are transient, so they are left out of both Java
 * serialization and Gson output, and getUrl adds them to the query string instead. dePackage maps
 * the reply onto an array of Schedule.OptionInfo plus a more string.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>可选课程列表接口</p>
 * <p>pageId,pageSize</p>
 */
public class PackageOptionCourseList {

    public static class OptionCourseListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -2358363003337550855L;

        private Condition[] list;

        /**
         * Marked transient, so Gson skips it by default. The value reaches the server only through
         * getUrl.
         */
        private transient String pageId;

        private transient String pageSize;

        public Condition[] getList() {
            return list;
        }

        public void setList(Condition[] list) {
            this.list = list;
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public String getUrl() {
            // Both values are always appended, and a null one is written as the text "null".
            // Example: with pageId "1" and pageSize "20" the result is base?pageId=1&pageSize=20.
            return super.getUrl() + "?pageId=" + getPageId() + "&pageSize=" + getPageSize();
        }

        {
            // Instance initializer, so every request starts with optionCourseListUrl and POST
            // before any setter runs.
            setData(ApiUrls.optionCourseListUrl, HTTP_POST, CONTENT_TYPE_GSON, 33);
        }

        @Override
        public Object dePackage(String json) {
            return new Gson().fromJson(json, OptionCourseListResponse.class);
        }

        /**
         * Has public fields with no accessors, so Gson reads and writes the JSON keys type and
         * query directly.
         */
        public static class Condition implements Serializable {
            private static final long serialVersionUID = -7144082690006020944L;
            public String type;
            public String[] query;
        }
    }

    public static class OptionCourseListResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = -5477743258828484890L;

        private Schedule.OptionInfo[] list;

        private String more;

        public Schedule.OptionInfo[] getList() {
            return list;
        }

        public String getMore() {
            return more;
        }
    }
}
