/*
 * Builds a paged GET for the user history endpoint and decodes its reply. The caller sets pageId,
 * pageSize and actionType, and getUrl appends all three as query parameters. dePackage maps the
 * body with Gson to UserHistoryListResponse, whose list holds the page's items and whose more is
 * the reply's string as given.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 用户历史记录（宝贝动态、大事记）
 */
public class PackageUserHistoryList {

    public static class UserHistoryListRequest extends LogicBaseReq implements Serializable {

        private String pageId;
        private String pageSize;
        private String actionType;

        public UserHistoryListRequest() {
            setData(ApiUrls.userHistoryListUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 13);
        }

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        @Override
        public String getUrl() {
            // Values are concatenated without change, so a field that was never set appears in the
            // query as null, e.g. pageSize=null.
            return super.getUrl() + "?pageId=" + pageId + "&pageSize=" + pageSize + "&actionType=" + actionType;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, UserHistoryListResponse.class);
        }
    }

    public static class UserHistoryListResponse extends LogicBaseResp implements Serializable {

        /**
         * Kept as the raw JSON string; this class does not interpret it.
         */
        private String more;
        private UserHistoryItem[] list;

        public String getMore() {
            return more;
        }

        public UserHistoryItem[] getList() {
            return list;
        }
    }
}
