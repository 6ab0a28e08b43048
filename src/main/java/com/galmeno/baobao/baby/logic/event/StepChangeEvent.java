/*
 * Event carrying an integer step and an optional Android Bundle of extras alongside the inherited
 * code and message.
 */
package com.galmeno.baobao.baby.logic.event;

import android.os.Bundle;

public class StepChangeEvent extends BaseEvent {
	private int step;

	/**
	 * Stays null unless setExtras is called, so receivers must check before reading keys.
	 */
	private Bundle extras;

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public Bundle getExtras() {
		return extras;
	}

	public void setExtras(Bundle extras) {
		this.extras = extras;
	}

}
