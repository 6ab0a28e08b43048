/*
 * Serializable holder of a single URL string.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public class ALIPayParam implements Serializable {
	private static final long serialVersionUID = 4374001062210660288L;

	public String url;
}
