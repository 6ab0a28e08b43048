/*
 * Device activation pair: the request POSTs device_id and channel_id as a JSON body to
 * ApiUrls.activateDeviceUrl with command id 44. dePackage turns the reply into an
 * ActiveDeviceResponse that holds the device_id the server returns.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageActiveDevice {
	public static class ActiveDeviceRequest extends LogicBaseReq implements Serializable {

		private static final long serialVersionUID = -7021716465496200926L;

		private String device_id;
		private String channel_id;

		public void setDevice_id(String device_id) {
			this.device_id = device_id;
		}

		public void setChannel_id(String channel_id) {
			this.channel_id = channel_id;
		}

		public ActiveDeviceRequest() {
			// POST with JSON content type, so the body is getHttpEntity's serialization of
			// device_id and channel_id.
			setData(ApiUrls.activateDeviceUrl, HTTP_POST,
					LogicBaseReq.CONTENT_TYPE_GSON,
					44);
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			// Gson maps the reply's device_id key onto the field of the same name; a missing key
			// leaves it null.
			return json.fromJson(resStr, ActiveDeviceResponse.class);
		}

	}

	public static class ActiveDeviceResponse extends LogicBaseResp implements Serializable {

		private static final long serialVersionUID = -7252116368083486370L;

		private String device_id;

		public String getDevice_id() {
			return device_id;
		}

	}
}
