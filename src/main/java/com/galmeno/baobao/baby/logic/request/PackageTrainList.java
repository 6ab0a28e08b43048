/*
 * Requests one page of training records with a GET, paging through the query string. It parses a
 * top summary item, the page's items and a more flag.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Train;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 特训记录列表
 */
public class PackageTrainList {

    public static class TrainListRequest extends LogicBaseReq implements Serializable {

        private String pageId;
        private String pageSize;

        public TrainListRequest() {
            setData(ApiUrls.trainHistoryListUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 16);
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

        @Override
        public String getUrl() {
            // Both values are always appended, so set both first: pageId "2" and pageSize "10"
            // give the base plus ?pageId=2&pageSize=10, and an unset value appears as the text
            // null.
            return super.getUrl() + "?pageId=" + pageId + "&pageSize=" + pageSize;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, TrainListResponse.class);
        }
    }

    public static class TrainListResponse extends LogicBaseResp implements Serializable {

        private Train.ListTopItem top;
        private Train.Item[] list;
        private String more;

        public Train.ListTopItem getTop() {
            return top;
        }

        public Train.Item[] getList() {
            return list;
        }

        public String getMore() {
            return more;
        }
    }
}
