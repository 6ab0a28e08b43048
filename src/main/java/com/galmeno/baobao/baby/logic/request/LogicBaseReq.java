/*
 * Base for the request objects in this package. A subclass constructor calls setData to fix the
 * URL, method, content type and command id. Setters then fill the subclass fields, and the sender
 * reads getUrl, getMethod, getContentType, getHeaders and getHttpEntity to build the call. The
 * reply text is handed to dePackage, which each subclass implements to parse it into its own
 * response type.
 */
package com.galmeno.baobao.baby.logic.request;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

public abstract class LogicBaseReq implements Serializable {
	private static final long serialVersionUID = 1481259379958920462L;

	/**
	 * Method codes returned by getMethod; subclasses pass one of them to setData.
	 */
	public static final int HTTP_GET = 0;
	public static final int HTTP_POST = 1;
	public static final int HTTP_PUT = 2;
	public static final int HTTP_POST_UPYUN = 5;

	public static final String CONTENT_TYPE_GSON = "application/json;charset=UTF-8";
	public static final String CONTENT_TYPE_TEXT = "application/text;charset=UTF-8";
	public static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded;charset=UTF-8";

	/**
	 * Transient, so neither Java serialization nor Gson writes these settings; only the subclass's
	 * own fields end up in getHttpEntity's JSON.
	 */
	private transient String mUrl;
	private transient int mMethod;
	private transient String mContentType;
	private transient int mCommandId;

	// header
	private transient HashMap<String, String> headers = new HashMap<String, String>();

	protected LogicBaseReq() {
	}

	/**
	 * 提交任务时必须设定Url，提交方式，和编码形式
	 */
	protected void setData(String url, int method, String contentType, int cmd) {
		mUrl = url;
		mMethod = method;
		mContentType = contentType;
		mCommandId = cmd;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getMethod() {
		return mMethod;
	}

	public String getHttpEntity() {
		// 获得提交字符串
		Gson json = new Gson();
		// Gson serializes the runtime subclass's non-static, non-transient fields and by default
		// leaves out null ones, so a request with no set fields yields an empty JSON object.
		String params = json.toJson(this);
		return params;
	}

	/**
	 * 获取编码格式
	 */
	public String getContentType() {
		return mContentType;
	}

	public int getCommandId() {
		return mCommandId;
	}

	// 解包过程
	public abstract Object dePackage(String resStr);

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	/**
	 * A second call with the same key replaces the earlier value, as HashMap.put does.
	 */
	public void addHeader(String key, String value) {
		this.headers.put(key, value);
	}
}
