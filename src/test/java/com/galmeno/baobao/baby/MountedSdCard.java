package com.galmeno.baobao.baby;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The test phone has its SD card mounted, as phones do. Robolectric reports it "removed", which
 * sends CacheManager to Environment.getRootDirectory() (the host's /system); mounted, the app's
 * cache lives in Robolectric's temp directory (getExternalStorageDirectory()).
 */
@Implements(Environment.class)
public class MountedSdCard extends ShadowEnvironment {
    @Implementation
    protected static String getExternalStorageState() {
        return Environment.MEDIA_MOUNTED;
    }
}
