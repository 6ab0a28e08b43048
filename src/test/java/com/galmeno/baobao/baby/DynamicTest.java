/*
 * Drives the app's baby-dynamics screens end to end under Robolectric, against a local backend
 * started once for the class. Each test signs up its own phone number, then moves through screens
 * with the Phone helper: click a view, take the next started activity, step the main looper, or go
 * back. Anything the host cannot supply is faked at the boundary: a result for the camera or
 * recorder, JPEG files, and media metadata registered on Robolectric's media shadows. Uploads are
 * checked by fetching the served URL and comparing its bytes with the local file's.
 */
package com.galmeno.baobao.baby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.common.UserHistoryItem;
import com.galmeno.baobao.baby.ui.BabyInfoActivity;
import com.galmeno.baobao.baby.ui.BigEventListActivity;
import com.galmeno.baobao.baby.ui.CameraActivity;
import com.galmeno.baobao.baby.ui.DynamicListActivity;
import com.galmeno.baobao.baby.ui.DynamicResultActivity;
import com.galmeno.baobao.baby.ui.MediaDetailActivity;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.ui.ShowDialogActivity;
import com.galmeno.baobao.baby.ui.VideoRecordActivity;
import com.galmeno.baobao.baby.ui.VideoRecordPreviewActivity;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import backend.BackendServer;

