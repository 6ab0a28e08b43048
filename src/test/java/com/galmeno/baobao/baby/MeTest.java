/*
 * Robolectric tests of the Me tab and the screens reached from it. The Phone helper plays the user
 * and the clock against the local BackendServer, which is started once for the class and keeps its
 * state between tests. Each test signs up its own phone number. The test then acts on views and on
 * the web page's script bridge, and asserts on what the screens show, on the intents the app
 * starts and on what the backend stores or serves. The private helpers at the end find tabs,
 * dialogs and dots, read texts and loaded URLs, and fetch backend URLs directly.
 */
package com.galmeno.baobao.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.ui.ChargeCourseDetailActivity;
import com.galmeno.baobao.baby.ui.DynamicListActivity;
import com.galmeno.baobao.baby.ui.LoginActivity;
import com.galmeno.baobao.baby.ui.MainActivity;
import com.galmeno.baobao.baby.ui.MeFragment;
import com.galmeno.baobao.baby.ui.MyBoughtCourseActivity;
import com.galmeno.baobao.baby.ui.MyCommentActivity;
import com.galmeno.baobao.baby.ui.NotificationActivity;
import com.galmeno.baobao.baby.ui.ParentInfoActivity;
import com.galmeno.baobao.baby.ui.SettingActivity;
import com.galmeno.baobao.baby.ui.TestReportListActivity;
import com.galmeno.baobao.baby.ui.TrainListActivity;
import com.galmeno.baobao.baby.ui.WebActivity;
import com.galmeno.baobao.baby.ui.dialog.MessageDialog;
import com.galmeno.baobao.baby.ui.weiget.JsWebView;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import backend.BackendServer;

