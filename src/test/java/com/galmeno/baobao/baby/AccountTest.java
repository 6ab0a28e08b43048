/*
 * Drives the app end to end under Robolectric. A Phone helper launches screens, clicks, types and
 * steps the main looper, and a BackendServer started once for the class answers the app's requests
 * and records the verification codes it sends. Each test walks one user flow and checks both the
 * visible texts and the state of the logic managers. Private helpers build the flows: signUp
 * relies on signIn, profile and signOut chain from the Me tab, and photo answers the camera with a
 * real JPEG file.
 */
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
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.AppResetHelper;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicAddressMgr;
import com.galmeno.baobao.baby.logic.LogicNoticeMgr;
import com.galmeno.baobao.baby.logic.LogicSyncMgr;
import com.galmeno.baobao.baby.logic.LogicTopListMgr;
import com.galmeno.baobao.baby.logic.common.Notice;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.ui.AddBabyActivity;
import com.galmeno.baobao.baby.ui.BigEventListActivity;
import com.galmeno.baobao.baby.ui.CourseDetailActivity;
import com.galmeno.baobao.baby.ui.LauncherActivity;
import com.galmeno.baobao.baby.ui.LoadingFragment;
import com.galmeno.baobao.baby.ui.LoginActivity;
import com.galmeno.baobao.baby.ui.MainActivity;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.ParentInfoActivity;
import com.galmeno.baobao.baby.ui.StartAppFromNotificationActivity;
import com.galmeno.baobao.baby.ui.StartAppFromWebActivity;
import com.galmeno.baobao.baby.ui.TrainListActivity;
import com.galmeno.baobao.baby.ui.WebActivity;
import com.galmeno.baobao.baby.ui.dialog.MessageDialog;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.wxapi.WXEntryActivity;
import com.galmeno.baobao.baby.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

