/*
 * Fetches evaluation videos for the given categories. The request puts categoryIds, and
 * evalIndexId when present, into the GET query. Gson parses the reply into EvalVideoListResponse,
 * which holds an index id and an array of Eval.Video.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 测评列表视频
 *
 */
public class PackageEvalVideoList {

    public static class EvalVideoListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -7886063049142926784L;
        private String categoryIds;
        private String evalIndexId;

        public String getCategoryIds() {
            return categoryIds;
        }

        public void setCategoryIds(String categoryIds) {
            this.categoryIds = categoryIds;
        }

        public String getEvalIndexId() {
            return evalIndexId;
        }

        public void setEvalIndexId(String evalIndexId) {
            this.evalIndexId = evalIndexId;
        }

        public EvalVideoListRequest() {
            setData(ApiUrls.evalListUrl, HTTP_GET, CONTENT_TYPE_GSON,
                    26);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // categoryIds is always appended and opens the query with '?', so it must be set
            // before the URL is built.
            url += "?categoryIds=" + categoryIds;
            // evalIndexId is added only when CommonUtils.isEmpty reports it non-empty. With
            // categoryIds "3" and evalIndexId "8" the suffix is ?categoryIds=3&evalIndexId=8;
            // without the index id it is just ?categoryIds=3.
            if (!CommonUtils.isEmpty(getEvalIndexId())) {
                url += "&evalIndexId=" + evalIndexId;
            }
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, EvalVideoListResponse.class);
        }
    }

    public static class EvalVideoListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = 4348148620617129596L;
        private String index_id;
        private Eval.Video[] list;

        public String getIndex_id() {
            return index_id;
        }

        public Eval.Video[] getList() {
            return list;
        }
    }
}
