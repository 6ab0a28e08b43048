/*
 * Serializable message record with id, type, icon, media URL, content and creation time as
 * strings, plus an `Attach` object.
 */
package com.galmeno.baobao.baby.logic.common;

import com.galmeno.baobao.baby.pojo.Attach;

import java.io.Serializable;

public class Notice implements Serializable {
	private static final long serialVersionUID = -6423368199191664331L;

	public String msg_id;
	public String msg_type;
	public String msg_header_icon;
	public String msg_media_url;
	public String msg_content;
	public String create_time;
	public Attach attach;
}
