/*
 * Friend entry made by `createFromHbItem`, which copies `name`, `uid` and `desc`, maps `img` to
 * `img_url`, and returns null for a null item.
 */
package com.galmeno.baobao.baby.logic.common;

public class HbFriendItem {
    public String name;
    public String uid;
    public String img_url;
    public String desc;

    public static HbFriendItem createFromHbItem(HbItem item) {
        if (item == null) {
            return null;
        }

        HbFriendItem retFriendItem = new HbFriendItem();
        retFriendItem.img_url = item.img;
        retFriendItem.desc = item.desc;
        retFriendItem.name = item.name;
        retFriendItem.uid = item.uid;

        return retFriendItem;
    }
}
