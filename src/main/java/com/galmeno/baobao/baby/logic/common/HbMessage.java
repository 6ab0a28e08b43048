/*
 * Serializable message whose `params` describe styling. `contentSS` is transient, so any built
 * span is not serialized and is null after deserialization.
 */
package com.galmeno.baobao.baby.logic.common;

import android.text.SpannableString;

import java.io.Serializable;

public class HbMessage implements Serializable {
	private static final long serialVersionUID = -3340757398669822718L;

	public String desc;
	public String nickname;
	public TestReport.ScoreDesc.Param[] params;

	public transient SpannableString contentSS;
}
