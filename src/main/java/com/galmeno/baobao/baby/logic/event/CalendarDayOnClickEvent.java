/*
 * Event holding a text string and a selected flag, plus the inherited code and message.
 */
package com.galmeno.baobao.baby.logic.event;

public class CalendarDayOnClickEvent extends BaseEvent{

	private String text;
	/**
	 * Defaults to false; getSelected returns whatever setSelected last stored.
	 */
	private boolean selected;
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean getSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
