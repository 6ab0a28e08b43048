/*
 * Event object carrying one integer value alongside the code and message inherited from BaseEvent.
 */
package com.galmeno.baobao.baby.logic.event;

public class BackEvent extends BaseEvent {
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
	
	
}
