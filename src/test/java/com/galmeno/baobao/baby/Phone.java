package com.galmeno.baobao.baby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeno.baobao.baby.logic.AppResetHelper;
import com.galmeno.baobao.baby.ui.EditParentInfoFragment;
import com.galmeno.baobao.baby.ui.LauncherActivity;
import com.nineoldandroids.animation.ValueAnimator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Test helper: drives the app under Robolectric the way a user and the clock would. */
public final class Phone {
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    private static Object app;

    private Phone() {}

    /** Starts the app from its launcher and returns the first screen it opens. */
    public static Activity launch() {
        while (!screens.isEmpty()) screens.pop().pause().stop().destroy();
        if (app != RuntimeEnvironment.getApplication()) {
            // A new test is a new process: the app's singletons start empty, and no animation of an earlier test's
            // screens runs on (nineoldandroids keeps them per thread).
            app = RuntimeEnvironment.getApplication();
            AppResetHelper.clearAllManagers();
            ValueAnimator.clearAllAnimations();
            // Each Robolectric vsync moves the clock 16 ms on, past nineoldandroids' 10-ms frame delay, so the home
            // rows' endless animations would run frame after frame at one instant: frames come each second.
            ValueAnimator.setFrameDelay(1000);
        }
        // The app is in the foreground while its screens show (Robolectric reports no tasks).
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        return next();
    }

    /** A new user on this device: phone sign-up through the screens, a baby and a parent; returns the main screen. */
    public static Activity signUp(String phone) {
        Activity login = launch();
        click(login, R.id.login);
        Activity bind = next();
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_get_code);
        waitUntil(() -> BackendServer.get().lastCode(phone) != null);
        type(bind, R.id.vercode_num_edit, BackendServer.get().lastCode(phone));
        click(bind, R.id.btn_next);
        Activity wizard = next();
        click(wizard, R.id.sex_female);
        click(wizard, R.id.btn_next);
        type(wizard, R.id.et_baby_name, "Mimi");
        click(wizard, R.id.btn_commit);
        // a new account goes on to the parent step; both steps have a btn_commit
        Fragment[] step = new Fragment[1];
        waitUntil(() -> (step[0] = ((FragmentActivity) wizard).getSupportFragmentManager().findFragmentById(R.id.contentPanel)) instanceof EditParentInfoFragment && step[0].isVisible());
        step[0].getView().findViewById(R.id.btn_commit).performClick();
        return next();
    }

    public static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view == null) throw new AssertionError("no view " + screen.getResources().getResourceEntryName(id) + " on " + screen);
        view.performClick();
        step();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Lets the main looper and the HTTP threads run until the condition holds (20 s at most, for slow machines). */
    public static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            step();
        }
    }

    /** One tick: 100 ms of app time and 20 ms of real time for the HTTP threads. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start an activity and creates it as the system would. */
    public static Activity next() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Opens the screen on top of the current one, which stops (or goes, if it finished) as on a phone. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        if (!screens.isEmpty()) {
            ActivityController<? extends Activity> below = screens.peek();
            below.pause().stop();
            if (below.get().isFinishing()) screens.pop().destroy();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        screens.push(controller);
        return controller.get();
    }

    /** The user presses back; returns the screen below, resumed. */
    public static Activity back() {
        screens.peek().get().onBackPressed();
        step();
        return current();
    }

    /** The screen on top, after dropping the ones that finished. */
    public static Activity current() {
        while (screens.peek().get().isFinishing()) {
            screens.pop().pause().stop().destroy();
            screens.peek().restart().resume();
        }
        return screens.peek().get();
    }

    /** The view with this id that the user sees (fragments of one screen share ids), or null. */
    public static View shown(Activity screen, int id) {
        return shown(screen.getWindow().getDecorView(), id);
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts a user sees on the screen. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
