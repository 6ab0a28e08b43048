/*
 * Event whose tab number is fixed by the constructor and can only be read afterwards.
 */
package com.galmeno.baobao.baby.logic.event;

public class GotoTabEvent extends BaseEvent {

	private int tab;

	public GotoTabEvent(int tab) {
		this.tab = tab;
	}

	public int getTab() {
		return tab;
	}

}
