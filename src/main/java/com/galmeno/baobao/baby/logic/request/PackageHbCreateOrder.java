/*
 * Holds the types for placing an order. The request carries a goods list, receiver details and a
 * verify code, and posts them to ApiUrls.createOrderUrl. Gson parses the reply into a response
 * that adds no fields to LogicBaseResp.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Store;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageHbCreateOrder {

	
	
	public static class HbCreateOrderResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -6821718958121513767L;
	}
	
	public static class HbCreateOrderRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = 3438353735244804397L;
		/**
		 * When the request is serialized with Gson, op is written under the key goodsList.
		 */
		@SerializedName("goodsList")
		private Store.OrderProduct[] op;
		private Store.OrderReceiver receiveInfo;
		private String verifyCode;
		/**
		 * Replaces any earlier array with a new one-element array, so each request carries exactly
		 * one product.
		 */
		public void setOrderProduct(Store.OrderProduct order) {
			op=new Store.OrderProduct[1];
			op[0]=order;
		}
		public String getVerifyCode() {
			return verifyCode;
		}
		public void setVerifyCode(String verifyCode) {
			this.verifyCode = verifyCode;
		}
		public Store.OrderProduct[] getOp() {
			return op;
		}
		public Store.OrderReceiver getReceiveInfo() {
			return receiveInfo;
		}
		public void setReceiveInfo(Store.OrderReceiver receiveInfo) {
			this.receiveInfo = receiveInfo;
		}
		
		public HbCreateOrderRequest(){
			setData(ApiUrls.createOrderUrl, HTTP_POST, CONTENT_TYPE_GSON, 59);
		}

		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbCreateOrderResponse.class);
		}
	}
}
