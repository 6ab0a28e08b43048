package com.galmeno.baobao.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.galmeno.baobao.baby.logic.AppResetHelper;
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.pojo.UserScheduleProgress;
import com.galmeno.baobao.baby.ui.CourseDetailActivity;
import com.galmeno.baobao.baby.ui.DynamicListActivity;
import com.galmeno.baobao.baby.ui.MainActivity;
import com.galmeno.baobao.baby.ui.TestDetailActivity;
import com.galmeno.baobao.baby.ui.TestReportDetailActivity;
import com.galmeno.baobao.baby.ui.StartAppFromNotificationActivity;
import com.galmeno.baobao.baby.ui.TestResultActivity;
import com.galmeno.baobao.baby.ui.TrainDynamicActivity;
import com.galmeno.baobao.baby.ui.TrainResultActivity;
import com.galmeno.baobao.baby.ui.VideoPlayerActivity;
import com.galmeno.baobao.baby.utils.AppPrefs;

import cn.sharesdk.framework.Platform;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** Training (lessons, their results, red packets, history) and tests (questions, results, reports), from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    private static final String COURSE = "Tummy time basics";
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /** The app's process ends with the test, and its services with it. */
    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
    }

    @Before
    public void phone() {
        // Each lesson video plays the minute that its lesson announces.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    // ---- training

    /** A joined course's lesson plays to its end (progress submitted); Me counts it; the next start resumes at lesson 2. */
    @Test
    public void lessonPlaysToItsEndAndTheNextStartResumesAfterIt() {
        Activity main = signUp("13960000101");
        Activity player = startCourse(main);
        assertEquals(VideoPlayerActivity.class, player.getClass());
        assertTrue(Phone.texts(play(player)).contains(COURSE + " 1.1"));
        Activity result = finishLesson(player);
        assertEquals(TrainResultActivity.class, result.getClass());
        UserScheduleProgress progress = AppPrefs.getScheduleProgress("101");
        assertEquals(1, progress.getGroupIndex());
        assertEquals(0, progress.getVideoIndex());

        Phone.click(result, R.id.btn_back);
        Activity detail = Phone.current();
        Phone.click(detail, R.id.btn_start_train);
        assertTrue(Phone.texts(play(Phone.next())).contains(COURSE + " 2.1"));
        closePlayer();
        Phone.click(main, R.id.rb_me);
        Phone.waitUntil(() -> "1".equals(text(main, R.id.score_count)));
    }

    /** The lesson-finished screen lists the lesson and offers a red packet (#46); retry plays the same lesson again. */
    @Test
    public void finishedLessonOffersRedPacketAndRetryPlaysItAgain() {
        Activity result = finishLesson(startCourse(signUp("13960000102")));
        Phone.waitUntil(() -> "完成课程领奶粉钱".equals(completeButton(result).getText().toString()));
        assertTrue(Phone.texts(result).containsAll(List.of(COURSE + " 1.1", COURSE + " 1.2", "Mimi")));
        Phone.click(result, R.id.btn_retry);
        assertTrue(result.isFinishing());
        Activity again = Phone.next();
        assertTrue(Phone.texts(play(again)).contains(COURSE + " 1.1"));
        Activity replayed = finishLesson(again);
        assertEquals(TrainResultActivity.class, replayed.getClass());
        assertEquals(1, AppPrefs.getScheduleProgress("101").getGroupIndex());
    }

    /**
     * Completing with a photo and text posts the dynamic (#46, #3, #18) and offers the packet; the course card share
     * fails while WeChat is missing; once shared (sendShareData) the packet's money reaches the wallet.
     */
    @Test
    public void completedLessonPostsDynamicAndSharedCourseCardClaimsRedPacket() {
        Activity main = signUp("13960000103");
        Activity result = finishLesson(startCourse(main));
        Phone.waitUntil(() -> "完成课程领奶粉钱".equals(completeButton(result).getText().toString()));
        // A picked image whose address gives no file path is passed over.
        click(result.findViewById(R.id.image_capture));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 图片选择
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(result).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        photo(result, result.findViewById(R.id.image_capture));
        Phone.type(result, R.id.et_text, "Mimi lifted her head");
        click(completeButton(result));
        View offer = topWindow();
        assertEquals(List.of("0.50~2.00", "[" + COURSE + " 1.1", "分享"), texts(offer));
        click(offer.findViewById(R.id.btn_share));
        Phone.waitUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        runServices();

        click(completeButton(result));
        Platform.completeNextShareForTest();
        click(topWindow().findViewById(R.id.btn_share));
        Phone.waitUntil(() -> texts(topWindow()).contains("分享") && !texts(topWindow()).contains("0.50~2.00"));
        String money = texts(topWindow()).get(0);
        assertTrue(money, money.matches("[012]\\.\\d\\d元"));
        click(topWindow().findViewById(R.id.btn_share));
        assertTrue(result.isFinishing());
        runServices();

        Phone.current();
        Phone.back();
        Phone.click(main, R.id.rb_envelopes);
        String balance = Double.parseDouble(money.replace("元", "")) + "";
        Phone.waitUntil(() -> balance.equals(text(main, R.id.my_money)));
        Phone.click(main, R.id.rb_me);
        Phone.click(main, R.id.dynamic_list);
        Activity dynamics = Phone.next();
        assertEquals(DynamicListActivity.class, dynamics.getClass());
        Phone.waitUntil(() -> Phone.texts(dynamics).contains("Mimi lifted her head"));
    }

    /** A video picked on the lesson's result is posted with its thumbnail when the video's upload answers first. */
    @Test
    public void lessonVideoIsPostedWhenItsUploadAnswersBeforeTheThumbnail() throws IOException {
        Activity main = signUp("13960000109");
        Activity result = finishLesson(startCourse(main));
        Phone.waitUntil(() -> "完成课程领奶粉钱".equals(completeButton(result).getText().toString()));
        File video = pickVideo(result, "roll.mp4");
        Phone.type(result, R.id.et_text, "Mimi rolled over");
        click(completeButton(result));
        Platform.completeNextShareForTest();
        click(topWindow().findViewById(R.id.btn_share));
        Phone.waitUntil(() -> texts(topWindow()).contains("分享") && !texts(topWindow()).contains("0.50~2.00"));
        click(topWindow().findViewById(R.id.btn_share));
        assertTrue(result.isFinishing());
        EventBus.getDefault().register(new VideoFirst(video.getPath()));
        runServices();

        Phone.current();
        Phone.back();
        Phone.click(main, R.id.rb_me);
        Phone.click(main, R.id.dynamic_list);
        Activity dynamics = Phone.next();
        Phone.waitUntil(() -> Phone.texts(dynamics).contains("Mimi rolled over"));
        UserHistoryItem post = LogicDynamicMgr.getInstance().getHistories().get(0);
        assertTrue(post.audio_url, post.audio_url.endsWith(".mp4"));
        assertTrue(post.img_url, post.img_url.endsWith(".jpg"));
    }

    /** The publish page posts a picked video with its thumbnail when the video's upload answers first. */
    @Test
    public void publishPagePostsVideoWhenItsUploadAnswersBeforeTheThumbnail() throws IOException {
        Activity main = signUp("13960000110");
        Phone.click(finishLesson(startCourse(main)), R.id.btn_back);
        Phone.current();
        Phone.back();
        Phone.click(main, R.id.rb_me);
        Activity publish = publishPageFromNotice(main);
        File video = pickVideo(publish, "crawl.mp4");
        Phone.type(publish, R.id.et_text, "Mimi crawled");
        EventBus.getDefault().register(new VideoFirst(video.getPath()));
        Phone.click(publish, R.id.btn_publish);
        Activity dynamics = Phone.next();
        Phone.waitUntil(() -> Phone.texts(dynamics).contains("Mimi crawled"));
        assertTrue(LogicDynamicMgr.getInstance().getHistories().get(0).audio_url.endsWith(".mp4"));
    }

    /** Picks a fresh video from the gallery on a screen with an image_capture chooser (its fourth item). */
    private static File pickVideo(Activity screen, String name) throws IOException {
        click(screen.findViewById(R.id.image_capture));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3); // 视频选择
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        video.getParentFile().mkdirs();
        DynamicTest.video(video);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        return video;
    }

    /** From the Me tab: the notice of the finished first lesson opens its publish page. */
    private static Activity publishPageFromNotice(Activity main) {
        Phone.click(main, R.id.notification);
        Activity notices = Phone.next();
        String notice = COURSE + ", Day 1 done: tell the family how it went";
        Phone.waitUntil(() -> find(notices, notice) != null);
        tap(notices, notice);
        return Phone.next();
    }

    /** Hands the app the video's upload result before the thumbnail's, whichever the backend answers first; then steps aside. */
    public static class VideoFirst {
        private final String video;
        private LogicFileUploader.ResUploadEvent thumbnail;

        VideoFirst(String video) {
            this.video = video;
        }

        @Subscribe(priority = 1)
        public void onUpload(LogicFileUploader.ResUploadEvent event) {
            if (video.equals(event.fullPath)) {
                EventBus.getDefault().unregister(this);
                if (thumbnail != null) EventBus.getDefault().post(thumbnail);
            } else {
                thumbnail = event;
                EventBus.getDefault().cancelEventDelivery(event);
            }
        }
    }

    /** Me shows the training history; the notice of the finished lesson opens the publish page (empty text refused). */
    @Test
    public void trainingHistoryAndPublishPageAfterLesson() {
        Activity main = signUp("13960000104");
        Activity result = finishLesson(startCourse(main));
        Phone.click(result, R.id.btn_back);
        Phone.current();
        Phone.back();
        Phone.click(main, R.id.rb_me);
        Phone.click(main, R.id.train_list);
        Activity history = Phone.next();
        Phone.waitUntil(() -> Phone.texts(history).contains(COURSE));
        List<String> texts = Phone.texts(history);
        assertTrue(texts.toString(), texts.containsAll(List.of("Training record", "1")));
        Phone.back();

        Activity publish = publishPageFromNotice(main);
        assertEquals(TrainDynamicActivity.class, publish.getClass());
        assertTrue(Phone.texts(publish).containsAll(List.of(COURSE + " 1.1", COURSE + " 1.2", "Mimi")));
        Phone.click(publish, R.id.btn_publish);
        assertEquals("请添加内容", ShadowToast.getTextOfLatestToast());
        Phone.type(publish, R.id.et_text, "First lesson done");
        Phone.click(publish, R.id.btn_publish);
        Activity dynamics = Phone.next();
        assertEquals(DynamicListActivity.class, dynamics.getClass());
        Phone.waitUntil(() -> Phone.texts(dynamics).contains("First lesson done"));
    }

    // ---- tests

    /** The Test tab of a new baby: categories to test and what same-age babies learn; a joined course joins its carousel. */
    @Test
    public void testTabShowsCategoriesAndCourseCarousels() {
        Activity main = signUp("13960000105");
        Phone.click(main, R.id.rb_test);
        Phone.waitUntil(() -> Phone.texts(main).contains("Start test") && Phone.texts(main).contains(COURSE));
        List<String> texts = Phone.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of("Gross motor", "Fine motor", "Language", "Social", COURSE)));
        assertFalse(texts.contains("My courses"));
        startCourse(main);
        closePlayer();
        Phone.click(main, R.id.rb_test);
        Phone.waitUntil(() -> Phone.texts(main).contains("My courses"));
        tap(Phone.shown(main, R.id.option_schedule_layout), COURSE);
        assertEquals(CourseDetailActivity.class, Phone.next().getClass());
    }

    /** A test asked in batches until the backend has none left, scored by it; custom courses picked from the result show on the Test tab. */
    @Test
    public void testInBatchesIsScoredAndPickedCoursesBecomeCustomPlan() {
        Activity main = signUp("13960000106");
        Activity result = takeTest(main, 1);
        List<String> texts = Phone.texts(result);
        assertTrue(texts.toString(), texts.containsAll(List.of("Overall 0.0 of 5, ahead of 0% of tested babies", "Language: needs practice", "Helps with Language")));
        tap(result, "First words");
        Phone.click(result, R.id.btn_custom);
        Phone.waitUntil(result::isFinishing);
        Phone.current();
        Phone.waitUntil(() -> Phone.texts(main).contains("Test again") && Phone.texts(main).contains("Play together"));
        texts = Phone.texts(main);
        assertTrue(texts.toString(), texts.containsAll(List.of(COURSE, "Grasp and reach")));
        assertFalse(texts.contains("First words"));
    }

    /** Me's report history lists the test taken; a report opens its detail with the scores. */
    @Test
    public void reportHistoryOpensPastReport() {
        Activity main = signUp("13960000107");
        Activity result = takeTest(main, 0);
        Phone.click(result, R.id.btn_close);
        // Closing the result brings the main screen below it to the front.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Phone.current();
        Phone.click(main, R.id.rb_me);
        Phone.waitUntil(() -> "1".equals(text(main, R.id.test_report_count)));
        Phone.click(main, R.id.test_reprot_list);
        Activity reports = Phone.next();
        RecyclerView list = reports.findViewById(R.id.list);
        Phone.waitUntil(() -> {
            list.scrollToPosition(1);
            return tappable(list, "Ability test") != null;
        });
        tap(list, "Ability test");
        Activity report = Phone.next();
        assertEquals(TestReportDetailActivity.class, report.getClass());
        Phone.waitUntil(() -> Phone.texts(report).stream().anyMatch(t -> t.startsWith("Overall 5.0 of 5")));
        assertTrue(Phone.texts(report).containsAll(List.of("Gross motor", "Fine motor", "Language", "Social")));
        // A push for this report, tapped after the app's process has gone, opens its result, which shares it.
        String jump = "{\"jumpui\":{\"page_id\":\"examresult\",\"arguments\":{\"eval_index_id\":\"" + report.getIntent().getStringExtra("eval_index_id") + "\"}}}";
        AppResetHelper.clearAllManagers();
        Phone.open(new Intent(RuntimeEnvironment.getApplication(), StartAppFromNotificationActivity.class).putExtra("attach", "{\"attach\":" + JSONObject.quote(jump) + "}"));
        Activity shown = Phone.next();
        assertEquals(TestResultActivity.class, shown.getClass());
        Phone.waitUntil(() -> Phone.shown(shown, R.id.btn_custom) != null || Phone.shown(shown, R.id.btn_close) != null);
        Platform.completeNextShareForTest();
        Phone.click(shown, R.id.btn_image);
        Phone.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers

    /** A new user through the wizard: baby Mimi with a photo, parent Anna with a photo; returns the main screen. */
    private static Activity signUp(String phone) {
        Activity login = Phone.launch();
        Phone.click(login, R.id.login);
        Activity bind = Phone.next();
        Phone.type(bind, R.id.et_phone, phone);
        Phone.click(bind, R.id.tv_get_code);
        Phone.waitUntil(() -> BackendServer.get().lastCode(phone) != null);
        Phone.type(bind, R.id.vercode_num_edit, BackendServer.get().lastCode(phone));
        Phone.click(bind, R.id.btn_next);
        Activity wizard = Phone.next();
        Phone.click(wizard, R.id.sex_female);
        Phone.click(wizard, R.id.btn_next);
        Phone.type(wizard, R.id.et_baby_name, "Mimi");
        photo(wizard, Phone.shown(wizard, R.id.header));
        Phone.click(wizard, R.id.btn_commit);
        Phone.waitUntil(() -> Phone.shown(wizard, R.id.rg_sex) != null);
        ((TextView) Phone.shown(wizard, R.id.et_baby_name)).setText("Anna");
        click(Phone.shown(wizard, R.id.baba));
        photo(wizard, Phone.shown(wizard, R.id.header));
        click(Phone.shown(wizard, R.id.btn_commit));
        return Phone.next();
    }

    /** Courses tab, the course's card, join, start: returns the player. */
    private static Activity startCourse(Activity main) {
        Phone.click(main, R.id.rb_course);
        Phone.waitUntil(() -> find(main, COURSE) != null);
        tap(main, COURSE);
        Activity detail = Phone.next();
        Phone.waitUntil(() -> find(detail, COURSE + " 1.1") != null);
        Phone.click(detail, R.id.btn_join_train);
        Phone.waitUntil(() -> Phone.shown(detail, R.id.btn_start_train) != null);
        Phone.click(detail, R.id.btn_start_train);
        return Phone.next();
    }

    /** The player's surface appears and its video starts; returns the player. */
    private static Activity play(Activity player) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) player.findViewById(R.id.video_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return player;
    }

    /** Each video of the lesson plays its minute, "next" between them; returns the lesson-finished screen. */
    private static Activity finishLesson(Activity player) {
        play(player);
        while (true) {
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
            Phone.step();
            if (player.isFinishing()) return Phone.next();
            Phone.click(player, R.id.btn_pause);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
    }

    /** Back on the player, and "OK" to close it; then back from the course detail to the main screen. */
    private static void closePlayer() {
        Phone.back();
        tap(topWindow(), "确定");
        Phone.current();
        Phone.back();
    }

    /** Test tab, start, each question answered (the option at this index) batch by batch (3 questions for each of 4 abilities); returns the result screen. */
    private static Activity takeTest(Activity main, int option) {
        Phone.click(main, R.id.rb_test);
        Phone.waitUntil(() -> Phone.shown(main, R.id.btn_train) != null);
        click(Phone.shown(main, R.id.btn_train));
        Activity test = Phone.next();
        assertEquals(TestDetailActivity.class, test.getClass());
        int asked = 0;
        while (!test.isFinishing()) {
            String number = (asked + 1) + ".";
            Phone.waitUntil(() -> test.isFinishing() || number.equals(text(test, R.id.answer_index)));
            if (test.isFinishing()) break;
            click(((ViewGroup) test.findViewById(R.id.btn_answer)).getChildAt(option));
            asked++;
        }
        assertEquals(12, asked);
        Activity result = Phone.next();
        assertEquals(TestResultActivity.class, result.getClass());
        Phone.waitUntil(() -> Phone.shown(result, R.id.btn_custom) != null || Phone.shown(result, R.id.btn_close) != null);
        return result;
    }

    /** The "complete" button (the lesson's videos listed above it carry a tick of the same id). */
    private static TextView completeButton(Activity result) {
        for (View v : result.getWindow().getDecorView().getTouchables())
            if (v.getId() == R.id.btn_complete && v instanceof TextView) return (TextView) v;
        throw new AssertionError("no complete button");
    }

    /** Taps the view, picks "take photo" and answers as the camera screen does with a new picture. */
    private static void photo(Activity screen, View view) {
        click(view);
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

    /** The system runs the services that the app started: one instance a service, created on its first start. */
    private static void runServices() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; Phone.step()) {
            ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(intent.getComponent().getClassName(), service);
            }
            service.withIntent(intent).startCommand(0, services.size());
        }
    }

    /** The window on top: a popup over the screen, or the screen itself. */
    private static View topWindow() {
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return windows.get(windows.size() - 1);
    }

    private static void click(View view) {
        assertNotNull(view);
        view.performClick();
        Phone.step();
    }

    private static String text(Activity screen, int id) {
        View view = Phone.shown(screen, id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The texts in a window, shown or not. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The shown text views with this text, in screen order. */
    private static List<View> all(View view, String text) {
        List<View> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(all(((ViewGroup) view).getChildAt(i), text));
        return out;
    }

    private static View find(Activity screen, String text) {
        List<View> found = all(screen.getWindow().getDecorView(), text);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Taps the first row or card showing this text that reacts to taps. */
    private static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        View view = tappable(root, text);
        if (view == null) throw new AssertionError("nothing to tap shows " + text);
        click(view);
    }

    /** The first row or card showing this text that reacts to taps, or null. */
    private static View tappable(View root, String text) {
        for (View view : all(root, text))
            for (View v = view; ; v = (View) v.getParent()) {
                if (v.isClickable()) return v;
                if (v == root) break;
            }
        return null;
    }
}
