/*
 * Pages through the user's favorites. The request puts pageId and pageSize into the GET query, and
 * Gson parses the reply into FavListResponse, which holds a more value and an array of
 * Favorit.Item.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Favorit;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageFavList {

    public static class FavListRequest extends LogicBaseReq implements Serializable {

        private static final long serialVersionUID = -4396331977600616991L;
        private String pageId;
        private String pageSize;

        public String getPageId() {
            return pageId;
        }

        public void setPageId(String pageId) {
            this.pageId = pageId;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public FavListRequest() {
            setData(ApiUrls.userFavoritesUrl, HTTP_GET,
                    CONTENT_TYPE_GSON, 19);
        }

        @Override
        public String getUrl() {
            String url = super.getUrl();
            // Both values are always appended after a '?', so both must be set and the base URL
            // must carry no query. pageId 1 and pageSize 20 give ...?pageId=1&pageSize=20.
            url += "?pageId=" + getPageId() + "&pageSize=" + getPageSize();
            return url;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, FavListResponse.class);
        }
    }

    public static class FavListResponse extends LogicBaseResp implements Serializable {

        private static final long serialVersionUID = -2818910878440819628L;
        /**
         * Kept as the raw string from the reply; this class does not interpret it.
         */
        private String more;
        private Favorit.Item[] list;

        public String getMore() {
            return more;
        }

        public Favorit.Item[] getList() {
            return list;
        }

    }
}
