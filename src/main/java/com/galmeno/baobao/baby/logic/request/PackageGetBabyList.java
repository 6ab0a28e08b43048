/*
 * Lists the babies under the current user. The GET query carries the user id taken from the
 * application instance, and Gson parses the reply into BabyListResponse, which holds an array of
 * User.BabyInfo.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageGetBabyList {

    public static class BabyListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -5114562516439398617L;

        public BabyListRequest() {
            setData(ApiUrls.subUserListUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 10);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // The id is read from MyApplication each time getUrl runs and is not stored in the
            // request. A request built before the user id changes and sent after it therefore
            // carries the newer id.
            url += "?userId=" + MyApplication.getInstance().getUserId();
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, BabyListResponse.class);
        }
    }

    public static class BabyListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4490044170205208527L;
        private User.BabyInfo[] list;

        public User.BabyInfo[] getList() {
            return list;
        }

    }
}
