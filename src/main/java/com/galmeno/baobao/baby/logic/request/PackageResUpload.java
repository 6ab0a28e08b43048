/*
 * Uploads a file by POST to uploadUrl, with the content type taken from MEDIA_TYPE when the
 * request is constructed. getHttpEntity returns null, and the file is held in a field reached
 * through getFile. dePackage maps the reply onto link, size and uri strings.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;

/**
 * <p>资源上传</p>
 */
public class PackageResUpload {
    public PackageResUpload() {
    }

    public static class ResUploadRequest extends LogicBaseReq implements Serializable {
        private static final long serialVersionUID = 9114587614242965725L;
        /**
         * Public, static and not final, so changing it changes the content type of every
         * ResUploadRequest constructed afterwards. Requests that already exist keep the value they
         * were given.
         */
        public static String MEDIA_TYPE = "image/jpeg";

        private File file;

        private String full_path;

        public void setFile(File file){
            this.file = file;
        }

        public String getFull_path() {
            return full_path;
        }

        public File getFile() {
            return file;
        }

        public void setFull_path(String full_path) {
            this.full_path = full_path;
        }

        public ResUploadRequest() {
            // Sets the request up in the constructor rather than an initializer, reading
            // MEDIA_TYPE's value at that moment.
            setData(ApiUrls.uploadUrl, HTTP_POST, MEDIA_TYPE, 3);
        }


        @Override
        public String getHttpEntity() {
            // Returns null instead of a text body. The content to send is the File set through
            // setFile.
            return null;
        }

        @Override
        public Object dePackage(String json) {
            // Gson fills ResUploadResponse by field name. The caller casts the Object result.
            return new Gson().fromJson(json, ResUploadResponse.class);
        }

    }

    public static class ResUploadResponse extends LogicBaseResp implements Serializable {
        private static final long serialVersionUID = 7507198067135792687L;

        /**
         * 上传的资源地址
         */
        private String link;

        private String size;

        private String uri;

        public String getLink() {
            return link;
        }

        public String getSize() {
            return size;
        }

        public String getUri() {
            return uri;
        }
    }
}
