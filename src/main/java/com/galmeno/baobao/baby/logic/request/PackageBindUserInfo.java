/*
 * User info binding pair: the request collects a code, bind type, nickname, sex, head image url,
 * phone number, openid and unionid, then POSTs them as JSON to ApiUrls.bindUserInfoUrl with
 * command id 83. dePackage parses the reply into a BindUserInfoResponse. That response reads back
 * a status, bind type, nickname, phone number, openid and unionid.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageBindUserInfo {
	public static class BindUserInfoRequest extends LogicBaseReq implements
			Serializable {

		private static final long serialVersionUID = -4396331977600616991L;

		/**
		 * code and bindtype have setters but no getters; they still reach the body because Gson
		 * reads the fields directly.
		 */
		private String code;

		private String bindtype;

		private String nickname;

		private String sex;

		private String headimgurl;

		private String phone_num;
		
		/**
		 * The JSON key is openid even though the accessors are named setOpen_id and getOpen_id;
		 * renaming the field would change the key the server sees.
		 */
		private String openid;
		
		private String unionid;

		public void setPhone_num(String phone_num) {
			this.phone_num = phone_num;
		}

		public void setOpen_id(String openid) {
			this.openid = openid;
		}

		public void setUnionid(String unionid) {
			this.unionid = unionid;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public void setBindtype(String bindtype) {
			this.bindtype = bindtype;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public void setHeadimgurl(String headimgurl) {
			this.headimgurl = headimgurl;
		}
		
		public String getOpen_id() {
			return openid;
		}
		
		public String getUnionid() {
			return unionid;
		}
		
		public String getNickname() {
			return nickname;
		}

		public String getSex() {
			return sex;
		}

		public String getHeadimgurl() {
			return headimgurl;
		}

		public String getPhone_num() {
			return phone_num;
		}

		public BindUserInfoRequest() {
			setData(ApiUrls.bindUserInfoUrl, HTTP_POST,
					LogicBaseReq.CONTENT_TYPE_GSON,
					83);
			
		}

		@Override
		public String getUrl() {
			// Returns the base URL unchanged, because all the data travels in the POST body.
			String url = super.getUrl();
			return url;
		}

		@Override
		public Object dePackage(String resStr) {
			Gson json = new Gson();
			return json.fromJson(resStr, BindUserInfoResponse.class);
		}
	}

	public static class BindUserInfoResponse extends LogicBaseResp implements
			Serializable {

		private static final long serialVersionUID = -2818910878440819628L;

		/**
		 * Parsed from the reply's status key as a plain string; this class does not interpret it.
		 */
		private String status;
		
		private String bindtype;
		
		private String nickname;
		
		private String phone_num;
		
		/**
		 * Exposed through getOpen_id; Gson fills it from the openid key, and each of these fields
		 * is null when its key is absent.
		 */
		private String openid;
		
		private String unionid;
		

		public String getStatus() {
			return status;
		}
		
		
		public String getBindtype() {
			return bindtype;
		}


		public String getNickname() {
			return nickname;
		}


		public String getPhone_num() {
			return phone_num;
		}
		

		public String getOpen_id() {
			return openid;
		}


		public String getUnionid() {
			return unionid;
		}
		
		
	}
}
