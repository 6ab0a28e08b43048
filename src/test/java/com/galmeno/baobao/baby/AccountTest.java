package com.galmeno.baobao.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicSyncMgr;
import com.galmeno.baobao.baby.ui.AddBabyActivity;
import com.galmeno.baobao.baby.ui.LauncherActivity;
import com.galmeno.baobao.baby.ui.LoginActivity;
import com.galmeno.baobao.baby.ui.MainActivity;
import com.galmeno.baobao.baby.ui.WebActivity;
import com.galmeno.baobao.baby.ui.dialog.MessageDialog;
import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;

/** Start, sign-in, profiles and addresses, from the launcher against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** The phone reports the app's task on top while its screens show, as a device does. */
    @Before
    public void appInForeground() {
        foreground(true);
    }

    /** A test is a new process: no animation of an earlier test's screens is left running (nineoldandroids keeps them per thread). */
    @Before
    @After
    public void noAnimationsOfOtherTests() {
        ValueAnimator.clearAllAnimations();
    }

    // ---- A. launch

    @Test
    public void launchActivatesDeviceShowsSplashAndItsPage() {
        assertEquals(LoginActivity.class, Phone.launch().getClass());
        String device = com.galmeno.baobao.baby.utils.AppPrefs.getDeviceId();
        assertFalse(device.isEmpty());
        Activity launcher = Phone.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        Phone.waitUntil(() -> LogicSyncMgr.getInstance().getSplashImage() != null);
        assertEquals(device, com.galmeno.baobao.baby.utils.AppPrefs.getDeviceId());
        Phone.click(launcher, R.id.ad_image);
        Activity web = Phone.next();
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(BackendServer.get().getOrigin() + "/client/about/index.html", web.getIntent().getStringExtra("url"));
        for (int i = 0; i < 40; i++) Phone.step();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(LauncherActivity.class, Phone.back().getClass());
        Activity login = Phone.next();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.findViewById(R.id.login).isShown());
        assertFalse(login.findViewById(R.id.register_wx).isShown());
    }

    @Test
    public void returnFromBackgroundSignsInAgainAndShowsServerChanges() {
        Activity main = signUp("13940000002", "Mimi", "Anna");
        Phone.click(main, R.id.rb_me);
        assertTrue(Phone.texts(main).contains("Anna"));
        homeAndBack(main, () -> otherPhone("/user/submitUserInfo", "{\"nick_name\":\"Anna B\"}"));
        Phone.waitUntil(() -> Phone.texts(main).contains("Anna B"));
    }

    // ---- A. phone sign-in and registration

    @Test
    public void phoneRegistrationSendsCodeCountsDownAndRefusesWrongCode() {
        Activity login = Phone.launch();
        Phone.click(login, R.id.register);
        Activity bind = Phone.next();
        assertTrue(Phone.texts(bind).contains(bind.getString(R.string.bing_phone)));
        TextView getCode = bind.findViewById(R.id.tv_get_code);
        Phone.click(bind, R.id.tv_get_code);
        assertTrue(bind.findViewById(R.id.phone_err).isShown());
        String phone = "13940000004";
        Phone.type(bind, R.id.et_phone, phone);
        Phone.click(bind, R.id.tv_get_code);
        Phone.waitUntil(() -> BackendServer.get().lastCode(phone) != null);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("(60)"));
        String code = BackendServer.get().lastCode(phone);
        Phone.type(bind, R.id.vercode_num_edit, "12");
        Phone.click(bind, R.id.btn_next);
        assertTrue(bind.findViewById(R.id.vercode_err).isShown());
        Phone.type(bind, R.id.vercode_num_edit, code.equals("0000") ? "1111" : "0000");
        Phone.click(bind, R.id.btn_next);
        for (int i = 0; i < 10; i++) Phone.step();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(bind.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(bind.getString(R.string.get_verify_code), getCode.getText().toString());
        Phone.type(bind, R.id.vercode_num_edit, code);
        Phone.click(bind, R.id.btn_next);
        assertEquals(AddBabyActivity.class, Phone.next().getClass());
        assertTrue(LogicAccountMgr.getInstance().isNewAccount());
    }

    @Test
    public void wechatSignInSaysWhenWechatIsMissingAndAsksANewUserForAPhone() {
        BackendServer.get().setWeixinLogin("1");
        try {
            Activity login = Phone.launch();
            assertTrue(login.findViewById(R.id.register_wx).isShown());
            assertFalse(login.findViewById(R.id.login).isShown());
            Phone.click(login, R.id.register_wx);
            assertEquals(login.getString(R.string.not_exist_wx), ShadowToast.getTextOfLatestToast());
            Platform.signInNextForTest(wechatUser("w1", "Wei"));
            Phone.click(login, R.id.register_wx);
            Activity bind = Phone.next();
            assertTrue(Phone.texts(bind).contains(bind.getString(R.string.bing_phone_wx)));
            String phone = "13940000005";
            Phone.type(bind, R.id.et_phone, phone);
            Phone.click(bind, R.id.tv_get_code);
            Phone.waitUntil(() -> BackendServer.get().lastCode(phone) != null);
            Phone.type(bind, R.id.vercode_num_edit, BackendServer.get().lastCode(phone));
            Phone.click(bind, R.id.btn_next);
            Activity wizard = Phone.next();
            assertEquals(AddBabyActivity.class, wizard.getClass());
            assertEquals("u-w1", com.galmeno.baobao.baby.utils.AppPrefs.getUnionId());
            Phone.waitUntil(() -> LogicAccountMgr.getInstance().getUserInfo().avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
            Phone.click(wizard, R.id.sex_man);
            Phone.click(wizard, R.id.btn_next);
            Phone.type(wizard, R.id.et_baby_name, "Tao");
            Phone.click(wizard, R.id.btn_commit);
            Activity main = Phone.next();
            assertEquals(MainActivity.class, main.getClass());
            Phone.click(main, R.id.rb_me);
            assertTrue(Phone.texts(main).contains("Wei"));
        } finally {
            BackendServer.get().setWeixinLogin("0");
        }
    }

    @Test
    public void wechatBindsToProfileAndABoundWechatOffersTheOtherAccount() {
        Activity parent = profile(signUp("13940000006", "Mimi", "Anna"));
        assertTrue(Phone.texts(parent).contains(parent.getString(R.string.weixin_unbind)));
        Platform.signInNextForTest(wechatUser("w2", "Bo"));
        Phone.click(parent, R.id.et_weixin);
        Phone.waitUntil(() -> Phone.texts(parent).contains(parent.getString(R.string.weixin_binded)));
        assertTrue(Phone.texts(parent).contains("Bo"));
        assertFalse(parent.findViewById(R.id.et_weixin).isEnabled());
        assertEquals("u-w2", com.galmeno.baobao.baby.utils.AppPrefs.getUnionId());

        Phone.back();
        Activity other = profile(signUp(signOut(Phone.current()), "13940000007", "Lulu", "Bea"));
        Platform.signInNextForTest(wechatUser("w2", "Bo"));
        Phone.click(other, R.id.et_weixin);
        Phone.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("已绑定了其他账号,是否需要切换到其他账号?", ((TextView) ask.findViewById(R.id.desc)).getText().toString());
        // Both button texts are blank hidden literals: only the positive button is added, and it answers "stay".
        assertFalse(ask.findViewById(R.id.negative_button).isShown());
        ask.findViewById(R.id.positive_button).performClick();
        for (int i = 0; i < 10; i++) Phone.step();
        assertEquals("13940000007", LogicAccountMgr.getInstance().getUserInfo().phone_num);
    }

    @Test
    public void diag() {
        Activity main = signUp("13940000099", "Mimi", "Anna");
        System.out.println("DIAG anims after signup " + ValueAnimator.getCurrentAnimationsCount());
        Phone.click(main, R.id.rb_me);
        System.out.println("DIAG anims after me " + ValueAnimator.getCurrentAnimationsCount());
        Phone.click(main, R.id.setting);
        Activity set = Phone.next();
        System.out.println("DIAG anims setting " + ValueAnimator.getCurrentAnimationsCount());
        set.findViewById(R.id.exit).performClick();
        for (int i = 0; i < 30; i++) {
            long t = System.nanoTime();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            System.out.println("DIAG " + i + " anims " + ValueAnimator.getCurrentAnimationsCount() + " ms " + (System.nanoTime() - t) / 1000000);
        }
    }

    // ---- A. sign-out and leaving the app

    @Test
    public void signOutThenSignInAgainAndLeaveTheApp() {
        Activity main = signUp("13940000008", "Mimi", "Anna");
        Activity login = signOut(main);
        assertNull(LogicAccountMgr.getInstance().getUserInfo());
        assertEquals("", MyApplication.getInstance().getUserId());
        Phone.back();
        assertTrue(shadowOf(login).isTaskMovedToBack());
        main = signIn(login, "13940000008");
        assertEquals(MainActivity.class, main.getClass());
        Phone.click(main, R.id.rb_me);
        assertTrue(Phone.texts(main).contains("Anna"));
        Phone.back();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    // ---- B. wizard

    @Test
    public void newAccountWizardAddsBabyAndParentWithAvatars() {
        Activity main = signUp("13940000003", "Mimi", "Anna");
        assertEquals(MainActivity.class, main.getClass());
        Phone.click(main, R.id.rb_me);
        List<String> texts = Phone.texts(main);
        assertTrue(texts.toString(), texts.contains("Anna"));
        assertTrue(LogicAccountMgr.getInstance().getUserInfo().avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
        assertTrue(LogicAccountMgr.getInstance().getBabyDetail().avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
        assertEquals("1", LogicAccountMgr.getInstance().getUserInfo().gender);
    }

    // ---- helpers

    /** A new user signs up by phone and walks the whole wizard: sex, baby with photo, parent with photo. */
    private static Activity signUp(String phone, String baby, String parent) {
        return signUp(Phone.launch(), phone, baby, parent);
    }

    private static Activity signUp(Activity login, String phone, String baby, String parent) {
        Activity wizard = signIn(login, phone);
        assertEquals(AddBabyActivity.class, wizard.getClass());
        assertTrue(LogicAccountMgr.getInstance().isNewAccount());
        Phone.click(wizard, R.id.sex_female);
        Phone.click(wizard, R.id.btn_next);
        Phone.type(wizard, R.id.et_baby_name, baby);
        photo(wizard, shown(wizard, R.id.header));
        Phone.click(wizard, R.id.btn_commit);
        Phone.waitUntil(() -> shown(wizard, R.id.rg_sex) != null);
        ((TextView) shown(wizard, R.id.et_baby_name)).setText(parent);
        tap(wizard, shown(wizard, R.id.baba));
        photo(wizard, shown(wizard, R.id.header));
        tap(wizard, shown(wizard, R.id.btn_commit));
        return Phone.next();
    }

    /** On Login, "log in" by phone with the code the backend sent; returns the screen that follows. */
    private static Activity signIn(Activity login, String phone) {
        Phone.click(login, R.id.login);
        Activity bind = Phone.next();
        Phone.type(bind, R.id.et_phone, phone);
        Phone.click(bind, R.id.tv_get_code);
        Phone.waitUntil(() -> BackendServer.get().lastCode(phone) != null);
        Phone.type(bind, R.id.vercode_num_edit, BackendServer.get().lastCode(phone));
        Phone.click(bind, R.id.btn_next);
        return Phone.next();
    }

    /** Me tab, then the parent's profile. */
    private static Activity profile(Activity main) {
        Phone.click(main, R.id.rb_me);
        Phone.click(main, R.id.parent_info);
        return Phone.next();
    }

    /** Me tab, settings, sign out; returns the login screen. */
    private static Activity signOut(Activity main) {
        Phone.click(main, R.id.rb_me);
        Phone.click(main, R.id.setting);
        Phone.click(Phone.next(), R.id.exit);
        Activity login = Phone.next();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** What WeChat reports for its signed-in user. */
    private static HashMap<String, Object> wechatUser(String id, String nick) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", "o-" + id);
        user.put("unionid", "u-" + id);
        user.put("nickname", nick);
        user.put("headimgurl", BackendServer.get().getOrigin() + "/media/img/wx-" + id + ".png");
        user.put("sex", "2");
        return user;
    }

    /** Taps the avatar, picks "take photo" and answers as the camera screen does with a new picture. */
    private static void photo(Activity screen, View header) {
        tap(screen, header);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File file = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
        Phone.step();
    }

    private static void tap(Activity screen, View view) {
        assertNotNull(view);
        view.performClick();
        Phone.step();
    }

    /** The view with this id that the user sees (fragments of one screen share ids). */
    private static View shown(Activity screen, int id) {
        return find(screen.getWindow().getDecorView(), id);
    }

    private static View find(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user leaves with the home key and comes back later: the system stops the screen and restarts it. */
    private static void homeAndBack(Activity screen, Runnable meanwhile) {
        foreground(false);
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop", from(boolean.class, true), from(String.class, "stop()"));
        meanwhile.run();
        foreground(true);
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume", from(boolean.class, true), from(String.class, "resume()"));
        Phone.step();
    }

    /** What the phone reports as the top task: this app, or the home screen once the user has left. */
    private static void foreground(boolean app) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app ? RuntimeEnvironment.getApplication().getPackageName() : "com.android.launcher", "Top");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
    }

    /** The same account used on another phone: a request to the server as this user. */
    private static void otherPhone(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.get().getOrigin() + "/uplus-bb-server/v/1.2" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            c.setRequestProperty("X-User-Id", MyApplication.getInstance().getUserId());
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
            c.getInputStream().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
