/*
 * Order confirmation pair: the request POSTs package, charge and schedule ids together with
 * receiver name, address and phone number as JSON to ApiUrls.confirmOrderUrl with command id 74.
 * dePackage yields a ConfirmOrderResponse that holds an order number and an array of PayPlatform
 * channels.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.PayPlatform;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageConfirmOrder {
	public static class ConfirmOrderRequest extends LogicBaseReq implements Serializable {

		private static final long serialVersionUID = -5114562516439398617L;
		
		/**
		 * Field names are the JSON keys; Gson by default omits any left null, so an unset id is
		 * absent from the body rather than sent empty.
		 */
		private String package_id;
		private String charge_id;
		private String schedule_id;
		/**
		 * Delivery details go in the same JSON body as the ids, under these exact key names.
		 */
		private String receiver_name;
		private String address;
		private String phone_num;
		
		
		
		public String getReceiver_name() {
			return receiver_name;
		}

		public void setReceiver_name(String receiver_name) {
			this.receiver_name = receiver_name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getPhone_num() {
			return phone_num;
		}

		public void setPhone_num(String phone_num) {
			this.phone_num = phone_num;
		}

		public String getPackage_id() {
			return package_id;
		}

		public void setPackage_id(String package_id) {
			this.package_id = package_id;
		}

		public String getCharge_id() {
			return charge_id;
		}

		public void setCharge_id(String charge_id) {
			this.charge_id = charge_id;
		}

		public String getSchedule_id() {
			return schedule_id;
		}

		public void setSchedule_id(String schedule_id) {
			this.schedule_id = schedule_id;
		}

		public ConfirmOrderRequest() {
			setData(ApiUrls.confirmOrderUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON,
					74 );
		}

		@Override
		public String getUrl() {
			// Returns the base URL unchanged, because every value travels in the POST body.
			String url = super.getUrl();
			return url;
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, ConfirmOrderResponse.class);
		}
		
	}
	
	public static class ConfirmOrderResponse extends LogicBaseResp implements Serializable {

		private static final long serialVersionUID = 4490044170205208527L;

		/**
		 * Order number from the reply's order_no key; null if absent.
		 */
		private String order_no;
		/**
		 * Gson builds one PayPlatform for each element of the reply's channels array; the field is
		 * null if the key is missing.
		 */
		private PayPlatform[] channels;

		public String getOrder_no() {
			return order_no;
		}

		public PayPlatform[] getChannels() {
			return channels;
		}

	}
}
