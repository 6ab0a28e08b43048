/*
 * Builds the request that adds, edits or deletes a postal address and parses its reply. The
 * request carries the address fields of AddressInfo plus addressId and operation_type. Only those
 * last two have getters, so a response handler holding the request can read back which address and
 * which operation it sent. The reply adds no fields to the shared ret, msg and attach.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 新增、编辑、删除邮寄地址
 */
public class PackageAddressOperation {

    public static class AddressOperationRequest extends LogicBaseReq implements Serializable {

        private String addressId;
        private String province;
        private String city;
        private String area;
        private String address_detail;
        private String receiver_name;
        private String phone_num;
        private String default_address;
        private String operation_type;

        public AddressOperationRequest() {
            setData(ApiUrls.addressOperationUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON, 80);
        }

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAddress_detail(String address_detail) {
            this.address_detail = address_detail;
        }

        public void setReceiver_name(String receiver_name) {
            this.receiver_name = receiver_name;
        }

        public void setPhone_num(String phone_num) {
            this.phone_num = phone_num;
        }

        public void setDefault_address(String default_address) {
            this.default_address = default_address;
        }

        public String getOperation_type() {
            return operation_type;
        }

        public void setOperation_type(String operation_type) {
            this.operation_type = operation_type;
        }

        @Override
        public Object dePackage(String content) {
            // Gson returns null for null or empty content and throws JsonSyntaxException for
            // malformed JSON, so the caller of dePackage has to handle both before casting the
            // result.
            return new Gson().fromJson(content, AddressOperationResponse.class);
        }
    }

    public static class AddressOperationResponse extends LogicBaseResp implements Serializable {
    }
}
