/*
 * Stand-in for com.device.identity.sdk.core.util.DeviceIdentity: a stable device id, here a random
 * UUID made on first use and kept in the app's SharedPreferences.
 */
package com.device.identity.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIdentity {

    public static String getId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
