/*
 * Stand-in for the Qiyu customer-service SDK's com.qiyukf.unicorn.api.ConsultSource: where a
 * chat was opened from (page uri, page title, custom info) and an optional product card.
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {

    private final String uri;
    private final String title;
    private final String custom;

    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
