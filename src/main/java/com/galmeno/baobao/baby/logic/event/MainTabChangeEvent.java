/*
 * Event carrying a tab number that can be set after construction, plus the inherited code and
 * message.
 */
package com.galmeno.baobao.baby.logic.event;

public class MainTabChangeEvent extends BaseEvent{

	private int tab;

	public int getTab() {
		return tab;
	}

	public void setTab(int tab) {
		this.tab = tab;
	}

	
}
