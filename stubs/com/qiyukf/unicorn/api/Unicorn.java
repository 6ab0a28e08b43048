/*
 * Stand-in for the Qiyu customer-service SDK's com.qiyukf.unicorn.api.Unicorn: the chat service.
 * It is always available; openServiceActivity starts nothing (the chat screen is not on this
 * host) and, as the chat screen would, marks the messages read. The unread count lives in memory:
 * only a test's own call to messageForTest adds to it (a message from the service); listeners are
 * registered and unregistered and told each change, and logout clears the count.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();
    private static int unreadCount;

    public static boolean isServiceAvailable() {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        setUnreadCount(0);
    }

    /** For tests only: a message from the service arrives unread. */
    public static void messageForTest() {
        setUnreadCount(unreadCount + 1);
    }

    private static void setUnreadCount(int count) {
        unreadCount = count;
        for (UnreadCountChangeListener listener : new ArrayList<>(listeners)) listener.onUnreadCountChange(count);
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
        if (register) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    public static int getUnreadCount() {
        return unreadCount;
    }

    public static void logout() {
        unreadCount = 0;
    }
}
