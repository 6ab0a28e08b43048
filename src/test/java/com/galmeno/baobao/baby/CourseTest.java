/*
 * Drives the app end to end under Robolectric, screen by screen. Each test signs up with its own
 * phone number through the Phone helper, then taps views found by their shown text and polls the
 * main looper until the expected text or state appears. One BackendServer, started before any
 * test, answers the app's requests and serves videos and the cashier page. Tests also call the
 * server directly to mark orders paid. The private helpers at the end find views by text, tap the
 * nearest clickable ancestor, read lesson status icons, build video cache paths and fetch raw HTTP
 * bodies.
 */
package com.galmeno.baobao.baby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAddressMgr;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.common.AddressInfo;
import com.galmeno.baobao.baby.ui.ChargeCourseDetailActivity;
import com.galmeno.baobao.baby.ui.CourseDetailActivity;
import com.galmeno.baobao.baby.ui.RecommandCourseActivity;
import com.galmeno.baobao.baby.ui.VideoPlayerActivity;
import com.galmeno.baobao.baby.ui.VideoPreviewActivity;
import com.galmeno.baobao.baby.ui.WebActivity;
import com.galmeno.baobao.baby.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/** Home, courses, course details and paid orders, each from the app's start against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp") // a tall phone: every row of the home and course lists is laid out
public class CourseTest {
    /**
     * Runs once for the class, so every test talks to the same server instance.
     */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /**
     * Runs before every test, so each one starts with mounted external storage and a media info
     * provider.
     */
    @Before
    public void phone() {
        // the phone has its SD card (video cache) and plays every video it is given
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source reports a 60000 ms duration and no preparation delay, so the player
        // can prepare whatever URL the app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    // ---- home

    @Test
    public void homeShowsBabyScoresCourseRowsBannersAndTheDailyPop() {
        Activity main = Phone.signUp("13905100001");
        // waitText polls until this heading is shown; the text checks below depend on the home
        // replies having arrived.
        waitText(main, "Premium courses");
        List<String> home = Phone.texts(main);
        assertTrue(home.containsAll(Arrays.asList("Mimi", "Gross motor", "Fine motor", "Language", "Social")));
        assertTrue(home.containsAll(Arrays.asList("Free trial", "Tummy time basics", "0/3", "Whole-body growth program", "Bedtime reading")));
        // Matching uses equals, so only texts that are exactly this label count, and there must be
        // exactly two.
        assertEquals(2, home.stream().filter("购买课程"::equals).count());

        // the pop-up promotes the first paid course not bought yet
        assertTrue(main.findViewById(R.id.seven_day_happy_layout).isShown());
        // Tapping the pop-up's image opens a course screen, which Phone.next returns.
        Phone.click(main, R.id.seven_day_image);
        Activity promoted = Phone.next();
        waitText(promoted, "更多套餐");
        assertTrue(Phone.texts(promoted).contains("Whole-body growth program"));
        Phone.back();
        // Coming back from the promoted course leaves the pop-up hidden.
        assertFalse(main.findViewById(R.id.seven_day_happy_layout).isShown());

        // every row fills the list's width
        RecyclerView list = (RecyclerView) Phone.shown(main, R.id.recyclerView);
        // Each child is compared with the RecyclerView's own width, so a row laid out narrower
        // than the list fails here.
        for (int i = 0; i < list.getChildCount(); i++) assertEquals(list.getWidth(), list.getChildAt(i).getWidth());
        ViewPager banners = main.findViewById(R.id.banner);
        assertEquals(3, banners.getAdapter().getCount());
        // The jump uses no animation, so the layout is final at once. Pager children are not kept
        // in page order, so the page shown first is found by its left edge being 0.
        banners.setCurrentItem(0, false); // the first banner: the page at the pager's left edge
        for (int i = 0; i < banners.getChildCount(); i++) {
            // Pages other than the current one sit one page width or more to the side, so only the
            // first banner's image is clicked.
            if (banners.getChildAt(i).getLeft() == 0) banners.getChildAt(i).findViewById(R.id.banner_image).performClick();
        }
        Activity banner = Phone.next();
        assertEquals(CourseDetailActivity.class, banner.getClass());
        waitText(banner, "Tummy time basics 1.1");
        Phone.back();
        // the banner moves on a page every 3 s
        List<long[]> moves = new ArrayList<>();
        ((ViewPager) Phone.shown(main, R.id.banner)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                moves.add(new long[] {page, SystemClock.uptimeMillis()});
            }
        });
        // Advancing the looper clock 18 s runs the posted auto-scroll steps. At one move per 3 s
        // that is up to 6 moves, and at least 4 are required.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(18));
        assertTrue(moves.size() >= 4);
        for (int i = 1; i < moves.size(); i++) {
            // Pages advance by one and wrap. After page 2 comes (2 + 1) % 3 = 0.
            assertEquals((moves.get(i - 1)[0] + 1) % 3, moves.get(i)[0]);
            assertTrue(moves.get(i)[1] - moves.get(i - 1)[1] >= 3000); // a banner reply may start the 3 s over
        }

        tap(main, "All courses");
        // The activity started by the tap must come up with the courses tab's radio button
        // checked.
        assertTrue(((RadioButton) Phone.next().findViewById(R.id.rb_course)).isChecked());

        // once a day: the next start shows no pop-up
        Activity again = Phone.launch();
        waitText(again, "Premium courses");
        assertFalse(again.findViewById(R.id.seven_day_happy_layout).isShown());
        // the closed home's banner no longer moves
        int moved = moves.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(moved, moves.size());
    }

    // ---- courses tab

    @Test
    public void coursesFilterByCategoryAndAgeAndListOfficialPicks() {
        // courses() returns the same activity after switching it to the courses tab and waiting
        // for its filter terms.
        Activity main = courses(Phone.signUp("13905100002"));
        assertFalse(Phone.texts(main).contains("First words")); // Mimi's age filters it out

        tap(main, "Language");
        // The category alone, with the baby's age, leaves the list empty.
        waitText(main, "暂无课程");

        Phone.click(main, R.id.btn_condition);
        assertTrue(main.findViewById(R.id.query_view).isShown());
        // The age group is picked first, then the month range inside it. The filter applies only
        // when OK is pressed.
        tap(main, "1-3 years");
        tap(main, "13-24 months");
        Phone.click(main, R.id.btn_ok);
        waitText(main, "First words");
        assertFalse(Phone.texts(main).contains("Play together")); // social, not language
        // After this tap the social course is listed again, so it widens the category filter.
        tap(main, "全部");
        waitText(main, "Play together");

        // The title bar's info button opens the list of official picks.
        Phone.click(main, R.id.title_info);
        Activity picks = Phone.next();
        assertEquals(RecommandCourseActivity.class, picks.getClass());
        waitText(picks, "Grasp and reach");
        assertTrue(Phone.texts(picks).contains("Tummy time basics"));
    }

    // ---- course detail

    @Test
    public void courseDetailDownloadsVideosJoinsAndStartsTraining() throws IOException {
        Activity main = Phone.signUp("13905100003");
        // the phone once stopped downloading after the first 1000 bytes of the first video
        String origin = BackendServer.get().getOrigin();
        // These are the videos that showing this detail downloads. Any finished file or partial
        // .bak left from an earlier run is deleted first, so the download starts from the state
        // prepared below.
        String[] ids = {"10111", "10112", "10121", "10122", "10131", "10132"};
        for (String id : ids) {
            new File(video(origin, id)).delete();
            new File(video(origin, id) + ".bak").delete();
        }
        // The full body is fetched straight from the server, to compare byte for byte once the app
        // finishes.
        byte[] first = get(origin + "/media/video/10111.mp4");
        // Only the first 1000 bytes go into the .bak file. The app must continue from byte 1000
        // and then drop the .bak.
        try (FileOutputStream out = new FileOutputStream(video(origin, "10111") + ".bak")) {
            out.write(first, 0, 1000);
        }

        Phone.click(main, R.id.rb_course);
        waitText(main, "Tummy time basics");
        tap(main, "Tummy time basics");
        Activity detail = Phone.next();
        waitText(detail, "加入训练");
        // The start button stays hidden until the course is joined.
        assertFalse(detail.findViewById(R.id.btn_start_train).isShown());
        // showing the detail downloads its videos, resuming the partial one with a Range request
        Phone.waitUntil(() -> Arrays.stream(ids).allMatch(id -> new File(video(origin, id)).exists()));
        assertArrayEquals(first, Files.readAllBytes(new File(video(origin, "10111")).toPath()));
        assertFalse(new File(video(origin, "10111") + ".bak").exists());
        // The last video must be stored at its full served size, 64 * 1024 = 65536 bytes.
        assertEquals(64 * 1024, new File(video(origin, "10132")).length());

        Phone.click(detail, R.id.btn_join_train);
        waitText(detail, "开始训练");
        // ShadowToast keeps the latest toast's text, so this checks the toast raised by the join
        // reply.
        assertEquals("加入课程成功", ShadowToast.getTextOfLatestToast());

        // a day of the calendar loads the detail for that day
        ViewGroup days = detail.findViewById(R.id.content_layout);
        // The calendar has one child per day from the 1st, so today is at index day-of-month − 1.
        // On the 15th that is child 14.
        days.getChildAt(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1).findViewById(R.id.day).performClick();
        // The loading view shows as soon as the day is tapped, before the server answers.
        assertTrue(detail.findViewById(R.id.loading).isShown());
        Phone.waitUntil(() -> detail.findViewById(R.id.btn_start_train).isShown());

        Phone.click(detail, R.id.btn_start_train);
        Activity player = Phone.next();
        assertEquals(VideoPlayerActivity.class, player.getClass());
        // The player receives the schedule id as a string extra.
        assertEquals("101", player.getIntent().getStringExtra("schedule_id"));

        // after a restart: the joined course is among the baby's courses, the training is counted
        Activity again = Phone.launch();
        // The restarted app must list the joined course on this tab, and the profile's counter
        // must reach "1".
        Phone.click(again, R.id.rb_test);
        waitText(again, "My courses");
        Phone.click(again, R.id.rb_me);
        Phone.waitUntil(() -> "1".equals(((TextView) again.findViewById(R.id.count_value)).getText().toString()));
    }

    @Test
    public void lessonTilesFollowTheirStatusAndASharedLessonUnlocks() {
        Activity main = courses(Phone.signUp("13905100004"));
        Phone.click(main, R.id.btn_condition);
        tap(main, "1-3 years");
        tap(main, "13-24 months");
        Phone.click(main, R.id.btn_ok);
        waitText(main, "First words");
        tap(main, "First words");
        Activity detail = Phone.next();
        waitText(detail, "First words 3.1");

        // The tap also runs Phone.step, so the started player is ready for Phone.next.
        tap(detail, "First words 2.1"); // playable: training from that lesson
        Activity player = Phone.next();
        assertEquals(VideoPlayerActivity.class, player.getClass());
        // Groups are counted from 0, so lesson 2.1 belongs to group index 1.
        assertEquals("1", player.getIntent().getStringExtra("group_index"));
        // Finishing the player makes the course detail the current activity again.
        player.finish();

        tap(Phone.current(), "First words 2.2"); // part of a paid course: its first lesson is a preview
        // The buy offer is a dialog, not an activity, so it is read through ShadowDialog. texts()
        // is used because the dialog has its own window.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(texts(buy.getWindow().getDecorView()).contains("Whole-body growth program"));
        buy.findViewById(R.id.btn_buy).performClick();
        // One step lets the click start the paid course detail before Phone.next reads it.
        Phone.step();
        Activity paid = Phone.next();
        assertEquals(ChargeCourseDetailActivity.class, paid.getClass());
        waitText(paid, "Whole-body growth program 1.1");
        tap(paid, "Whole-body growth program 1.1");
        Activity preview = Phone.next();
        assertEquals(VideoPreviewActivity.class, preview.getClass());
        assertTrue(Phone.texts(preview).containsAll(List.of("Whole-body growth program 1.1", "Follow the video together with your baby")));
        // The next button moves the preview to 1.2, and the notes must change with it.
        Phone.click(preview, R.id.btn_next);
        assertTrue(Phone.texts(preview).contains("Whole-body growth program 1.2"));
        assertFalse(Phone.texts(preview).contains("Follow the video together with your baby")); // 1.1's notes
        // Two backs close the preview and the paid detail, returning to the free course detail.
        Phone.back();
        Phone.back();

        // locked: share to Moments to unlock; WeChat is missing on this phone, so the share fails
        assertEquals(R.drawable.icon_course_locked, statusIcon(detail, "First words 3.1"));
        tap(detail, "First words 3.1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        // The share fails asynchronously, so the test polls until the failure toast appears.
        Phone.waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // a share that completes is reported to the server, which unlocks the lesson
        Platform.completeNextShareForTest();
        tap(detail, "First words 3.1");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share).performClick();
        Phone.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Closing and reopening the detail makes it show lesson statuses fetched again from the
        // server.
        Phone.back();
        tap(main, "First words");
        Activity reopened = Phone.next();
        // The tile may not be laid out yet. The null check runs first because statusIcon
        // dereferences the found view.
        Phone.waitUntil(() -> find(reopened.getWindow().getDecorView(), "First words 3.1") != null
                && statusIcon(reopened, "First words 3.1") == R.drawable.icon_course_play);
        // Only the shared lesson unlocks; its sibling stays locked.
        assertEquals(R.drawable.icon_course_locked, statusIcon(reopened, "First words 3.2"));
        tap(reopened, "First words 3.1");
        assertEquals(VideoPlayerActivity.class, Phone.next().getClass());
    }

    // ---- paid courses and orders

    @Test
    public void paidCourseIsOrderedWithAnAddressAndPaidByWeChat() {
        Activity main = Phone.signUp("13905100006");
        Phone.click(main, R.id.rb_me);
        Phone.click(main, R.id.my_bought_course);
        Activity bought = Phone.next();
        // A new account's bought list shows its empty view.
        Phone.waitUntil(() -> bought.findViewById(R.id.empty_text).isShown()); // nothing bought yet
        Phone.back();
        Phone.click(main, R.id.rb_index);

        address("139051000"); // a typo: two digits short
        waitText(main, "Whole-body growth program");
        tap(main, "Whole-body growth program");
        Activity paid = Phone.next();
        waitText(paid, "¥99.00");
        Phone.click(paid, R.id.play_image); // the intro video
        // Starting the intro video hides its play button.
        assertFalse(paid.findViewById(R.id.play_image).isShown());
        Phone.click(paid, R.id.btn_get_more);
        Activity packages = Phone.next();
        waitText(packages, "Three months");
        // The package list uses the full-width currency sign, while the detail price above uses
        // the half-width one. Texts are compared exactly.
        assertTrue(Phone.texts(packages).containsAll(Arrays.asList("One month", "￥99.00", "￥199.00")));

        tap(packages, "购买");
        Activity order = Phone.next();
        waitText(order, "收货人:Ann");
        // With the short phone number the order is refused with a toast, and the payment choices
        // never appear.
        Phone.click(order, R.id.btn_commit_with_rmb);
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(Phone.texts(order).contains("WeChat Pay"));
        Phone.back();

        // The manager's default address object is edited and sent as an update.
        AddressInfo fixed = LogicAddressMgr.getInstance().getDefaultAddress();
        fixed.setPhone_num("13905100006");
        LogicAddressMgr.getInstance().updateAddress(fixed);
        // Each poll requests the list again. It waits for a new default object carrying the
        // corrected number, so a locally edited object alone does not pass.
        Phone.waitUntil(() -> {
            LogicAddressMgr.getInstance().requestAddressList();
            return LogicAddressMgr.getInstance().getDefaultAddress() != fixed
                    && "13905100006".equals(LogicAddressMgr.getInstance().getDefaultAddress().getPhone_num());
        });
        // The packages screen is still open under the closed order, so its buy button can be
        // tapped again.
        tap(packages, "购买");
        Activity order2 = Phone.next();
        Phone.click(order2, R.id.btn_commit_with_rmb);
        waitText(order2, "WeChat Pay");
        tap(order2, "WeChat Pay"); // the WeChat SDK finds no WeChat here: nothing is paid
        // Five steps give the failed pay attempt time to run. The order stays open because nothing
        // was paid.
        for (int i = 0; i < 5; i++) Phone.step();
        assertFalse(order2.isFinishing());

        // WeChat's answer after paying: the provider tells the server, WeChat calls the app back
        assertTrue(BackendServer.get().markOrderPaid(LogicPurchasedScheduleMgr.getInstance().getOrderNo()));
        weChatPaid();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order2.isFinishing());
        // The order screen's result is handed to the packages screen by hand with request code
        // 100, and that result must close it.
        shadowOf(packages).callOnActivityResult(100, shadowOf(order2).getResultCode(), null);
        assertTrue(packages.isFinishing());

        // The paid course detail, now on top, must offer training.
        waitText(Phone.current(), "开始训练");
        Phone.back();
        waitText(main, "开始训练"); // the home row too
        Phone.click(main, R.id.rb_me);
        Phone.click(main, R.id.my_bought_course);
        Activity bought2 = Phone.next();
        waitText(bought2, "Whole-body growth program");
        // The bought list must show the count "1".
        assertTrue(Phone.texts(bought2).contains("1"));
    }

    @Test
    public void alipayAnswersUnpaidAndTheCashierPagePaysWithWeChat() throws IOException {
        Activity main = Phone.signUp("13905100008");
        address("13905100008");
        waitText(main, "Whole-body growth program");
        tap(main, "Whole-body growth program");
        Activity paid = Phone.next();
        waitText(paid, "更多套餐");
        Phone.click(paid, R.id.btn_get_more);
        Activity packages = Phone.next();
        waitText(packages, "Three months");
        tap(packages, "购买");
        Activity order = Phone.next();
        waitText(order, "收货人:Ann");
        Phone.click(order, R.id.btn_commit_with_rmb);
        waitText(order, "Alipay");
        tap(order, "Alipay");
        Activity web = Phone.next();
        assertEquals(WebActivity.class, web.getClass());
        WebView view = ((WebActivity) web).getWebView();
        // The last URL loaded by the WebView is taken as the cashier page's address.
        String cashier = shadowOf(view).getLastLoadedUrl();

        // the page's way into Alipay: the stand-in finds no order to pay, so the page just loads
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, cashier);
        assertEquals(cashier, shadowOf(view).getLastLoadedUrl());

        // the page's WeChat Pay button hands the app a jump the server built
        String page = new String(get(cashier), "UTF-8");
        assertTrue(page.contains("Waiting for payment"));
        // The non-greedy group stops at the first "});". In "var wxJump = {"a":1};" it captures
        // {"a":1}.
        Matcher jump = Pattern.compile("var wxJump = (\\{.*?\\});").matcher(page);
        assertTrue(jump.find());
        // The WebView's "jscall" interface is called by reflection with the jump event and its
        // JSON. Reflection errors fail the test as an AssertionError.
        Object bridge = shadowOf(view).getJavascriptInterface("jscall");
        try {
            bridge.getClass().getMethod("sendEventToClient", String.class, String.class).invoke(bridge, "EVT_S2C_JUMP", jump.group(1));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // One step lets the app act on the jump before the order is paid.
        Phone.step();
        assertTrue(BackendServer.get().markOrderPaid(LogicPurchasedScheduleMgr.getInstance().getOrderNo()));
        weChatPaid();
        // After WeChat's answer, the WebView loads the redirect whose query ends with via=wxapp.
        assertTrue(shadowOf(view).getLastLoadedUrl().endsWith("&via=wxapp")); // the page's redirect_url
        assertTrue(new String(get(shadowOf(view).getLastLoadedUrl()), "UTF-8").contains("Paid"));

        Phone.back();
        Phone.back();
        // The third back must land on the paid course detail, which then offers training.
        assertEquals(ChargeCourseDetailActivity.class, Phone.back().getClass());
        waitText(paid, "开始训练");
    }

    // ---- helpers

    /** The user's address, added through the app's own address manager. */
    private static void address(String phone) {
        // Builds a complete default address and saves it through the manager.
        AddressInfo a = new AddressInfo();
        a.setReceiver_name("Ann");
        a.setPhone_num(phone);
        a.setProvince("Zhejiang");
        a.setCity("Hangzhou");
        a.setArea("Xihu");
        a.setAddress_detail("1 Lake Road");
        // "1" is the value that marks this address as the default.
        a.setDefault_address("1");
        LogicAddressMgr.getInstance().saveAddress(a);
        // The save completes asynchronously. The poll waits until the manager's default carries
        // this phone number.
        Phone.waitUntil(() -> LogicAddressMgr.getInstance().getDefaultAddress() != null
                && phone.equals(LogicAddressMgr.getInstance().getDefaultAddress().getPhone_num()));
    }

    /** WeChat, having taken the payment, calls the app's pay entry back (the host's call: no WeChat here). */
    private static void weChatPaid() {
        PayResp resp = new PayResp();
        // An errCode of 0 is the WeChat SDK's success code.
        resp.errCode = 0;
        ((WXPayEntryActivity) Robolectric.buildActivity(WXPayEntryActivity.class).setup().get()).onResp(resp);
        // One step lets the app act on the payment result, for example showing its toast.
        Phone.step();
    }

    /** The status icon (play, locked, paid) of the lesson tile with this title. */
    private static int statusIcon(Activity screen, String title) {
        // findViewById searches a view and its descendants. The walk goes up from the title until
        // the first ancestor that holds a status icon, which is the tile.
        View tile = find(screen.getWindow().getDecorView(), title);
        while (tile.findViewById(R.id.course_status) == null) tile = (View) tile.getParent();
        // The value is the drawable's source resource id, for example
        // R.drawable.icon_course_locked.
        return shadowOf(((ImageView) tile.findViewById(R.id.course_status)).getDrawable()).getCreatedFromResId();
    }

    private static String video(String origin, String id) {
        // The cache path is derived from the full video URL, the same URL the test fetches.
        return CacheManager.getCacheImagePath(CacheManager.Category.VIDEO, origin + "/media/video/" + id + ".mp4");
    }

    /** The courses tab, once its list and its category and age terms have arrived. */
    private static Activity courses(Activity main) {
        Phone.click(main, R.id.rb_course);
        waitText(main, "Grasp and reach");
        // The filter panel needs both the category terms and the age terms loaded before it is
        // used.
        Phone.waitUntil(() -> LogicScheduleMgr.getInstance().getQueryTypes() != null && LogicScheduleMgr.getInstance().getMonthQueryTypes() != null);
        // One more step lets the tab show what has just arrived.
        Phone.step();
        return main;
    }

    private static void waitText(Activity screen, String text) {
        // Compares exact texts collected from the activity's views.
        Phone.waitUntil(() -> Phone.texts(screen).contains(text));
    }

    /** The user taps the (first) view showing this text, or the clickable row around it. */
    private static void tap(Activity screen, String text) {
        // find skips hidden views, so only text the user can see is tapped. The error message
        // lists every text on the screen.
        View v = find(screen.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" on " + screen + ": " + Phone.texts(screen));
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The step runs work the click posted, such as starting an activity.
        Phone.step();
    }

    private static View find(View v, String text) {
        // A hidden view hides its whole subtree, so text inside it is never matched.
        if (!v.isShown()) return null;
        // Depth-first in child order: the first shown match wins, as tap() relies on.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View root) {
        List<String> out = new java.util.ArrayList<>();
        // Unlike find, this collects texts from hidden views too.
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    private static byte[] get(String url) throws IOException {
        // openStream sends a plain GET, and transferTo copies the whole body into memory.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
