/*
 * Pairs a GET request for the upgrade endpoint with the Gson-decoded reply type. The request
 * appends clientVer and a fixed phoneType to the base URL. dePackage turns the reply body into an
 * UpgradeResponse, whose info holds the version found.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.VersionInfo;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 检查新版本
 */
public class PackageUpgrade {

    public static class UpgradeRequest extends LogicBaseReq implements Serializable {

        private String clientVer;

        public UpgradeRequest() {
            setData(ApiUrls.upgradeUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 43);
        }

        public void setClientVer(String clientVer) {
            this.clientVer = clientVer;
        }

        /**
         * phoneType 2 is Android, as in the web page parameters.
         */
        @Override
        public String getUrl() {
            // Each value is concatenated as it is, so an unset clientVer appears in the query as
            // the text null.
            return super.getUrl() + "?clientVer=" + clientVer + "&phoneType=2";
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, UpgradeResponse.class);
        }
    }

    public static class UpgradeResponse extends LogicBaseResp implements Serializable {

        /**
         * Absent when there is no newer version.
         */
        private VersionInfo info;

        public VersionInfo getInfo() {
            return info;
        }
    }
}
