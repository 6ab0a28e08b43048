/*
 * Gson-mapped holders for store orders and products, kept as static nested classes of a class that
 * cannot be instantiated. OrderProduct ties a product id and count to its chosen Property entries,
 * OrderReceiver carries delivery data, and Product is a listing item with a jump target.
 */
package com.galmeno.baobao.baby.logic.common;

import com.galmeno.baobao.baby.pojo.JumpUi;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Store {
    private Store() {
    }

    public static class Property implements Serializable {
        private static final long serialVersionUID = -6594599244594031436L;

        public String propertyId;// 属性id
        public String detailId;// 属性详情id
        public String detailValue;// 属性详情
    }

    public static class OrderProduct implements Serializable {
        private static final long serialVersionUID = -1784039569507524896L;

        @SerializedName("goodsId")
        public String id;
        @SerializedName("goodsCount")
        public String count;
        @SerializedName("goodsProperty")
        public Property[] property;
    }

    public static class OrderReceiver implements Serializable {
        private static final long serialVersionUID = 8212739626282333442L;

        public String postage;//	邮费（分）
        public String address;//	地址
        public String name;//	收货人
        public String phoneNum;//	手机号
    }

    public static class Product implements Serializable {
        private static final long serialVersionUID = -7053144911765729633L;

        @SerializedName("goodsId")
        public String id;
        @SerializedName("goodsCoverurl")
        public String img_url;
        @SerializedName("goodsName")
        public String name;
        @SerializedName("goodsPrice")
        public String price;

        public JumpUi jumpui;//跳转对象
    }
}
