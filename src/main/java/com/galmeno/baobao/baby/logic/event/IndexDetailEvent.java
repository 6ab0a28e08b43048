/*
 * Event with no fields of its own; its type alone carries the meaning, beside the inherited code
 * and message.
 */
package com.galmeno.baobao.baby.logic.event;

public class IndexDetailEvent extends BaseEvent {

	public IndexDetailEvent() {
	}
}