/** The Me tab, notices, settings, the chat, the update check, my comments and the web page. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Runs once before any test, because signing up and every screen here talk to this server.
     */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** Lets the screens finish what they posted, so the next test's launch can close them. */
    @After
    public void settle() {
        // idle() runs only the tasks that are due now; it does not move the clock on, so delayed
        // tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- Me tab

    @Test
    public void meTabShowsTheBackendsCountersAndEachRowOpensItsScreen() {
        // Each test uses a different number, so the counters, comments and notices sent to one
        // account do not show up in another test.
        Activity main = Phone.signUp("13990000001");
        View me = me(main);
        // signUp added exactly one baby, so the counter reads "1/1" once the profile has loaded.
        Phone.waitUntil(() -> text(me, R.id.parent_id).equals("ID:" + MyApplication.getInstance().getUserId()) && "1/1".equals(text(me, R.id.baby_count)));
        assertEquals("0", text(me, R.id.dynamic_count));
        // rows[i] must open screens[i], so both arrays have nine entries in the same order; the
        // two bought rows share a screen, and so do the two comment rows.
        int[] rows = {R.id.parent_info, R.id.test_reprot_list, R.id.train_list, R.id.bought_list, R.id.my_bought_course, R.id.my_comment, R.id.my_reciver_comment, R.id.notification, R.id.setting};
        Class<?>[] screens = {ParentInfoActivity.class, TestReportListActivity.class, TrainListActivity.class, MyBoughtCourseActivity.class,
                MyBoughtCourseActivity.class, MyCommentActivity.class, MyCommentActivity.class, NotificationActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(me, rows[i]);
            Activity screen = Phone.next();
            assertEquals(screens[i], screen.getClass());
            // Waits until CacheManager reports that no cache sizing is running, as settings()
            // does, before pressing back.
            Phone.waitUntil(() -> !CacheManager.isCalculating());
            // Both comment rows land here, and the new account has no comments of either kind.
            if (screen instanceof MyCommentActivity) {
                // no expert has commented yet: the empty state
                Phone.waitUntil(() -> Phone.texts(screen).contains(screen.getString(R.string.no_comment)));
            }
            // back() steps once, then resumes the main screen so the next row can be clicked on
            // Me.
            Phone.back();
        }
        // A post from the dynamics row reaches the backend, and the counter shows it back on Me.
        click(me, R.id.dynamic_list);
        Activity dynamics = Phone.next();
        assertEquals(DynamicListActivity.class, dynamics.getClass());
        Phone.click(dynamics, R.id.create_dynamic);
        Activity post = Phone.next();
        Phone.type(post, R.id.dyn_text, "First smile");
        Phone.click(post, R.id.btn_text);
        // The post screen finishes itself once the backend accepts the post; current() then drops
        // it and resumes the dynamics list below it.
        Phone.waitUntil(post::isFinishing);
        Phone.current();
        Phone.back();
        // The count is read again when Me shows, so it goes from "0" to "1".
        Phone.waitUntil(() -> "1".equals(text(me, R.id.dynamic_count)));
    }

    // ---- my comments

    @Test
    public void myCommentsListTheExpertsCommentsOnTheUsersCourses() {
        String phone = "13990000007";
        Activity main = Phone.signUp(phone);
        // Arguments are the account's phone, a course id, the author and the text. The list also
        // has to show the titles the backend holds for courses "101" and "201".
        BackendServer.get().sendComment(phone, "101", "Dr. Wang", "Great tummy time, keep going");
        BackendServer.get().sendComment(phone, "201", "Coach Li", "Try the reach game next");
        click(me(main), R.id.my_comment);
        Activity comments = Phone.next();
        Phone.waitUntil(() -> Phone.texts(comments).contains("Try the reach game next"));
        assertTrue(Phone.texts(comments).containsAll(Arrays.asList("Coach Li", "Whole-body growth program", "Dr. Wang", "Tummy time basics", "Great tummy time, keep going")));
        // Exactly one row per comment sent, and the empty-state text stays hidden.
        assertEquals(2, ((RecyclerView) comments.findViewById(R.id.notice_list)).getChildCount());
        assertFalse(comments.findViewById(R.id.empty_text).isShown());
    }

    // ---- notices

    @Test
    public void noticesLightTheRedDotUntilReadAndNewOnesArePolled() {
        String phone = "13990000002";
        Activity main = Phone.signUp(phone);
        View me = me(main);
        // A new account starts with an unread welcome notice, so both the tab bar's dot and Me's
        // own dot light up.
        Phone.waitUntil(() -> mainDot(main).isShown() && me.findViewById(R.id.reddot).isShown());
        click(me, R.id.notification);
        Activity notices = Phone.next();
        Phone.waitUntil(() -> Phone.texts(notices).contains("Welcome! Add your baby's profile and start the first course."));
        // The notice's attach jumps to the home tab.
        RecyclerView list = notices.findViewById(R.id.notice_list);
        // Only the row whose title starts with "Welcome" is clicked; any other notices are left
        // alone.
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), R.id.notice_title).startsWith("Welcome")) list.getChildAt(i).performClick();
        // The click starts MainActivity with the extra "tab" = "0", the home tab, rather than a
        // new screen on the stack.
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("0", jump.getStringExtra("tab"));
        Phone.back();
        // Ten steps give 1 s of app time for the notices to reload after the return to Me.
        for (int i = 0; i < 10; i++) Phone.step(); // the reload on resume
        assertFalse(mainDot(main).isShown() || me.findViewById(R.id.reddot).isShown());
        // A message the operator sends later is picked up by the 3-minute poll.
        BackendServer.get().sendNotice(phone, "Live class tonight at 8");
        // One 100 ms step is too short for the poll, so the dot must still be off here.
        Phone.step();
        assertFalse(mainDot(main).isShown());
        // Moving the clock 3 minutes at once lets the periodic poll run and fetch the new notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Phone.waitUntil(() -> mainDot(main).isShown() && me.findViewById(R.id.reddot).isShown());
    }

    // ---- settings

    @Test
    public void settingsOpenAboutAndFeedbackCleanTheCacheKeepTheSwitchAndSignOut() throws Exception {
        Activity main = Phone.signUp("13990000003");
        // Writes 1 MiB (1 << 20 = 1048576 zero bytes) into the video cache, so the size shown is
        // non-zero. The pattern accepts "1.0M" and rejects "0.0M".
        File video = new File(CacheManager.getCacheDir(CacheManager.Category.VIDEO), "lesson.mp4");
        Files.write(video.toPath(), new byte[1 << 20]);
        View me = me(main);
        Activity settings = settings(me);
        TextView size = settings.findViewById(R.id.clean).findViewById(R.id.size);
        Phone.waitUntil(() -> size.getText().toString().matches("[1-9][0-9.]*M"));
        Phone.click(settings, R.id.clean);
        // Cleaning resets the label and deletes the file written above.
        Phone.waitUntil(() -> "0.0M".equals(size.getText().toString()));
        assertFalse(video.exists());
        // rows[i] opens the page pages[i]; index 0 is About and index 1 is Feedback.
        int[] rows = {R.id.about, R.id.feedback};
        String[] pages = {"/client/about/index.html", "/client/feedback/index.html"};
        for (int i = 0; i < rows.length; i++) {
            Phone.click(settings, rows[i]);
            String url = loadedUrl(Phone.next());
            // The query carries the user id, client version 1.0 and phone type 2; subUserId is
            // only checked as present, whatever its value.
            assertTrue(url, url.startsWith(BackendServer.get().getOrigin() + pages[i] + "?userId=" + MyApplication.getInstance().getUserId() + "&clientVer=1.0&phoneType=2&subUserId="));
            // Fetches the same URL straight from the backend to check that it serves the right
            // page.
            assertTrue(fetch(url).contains(i == 0 ? "<h1>About</h1>" : "<h1>Feedback</h1>"));
            Phone.back();
        }
        // The switch is toggled, and Settings is closed and opened again, so the check reads the
        // saved state from a new SettingActivity.
        Phone.click(settings, R.id.switchbtn);
        Phone.back();
        settings = settings(me);
        assertTrue(((android.widget.CompoundButton) settings.findViewById(R.id.switchbtn)).isChecked());
        // Signing out leaves the main screens and starts LoginActivity.
        Phone.click(settings, R.id.exit);
        assertEquals(LoginActivity.class, Phone.next().getClass());
    }

    // ---- customer-service chat

    @Test
    public void chatUnreadCountShowsOnMeAndClearsWhenTheChatOpensFromMeAPaidCourseOrAWebJump() {
        View me = me(Phone.signUp("13990000004"));
        // Simulates one incoming customer-service message, which sets the unread count to "1".
        Unicorn.messageForTest();
        assertEquals("1", text(me, R.id.kefu_unread_count));
        assertTrue(me.findViewById(R.id.kefu_unread_count).isShown());
        // Opening the chat from Me hides the count.
        click(me, R.id.kefu_layout);
        assertFalse(me.findViewById(R.id.kefu_unread_count).isShown());
        // A page's link opens a paid course, whose page shows the dot and opens the chat with the course.
        Phone.click(settings(me), R.id.about);
        WebActivity web = (WebActivity) Phone.next();
        // Calling the bridge directly stands for the page's script calling window.jscall.
        JsWebView.JsBridge bridge = bridge(web);
        // Jump to the paid-course page for schedule 201, type 5; step() then runs the jump the
        // bridge posted.
        bridge.sendEventToClient("EVT_S2C_JUMP", "{\"jumpui\":{\"page_id\":\"topcoursedetail\",\"arguments\":{\"schedule_id\":\"201\",\"schedule_type\":\"5\"}}}");
        Phone.step();
        Activity course = Phone.next();
        assertEquals(ChargeCourseDetailActivity.class, course.getClass());
        Phone.waitUntil(() -> Phone.texts(course).contains("Whole-body growth program"));
        Unicorn.messageForTest();
        assertTrue(course.findViewById(R.id.kefu_reddot).isShown());
        Phone.click(course, R.id.kefu);
        assertFalse(course.findViewById(R.id.kefu_reddot).isShown());
        Phone.back();
        // On a course whose details have not loaded (this one is gone), the chat icon does nothing.
        bridge.sendEventToClient("EVT_S2C_JUMP", "{\"jumpui\":{\"page_id\":\"topcoursedetail\",\"arguments\":{\"schedule_id\":\"299\",\"schedule_type\":\"5\"}}}");
        Phone.step();
        Activity missing = Phone.next();
        assertEquals(ChargeCourseDetailActivity.class, missing.getClass());
        Phone.click(missing, R.id.kefu);
        // No new screen is opened: the course page is still on top.
        assertEquals(missing, Phone.current());
        Phone.back();
        // A page's jump to kfchat opens it too.
        Unicorn.messageForTest();
        bridge.sendEventToClient("EVT_S2C_JUMP", "{\"jumpui\":{\"page_id\":\"kfchat\"}}");
        Phone.step();
        assertEquals(View.GONE, me.findViewById(R.id.kefu_unread_count).getVisibility());
    }

    // ---- app update

    @Test
    public void anUpdateIsOfferedOnlyToAnOlderClientAndUpgradeNowInstallsTheDownloadedApk() {
        // The client is version 1.0, the backend's current release, so 1 s of app time passes with
        // no update dialog.
        Phone.signUp("13990000005");
        for (int i = 0; i < 10; i++) Phone.step();
        assertNull("no update for the newest version", updateDialog());
        // Publishing 1.1 makes the client older; the finally block puts 1.0 back so that later
        // tests see no update.
        BackendServer.get().release("1.1");
        try {
            // A relaunch runs the update check again.
            Activity main = Phone.launch();
            Phone.waitUntil(() -> updateDialog() != null);
            Dialog dialog = updateDialog();
            assertEquals(main.getString(R.string.version_update_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
            assertTrue(dialog.findViewById(R.id.title).isShown());
            assertEquals("Bug fixes and new courses", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
            // In this dialog negative_button is the button that starts the download, as the toast
            // below confirms.
            dialog.findViewById(R.id.negative_button).performClick();
            assertEquals(main.getString(R.string.new_version_downloading), ShadowToast.getTextOfLatestToast());
            // A one-element array lets the lambda store the intent, because a lambda can only
            // capture effectively final locals.
            Intent[] install = new Intent[1];
            Phone.waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The install intent points at the downloaded file, which must sit in the APK cache
            // directory and hold the 22 bytes the backend serves.
            File apk = new File(install[0].getData().getPath());
            assertEquals(new File(CacheManager.getCacheDir(CacheManager.Category.APK)), apk.getParentFile());
            assertEquals(22, apk.length());
        } finally {
            // Runs even when an assertion fails, so a failed test does not leave release 1.1
            // published for the other tests.
            BackendServer.get().release("1.0");
        }
    }

    // ---- the web page and its bridge

    @Test
    public void webPageBridgeAnswersCopiesUploadsMediaJumpsAndDownloads() throws Exception {
        Activity main = Phone.signUp("13990000006");
        String origin = BackendServer.get().getOrigin();
        // The hidden page of the main screen is the backend's welcome page for this user.
        String welcome = loadedUrl((WebView) ((ViewGroup) main.findViewById(R.id.app_web_container)).getChildAt(0));
        assertTrue(welcome, welcome.startsWith(origin + "/v2/b/we/u/" + MyApplication.getInstance().getUserId() + "/t/"));
        assertTrue(fetch(welcome).contains("<h1>Welcome</h1>"));
        Phone.click(settings(me(main)), R.id.feedback);
        WebActivity web = (WebActivity) Phone.next();
        JsWebView.JsBridge bridge = bridge(web);
        MyApplication app = MyApplication.getInstance();
        // DT_ALLINFO answers with the user id and the real name joined by "##".
        assertEquals(app.getUserId() + "##" + app.getRealName(), bridge.getDataFromClient("DT_ALLINFO"));
        assertEquals("1.0", bridge.getDataFromClient("DT_CVER"));
        assertEquals("2", bridge.getDataFromClient("DT_UTYPE"));
        // The copy runs on the main looper, so one step is needed before the clipboard holds the
        // text.
        bridge.startServiceFromClient("S_COPY", "BB-2024");
        Phone.step();
        assertEquals("BB-2024", ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // A media request with flags that are not a number is ignored; "1" offers the album.
        Dialog before = ShadowDialog.getLatestDialog();
        bridge.startServiceFromClient("S_MEDIA", "photo");
        Phone.step();
        assertEquals(before, ShadowDialog.getLatestDialog());
        bridge.startServiceFromClient("S_MEDIA", "1");
        Phone.step();
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the picker is the album: it starts an activity for a result, and the test then
        // answers with a file URI for a photo downloaded from the backend.
        shadowOf(pick).clickOnItem(0);
        Intent album = shadowOf(web).getNextStartedActivityForResult().intent;
        File photo = download(origin + "/media/img/photo.png", new File(web.getCacheDir(), "photo.png"));
        shadowOf(web).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The result reaches the page as a javascript: URL. Split on "'", it gives [0]
        // "javascript:sendServiceResultToWeb(", [1] "S_MEDIA", [2] ", ", [3] "null", [4] ", ", [5]
        // the uploaded file's link.
        Phone.waitUntil(() -> loadedUrl(web).startsWith("javascript:sendServiceResultToWeb('S_MEDIA', 'null', '"));
        String link = loadedUrl(web).split("'")[5];
        assertTrue(link, link.startsWith(origin + "/media/u/") && fetch(link).length() > 0);
        // A long press on an image marked save=1 downloads it from the backend into DCIM/AYST.
        String image = origin + "/media/img/poster.png?save=1";
        // The hit test result makes the long press see an image at the save=1 URL; item 0 of the
        // menu that follows saves it.
        ShadowWebView view = shadowOf((WebView) web.getWebView());
        view.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        view.getOnLongClickListener().onLongClick(web.getWebView());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Phone.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(web.getString(R.string.save_img_suc)));
        // The toast is the save_img_suc text followed by the saved path, so cutting off that
        // prefix leaves the file.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(web.getString(R.string.save_img_suc).length()));
        assertEquals("AYST", saved.getParentFile().getName());
        // fetch decodes as ISO-8859-1, one char per byte, so its length equals the byte count of
        // the saved file.
        assertEquals(fetch(origin + "/media/img/poster.png").length(), Files.readAllBytes(saved.toPath()).length);
        // Other downloads the page starts are handed to the phone's viewer.
        view.getDownloadListener().onDownloadStart(origin + "/media/apk/app-1.0.apk", "", "", "application/vnd.android.package-archive", 22);
        assertEquals(origin + "/media/apk/app-1.0.apk", shadowOf(web).getNextStartedActivity().getDataString());
        // The page's jump opens the screen it names.
        bridge.sendEventToClient("EVT_S2C_JUMP", "{\"jumpui\":{\"page_id\":\"notice\"}}");
        Phone.step();
        assertEquals(NotificationActivity.class, Phone.next().getClass());
        // A link to another site's page loads in the view, and the bridge no longer answers it.
        view.getWebViewClient().shouldOverrideUrlLoading(web.getWebView(), "http://example.org/news.html");
        assertEquals("http://example.org/news.html", view.getLastLoadedUrl());
        assertNull(bridge.getDataFromClient("DT_ALLINFO"));
    }

    // ---- helpers

    /** Opens the Me tab and returns its view. */
    private static View me(Activity main) {
        // Finds the MeFragment among the activity's fragments after the tab click, and fails if
        // none is there.
        Phone.click(main, R.id.rb_me);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f.getView();
        throw new AssertionError("no Me tab");
    }

    /** Opens Settings from Me and lets it finish sizing the cache. */
    private static Activity settings(View me) {
        // Waits for the sizing, so the cache size label is settled when the caller reads it.
        click(me, R.id.setting);
        Activity settings = Phone.next();
        Phone.waitUntil(() -> !CacheManager.isCalculating());
        return settings;
    }

    /** The update dialog on screen, if any. */
    private static Dialog updateDialog() {
        // Only a showing MessageDialog counts; returns null when there is none, which the update
        // test relies on.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof MessageDialog && d.isShowing()) return d;
        return null;
    }

    /** The red dot of the main screen's tab bar (the Me tab has its own). */
    private static View mainDot(Activity main) {
        // The dot is the second child (index 1) of the view that holds contentPanel.
        return ((ViewGroup) main.findViewById(R.id.contentPanel).getParent()).getChildAt(1);
    }

    /**
     * Like Phone.click, but searches inside a view, such as a fragment's, instead of a whole
     * activity.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Phone.step();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
     * absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Only for activities that are WebActivity; the cast fails for any other screen.
     */
    private static String loadedUrl(Activity web) {
        return loadedUrl(((WebActivity) web).getWebView());
    }

    private static String loadedUrl(WebView view) {
        // The last URL passed to the view, including javascript: calls the app makes to answer the
        // page.
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The object the page's script reaches as window.jscall. */
    private static JsWebView.JsBridge bridge(WebActivity web) {
        // Returns null if nothing is registered under "jscall".
        return (JsWebView.JsBridge) shadowOf((WebView) web.getWebView()).getJavascriptInterface("jscall");
    }

    /**
     * ISO-8859-1 maps each byte to one char, so binary bodies keep their length.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1);
        }
    }

    /**
     * Reads the whole body into memory, writes it to the file, replacing any earlier content, and
     * returns that file.
     */
    private static File download(String url, File to) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Files.write(to.toPath(), in.readAllBytes());
        }
        return to;
    }
}
