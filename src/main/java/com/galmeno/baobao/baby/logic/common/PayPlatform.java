/*
 * Serializable holder of three strings, `platform`, `name` and `logo`, with no behaviour.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public class PayPlatform implements Serializable {
	private static final long serialVersionUID = 4374001062210660288L;

	public String platform;
	public String name;
	public String logo;

}
