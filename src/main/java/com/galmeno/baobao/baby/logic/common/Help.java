/*
 * Serializable pairing of a title with a `JumpUi` target.
 */
package com.galmeno.baobao.baby.logic.common;

import com.galmeno.baobao.baby.pojo.JumpUi;

import java.io.Serializable;

public class Help implements Serializable {
	private static final long serialVersionUID = 9045782849050436869L;
	
	public String title;
	public JumpUi jumpui;
}
