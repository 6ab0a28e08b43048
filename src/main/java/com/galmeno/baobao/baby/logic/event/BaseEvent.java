/*
 * Common base for the event objects in this package, holding an integer code and a text message
 * that every subclass inherits.
 */
package com.galmeno.baobao.baby.logic.event;

public class BaseEvent{

	/**
	 * Starts at -1 until setCode is called, so a receiver can tell an unset code from a real one.
	 */
	private int code = -1;
	private String message;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
