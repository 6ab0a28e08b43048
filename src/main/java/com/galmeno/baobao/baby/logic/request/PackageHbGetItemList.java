/*
 * Fetches the envelope item list with a parameterless GET to ApiUrls.envListUrl. The list is
 * parsed into HbGetItemListResponse, whose getter fills each item's share link from a shared
 * domain.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageHbGetItemList {

	
	
	public static class HbGetItemListResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -9000553199765699759L;
		private HbItem[] Envelopes;
		private String share_url;
		private String share_domain;
		public HbItem[] getList(){
			// Rewrites share_url on every item each time getList is called, but only when
			// share_domain is non-empty and the array has items. Otherwise the items keep whatever
			// share_url Gson set.
			if(!CommonUtils.isEmpty(share_domain) && Envelopes!=null && Envelopes.length>0){
				for(HbItem item : Envelopes){
					item.share_url=share_domain+item.share_uri;
				}
			}
			return Envelopes;
		}
		
		public String getShare_url(){
			return share_url;
		}
	}
	
	public static class HbGetItemListRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -7841189639483986417L;
		
		public HbGetItemListRequest(){
			setData(ApiUrls.envListUrl, HTTP_GET, CONTENT_TYPE_GSON, 52);
		}
		
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, HbGetItemListResponse.class);
		}
	}
}
