/*
 * Event with no fields of its own, so only its type and the inherited code and message carry
 * information.
 */
package com.galmeno.baobao.baby.logic.event;

public class ShareHBTaskEvent extends BaseEvent {

	public ShareHBTaskEvent() {
	}

}
