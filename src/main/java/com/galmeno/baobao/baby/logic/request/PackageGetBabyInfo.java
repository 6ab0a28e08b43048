/*
 * Fetches one baby's details. The request sends statistic and subUserId in the GET query, and Gson
 * parses the reply into BabyInfoResponse, which wraps a User.BabyDetailInfo.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 获取宝宝详情
 *
 *
 */
public class PackageGetBabyInfo {

    public static class BabyInfoRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -9024041706727333945L;
        /**
         * Sent as is as the statistic query value.
         */
        private String statistic;
        private String subUserId;

        public String getStatistic() {
            return statistic;
        }

        public void setStatistic(String staticVal) {
            this.statistic = staticVal;
        }

        public String getSubUserId() {
            return subUserId;
        }

        public void setSubUserId(String subUserId) {
            this.subUserId = subUserId;
        }

        public BabyInfoRequest() {
            setData(ApiUrls.subUserInfoUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 9);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // Both parameters are always appended in this order after '?', so both should be set
            // before the URL is built. statistic 1 and subUserId 9 give
            // ...?statistic=1&subUserId=9.
            url += "?statistic=" + getStatistic() + "&subUserId=" + getSubUserId();
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, BabyInfoResponse.class);
        }
    }

    public static class BabyInfoResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 6485838184199835570L;
        /**
         * This is null if the reply has no info key.
         */
        private User.BabyDetailInfo info;

        public User.BabyDetailInfo getInfo() {
            return info;
        }

    }

}
