/*
 * Mutable upload settings in package-private fields. `bucket`, `operator` and `password` each have
 * a getter and a setter. `expiration` only has a setter, so outside the package it can be written
 * but not read.
 */
package com.galmeno.baobao.baby.logic.upload;

/**
 * 参数配置
 */
public class UploadConfig {

	/**
	 * 空间名
	 */
	String bucket;

	/**
	 * 操作员账号
	 */
	String operator;

	/**
	 * 表单密钥
	 */
	String password;
    
    int expiration;

	public void setExpiration(int expiration) {
		this.expiration = expiration;
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
