/*
 * Signs a user in by POSTing a sign-in type, device id and phone number to ApiUrls.newSignInUrl,
 * then Gson-parses the reply into LoginResponse. The response keeps every scalar value as a
 * String, including counts and the server time. It nests the user and sub-user records as
 * User.UserInfo and User.BabyInfo. It has getters but no setters, so in this code only Gson writes
 * its fields.
 */
package com.galmeno.baobao.baby.logic.request;

import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.google.gson.Gson;

import java.io.Serializable;

public class PackageLogin {

	
	
	public static class LoginResponse extends LogicBaseResp implements Serializable{
		private static final long serialVersionUID = 3919433392276364705L;
		private String binds;
		private String watch_count;
		private String watch_duration;
		private String user_id;
		private String device_id;
		private String openid;
		private String unionid;
		private String sign_type;
		/**
		 * phone_num and phonenumber are separate JSON keys, filled independently, and each has its
		 * own getter.
		 */
		private String phone_num;
		private String phonenumber;
		private String login_status;
		/**
		 * Kept as the raw string from the reply; nothing here parses it into a time.
		 */
		private String server_time;
		/**
		 * Gson builds these nested objects from the JSON objects under user and sub_user. Either
		 * stays null if its key is absent.
		 */
		private User.UserInfo user;
		private User.BabyInfo sub_user;
		public String getBinds() {
			return binds;
		}
		public String getDevice_id() {
			return device_id;
		}
		public String getPhone_num() {
			return phone_num;
		}
		public String getServer_time() {
			return server_time;
		}
		public User.BabyInfo getSub_user() {
			return sub_user;
		}
		public User.UserInfo getUser() {
			return user;
		}
		public String getUser_id() {
			return user_id;
		}
		public String getWatch_count() {
			return watch_count;
		}
		public String getWatch_duration() {
			return watch_duration;
		}
		public String getSign_type() {
			return sign_type;
		}
		public String getOpenid() {
			return openid;
		}
		public String getUnionid() {
			return unionid;
		}
		public String getPhonenumber() {
			return phonenumber;
		}
		public String getLogin_status() {
			return login_status;
		}
		
	}
	
	public static class LoginRequest extends LogicBaseReq implements Serializable{
		private static final long serialVersionUID = -7715514883906992117L;
		private String sigin_type;
		private String device_id;
		private String phone_num;

		public String getSigin_type() {
			return sigin_type;
		}

		public void setSigin_type(String sigin_type) {
			this.sigin_type = sigin_type;
		}

		public String getDevice_id() {
			return device_id;
		}

		public void setDevice_id(String device_id) {
			this.device_id = device_id;
		}

		public String getPhone_num() {
			return phone_num;
		}

		public void setPhone_num(String phone_num) {
			this.phone_num = phone_num;
		}
		
		public LoginRequest(){
			setData(ApiUrls.newSignInUrl, HTTP_POST, CONTENT_TYPE_GSON, 1);
		}
		
		@Override
		public Object dePackage(String result) {
			return new Gson().fromJson(result, LoginResponse.class);
		}
	}
}
