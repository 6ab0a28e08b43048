/*
 * Lists purchased courses one page at a time with GET. The base URL is a format template, and
 * getUrl fills its slots with pageId and pageSize. dePackage maps the reply onto an array of
 * Schedule.Detail together with more, title and charge_num strings, each read through its getter.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackagePurchasedCourseList {

    /**
     * <p>已购买课程列表</p>
     */
    public static class PurchasedCourseListRequest extends LogicBaseReq implements Serializable {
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

        {
            // Instance initializer, so purchasedCourseListUrl and GET are set when the request is
            // constructed. The paging setters can run later, before getUrl.
            setData(ApiUrls.purchasedCourseListUrl, HTTP_GET, CONTENT_TYPE_GSON, 70);
        }

        @Override
        public String getUrl() {
            // pageId fills the first placeholder and pageSize the second. Example: a template of
            // the form list/%s/%s with "1" and "20" gives list/1/20. A null value is written as
            // "null".
            return String.format(super.getUrl(), pageId, pageSize);
        }

        @Override
        public Object dePackage(String json) {
            // Gson maps the reply onto PurchasedCourseListResponse by exact field name. The caller
            // casts the Object result.
            return new Gson().fromJson(json, PurchasedCourseListResponse.class);
        }
    }

    public static class PurchasedCourseListResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = 4490044170205208527L;

        /**
         * 课程列表
         */
        private Schedule.Detail[] list;

        /**
         * 更多链接
         */
        private String more;

        private String title;

        /**
         * Held as text, so a caller must parse it to use it as a count.
         */
        private String charge_num;

        public String getMore() {
            return more;
        }

        public Schedule.Detail[] getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public String getCharge_num() {
            return charge_num;
        }
    }
}
