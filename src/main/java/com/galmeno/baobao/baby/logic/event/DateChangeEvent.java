/*
 * Event with no own data; receivers react to its type, with inherited code and message available.
 */
package com.galmeno.baobao.baby.logic.event;

public class DateChangeEvent extends BaseEvent{

	public DateChangeEvent() {
	}
}
