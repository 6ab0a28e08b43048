/*
 * Fetches a page of single-course schedules with GET. pageId and pageSize are always sent, and
 * otherStart is sent only when present. dePackage maps the reply onto a list of Schedule.Info
 * along with more, title, other_start and a Schedule.NoCourse object. Each getter returns the
 * parsed value directly.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageSingleScheduleList {
    public PackageSingleScheduleList() {
    }

    public static class SingleScheduleListRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = 1116445596782510823L;

        private String pageId;

        private String pageSize;

        private String otherStart;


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

        public String getOtherStart() {
            return otherStart;
        }

        public void setOtherStart(String otherStart) {
            this.otherStart = otherStart;
        }

        {
            // Instance initializer, so singleCourseScheduleListUrl and GET are set when the
            // request is constructed.
            setData(ApiUrls.singleCourseScheduleListUrl, HTTP_GET, CONTENT_TYPE_GSON, 22);
        }


        @Override
        public String getUrl() {
            // A null pageId or pageSize is written as "null". otherStart is added only when
            // CommonUtils.isEmpty reports it non-empty. Example: "1", "10" and "7" give
            // base?pageId=1&pageSize=10&otherStart=7.
            return super.getUrl() + "?pageId=" + getPageId() + "&pageSize=" + getPageSize()
                    + (CommonUtils.isEmpty(getOtherStart()) ? "" : ("&otherStart=" + getOtherStart()));
        }

        @Override
        public Object dePackage(String json) {
            // Gson fills SingleScheduleListResponse by field name. The caller casts the Object
            // result.
            return new Gson().fromJson(json, SingleScheduleListResponse.class);
        }

    }

    public static class SingleScheduleListResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = -9193218624694184109L;

        /**
         * 课程列表
         */
        private Schedule.Info[] list;

        /**
         * 更多链接
         */
        private String more;

        private String title;

        /**
         * The field keeps the JSON key's snake_case name, but its getter is getOtherStart,
         * matching the request's setter name.
         */
        private String other_start;

        /**
         * Stays null when the reply has no no_course key.
         */
        private Schedule.NoCourse no_course;

        public Schedule.NoCourse getNo_course() {
            return no_course;
        }

        public Schedule.Info[] getList() {
            return list;
        }

        public String getMore() {
            return more;
        }

        public String getTitle() {
            return title;
        }

        public String getOtherStart() {
            return other_start;
        }
    }
}
