/*
 * Event pairing a path string with a byte array, plus the inherited code and message.
 */
package com.galmeno.baobao.baby.logic.event;

public class CameraImageEvent extends BaseEvent{
	private String path;
	private byte[] data;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Stores the caller's array reference as given, so later writes to that array are visible
	 * through getData.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
	
	
}
