/*
 * Loads the data for the purchase page of one product and course with GET. The base URL is a
 * format template, and getUrl fills its slots with package_id and schedule_id. dePackage maps the
 * reply onto an array of Schedule.Package, which the caller reads through getList.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackagePurchasePageList {

    /**
     * <p>预约购买页面数据</p>
     */
    public static class PurchasePageListRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = -5114562516439398617L;

        /**
         * 产品id
         */
        private String package_id;

        /**
         * 预约课程id
         */
        private String schedule_id;

        public String getPackage_id() {
            return package_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        {
            // Instance initializer, so purchasePageListUrl and GET are set before the ids are
            // assigned. getUrl reads the ids later.
            setData(ApiUrls.purchasePageListUrl, HTTP_GET, CONTENT_TYPE_GSON, 71);
        }

        @Override
        public String getUrl() {
            // Formats the base URL with package_id first and schedule_id second, so the template's
            // placeholders must appear in that order. A null id is written as "null". If the
            // template has more than two placeholders, String.format throws
            // MissingFormatArgumentException.
            return String.format(super.getUrl(), package_id, schedule_id);
        }

        @Override
        public Object dePackage(String json) {
            // Gson fills PurchasePageListResponse by field name. The caller casts the Object
            // result.
            return new Gson().fromJson(json, PurchasePageListResponse.class);
        }
    }

    public static class PurchasePageListResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = 4490044170205208527L;

        /**
         * 数据
         */
        private Schedule.Package[] list;

        public Schedule.Package[] getList() {
            return list;
        }

        /**
         * The response also allows replacing the list, unlike most responses in this package,
         * which only expose getters.
         */
        public void setList(Schedule.Package[] list) {
            this.list = list;
        }
    }
}
