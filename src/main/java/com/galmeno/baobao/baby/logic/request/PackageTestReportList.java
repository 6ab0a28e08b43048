/*
 * Requests one page of past evaluation reports with a GET whose paging values travel in the query
 * string. It parses the page's items and a more flag.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.TestReport;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 历史测评报告列表
 */
public class PackageTestReportList {

    public static class TestReportListRequest extends LogicBaseReq implements Serializable {

        private String pageId;
        private String pageSize;

        public TestReportListRequest() {
            setData(ApiUrls.previousEvalListUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 14);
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
            // Both values are always appended, so both must be set first: pageId "1" and pageSize
            // "20" give the base plus ?pageId=1&pageSize=20, while an unset value is written as
            // the text null.
            return super.getUrl() + "?pageId=" + pageId + "&pageSize=" + pageSize;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON.
            return new Gson().fromJson(content, TestReportListResponse.class);
        }
    }

    public static class TestReportListResponse extends LogicBaseResp implements Serializable {

        private TestReport.Item[] list;
        private String more;

        public TestReport.Item[] getList() {
            return list;
        }

        public String getMore() {
            return more;
        }
    }
}
