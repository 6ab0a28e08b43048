/*
 * Fetches a page of courses with GET and parses the reply into a title, a more string, a list of
 * Schedule.OptionInfo and an other_start string. An instance initializer fixes the endpoint and
 * method. getUrl builds the query string from the paging setters and adds otherStart only when it
 * holds text.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageOtherBabyTrainList {

    public static class OtherBabyTrainListRequest extends LogicBaseReq implements Serializable {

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
            // Instance initializer, so peerCourseListUrl and GET are in place as soon as the
            // request is constructed.
            setData(ApiUrls.peerCourseListUrl, HTTP_GET, CONTENT_TYPE_GSON, 47);
        }

        @Override
        public String getUrl() {
            // pageId and pageSize are always appended, and a null one becomes "null". otherStart
            // is added only when CommonUtils.isEmpty reports it non-empty. Example: "2", "10" and
            // "abc" give base?pageId=2&pageSize=10&otherStart=abc.
            return super.getUrl() + "?pageId=" + getPageId() + "&pageSize=" + getPageSize()
                    + (CommonUtils.isEmpty(otherStart) ? "" : ("&otherStart=" + otherStart));
        }

        @Override
        public Object dePackage(String json) {
            // Gson fills OtherBabyTrainListResponse by exact field name. The caller casts the
            // Object result.
            return new Gson().fromJson(json, OtherBabyTrainListResponse.class);
        }
    }

    public static class OtherBabyTrainListResponse extends LogicBaseResp implements Serializable {

        private String title;
        private String more;
        private Schedule.OptionInfo[] list;
        /**
         * Named in snake_case to match the reply's JSON key, unlike the request's otherStart.
         */
        private String other_start;

        public String getTitle() {
            return title;
        }

        public String getMore() {
            return more;
        }

        public Schedule.OptionInfo[] getList() {
            return list;
        }

        public String getOther_start() {
            return other_start;
        }
    }


}
