/*
 * Parameterless GET to ApiUrls.chargeTopInfoUrl using command id 73, whose reply becomes a
 * ChargeTopResponse holding a Schedule.Detail array and a title.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageChargeTop {
	public static class ChargeTopRequest extends LogicBaseReq implements Serializable {

		private static final long serialVersionUID = -5114562516439398617L;

		public ChargeTopRequest() {
			setData(ApiUrls.chargeTopInfoUrl, HTTP_GET, LogicBaseReq.CONTENT_TYPE_GSON, 73 );
		}

		@Override
		public String getUrl() {
			// Returns the base URL unchanged, since the request has no fields to add.
			String url = super.getUrl();
			return url;
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, ChargeTopResponse.class);
		}
		
	}
	
	public static class ChargeTopResponse extends LogicBaseResp implements Serializable {

		private static final long serialVersionUID = 4490044170205208527L;
		
		/**
		 * Null when the reply has no list key, so callers should check before use.
		 */
		private Schedule.Detail[] list;
		private String title;

		public Schedule.Detail[] getList() {
			return list;
		}

	
	}
}
