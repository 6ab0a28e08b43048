/*
 * Sub user switch pair: the request POSTs user_id and sub_user_id as JSON to
 * ApiUrls.switchSubUserStateUrl with command id 11. The reply is parsed into a
 * ChangeCurBabyResponse carrying a sub_user_id.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageChangeCurBaby {
	public static class ChangeCurBabyRequest extends LogicBaseReq implements
			Serializable {

		private static final long serialVersionUID = 6330290953542674851L;

		/**
		 * Field names are the JSON keys of the POST body; Gson by default omits either one if it
		 * is left null.
		 */
		private String user_id;

		private String sub_user_id;

		public void setSub_user_id(String sub_user_id) {
			this.sub_user_id = sub_user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getSub_user_id() {
			return sub_user_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public ChangeCurBabyRequest() {
			// POST with JSON content type, so both ids are sent in the body rather than in the
			// URL.
			setData(ApiUrls.switchSubUserStateUrl, HTTP_POST, LogicBaseReq.CONTENT_TYPE_GSON,
					11);
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, ChangeCurBabyResponse.class);
		}
	}

	public static class ChangeCurBabyResponse extends LogicBaseResp implements
			Serializable {

		private static final long serialVersionUID = 3443052133717940195L;

		/**
		 * Taken from the reply's sub_user_id key; null if the reply omits it.
		 */
		private String sub_user_id;

		public String getSub_user_id() {
			return sub_user_id;
		}

	}
}
