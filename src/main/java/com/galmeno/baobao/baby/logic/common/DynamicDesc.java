/*
 * Holds a single text string with no behaviour.
 */
package com.galmeno.baobao.baby.logic.common;

public class DynamicDesc {
	public String text;
}
