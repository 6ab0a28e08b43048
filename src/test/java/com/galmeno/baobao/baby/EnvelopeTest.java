/*
 * Exercises the red-envelopes tab under Robolectric, against a local backend started once for the
 * class, each test signing up its own phone number. Most tests hit the baby-profile dialog first,
 * and completeBaby fills it by answering the gallery and crop intents with small PNG files. Shares
 * fail unless Platform.completeNextShareForTest is called first, so each test checks both a
 * refused share and a completed one that pays into the wallet. Views are looked up inside the
 * envelopes fragment through tab(), and its pop-ups are reached through private fields read by
 * reflection. The fixed step counts in settle give server replies time to land.
 */
package com.galmeno.baobao.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.ui.EnvelopesFragment;
import com.galmeno.baobao.baby.ui.FriendListActivity;
import com.galmeno.baobao.baby.ui.OrderInfoActivity;
import com.galmeno.baobao.baby.ui.RecommandCourseActivity;
import com.galmeno.baobao.baby.ui.ShowDialogActivity;
import com.galmeno.baobao.baby.ui.WebActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import cn.sharesdk.framework.Platform;

/** Red envelopes, tasks, wallet, store and sharing, from the envelopes tab of a signed-up user. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {
    /**
     * Runs once before any test, so every test shares one server and is told apart only by its
     * signed-up account.
     */
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Test
    public void tabShowsFriendsEnvelopesTasksWalletAndGoods() {
        Activity main = Phone.signUp("13980000011");
        // The envelopes red dot shows for a new account and is cleared by opening the tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.reddot_hb).getVisibility());
        Phone.click(main, R.id.rb_envelopes);
        settle(10);
        assertEquals(View.GONE, main.findViewById(R.id.reddot_hb).getVisibility());
        // Friends, envelope status, tasks and goods come from the server's fixtures, all checked
        // against the texts currently shown.
        assertTrue(Phone.texts(main).containsAll(Arrays.asList("邀请好友", "Lily's mum", "Tom's dad", "可领取", "Complete your baby's profile",
                "Finish your first lesson", "Take an ability test", "Baby rattle", "Picture book", "未完善家长信息")));
        // A new account's wallet reads 0.0.
        assertEquals("0.0", text(tab(main, R.id.my_money)));
        assertEquals(View.VISIBLE, tab(main, R.id.friend_1).getVisibility());
        // The tab's btn_text opens the goods help page in the web screen.
        tab(main, R.id.btn_text).performClick();
        Activity help = Phone.next();
        assertEquals(WebActivity.class, help.getClass());
        assertTrue(shadowOf((WebView) ((WebActivity) help).getWebView()).getLastLoadedUrl().contains("/client/goods/help.html"));
        // The tab's banner is the server's: tapping it follows its jump.
        main = Phone.back();
        ViewPager banner = (ViewPager) tab(main, R.id.banner);
        // The server sends one banner page; clicking it follows that banner's jump to the course
        // screen.
        assertEquals(1, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        assertEquals(RecommandCourseActivity.class, Phone.next().getClass());
    }

    @Test
    public void openingAFriendsEnvelopeAfterSharingFillsTheWallet() throws Exception {
        Activity main = envelopes("13980000012");
        // Opening an envelope first needs the baby's profile, so this tap only brings up the
        // profile dialog, which completeBaby fills; the second tap opens the envelope.
        row(main, "Lily's mum").performClick();
        Phone.step();
        completeBaby(main);
        row(main, "Lily's mum").performClick();
        settle(5);
        Dialog hb = ShadowDialog.getLatestDialog();
        assertEquals("Lily's mum", text(hb.findViewById(R.id.whos_envelopes)));
        // The amount is saved so that the wallet can later be checked against it.
        String amount = text(hb.findViewById(R.id.money));
        // WeChat is not installed: the share fails and the envelope stays closed.
        hb.findViewById(R.id.btn_share).performClick();
        settle(5);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(hb.isShowing());
        assertEquals("0.0", text(tab(main, R.id.my_money)));
        // After this call the next share counts as completed, so the envelope opens and its amount
        // is paid into the wallet.
        Platform.completeNextShareForTest();
        hb.findViewById(R.id.btn_share).performClick();
        Phone.waitUntil(() -> amount.equals(text(tab(main, R.id.my_money))));
        assertFalse(hb.isShowing());
        String countdown = time(row(main, "Lily's mum"));
        // Right after opening, the countdown shows 60:00, or 59:ss if it has already ticked.
        assertTrue(countdown, countdown.matches("60:00|59:\\d\\d"));
        // The countdown text must change over these steps, so it is live and not fixed.
        settle(12);
        assertNotEquals(countdown, time(row(main, "Lily's mum")));
        // A cooling envelope does not open.
        row(main, "Lily's mum").performClick();
        settle(3);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The marquee shows the openings the server reports (its first message: view animations,
        // which flip to the next ones, do not finish on this host).
        Phone.waitUntil(() -> all(tab(main, R.id.marqueeView)).contains("opened a red envelope of "));
    }

    @Test
    public void inviteCardCarriesTheQrCodeOfTheInvitePage() throws Exception {
        Activity main = envelopes("13980000013");
        // invite_text fills the invite card with the uid and a QR code; its share is not
        // completed, hence the failure toast checked at the end.
        tab(main, R.id.invite_text).performClick();
        settle(3);
        // substring(3) drops the three-character label that precedes the uid on the card.
        String uid = text(tab(main, R.id.uid)).substring(3);
        Bitmap qr = ((BitmapDrawable) ((ImageView) tab(main, R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The QR bitmap is decoded with ZXing from its ARGB pixels; HybridBinarizer turns them
        // into black and white.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code must carry the invite page on this server for this uid, e.g. origin +
        // "/v2/b/we/u/" + "123" + "/t/1" for uid 123.
        assertEquals(BackendServer.get().getOrigin() + "/v2/b/we/u/" + uid + "/t/1", link);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketTaskPaysIntoTheWalletOnceShared() throws Exception {
        Activity main = envelopes("13980000014");
        ImageView profileTask = task(main, "Complete your baby's profile");
        assertEquals(R.drawable.icon_task_status_uncomplete, shadowOf(profileTask.getDrawable()).getCreatedFromResId());
        // Any envelope tap brings up the profile dialog; completing it is what finishes the
        // profile task.
        row(main, "Tom's dad").performClick();
        Phone.step();
        completeBaby(main);
        Phone.click(main, R.id.rb_index);
        // Leaving the tab and coming back reloads the tasks, so the icon moves to its completed
        // state.
        Phone.click(main, R.id.rb_envelopes);
        settle(5);
        profileTask = task(main, "Complete your baby's profile");
        assertEquals(R.drawable.icon_task_status_complete, shadowOf(profileTask.getDrawable()).getCreatedFromResId());
        profileTask.performClick();
        settle(5);
        // field() reads the private popupWindow that the tapped task shows, with the offered
        // amount range.
        View offer = ((PopupWindow) field(fragment(main), "popupWindow")).getContentView();
        assertEquals("1.00~3.00元(随机)", text(offer.findViewById(R.id.money)));
        offer.findViewById(R.id.btn_share).performClick();
        settle(5);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0", text(tab(main, R.id.my_money)));
        // The failed share closed the offer, so the task is tapped again to reopen it before the
        // completed share.
        task(main, "Complete your baby's profile").performClick();
        settle(5);
        Platform.completeNextShareForTest();
        offer.findViewById(R.id.btn_share).performClick();
        settle(10);
        // successPopupWindow shows the paid amount with a 元 suffix.
        String money = text(((PopupWindow) field(fragment(main), "successPopupWindow")).getContentView().findViewById(R.id.money));
        // The wallet shows that amount as a double's string, e.g. "2.35元" becomes 2.35 and "2.35",
        // and "2.00元" becomes "2.0".
        Phone.waitUntil(() -> (Double.parseDouble(money.replace("元", "")) + "").equals(text(tab(main, R.id.my_money))));
        // A paid task shows the collected icon.
        assertEquals(R.drawable.icon_task_status_get, shadowOf(task(main, "Complete your baby's profile").getDrawable()).getCreatedFromResId());
    }

    @Test
    public void friendListCountsDownAndTheFirstEnvelopeBringsAServerInvite() throws Exception {
        Activity main = envelopes("13980000015");
        tab(main, R.id.friend_layout).performClick();
        Activity friends = Phone.next();
        assertEquals(FriendListActivity.class, friends.getClass());
        assertTrue(Phone.texts(friends).containsAll(Arrays.asList("我的好友", "Mia's mum", "A red envelope from Mia's mum", "可领取")));
        // As on the tab, the first tap brings up the profile dialog, and the envelope opens on the
        // next tap.
        friendRow(friends, "Mia's mum").performClick();
        Phone.step();
        completeBaby(friends);
        friendRow(friends, "Mia's mum").performClick();
        settle(5);
        Dialog hb = ShadowDialog.getLatestDialog();
        Platform.completeNextShareForTest();
        hb.findViewById(R.id.btn_share).performClick();
        Phone.waitUntil(() -> time(friendRow(friends, "Mia's mum")).matches("60:00|59:\\d\\d"));
        assertFalse(hb.isShowing());
        // The server's reply to the first opened envelope carries a pop-up: invite friends to Moments.
        Activity popup = Phone.next();
        assertEquals(ShowDialogActivity.class, popup.getClass());
        Dialog invite = ShadowDialog.getLatestDialog();
        assertEquals("Invite friends for more envelopes", text(invite.findViewById(R.id.desc)));
        // The subscriber is registered only around the invite share, so it hears just that share's
        // report.
        Reports reports = new Reports();
        EventBus.getDefault().register(reports);
        Platform.completeNextShareForTest();
        invite.findViewById(R.id.positive_button).performClick();
        // The event may be posted off the main thread, so the test polls until the one report is
        // in.
        Phone.waitUntil(() -> reports.results.size() == 1);
        EventBus.getDefault().unregister(reports);
        assertEquals("0", reports.results.get(0));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The pop-up screen closes itself after its share.
        assertTrue(popup.isFinishing());
    }

    @Test
    public void goodsOpenTheOrderScreenWithTheBalanceAndNeedAnAddress() throws Exception {
        Activity main = envelopes("13980000016");
        ((RecyclerView) tab(main, R.id.list)).getChildAt(0).performClick();
        Activity order = Phone.next();
        assertEquals(OrderInfoActivity.class, order.getClass());
        settle(5);
        // The order screen shows the goods name and the two amounts from the server; the wallet is
        // still empty.
        assertTrue(Phone.texts(order).containsAll(Arrays.asList("Baby rattle", "1.0", "0.0")));
        // The first commit asks for the baby's profile; after it is filled, a commit without an
        // address is refused with a toast.
        Phone.click(order, R.id.btn_commit);
        completeBaby(order);
        Phone.click(order, R.id.btn_commit);
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** The results of share reports the app sends (ShareEvent), as the screens would hear them. */
    public static class Reports {
        final List<String> results = new ArrayList<>();

        @Subscribe
        public void on(LogicShareMgr.ShareEvent e) {
            results.add(e.getMessage());
        }
    }

    private static Activity envelopes(String phone) {
        Activity main = Phone.signUp(phone);
        Phone.click(main, R.id.rb_envelopes);
        settle(5);
        return main;
    }

    /**
     * A fixed number of main-looper steps, enough for the shown screens to process server replies.
     */
    private static void settle(int steps) {
        for (int i = 0; i < steps; i++) Phone.step();
    }

    /** The baby-info dialog the app shows: a photo picked from the gallery and cropped, then OK. */
    private static void completeBaby(Activity screen) throws Exception {
        // The profile dialog must be the latest dialog when this is called; its header image
        // starts the picture choice.
        Dialog baby = ShadowDialog.getLatestDialog();
        baby.findViewById(R.id.image_header).performClick();
        Phone.step();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Phone.step();
        // Fails with a NullPointerException if the screen started no activity for a result.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        png(photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Phone.step();
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The app names the crop output with EXTRA_OUTPUT; no cropper runs here, so a PNG is
        // written at that path and the result returned by hand.
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(cropped.getPath()));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        Phone.step();
        baby.findViewById(R.id.btn_ok).performClick();
        // The dialog closes only after OK is accepted, so the test waits for that.
        Phone.waitUntil(() -> !baby.isShowing());
    }

    /**
     * Writes a blank 8x8 PNG, making the parent folders first.
     */
    private static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Throws AssertionError when the activity holds no envelopes fragment.
     */
    private static EnvelopesFragment fragment(Activity main) {
        for (Object f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof EnvelopesFragment) return (EnvelopesFragment) f;
        throw new AssertionError("no envelopes tab");
    }

    /** The envelope row of a friend on the tab. */
    private static View row(Activity main, String name) {
        // Rows are matched on their nickname text, and the first match is returned.
        ViewGroup rows = (ViewGroup) tab(main, R.id.new_envelopes_list);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (name.equals(text(rows.getChildAt(i).findViewById(R.id.nickname)))) return rows.getChildAt(i);
        throw new AssertionError("no envelope of " + name);
    }

    private static View friendRow(Activity friends, String name) {
        // Only laid-out rows are children, so the friend must be on screen; rows without a
        // nickname view are skipped.
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nick = list.getChildAt(i).findViewById(R.id.nickname);
            if (nick != null && name.equals(text(nick))) return list.getChildAt(i);
        }
        throw new AssertionError("no friend " + name);
    }

    private static String time(View row) {
        return text(row.findViewById(R.id.time));
    }

    /** The status icon of a red-packet task. */
    private static ImageView task(Activity main, String name) {
        // Each task row pairs a task_name label with the task_status icon that is returned.
        ViewGroup tasks = (ViewGroup) tab(main, R.id.task_layout);
        for (int i = 0; i < tasks.getChildCount(); i++)
            if (name.equals(text(tasks.getChildAt(i).findViewById(R.id.task_name)))) return tasks.getChildAt(i).findViewById(R.id.task_status);
        throw new AssertionError("no task " + name);
    }

    /** A view of the envelopes tab (other tabs reuse some ids). */
    private static View tab(Activity main, int id) {
        // Searching the fragment's own view avoids other tabs that reuse the same ids.
        return fragment(main).getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Every text under a view, shown or not (the marquee holds one line per message it has flipped to). */
    private static String all(View view) {
        // A TextView yields its text plus a newline; groups concatenate their children depth
        // first, whether shown or not.
        if (view instanceof TextView) return text(view) + "\n";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(all(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField does not search parent classes, so the lookup starts at the superclass
        // of the runtime class, where these pop-up fields are declared; NoSuchFieldException
        // propagates otherwise.
        java.lang.reflect.Field f = target.getClass().getSuperclass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
