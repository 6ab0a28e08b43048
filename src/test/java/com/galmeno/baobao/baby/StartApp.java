package com.galmeno.baobao.baby;

import android.app.Activity;

import com.galmeno.baobao.baby.ui.LauncherActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity screen = Phone.next();
        System.out.println(screen.getClass().getSimpleName() + ": " + Phone.texts(screen));
    }
}
