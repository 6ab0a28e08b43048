/*
 * Checked exception carrying an error code and message in its own public fields. `url`, the
 * signing flag, `signature` and `time` are left for callers to set directly.
 */
package com.galmeno.baobao.baby.logic.upload;

/**
 *	错误信息类
 */
public class UploadException extends Exception {

	public int code;
	public String url;
	public boolean signed;
	public String signature;
	public long time;
	public String message;
	

	/**
	 * The message is kept only in this class's own field and not passed to `Exception`, so
	 * `getMessage()` returns null while `toString` shows it.
	 */
	public UploadException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		// Fields that are null are left out of the text, while `time` and the signed flag are
		// always printed.
		return "UpYunException [code=" + code + ", "
				+ (message != null ? "message=" + message + ", " : "")
				+ (url != null ? "url=" + url + ", " : "") + "time=" + time
				+ ", "
				+ (signature != null ? "signString=" + signature + ", " : "")
				+ "isSigned=" + signed + "]";
	}

}
