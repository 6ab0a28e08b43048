/*
 * Event exposing a public success flag that defaults to false and is read and written directly.
 */
package com.galmeno.baobao.baby.logic.event;

public class PayResultEvent extends BaseEvent{

	public boolean success;
	
}
