/*
 * Robolectric tests of where the launcher sends a user. The local backend is started once per
 * class, and Phone drives sign-up and relaunches.
 */
package com.galmeno.baobao.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmeno.baobao.baby.ui.CourseFragment;
import com.galmeno.baobao.baby.ui.EnvelopesFragment;
import com.galmeno.baobao.baby.ui.IndexFragment;
import com.galmeno.baobao.baby.ui.LoginActivity;
import com.galmeno.baobao.baby.ui.MainActivity;
import com.galmeno.baobao.baby.ui.MeFragment;
import com.galmeno.baobao.baby.ui.TestFragment;

import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void newDeviceLandsOnLogin() {
        // Phone.launch resets the app's singletons for a new test, so no account exists and the
        // launcher opens login.
        assertEquals(LoginActivity.class, Phone.launch().getClass());
    }

    @Test
    public void signedInUserLandsOnMainWithFiveTabs() {
        // Signing up and then relaunching has to restore the account, so the main screen shows the
        // baby's name.
        Phone.signUp("13800000011");
        Activity main = Phone.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(Phone.texts(main).contains("Mimi"));
        // Only the four other tabs are clicked; the home tab's IndexFragment must already be among
        // the fragments without a click.
        for (int tab : new int[] {R.id.rb_test, R.id.rb_course, R.id.rb_me, R.id.rb_envelopes}) Phone.click(main, tab);
        Set<Class<?>> shown = new HashSet<>();
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) shown.add(f.getClass());
        assertTrue(shown.containsAll(Arrays.asList(IndexFragment.class, TestFragment.class, CourseFragment.class, MeFragment.class, EnvelopesFragment.class)));
    }
}
