/*
 * Claims a red packet by id with GET. The id is placed into the format-template URL by getUrl.
 * dePackage maps the reply onto ReciveEnvelopesResponse, which holds the id plus minimum, maximum
 * and actual amounts. The request keeps the id as a String, while the response holds it as an int.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * <p>接收红包</p>
 */
public class PackageReciveEnvelopes {
    public PackageReciveEnvelopes() {
    }

    public static class ReciveEnvelopesRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -4396331977600616991L;
        /**
         * 红包id
         */
        private String userRedPacketId;

        public void setUserRedPacketId(String userRedPacketId) {
            this.userRedPacketId = userRedPacketId;
        }

        {
            // Instance initializer, so revRedPacketUrl and GET are set before the id is assigned.
            setData(ApiUrls.revRedPacketUrl, HTTP_GET, CONTENT_TYPE_GSON, 79);
        }

        @Override
        public String getUrl() {
            // The id fills the template's first placeholder. A null id is written as "null", and
            // if the template has no placeholder the id is dropped.
            return  String.format(super.getUrl(),userRedPacketId);
        }

        @Override
        public Object dePackage(String json) {
            // Gson fills the response by field name. The caller casts the Object result.
            return new Gson().fromJson(json, ReciveEnvelopesResponse.class);
        }
    }

    public static class ReciveEnvelopesResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = -2818910878440819628L;


        /**
         * An int, so a missing key leaves 0. A caller passing it back to setUserRedPacketId must
         * convert it to a String.
         */
        private int userRedPacketId;

        /**
         * The amounts stay strings, so a caller must parse them before comparing.
         */
        private String minMoney;

        private String maxMoney;

        private String money;

        public int getUserRedPacketId() {
            return userRedPacketId;
        }

        public String getMinMoney() {
            return minMoney;
        }

        public String getMaxMoney() {
            return maxMoney;
        }

        public String getMoney() {
            return money;
        }
    }
}