/** Baby dynamics, big events, photo/video capture and preview, upload and crop. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {
    /**
     * Runs once before any test in the class, so all four tests share one server and tell their
     * data apart only by the account each signs up.
     */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /**
     * The new baby's milestone notice opens the big-events timeline; a text post (the empty one is
     * refused) opens the "published" page and then heads the dynamics timeline.
     */
    @Test
    public void bigEventsAndTextPostTimeline() {
        // Sign-up ends on the main screen, and the Me tab (rb_me) holds both the notifications
        // entry and the dynamics entry.
        Activity main = Phone.signUp("13970070001");
        Phone.click(main, R.id.rb_me);
        Activity notices = open(main, R.id.notification);
        // The notice arrives from the server after the screen opens, so the test polls for its
        // text instead of asserting at once.
        Phone.waitUntil(() -> Phone.texts(notices).contains("Mimi joined the family"));
        // The label itself is not clickable, so tap climbs to the first clickable ancestor, which
        // is the notice row.
        tap(notices, "Mimi joined the family");
        Activity events = Phone.next();
        assertEquals(BigEventListActivity.class, events.getClass());
        Phone.waitUntil(() -> Phone.texts(events).contains("Mimi joined the family"));
        Phone.back();
        // The second back must land on main, so the notice opened only the events list on top of
        // the notices screen.
        assertEquals(main, Phone.back());

        Activity list = open(main, R.id.dynamic_list);
        // The empty-timeline text must show first, so that its absence at the end proves the post
        // replaced it.
        Phone.waitUntil(() -> Phone.texts(list).contains("还没有动态"));
        Activity create = open(list, R.id.create_dynamic);
        Phone.click(create, R.id.btn_text);
        // With no text and no media, publish only shows this toast and no screen opens; publish()
        // is not used here because it expects new screens.
        assertEquals("请添加内容", ShadowToast.getTextOfLatestToast());
        Phone.type(create, R.id.dyn_text, "First steps today");
        Activity published = publish(create);
        // The baby's training so far: no videos yet; the page shows at least one minute.
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(text(published, R.id.course_count), text(published, R.id.course_time)));
        Phone.click(published, R.id.btn_ok);
        // OK on the result page closes it and uncovers the dynamics list, which reloads and now
        // heads with the new post.
        Activity back = Phone.current();
        assertEquals(DynamicListActivity.class, back.getClass());
        Phone.waitUntil(() -> Phone.texts(back).contains("First steps today"));
        assertFalse(Phone.texts(back).contains("还没有动态"));
    }

    /** Camera (no camera here: its own dialog), preview and delete, a new photo, upload, timeline, album, remote preview. */
    @Test
    public void cameraPhotoIsPreviewedUploadedAndListed() throws IOException {
        Activity list = dynamics(Phone.signUp("13970070003"));
        Activity create = open(list, R.id.create_dynamic);
        File photo = takePhoto(create);
        // With a photo attached, the media button opens the local preview instead of the chooser
        // dialog, and a local file can be deleted.
        Activity preview = open(create, R.id.dyn_btn);
        assertEquals(MediaDetailActivity.class, preview.getClass());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_delete).getVisibility());
        Phone.click(preview, R.id.btn_delete);
        // Delete finishes the preview with a result; only after it is delivered does the create
        // screen drop the attachment and remove its file.
        deliver(preview, create);
        assertFalse(photo.exists());

        photo = takePhoto(create);
        // The bytes are read now because a successful publish removes the local file, as the check
        // further down shows.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Phone.type(create, R.id.dyn_text, "Look at me");
        Phone.click(publish(create), R.id.btn_ok);
        Activity back = Phone.current();
        Phone.waitUntil(() -> Phone.texts(back).contains("Look at me"));
        // Index 0 is the newest history, the post just made.
        UserHistoryItem item = LogicDynamicMgr.getInstance().getHistories().get(0);
        // Equal bytes from the served URL show that the photo went up unchanged.
        assertArrayEquals(bytes, fetch(item.img_url));
        assertFalse(photo.exists());

        // btn_image switches the timeline to the album view.
        Phone.click(back, R.id.btn_image);
        assertTrue(Phone.texts(back).contains("宝宝相册"));
        // One step lets the RecyclerView lay out its rows; without it getChildAt(0) has nothing to
        // click.
        Phone.step();
        ((RecyclerView) back.findViewById(R.id.list)).getChildAt(0).performClick();
        Activity remote = Phone.next();
        assertEquals(MediaDetailActivity.class, remote.getClass());
        assertEquals(item.img_url, remote.getIntent().getStringExtra("url"));
        // A remote picture arrives as a "url" extra and cannot be deleted, so its delete button is
        // hidden.
        assertEquals(View.GONE, remote.findViewById(R.id.btn_delete).getVisibility());
    }

    /** Recording (no camera here: its own dialog), the recorded file's preview, then a video post with its thumbnail. */
    @Test
    public void recordedVideoIsPreviewedAndPosted() throws IOException {
        Activity list = dynamics(Phone.signUp("13970070004"));
        Activity create = open(list, R.id.create_dynamic);
        // Item 1 of the media dialog is video, per choose's mapping.
        choose(create, 1);
        Activity record = Phone.next();
        assertEquals(VideoRecordActivity.class, record.getClass());
        assertCameraMissing(record);

        File video = new File(CacheManager.getCacheFilePath(2, "ayst_video_" + System.currentTimeMillis() + ".mp4"));
        // video() writes the file and registers its media info; the returned bytes are compared
        // with the upload later.
        byte[] bytes = video(video);

        // The recorder stops and opens its preview on the file (VideoRecordActivity, btn_record_progress).
        PageRouter.openVideoRecordPreview(video.getPath());
        Activity preview = Phone.next();
        assertEquals(VideoRecordPreviewActivity.class, preview.getClass());
        // Starting playback hides the cover image over the player.
        Phone.click(preview, R.id.btn_play);
        assertEquals(View.GONE, preview.findViewById(R.id.cover_image).getVisibility());
        // The registered clip is 2000 ms long; these steps let playback reach its end, when the
        // play button shows again.
        for (int i = 0; i < 25; i++) Phone.step();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.btn_play).getVisibility());
        Phone.click(preview, R.id.btn_ok);
        // OK on the preview returns RESULT_OK to the recorder screen.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // VideoRecordActivity names its file only when MediaRecorder runs (it needs a camera): its
        // result, the recorded file, is handed to the post as it would return it.
        Phone.current();
        record.setResult(Activity.RESULT_OK, new Intent().putExtra("file_path", video.getPath()));
        record.finish();
        deliver(record, create);
        // A video attachment shows the play overlay, whereas takePhoto expects it gone for a
        // photo.
        assertEquals(View.VISIBLE, create.findViewById(R.id.dyn_video_play).getVisibility());

        Phone.type(create, R.id.dyn_text, "Dancing");
        Phone.click(publish(create), R.id.btn_ok);
        Activity back = Phone.current();
        Phone.waitUntil(() -> Phone.texts(back).contains("Dancing"));
        UserHistoryItem item = LogicDynamicMgr.getInstance().getHistories().get(0);
        // The uploaded video comes back from item.audio_url, byte for byte.
        assertArrayEquals(bytes, fetch(item.audio_url));
        assertFalse(video.exists());
        // The post also carries an uploaded thumbnail in img_url, taken from the frame registered
        // by video(), and it must decode as an image.
        assertNotEquals(null, BitmapFactory.decodeByteArray(fetch(item.img_url), 0, fetch(item.img_url).length));
        // The timeline row marks a video post with its own play icon.
        assertEquals(View.VISIBLE, ((RecyclerView) back.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.video_play).getVisibility());
    }

    /** A gallery photo cropped square (android-crop) becomes the baby's avatar, uploaded and served back. */
    @Test
    public void galleryPhotoIsCroppedIntoAvatar() throws IOException {
        Activity main = Phone.signUp("13970070005");
        Phone.click(main, R.id.rb_me);
        ((ViewGroup) main.findViewById(R.id.baby_pager)).getChildAt(0).performClick();
        Activity info = Phone.next();
        assertEquals(BabyInfoActivity.class, info.getClass());
        Phone.click(info, R.id.header);
        // Item 1 of the header dialog picks from the gallery, which starts an ACTION_GET_CONTENT
        // intent.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "park.jpg");
        // A 400x300 source, so a square avatar at the end can only come from the crop.
        picture(picked, 400, 300);
        // Robolectric does not answer the gallery intent, so its result is handed to the info
        // screen directly, pointing at the file just written.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Activity crop = Phone.next();
        assertEquals(CropImageActivity.class, crop.getClass());
        // The crop view is set up from a background job; DONE acts once it is there.
        for (int i = 0; i < 10; i++) Phone.step();
        Phone.click(crop, com.soundcloud.android.crop.R.id.btn_done);
        // The crop is saved off the main thread, so the test waits for the crop screen to finish
        // rather than checking at once.
        Phone.waitUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        deliver(crop, info);
        // btn_text saves the baby's info and closes the screen.
        Phone.click(info, R.id.btn_text);
        Phone.waitUntil(info::isFinishing);

        // avatar_url stays empty until the avatar upload finishes and the account data is
        // refreshed, so the test polls for it.
        Phone.waitUntil(() -> !LogicAccountMgr.getInstance().getBabyList().get(0).avatar_url.isEmpty());
        String avatar = LogicAccountMgr.getInstance().getBabyList().get(0).avatar_url;
        Bitmap served = BitmapFactory.decodeByteArray(fetch(avatar), 0, fetch(avatar).length);
        // The served avatar is square although the picked picture was 400x300.
        assertEquals(served.getWidth(), served.getHeight());
    }

    // ---- helpers

    /** Me tab, then the baby's dynamics. */
    private static Activity dynamics(Activity main) {
        Phone.click(main, R.id.rb_me);
        return open(main, R.id.dynamic_list);
    }

    /**
     * Clicks the view, then returns the activity that the click started.
     */
    private static Activity open(Activity screen, int id) {
        Phone.click(screen, id);
        return Phone.next();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the row or button that shows this text. */
    private static void tap(Activity screen, String text) {
        // find returns the first shown TextView whose text matches exactly, searching depth first.
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // The step lets the click's effects, such as starting an activity, run before the caller
        // continues.
        Phone.step();
    }

    /**
     * Hidden subtrees are pruned by the isShown check, so a matching text on an unseen page is
     * never returned.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an item of the post's media dialog: 0 photo, 1 video, 2 gallery photo, 3 gallery video. */
    private static void choose(Activity create, int item) {
        Phone.click(create, R.id.dyn_btn);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The step runs the work that the dialog item posts, such as starting the camera screen.
        Phone.step();
    }

    /** The camera screen finds no camera on this host and shows its dialog. */
    private static void assertCameraMissing(Activity screen) {
        // Robolectric never creates a SurfaceView's surface on its own, so each registered
        // callback is told it was created; this runs the screen's camera setup, which fails on the
        // host and shows the dialog.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) screen.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Phone.step();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // The dialog must carry exactly this message, found among its shown views.
        assertNotEquals(null, find(ShadowAlertDialog.getLatestDialog().getWindow().getDecorView(), "相机权限未开启，请在设置中开启"));
    }

    /** The post's camera: no camera here, so the photo it would have written is supplied and returned. */
    private static File takePhoto(Activity create) throws IOException {
        choose(create, 0);
        Activity camera = Phone.next();
        assertEquals(CameraActivity.class, camera.getClass());
        assertCameraMissing(camera);
        // The 240x240 JPEG is written under the app cache with the name pattern given in the
        // helper's own doc as the photo the camera would have written.
        File photo = picture(new File(CacheManager.getCacheFilePath(0, "ayst_camera_image_" + System.currentTimeMillis() + ".jpg")), 240, 240);
        // The camera screen's result is its file_path extra; it is set and the screen finished by
        // hand, as the screen would do after a capture.
        camera.setResult(Activity.RESULT_OK, new Intent().putExtra("file_path", photo.getPath()));
        camera.finish();
        deliver(camera, create);
        // A photo attachment keeps the video play overlay hidden.
        assertEquals(View.GONE, create.findViewById(R.id.dyn_video_play).getVisibility());
        return photo;
    }

    /** The finished screen's result reaches the screen that started it, which comes back on top. */
    private static void deliver(Activity finished, Activity caller) {
        // The steps let the finish run so that the caller is resumed and back on top.
        for (int i = 0; i < 3; i++) Phone.step();
        // Robolectric does not route a finished activity's result to its starter. receiveResult
        // finds the request code from the finished screen's own starting intent, then calls the
        // caller's onActivityResult with that screen's result code and data.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        assertEquals(caller, Phone.current());
        Phone.step();
    }

    /** Publishes; the reply's attach opens ShowDialogActivity, whose jump opens the "published" page. */
    private static Activity publish(Activity create) {
        // btn_text publishes; the reply opens two screens in order, the dialog screen and then the
        // result page, as this helper's doc says.
        Phone.click(create, R.id.btn_text);
        assertEquals(ShowDialogActivity.class, Phone.next().getClass());
        Activity page = Phone.next();
        assertEquals(DynamicResultActivity.class, page.getClass());
        // The create screen closes itself once the post is accepted.
        assertTrue(create.isFinishing());
        return page;
    }

    /**
     * Writes a solid-colour JPEG at quality 90 and returns the same file, so calls can be chained.
     * mkdirs makes sure the cache or DCIM folder exists first.
     */
    private static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3a7bd5);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A 2 s 320x240 video as the media framework reads it: its file (an MP4 header) and bytes. */
    static byte[] video(File video) throws IOException {
        // 96 KiB of zeros with "ftyp" at byte offset 4, where an MP4 file's first box type sits,
        // so the file looks like an MP4 to code that sniffs its header.
        byte[] bytes = new byte[96 * 1024];
        bytes[4] = 'f';
        bytes[5] = 't';
        bytes[6] = 'y';
        bytes[7] = 'p';
        Files.write(video.toPath(), bytes);
        // MediaInfo(2000, 0) gives the fake player a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame is registered at 1,000,000 µs, one second into the clip; the app's thumbnail
        // is read from it.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return bytes;
    }

    /**
     * Downloads the whole body from the local server. read returns -1 at the end, which ends the
     * loop.
     */
    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
