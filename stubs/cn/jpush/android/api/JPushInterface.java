/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface: push registration. There is no push
 * service on this host: setAlias reports success, gotResult(0, alias, null), posted to the main
 * looper.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, null));
    }
}
