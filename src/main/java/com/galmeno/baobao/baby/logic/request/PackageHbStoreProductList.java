/*
 * Pages through store products with a GET to ApiUrls.goodsListUrl, sending pageId as a query
 * parameter. Gson parses the reply into a Store.Product array plus a more value.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.Store;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PackageHbStoreProductList {

	
	
	public static class StoreProductListResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = -7335179291705143427L;
		private String more;
		/**
		 * Gson fills list from the JSON key goodsList.
		 */
		@SerializedName("goodsList")
		private Store.Product[] list;
		public String getMore() {
			return more;
		}
		public Store.Product[] getList(){
			return list;
		}
	}
	
	public static class StoreProductListRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = 7048180345057261836L;
		private String pageId;
		
		
		public String getPageId() {
			return pageId;
		}

		public void setPageId(String pageId) {
			this.pageId = pageId;
		}

		public StoreProductListRequest(){
			setData(ApiUrls.goodsListUrl, HTTP_GET, CONTENT_TYPE_GSON, 50);
		}
		
		
		@Override
		public String getUrl() {
			// For pageId 3 the URL is base + ?pageId=3. An unset pageId is appended as the text
			// null.
			return super.getUrl() + "?pageId=" + getPageId();
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, StoreProductListResponse.class);
		}
	}
}
