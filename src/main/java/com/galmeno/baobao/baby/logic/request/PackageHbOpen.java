/*
 * Opens an envelope by POSTing a user id and envelope id to ApiUrls.envOpenUrl. Gson parses the
 * reply into the opened item and a next item.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageHbOpen {

	
	
	public static class HbOpenResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 7482030601323966396L;
		private HbItem Envelope;
		/**
		 * Filled from the JSON key NextEnvelope; Gson matches field names case-sensitively, so the
		 * capital letters must stay.
		 */
		private HbItem NextEnvelope;
		public HbItem getEnvelope() {
			return Envelope;
		}
		public HbItem getNextEnvelope(){
			return NextEnvelope;
		}
		
	}
	
	public static class HbOpenRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -5919498432998852895L;
		private String uid;
		/**
		 * Gson serializes this field under the key id rather than hbId.
		 */
		@SerializedName("id")
		private String hbId;
		/**
		 * transient keeps status out of both Gson output and Java serialization, so it holds
		 * caller-side state on this object only.
		 */
		private transient String status;
		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getHbId() {
			return hbId;
		}

		public void setHbId(String hbId) {
			this.hbId = hbId;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public HbOpenRequest(){
			setData(ApiUrls.envOpenUrl, HTTP_POST, CONTENT_TYPE_GSON, 54);
		}
		
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbOpenResponse.class);
		}
	}
}
