/*
 * Serializable item record with an id, a user, display fields, a wait time, an amount, a status
 * and share links.
 */
package com.galmeno.baobao.baby.logic.common;

import java.io.Serializable;

public class HbItem implements Serializable {
	private static final long serialVersionUID = 6429233582614672067L;

	public String id;
	public String uid;
	public String name;
	public String img;
	public String desc;
	public int waitTime;
	public int rmb;
	public String status;

    public String tag;

	/**
	 * `share_url` is transient and not serialized, while `share_uri` is.
	 */
	public transient String share_url;
	public String share_uri;

	/**
	 * Overwrites fields from `item`, but a null argument leaves this object unchanged. `copy`
	 * copies `share_url` and `tag` but not `share_uri`.
	 */
	public void copy(HbItem item) {
		if (item != null) {
			this.uid = item.uid;
			this.img = item.img;
			this.waitTime = item.waitTime;
			this.id = item.id;
			this.desc = item.desc;
			this.name = item.name;
			this.rmb = item.rmb;
			this.status = item.status;
            this.share_url = item.share_url;

            this.tag = item.tag;
		}
	}
}
