/*
 * Event with no fields of its own; its type is the whole payload beside the inherited code and
 * message.
 */
package com.galmeno.baobao.baby.logic.event;

public class MainTabResumeEvent extends BaseEvent{

	public MainTabResumeEvent() {
	}
	
}
