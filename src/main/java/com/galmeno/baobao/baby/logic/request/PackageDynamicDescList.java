/*
 * Fetches the list of dynamic descriptions for a baby. The GET request has no query parameters,
 * and Gson parses its reply into DynamicDescListResponse, which holds an array of DynamicDesc.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.DynamicDesc;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 获取宝宝 动态 描述列表
 */
public class PackageDynamicDescList {

    public static class DynamicDescListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -6909583516597497073L;

        public DynamicDescListRequest() {
            setData(ApiUrls.historyOptionListUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 17);
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, DynamicDescListResponse.class);
        }
    }

    public static class DynamicDescListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = -2025515212351084679L;
        /**
         * This is null when the reply lacks a list key; otherwise it has one element per JSON
         * array entry.
         */
        private DynamicDesc[] list;

        public DynamicDesc[] getList() {
            return list;
        }
    }
}
