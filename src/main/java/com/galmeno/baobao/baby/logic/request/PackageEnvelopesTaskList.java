/*
 * Fetches a task list from the red-packet list endpoint with a GET request that has no parameters.
 * The reply is parsed into EnvelopesTaskListResponse, which gives an array of HbTaskItem and a
 * total_money string.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.HbTaskItem;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageEnvelopesTaskList {

    public static class EnvelopesTaskListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -4396331977600616991L;

        public EnvelopesTaskListRequest() {
            setData(ApiUrls.queryRedPacketListUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 78);
        }

        @Override
        public String getUrl() {
            // Returns the base URL unchanged, so no query parameters are sent.
            String url = super.getUrl();

            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, EnvelopesTaskListResponse.class);
        }
    }

    public static class EnvelopesTaskListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = -2818910878440819628L;
        private HbTaskItem[] list;
        /**
         * Kept as the server's string; no numeric conversion or unit scaling happens here.
         */
        private String total_money;

        public String getTotal_money() {
            return total_money;
        }

        public HbTaskItem[] getList() {
            return list;
        }

    }

}
