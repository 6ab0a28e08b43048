/*
 * Fetches addresses with a parameterless GET to ApiUrls.queryAddressUrl using command id 81, then
 * parses the reply into an array of AddressInfo.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.AddressInfo;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageAddressList {
	public static class AddressListRequest extends LogicBaseReq implements Serializable {

		private static final long serialVersionUID = -7021716465496200926L;

		public AddressListRequest() {
			// There are no request fields, so the URL is used unchanged and getHttpEntity yields
			// an empty JSON object.
			setData(ApiUrls.queryAddressUrl, HTTP_GET,
					LogicBaseReq.CONTENT_TYPE_GSON, 81);
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, AddressListResponse.class);
		}

	}

	public static class AddressListResponse extends LogicBaseResp implements Serializable {

		private static final long serialVersionUID = -7252116368083486370L;

		/**
		 * Null when the reply has no list key, so callers should check before iterating.
		 */
		private AddressInfo[] list;

		public AddressInfo[] getList() {
			return list;
		}
	}
}
