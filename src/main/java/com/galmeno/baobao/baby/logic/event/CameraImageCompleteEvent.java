/*
 * Event carrying a single file path string alongside the inherited code and message.
 */
package com.galmeno.baobao.baby.logic.event;

public class CameraImageCompleteEvent extends BaseEvent {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	
}
