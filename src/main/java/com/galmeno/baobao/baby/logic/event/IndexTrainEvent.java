/*
 * Event with no own data; only its type and the inherited code and message travel with it.
 */
package com.galmeno.baobao.baby.logic.event;

public class IndexTrainEvent extends BaseEvent {

	public IndexTrainEvent() {
	}
}
