/*
 * Stand-in for the Qiyu customer-service SDK's com.qiyukf.unicorn.api.UnreadCountChangeListener:
 * told the new count of unread chat messages.
 */
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
