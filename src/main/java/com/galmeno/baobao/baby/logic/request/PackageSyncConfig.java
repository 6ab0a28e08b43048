/*
 * Fetches client configuration with a GET that sends no fields, and parses the login settings plus
 * an Extend block. weixinlogin and loginType come back as raw strings, and Extend exposes invite
 * and share as public strings.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 同步配置
 */
public class PackageSyncConfig {

    public static class SyncConfigRequest extends LogicBaseReq implements Serializable {

        public SyncConfigRequest() {
            setData(ApiUrls.syncConfigUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 61);
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, SyncConfigResponse.class);
        }
    }

    public static class SyncConfigResponse extends LogicBaseResp implements Serializable {

        private String weixinlogin;
        private String loginType;
        /**
         * Null when the reply has no extend key, so callers check it before reading invite or
         * share.
         */
        private Extend extend;

        public String getWeixinlogin() {
            return weixinlogin;
        }

        public String getLoginType() {
            return loginType;
        }

        public Extend getExtend() {
            return extend;
        }

        public static class Extend implements Serializable {
            public String invite;
            public String share;
        }
    }
}