/** Start, sign-in, profiles and addresses, from the launcher against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @BeforeClass
    public static void backend() {
        // Started once before any test. Tests read its origin to check URLs and call lastCode to
        // fetch the code sent to a phone number.
        BackendServer.start();
    }

    /**
     * The phone reports the app's task on top while its screens show, as a device does. A test is a new process:
     * no share info, current page or addresses of an earlier test are left.
     */
    @Before
    public void newProcessInTheForeground() {
        foreground(true);
        MyApplication.clearShareInfo();
        PageRouter.getInstance().setCurrentActivity(null);
        ReflectionHelpers.setStaticField(LogicAddressMgr.class, "instance", new LogicAddressMgr());
    }

    // ---- start

    @Test
    public void launchActivatesDeviceShowsSplashAndItsPage() {
        // A first launch with no account ends on Login. The device id issued along the way is kept
        // for comparison after the second launch.
        assertEquals(LoginActivity.class, Phone.launch().getClass());
        String device = AppPrefs.getDeviceId();
        assertFalse(device.isEmpty());
        Splash splash = new Splash();
        // Registered before the launcher opens, so the sync event carrying the splash answer
        // cannot arrive unheard.
        EventBus.getDefault().register(splash);
        Activity launcher = Phone.open(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        Phone.waitUntil(() -> splash.shown);
        EventBus.getDefault().unregister(splash);
        // The splash image URL must lie under this backend's media path, which shows the launcher
        // used the server's answer.
        assertTrue(LogicSyncMgr.getInstance().getSplashImage().startsWith(BackendServer.get().getOrigin() + "/media/img/splash-"));
        // A second launch keeps the stored device id instead of obtaining a new one.
        assertEquals(device, AppPrefs.getDeviceId());
        Phone.click(launcher, R.id.ad_image);
        Activity web = Phone.next();
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(BackendServer.get().getOrigin() + "/client/about/index.html", web.getIntent().getStringExtra("url"));
        // Fifteen looper steps give the launcher time to act. While the web page from the ad is on
        // top, no further screen may start.
        for (int i = 0; i < 15; i++) Phone.step();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(LauncherActivity.class, Phone.back().getClass());
        // The launcher moves on to Login only after the user returns to it. With the backend's
        // default setting, Login offers the phone button and hides the WeChat one.
        Activity login = Phone.next();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(login.findViewById(R.id.login).isShown());
        assertFalse(login.findViewById(R.id.register_wx).isShown());
    }

    /** Hears the splash answer (#77) that the launcher shows. */
    public static class Splash {
        volatile boolean shown;

        @Subscribe
        public void onSync(LogicSyncMgr.SyncConfigEvent event) {
            // The |= keeps the flag once set, so a later event of another kind cannot reset it.
            // Only code 77 with message "0" sets it.
            shown |= event.getCode() == 77 && "0".equals(event.getMessage());
        }
    }

    @Test
    public void returnFromBackgroundSignsInAgainAndShowsServerChanges() {
        Activity main = signUp("13940000002", "Mimi", "Anna");
        Phone.click(main, R.id.rb_me);
        accountAnswered(); // the Me tab's own request
        Phone.waitUntil(() -> Phone.texts(main).contains("Anna"));
        // The nick name changes on the server between stop and restart. The new text can therefore
        // come only from a request the app makes on its return.
        homeAndBack(main, () -> otherPhone("/user/submitUserInfo", "{\"nick_name\":\"Anna B\"}"));
        Phone.waitUntil(() -> Phone.texts(main).contains("Anna B"));
    }

    // ---- sign-in, sign-out

    @Test
    public void phoneRegistrationSendsCodeCountsDownAndRefusesWrongCode() {
        Activity login = Phone.launch();
        Phone.click(login, R.id.register);
        Activity bind = Phone.next();
        assertTrue(Phone.texts(bind).contains(bind.getString(R.string.bing_phone)));
        TextView getCode = bind.findViewById(R.id.tv_get_code);
        assertFalse(bind.findViewById(R.id.phone_err).isShown());
        Phone.click(bind, R.id.tv_get_code);
        // Tapping with an empty phone field shows the phone error text, and the test then checks
        // that the field accepts a number.
        assertTrue(Phone.texts(bind).contains(bind.getString(R.string.phone_err)));
        String phone = "13940000004";
        Phone.type(bind, R.id.et_phone, phone);
        Phone.click(bind, R.id.tv_get_code);
        Phone.waitUntil(() -> BackendServer.get().lastCode(phone) != null);
        assertFalse(getCode.isEnabled());
        // Once the code is sent, the button disables itself and its text ends with the 60-second
        // countdown.
        assertTrue(getCode.getText().toString().endsWith("(60)"));
        String code = BackendServer.get().lastCode(phone);
        Phone.type(bind, R.id.vercode_num_edit, "12");
        Phone.click(bind, R.id.btn_next);
        assertTrue(Phone.texts(bind).contains(bind.getString(R.string.vercode_err)));
        // Picks a four-digit code that differs from the real one, whichever it is: a real 0000
        // gives 1111, anything else gives 0000.
        Phone.type(bind, R.id.vercode_num_edit, code.equals("0000") ? "1111" : "0000");
        Phone.click(bind, R.id.btn_next);
        // Ten steps let the backend answer. A wrong code must start no screen and leave this one
        // open.
        for (int i = 0; i < 10; i++) Phone.step();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(bind.isFinishing());
        // Moving the main looper's clock past 60 seconds ends the countdown, re-enables the button
        // and restores its text.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(bind.getString(R.string.get_verify_code), getCode.getText().toString());
        Phone.type(bind, R.id.vercode_num_edit, code);
        Phone.click(bind, R.id.btn_next);
        assertEquals(AddBabyActivity.class, Phone.next().getClass());
        // A number the backend does not know creates a new account, which leads to the baby
        // wizard.
        assertTrue(LogicAccountMgr.getInstance().isNewAccount());
    }

    @Test
    public void wechatSignInSaysWhenWechatIsMissingAndAsksANewUserForAPhone() {
        // Turns WeChat login on in the backend. The finally block turns it off again so later
        // tests see phone login.
        BackendServer.get().setWeixinLogin("1");
        try {
            Activity login = Phone.launch();
            assertTrue(login.findViewById(R.id.register_wx).isShown());
            assertFalse(login.findViewById(R.id.login).isShown());
            Phone.click(login, R.id.register_wx);
            // Before a user is queued through Platform.signInNextForTest, the WeChat button only
            // reports that WeChat is absent.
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
            // The union id is stored exactly as WeChat reported it, here "u-" followed by the test
            // id.
            assertEquals("u-w1", AppPrefs.getUnionId());
            // Waits until the user's avatar URL points at this backend's media path.
            Phone.waitUntil(() -> LogicAccountMgr.getInstance().getUserInfo().avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
            Phone.click(wizard, R.id.sex_man);
            Phone.click(wizard, R.id.btn_next);
            Phone.type(wizard, R.id.et_baby_name, "Tao");
            Phone.click(wizard, R.id.btn_commit);
            Activity main = Phone.next();
            assertEquals(MainActivity.class, main.getClass());
            Phone.click(main, R.id.rb_me);
            // The WeChat nick name appears as the parent's name on the Me tab.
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
        // Binding switches the row from the unbound text to the bound text and shows the WeChat
        // nick name; the row is then disabled.
        Phone.waitUntil(() -> Phone.texts(parent).contains(parent.getString(R.string.weixin_binded)));
        assertTrue(Phone.texts(parent).contains("Bo"));
        assertFalse(parent.findViewById(R.id.et_weixin).isEnabled());
        assertEquals("u-w2", AppPrefs.getUnionId());

        Phone.back();
        // Signs out and creates a second account on the same device, then binds the WeChat user
        // that is already bound to the first account.
        Activity other = profile(signUp(signOut(Phone.current()), "13940000007", "Lulu", "Bea", false));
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
    public void signOutThenSignInLoadsTheAccountAndBackLeavesTheApp() {
        Activity login = signOut(signUp("13940000008", "Mimi", "Anna"));
        // Signing out clears the cached user info and leaves the user id as an empty string.
        assertNull(LogicAccountMgr.getInstance().getUserInfo());
        assertEquals("", MyApplication.getInstance().getUserId());
        Phone.back();
        // Pressing back on Login moves the task to the back instead of finishing the activity.
        assertTrue(shadowOf(login).isTaskMovedToBack());
        Activity main = signIn(login, "13940000008");
        assertEquals(MainActivity.class, main.getClass());
        Phone.click(main, R.id.rb_me);
        // The red dot shows once notices arrive. The Me tab then lists the parent name and the
        // user id with its ID: prefix.
        Phone.waitUntil(() -> main.findViewById(R.id.reddot).isShown());
        List<String> me = Phone.texts(main);
        assertTrue(me.toString(), me.containsAll(Arrays.asList("Anna", "ID:" + MyApplication.getInstance().getUserId(), "1/1")));
        Phone.click(main, R.id.notification);
        Activity notices = Phone.next();
        // Signing up added a notice about the baby joining the family, and the notice list must
        // show it.
        Phone.waitUntil(() -> Phone.texts(notices).contains("Mimi joined the family"));
        assertEquals(main, Phone.back());
        Phone.back();
        // Pressing back on the main screen also sends the task to the back and keeps the activity
        // alive.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    // ---- wizard and profiles

    @Test
    public void newAccountWizardAddsBabyAndParentWithPhotos() {
        // The same wizard as signUp(phone, ...), but with photos, which also recreates the wizard
        // while the last step loads.
        Activity main = signUp(Phone.launch(), "13940000003", "Mimi", "Anna", true);
        assertEquals(MainActivity.class, main.getClass());
        Phone.click(main, R.id.rb_me);
        List<String> texts = Phone.texts(main);
        assertTrue(texts.toString(), texts.contains("Anna"));
        assertTrue(LogicAccountMgr.getInstance().getUserInfo().avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
        assertTrue(LogicAccountMgr.getInstance().getBabyDetail().avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
        // Gender "1" follows from the baba choice signUp makes for the parent.
        assertEquals("1", LogicAccountMgr.getInstance().getUserInfo().gender);
    }

    @Test
    public void parentProfileShowsAccountAndSavesEditsWhenLeaving() {
        Activity parent = profile(signUp("13940000011", "Mimi", "Anna"));
        List<String> shown = Phone.texts(parent);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("13940000011", "Mimi")));
        // The phone number is shown but cannot be edited.
        assertFalse(parent.findViewById(R.id.et_phone).isEnabled());
        assertTrue(((RadioButton) parent.findViewById(R.id.baba)).isChecked());
        Phone.type(parent, R.id.et_baby_name, "Anna Lee");
        Phone.click(parent, R.id.mama);
        photo(parent, parent.findViewById(R.id.head_info));
        // Leaving with unsaved name, role and photo changes raises the save question. The test
        // taps the negative button and later finds the edits saved.
        Phone.back();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(parent.getString(R.string.need_save), ((TextView) ask.findViewById(R.id.desc)).getText().toString());
        tap(parent, ask.findViewById(R.id.negative_button));
        Phone.waitUntil(parent::isFinishing);
        Activity again = profile(Phone.current());
        Phone.waitUntil(() -> Phone.texts(again).contains("Anna Lee"));
        assertTrue(((RadioButton) again.findViewById(R.id.mama)).isChecked());
        assertTrue(LogicAccountMgr.getInstance().getUserInfo().avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
    }

    @Test
    public void anotherBabyIsAddedMadeCurrentAndEdited() {
        Activity parent = profile(signUp("13940000012", "Mimi", "Anna"));
        Phone.click(parent, R.id.baby_add_view_mask);
        Activity wizard = Phone.next();
        Phone.click(wizard, R.id.sex_man);
        Phone.click(wizard, R.id.btn_next);
        assertFalse(wizard.findViewById(R.id.date_layout).isShown());
        Phone.click(wizard, R.id.baby_birthday); // the first tap opens the date wheels
        assertTrue(wizard.findViewById(R.id.date_layout).isShown());
        Phone.type(wizard, R.id.et_baby_name, "Lulu");
        Phone.click(wizard, R.id.btn_commit);
        Phone.waitUntil(wizard::isFinishing);
        assertEquals(parent, Phone.current());
        Phone.waitUntil(() -> Phone.texts(parent).contains("Lulu"));
        // the new baby waits to be chosen: after a restart Mimi is still the current one
        Activity restarted = profile(Phone.launch());
        accountAnswered(); // the profile asks for the account (its current baby) as it opens
        assertEquals("Mimi", firstBaby(restarted));
        // Tapping the current-baby icon on the new baby's row makes that baby current, which moves
        // it to the first row.
        tap(restarted, babyRow(restarted, "Lulu").findViewById(R.id.cur_baby_icon));
        Phone.waitUntil(() -> "Lulu".equals(LogicAccountMgr.getInstance().getBabyDetail().nick_name) && "Lulu".equals(firstBaby(restarted)));
        tap(restarted, ((ViewGroup) restarted.findViewById(R.id.baby_list)).getChildAt(0));
        Activity baby = Phone.next();
        // An empty baby name is refused with a dialog, and the screen stays open.
        Phone.type(baby, R.id.et_baby_name, "");
        Phone.click(baby, R.id.btn_text);
        assertEquals(baby.getString(R.string.no_baby_nickname), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.desc)).getText().toString());
        Phone.type(baby, R.id.et_baby_name, "Lulu Li");
        Phone.click(baby, R.id.btn_text);
        Phone.waitUntil(baby::isFinishing);
        Phone.waitUntil(() -> Phone.texts(Phone.current()).contains("Lulu Li"));
        // A fresh launch loads the account again, so the renamed baby must come from the backend.
        Activity main = Phone.launch();
        Phone.click(main, R.id.rb_me);
        Phone.waitUntil(() -> "Lulu Li".equals(LogicAccountMgr.getInstance().getBabyDetail().nick_name));
    }

    // ---- addresses

    @Test
    public void addressesAreManagedAndOneIsChosenForAnOrderThatAsksToCompleteTheBaby() {
        Activity main = signUp("13940000013", "Mimi", "Anna");
        Activity parent = profile(main);
        Phone.click(parent, R.id.address_info);
        Activity list = Phone.next();
        // Each addAddress call ends back on this list, so after three calls the list holds three
        // rows once loaded.
        addAddress(list, "Anna", "13940000013", "1 Sea Road");
        addAddress(list, "Bea", "13940000014", "2 Hill Street");
        addAddress(list, "Cy", "13940000015", "4 Wood Way");
        Phone.waitUntil(() -> addressCount(list) == 3);
        // The first address added is listed at position 0.
        assertTrue(texts(addressAt(list, 0)).contains("Anna"));
        // Ticking another row's checker moves that address to the top.
        tap(list, addressRow(list, "Bea").findViewById(R.id.checker));
        Phone.waitUntil(() -> texts(addressAt(list, 0)).contains("Bea"));
        tap(list, addressRow(list, "Anna").findViewById(R.id.edit));
        Activity edit = Phone.next();
        assertEquals("1 Sea Road", ((TextView) edit.findViewById(R.id.recv_address)).getText().toString());
        Phone.type(edit, R.id.recv_address, "3 Lake Lane");
        Phone.click(edit, R.id.btn_text);
        Phone.waitUntil(edit::isFinishing);
        assertEquals(list, Phone.current());
        // The row joins province, city, area and street with no separators, here using the values
        // addAddress set.
        Phone.waitUntil(() -> Phone.texts(list).contains("GuangdongShenzhenNanshan3 Lake Lane"));
        tap(list, addressRow(list, "Cy").findViewById(R.id.delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除该地址吗？", ((TextView) ask.findViewById(R.id.desc)).getText().toString());
        // On the delete question the negative button confirms the deletion, as the count falling
        // to two shows.
        tap(list, ask.findViewById(R.id.negative_button));
        Phone.waitUntil(() -> addressCount(list) == 2);

        Phone.back();
        Phone.back();
        // The envelopes tab lists goods. Ordering the first item opens an order prefilled with the
        // address now at the top.
        Phone.click(main, R.id.rb_envelopes);
        RecyclerView goods = main.findViewById(R.id.list);
        Phone.waitUntil(() -> goods.getChildCount() > 0);
        tap(main, goods.getChildAt(0));
        Activity order = Phone.next();
        Phone.waitUntil(() -> Phone.texts(order).contains("收货人:Bea"));
        Phone.click(order, R.id.address);
        Activity choose = Phone.next();
        Phone.waitUntil(() -> addressCount(choose) == 2);
        tap(choose, addressRow(choose, "Anna"));
        // Passes the chooser's result code and intent to the order screen by hand, as the system
        // would when the chooser finishes.
        shadowOf(order).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals(order, Phone.current());
        assertTrue(Phone.texts(order).containsAll(Arrays.asList("收货人:Anna", "GuangdongShenzhenNanshan3 Lake Lane")));
        Phone.click(order, R.id.btn_commit);
        // Committing the order first opens a dialog to complete the baby, prefilled with its name.
        // A photo is added before confirming.
        Dialog complete = ShadowDialog.getLatestDialog();
        assertTrue(complete.isShowing());
        assertEquals("Mimi", ((TextView) complete.findViewById(R.id.et_baby_name)).getText().toString());
        photo(order, complete.findViewById(R.id.image_header));
        tap(order, complete.findViewById(R.id.btn_ok));
        Phone.waitUntil(() -> !complete.isShowing());
        // The uploaded photo ends up on the first baby in the account's list.
        assertTrue(LogicAccountMgr.getInstance().getBabyList().get(0).avatar_url.startsWith(BackendServer.get().getOrigin() + "/media/u/"));
    }

    // ---- deep links and WeChat callbacks

    @Test
    public void webLinksAndNotificationTapsOpenTheirPages() {
        signUp("13940000017", "Mimi", "Anna");
        Phone.waitUntil(() -> LogicTopListMgr.getInstance().getFreeTrial() != null);
        Schedule.Info course = LogicTopListMgr.getInstance().getFreeTrial().list[0].info;
        // Each link call opens the web entry screen with a page_id and returns the screen it
        // starts.
        assertEquals(ParentInfoActivity.class, link("family").getClass());
        Phone.waitUntil(() -> Phone.texts(Phone.current()).contains("13940000017"));
        Phone.back();
        Activity tab = link("main&index=3");
        assertEquals(MainActivity.class, tab.getClass());
        // The index parameter reaches the main screen as the "tab" string extra.
        assertEquals("3", tab.getIntent().getStringExtra("tab"));
        assertEquals(TrainListActivity.class, link("trainhistory").getClass());
        Activity detail = link("coursedetail&schedule_id=" + course.schedule_id + "&schedule_type=" + course.type);
        assertEquals(CourseDetailActivity.class, detail.getClass());
        Phone.waitUntil(() -> Phone.texts(detail).contains(course.title));
        // An unknown page_id falls back to the launcher, which then moves on to the main screen
        // for the signed-in user.
        assertEquals(LauncherActivity.class, link("nothing").getClass());
        assertEquals(MainActivity.class, Phone.next().getClass());

        // A push for the newest notice, tapped after the app's process has gone: it signs in first.
        Notice newest = LogicNoticeMgr.getInstance().getNotices().get(0);
        assertEquals("Mimi joined the family", newest.msg_content);
        // Builds the payload a notification carries: the notice's attach object as JSON, quoted
        // again as the string value of "attach".
        String push = "{\"attach\":" + JSONObject.quote(new Gson().toJson(newest.attach)) + "}";
        // Empties the logic managers, so no account is loaded when the notification entry opens.
        AppResetHelper.clearAllManagers();
        assertNull(LogicAccountMgr.getInstance().getUserInfo());
        Phone.open(new Intent(RuntimeEnvironment.getApplication(), StartAppFromNotificationActivity.class).putExtra("attach", push));
        assertEquals(BigEventListActivity.class, Phone.next().getClass());
        assertNotNull(LogicAccountMgr.getInstance().getUserInfo());
    }

    @Test
    public void wechatCallbacksStartTheAppShowItsMessageAndReportPayment() {
        Phone.launch();
        WXEntryActivity wx = (WXEntryActivity) Phone.open(new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        WXMediaMessage message = new WXMediaMessage();
        WXAppExtendObject extend = new WXAppExtendObject();
        extend.extInfo = "Mimi's lesson is ready";
        message.mediaObject = extend;
        // Calls the WeChat callbacks directly, as the SDK would. A shown message is toasted, and a
        // fetched message starts the app from the launcher.
        wx.onShowMessageFromWXReq(message);
        assertEquals("Mimi's lesson is ready", ShadowToast.getTextOfLatestToast());
        wx.onGetMessageFromWXReq(message);
        assertEquals(LauncherActivity.class, Phone.next().getClass());
        assertEquals(LoginActivity.class, Phone.next().getClass());
        WXPayEntryActivity pay = (WXPayEntryActivity) Phone.open(new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class));
        PayResp cancelled = new PayResp();
        // The code -2 leads the pay screen to show its cancel toast and finish.
        cancelled.errCode = -2;
        pay.onResp(cancelled);
        assertEquals(pay.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
    }

    // ---- helpers

    /** A new user signs up by phone and walks the whole wizard: sex, baby (with a photo), parent (with a photo). */
    private static Activity signUp(String phone, String baby, String parent) {
        return signUp(Phone.launch(), phone, baby, parent, false);
    }

    private static Activity signUp(Activity login, String phone, String baby, String parent, boolean photos) {
        // A new number makes signIn land on the wizard, which is checked before the wizard is
        // filled in.
        Activity wizard = signIn(login, phone);
        assertEquals(AddBabyActivity.class, wizard.getClass());
        assertTrue(LogicAccountMgr.getInstance().isNewAccount());
        Phone.click(wizard, R.id.sex_female);
        Phone.click(wizard, R.id.btn_next);
        Phone.type(wizard, R.id.et_baby_name, baby);
        if (photos) photo(wizard, Phone.shown(wizard, R.id.header));
        Phone.click(wizard, R.id.btn_commit);
        Phone.waitUntil(() -> Phone.shown(wizard, R.id.rg_sex) != null);
        ((TextView) Phone.shown(wizard, R.id.et_baby_name)).setText(parent);
        tap(wizard, Phone.shown(wizard, R.id.baba));
        if (photos) photo(wizard, Phone.shown(wizard, R.id.header));
        tap(wizard, Phone.shown(wizard, R.id.btn_commit));
        if (photos) { // the phone is turned while the last step loads
            // Recreating only once the loading fragment fills contentPanel checks that the flow
            // survives a configuration change in the middle of a request.
            Phone.waitUntil(() -> ((FragmentActivity) wizard).getSupportFragmentManager().findFragmentById(R.id.contentPanel) instanceof LoadingFragment);
            wizard.recreate();
        }
        // Returns the screen the wizard starts, which callers treat as the main screen.
        return Phone.next();
    }

    /** On Login, "log in" by phone with the code the backend sent; returns the screen that follows. */
    private static Activity signIn(Activity login, String phone) {
        Phone.click(login, R.id.login);
        Activity bind = Phone.next();
        Phone.type(bind, R.id.et_phone, phone);
        Phone.click(bind, R.id.tv_get_code);
        // Polls the backend until it records a code for this number, then types exactly that code.
        Phone.waitUntil(() -> BackendServer.get().lastCode(phone) != null);
        Phone.type(bind, R.id.vercode_num_edit, BackendServer.get().lastCode(phone));
        Phone.click(bind, R.id.btn_next);
        return Phone.next();
    }

    /** Adds an address from the list: an empty name is refused, the area picker cannot open (see below), then saved. */
    private static void addAddress(Activity list, String name, String phone, String street) {
        Phone.click(list, R.id.btn_add);
        Activity edit = Phone.next();
        Phone.click(edit, R.id.btn_text);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        Phone.type(edit, R.id.recv_name, name);
        Phone.type(edit, R.id.recv_phone, phone);
        Phone.type(edit, R.id.recv_address, street);
        // The area row builds the city picker with Color.parseColor(""), a blank hidden literal: the tap throws.
        try {
            edit.findViewById(R.id.recv_area).performClick();
            throw new AssertionError("the city picker opened");
        } catch (RuntimeException expected) {
            // what the picker would have reported for the chosen area
            ReflectionHelpers.setField(edit, "province", "Guangdong");
            ReflectionHelpers.setField(edit, "city", "Shenzhen");
            ReflectionHelpers.setField(edit, "area", "Nanshan");
        }
        Phone.step();
        Phone.click(edit, R.id.btn_text);
        // Saving finishes the edit screen and returns to the list that started it.
        Phone.waitUntil(edit::isFinishing);
        assertEquals(list, Phone.current());
    }

    private static int addressCount(Activity screen) {
        // Counts adapter items rather than laid-out children, so rows scrolled out of view are
        // included.
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The address row at this list position, scrolled into view. */
    private static View addressAt(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list scrolls
        // first and the step lets layout run.
        rows.scrollToPosition(position);
        Phone.step();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View addressRow(Activity screen, String name) {
        // A row matches only if one of its shown texts equals the name. For example, "Bea" matches
        // a text that is exactly "Bea", not a longer text that contains it.
        for (int i = 0; i < addressCount(screen); i++) if (texts(addressAt(screen, i)).contains(name)) return addressAt(screen, i);
        throw new AssertionError("no address of " + name);
    }

    /** Waits for the answer to the account request (user info) in flight; a second one is not sent meanwhile. */
    private static void accountAnswered() {
        // Reads the manager's private userInfoPending flag by reflection and waits until it is
        // false.
        Phone.waitUntil(() -> !(Boolean) ReflectionHelpers.getField(LogicAccountMgr.getInstance(), "userInfoPending"));
    }

    /** The name on the first row of the profile's babies: the current baby. */
    private static String firstBaby(Activity parent) {
        return ((TextView) ((ViewGroup) parent.findViewById(R.id.baby_list)).getChildAt(0).findViewById(R.id.baby_name)).getText().toString();
    }

    private static View babyRow(Activity parent, String name) {
        ViewGroup rows = parent.findViewById(R.id.baby_list);
        for (int i = 0; i < rows.getChildCount(); i++) if (texts(rows.getChildAt(i)).contains(name)) return rows.getChildAt(i);
        throw new AssertionError("no baby " + name);
    }

    /** A web page opens the app with a baobaobaby link; returns the screen it leads to. */
    private static Activity link(String query) {
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("baobaobaby://open?page_id=" + query))
                .setClass(RuntimeEnvironment.getApplication(), StartAppFromWebActivity.class));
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
        // The settings screen comes from Phone.next() and is used straight away to press its exit
        // button.
        Phone.click(Phone.next(), R.id.exit);
        Activity login = Phone.next();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /** What WeChat reports for its signed-in user. */
    private static HashMap<String, Object> wechatUser(String id, String nick) {
        HashMap<String, Object> user = new HashMap<>();
        // The prefixes keep the two ids apart: "w1" gives openid "o-w1" and unionid "u-w1". The
        // head image URL points at this backend.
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
        // Item 0 of the chooser is "take photo". The intent it starts is captured so the result
        // can be answered against it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File file = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes a real 16x16 JPEG so the app can decode and compress the picture it receives.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // Returns the file path in the "file_path" extra with RESULT_OK, as the camera screen
        // would.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
        Phone.step();
    }

    private static void tap(Activity screen, View view) {
        assertNotNull(view);
        view.performClick();
        // Steps the looper after each tap so posted work runs before the next assertion.
        Phone.step();
    }

    /** The texts a user sees in this part of a screen. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden view adds nothing, including its children, and empty TextViews are skipped, so
        // the list holds only what a user can read.
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The user leaves with the home key and comes back later: the system stops the screen and restarts it. */
    private static void homeAndBack(Activity screen, Runnable meanwhile) {
        foreground(false);
        // Drives the lifecycle by reflection in the order the system uses when the user leaves and
        // returns: pause, stop, then restart and resume.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performStop", from(boolean.class, true), from(String.class, "stop()"));
        // The server-side change runs while the activity is stopped and the home screen is
        // reported on top.
        meanwhile.run();
        foreground(true);
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performRestart", from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performResume", from(boolean.class, true), from(String.class, "resume()"));
        Phone.step();
    }

    /** What the phone reports as the top task: this app, or the home screen once the user has left. */
    private static void foreground(boolean app) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        // Only the package of the top component varies: the app's own package, or the launcher
        // package once the user has left.
        top.topActivity = new ComponentName(app ? RuntimeEnvironment.getApplication().getPackageName() : "com.android.launcher", "Top");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
    }

    /** The same account used on another phone: a request to the server as this user. */
    private static void otherPhone(String path, String json) {
        try {
            // Calls the backend directly with the signed-in user's X-User-Id header, outside the
            // app. The app can learn of the change only from a request of its own.
            HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.get().getOrigin() + "/uplus-bb-server/v/1.2" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            c.setRequestProperty("X-User-Id", MyApplication.getInstance().getUserId());
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            // Any status other than 200 fails the test. The response stream is closed to end the
            // exchange.
            assertEquals(200, c.getResponseCode());
            c.getInputStream().close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
