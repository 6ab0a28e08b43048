/*
 * Prints the class name and visible texts of the first screen, of the main screen after a sign-up,
 * and of the screen a relaunch opens. It asserts nothing.
 */
package com.galmeno.baobao.baby;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The README's start command: the app from its launcher against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void start() {
        report(Phone.launch());
        report(Phone.signUp("13800000001"));
        report(Phone.launch());
    }

    /**
     * Phone.texts lists only texts inside views that are shown.
     */
    private static void report(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + ": " + Phone.texts(screen));
    }
}
