/*
 * Event with no own data; receivers act on its type, with the inherited code and message
 * available.
 */
package com.galmeno.baobao.baby.logic.event;

public class ReloadScheduleDataEvent extends BaseEvent{

	public ReloadScheduleDataEvent() {
	}
}
