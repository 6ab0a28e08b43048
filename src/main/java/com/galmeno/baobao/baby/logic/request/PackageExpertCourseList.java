/*
 * Pages through expert courses. The request adds pageId and pageSize to the GET URL only when they
 * are set. The reply is parsed into ExpertCourseListResponse, whose entries reuse the ExpertCourse
 * shape from PackageExpertCourses.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 专家课程列表
 *
 */
public class PackageExpertCourseList {

    public static class ExpertCourseListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -5114562516439398617L;
        private String pageId;
        private String pageSize;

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

        public ExpertCourseListRequest() {
            setData(ApiUrls.expertCourseListUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 69);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // Each parameter checks for an existing '?' to pick its separator, so either one may
            // be left out. With pageId 2 and pageSize null the result is ...?pageId=2; with pageId
            // 2 and pageSize 10 it is ...?pageId=2&pageSize=10.
            if (pageId != null) url += (url.contains("?") ? "&" : "?") + "pageId=" + pageId;
            if (pageSize != null) url += (url.contains("?") ? "&" : "?") + "pageSize=" + pageSize;
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, ExpertCourseListResponse.class);
        }
    }

    public static class ExpertCourseListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4490044170205208527L;
        private String more;
        private PackageExpertCourses.ExpertCourse[] list;
        private String title;

        public String getMore() {
            return more;
        }

        /**
         * Despite its name, getDetails returns the list field, which Gson fills from the list key.
         */
        public PackageExpertCourses.ExpertCourse[] getDetails() {
            return list;
        }

    }

}
