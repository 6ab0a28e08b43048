/*
 * Posts new delivery details for one order: its user_charge_order_id, the receiver's name and
 * phone, a single address string and a send_status string. All fields are write-only strings here,
 * and the reply carries only the shared ret, msg and attach.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 更新订单的收货信息
 */
public class PackageUpdateConfirmOrder {

    public static class UpdateConfirmOrderRequest extends LogicBaseReq implements Serializable {

        private String user_charge_order_id;
        private String receiver_name;
        private String address;
        private String phone_num;
        private String send_status;

        public UpdateConfirmOrderRequest() {
            setData(ApiUrls.updateConfirmOrderUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 76);
        }

        public void setUser_charge_order_id(String user_charge_order_id) {
            this.user_charge_order_id = user_charge_order_id;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        /**
         * Takes the whole address as one string; this request has no separate province, city or
         * area fields.
         */
        public void setAddress(String address) {
            this.address = address;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setSend_status(String send_status) {
            this.send_status = send_status;
        }

        @Override
        public Object dePackage(String content) {
            return new Gson().fromJson(content, UpdateConfirmOrderResponse.class);
        }
    }

    public static class UpdateConfirmOrderResponse extends LogicBaseResp implements Serializable {
    }
}
