/*
 * Declares the GET request for the contacts endpoint; dePackage decodes the reply body with Gson
 * into a subclass of LogicBaseResp that declares no fields of its own.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 人脉，登录后刷新；回复里只读 LogicBaseResp 的内容
 */
public class PackageUserContacts {

    public static class UserContactsRequest extends LogicBaseReq implements Serializable {

        public UserContactsRequest() {
            setData(ApiUrls.contactsUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 49);
        }

        @Override
        public Object dePackage(String content) {
            // A new Gson is built on every call, and JSON keys with no matching field are dropped.
            return new Gson().fromJson(content, UserContactsResponse.class);
        }
    }

    public static class UserContactsResponse extends LogicBaseResp implements Serializable {
    }
}
