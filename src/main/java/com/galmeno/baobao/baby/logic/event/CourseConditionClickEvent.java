/*
 * Event with no fields of its own; its type alone distinguishes it, beside the inherited code and
 * message.
 */
package com.galmeno.baobao.baby.logic.event;

public class CourseConditionClickEvent extends BaseEvent {

	public CourseConditionClickEvent() {
	}
}
