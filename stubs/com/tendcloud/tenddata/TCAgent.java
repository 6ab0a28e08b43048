/*
 * Stand-in for TalkingData's com.tendcloud.tenddata.TCAgent: page-view and event analytics.
 * Nothing is sent or recorded on this host; every call does nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
