/*
 * Fetches one envelope item with a GET to ApiUrls.envInfoUrl, with uid and id in the query. Gson
 * parses the reply into HbDetailResponse, whose getter completes the item's share link from a
 * domain sent beside it.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHbDetail {

	
	
	public static class HbDetailResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -5959075080671585329L;
		private HbItem Envelope;
		private String share_url;
		private String share_domain;
		/**
		 * Builds share_url on each call by prefixing share_uri with share_domain. A null domain is
		 * concatenated as the text null, and a null Envelope is returned as null.
		 */
		public HbItem getEnvelope(){
			if(Envelope!=null){
				Envelope.share_url=share_domain+Envelope.share_uri;
			}
			return Envelope;
		}
	}
	
	public static class HbDetailRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -5025010323381868520L;
		private String uid;
		private String hbId;
		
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

		public HbDetailRequest(){
			setData(ApiUrls.envInfoUrl, HTTP_GET, CONTENT_TYPE_GSON, 53);
		}
		
		
		@Override
		public String getUrl() {
			// Example: uid 7 and hbId 42 give base + ?uid=7&id=42. The values are not URL-encoded,
			// and unset ones appear as null.
			return super.getUrl() + "?uid=" + getUid() + "&id=" + getHbId();
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbDetailResponse.class);
		}
	}
}
