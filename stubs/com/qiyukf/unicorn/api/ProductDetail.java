/*
 * Stand-in for the Qiyu customer-service SDK's com.qiyukf.unicorn.api.ProductDetail: the product
 * card sent with a chat, built by its Builder.
 */
package com.qiyukf.unicorn.api;

public class ProductDetail {

    private String title;
    private String desc;
    private String picture;
    private String url;
    private int show;
    private boolean alwaysSend;

    public static class Builder {

        private final ProductDetail detail = new ProductDetail();

        public Builder() {
        }

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setShow(int show) {
            detail.show = show;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
