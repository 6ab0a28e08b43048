/*
 * Builds and shares red-packet visuals: a dialog showing an opened packet, an invite card and a
 * course card, with shares sent as JPEG screenshots of a view. captureView renders a view to a
 * cache file and LogicShareMgr.showOneKeyShare shares that file; a completed share either opens
 * the packet through LogicHbDetailMgr or reports the share through LogicShareMgr.sendShareData.
 * The course card path is asynchronous: buildCourseCard starts CoverLoadTask, which downloads the
 * cover off the main thread, fills the layout with fillCourseCard and then posts shareRedPacket to
 * the main looper. The last dialog shown is kept in a static field so dismissHbDialog can close
 * it. fillInviteCard only fills its layout and starts no share.
 */
package com.galmeno.baobao.baby.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicHbDetailMgr;
import com.galmeno.baobao.baby.logic.LogicHbWalletMgr;
import com.galmeno.baobao.baby.logic.LogicShareMgr;
import com.galmeno.baobao.baby.logic.LogicSyncMgr;
import com.galmeno.baobao.baby.logic.common.HbBalance;
import com.galmeno.baobao.baby.logic.common.HbItem;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.ui.dialog.EnvelopeDialog;
import com.galmeno.baobao.baby.ui.weiget.RoundRectImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Random;

/**
 * 处理分享红包，制作红包拆开后的展示，分享后的跟踪，页面展示的控制等
 */
public final class HbShareHelper {

    /**
     * Last dialog built by showHbDialog; a later call replaces the reference without dismissing
     * the earlier dialog, and dismissHbDialog nulls it.
     */
    private static EnvelopeDialog hbDialog = null;

    /**
     * 显示当前红包的内容。红包需要被拆开
     *
     * @param item 红包对象
     */
    public static void showHbDialog(final HbItem item, final Activity activity, final View view) {
        // A null item shows nothing and leaves hbDialog unchanged.
        if (item != null) {
            // The amount is displayed as rmb / 100.0 turned into text, so 150 shows as "1.5" and
            // 100 as "1.0".
            EnvelopeDialog.EnvelopeBuilder builder = new EnvelopeDialog.EnvelopeBuilder(activity);
            builder.setOwnerName(item.name);
            builder.setCancelable(true);
            //设置红包的简述
            builder.setFrom(item.desc);
            //头像URL
            builder.setAvatarUrl(item.img);
            //显示红包金额
            builder.setMoney(item.rmb / 100.0 + "");
            // The share button captures the view passed in here, not the dialog, and the packet is
            // only opened once that share completes.
            builder.setShareListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareHbDetail(item, activity, view);
                }
            });
            // The second argument is true only when status is exactly "1", and a null status gives
            // false; the built dialog is stored for dismissHbDialog.
            hbDialog = builder.build(item.tag, "1".equals(item.status));
            hbDialog.show();
        }
    }

    /**
     * 关闭红包内容对话框
     */
    public static void dismissHbDialog() {
        // Any exception from dismiss is swallowed. The reference is cleared either way.
        if (hbDialog != null) {
            try {
                hbDialog.dismiss();
            } catch (Exception e) {
            }
            hbDialog = null;
        }
    }

    /**
     * 对指定View截屏，并保存成文件
     *
     * @param view 从截获图片的目标View
     * @return 截屏生成的文件名
     */
    private static String captureView(View view) {
        // Returns null when the view is null, when its drawing cache cannot be produced, or when
        // any step of encoding or writing fails.
        String saveFilePath = null;
        if (view != null) {
            // The file name is the current millisecond time plus "_share"; a file already at that
            // path is deleted before writing.
            saveFilePath = CacheManager.getCacheImagePath(8,
                    System.currentTimeMillis() + "_share");
            File file = new File(saveFilePath);
            if (file.exists()) {
                file.delete();
            }
            view.setDrawingCacheEnabled(true);
            // Enabling the drawing cache makes getDrawingCache return a bitmap of the view's
            // current contents, or null when it cannot be built.
            final Bitmap thumb = view.getDrawingCache();
            if (null != thumb) {
                try {
                    //转换成位图，压缩的时候有用，可以选择压缩的质量
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // The cached bitmap is encoded to memory at quality 100 and decoded again as
                    // RGB_565, which uses 2 bytes per pixel instead of the 4 of ARGB_8888, before
                    // the final quality-80 JPEG is written.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(output.toByteArray());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap zoomBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    //开始输出到文件
                    FileOutputStream foutput = new FileOutputStream(file);
                    // If decodeStream returned null this throws, and the catch turns it into a
                    // null path.
                    zoomBitmap.compress(Bitmap.CompressFormat.JPEG, 80, foutput);
                    foutput.flush();
                    foutput.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    saveFilePath = null;
                }
                // Runs after both success and failure of the write, turning off the drawing cache
                // enabled above.
                view.setDrawingCacheEnabled(false);
            } else {
                saveFilePath = null;
            }
        }
        return saveFilePath;
    }

    /**
     * 分享打开的红包
     *
     * @param item 红包对象
     */
    public static void shareHbDetail(final HbItem item, final Context context, View view) {
        // A null context does nothing at all; a failed capture shows a toast instead of opening
        // the share UI.
        if (context != null) {
            String fileName = captureView(view);
            //如果文件路径为空，说明分享出错
            if (CommonUtils.isEmpty(fileName)) {
                Toast.makeText(context, context.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            } else {
                LogicShareMgr.getInstance().showOneKeyShare(context, fileName, null, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                        //分享成功
                        if (item != null) {
                            // The envelope is opened only after a completed share; an error or a
                            // cancel leaves it closed and only shows a toast.
                            LogicHbDetailMgr.getInstance().openEnvelope(item);
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        //失败
                        Toast.makeText(context, R.string.share_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        //取消
                        Toast.makeText(context, R.string.share_canceled, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 截屏分享，分享成功后上报红包分享
     *
     * @param redPacketId 红包ID
     */
    public static void shareRedPacket(final String redPacketId, final Context context, View view) {
        // Both a context and a non-empty packet id are required; otherwise the call is silently
        // ignored.
        if (context != null && !CommonUtils.isEmpty(redPacketId)) {
            //截屏
            String fileName = captureView(view);
            if (CommonUtils.isEmpty(fileName)) {
                Toast.makeText(context, context.getString(R.string.share_error), Toast.LENGTH_SHORT).show();
            } else {
                LogicShareMgr.getInstance().showOneKeyShare(context, fileName, null, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                        //分享成功
                        Schedule.Share share = new Schedule.Share();
                        // Only a completed share is reported through sendShareData, tagged with
                        // this packet's id; the literal codes are passed through as they are.
                        share.target_only = "2";
                        share.userRedPacketId = redPacketId;
                        LogicShareMgr.getInstance().sendShareData("1", "1", share);

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        //失败
                        Toast.makeText(context, R.string.share_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        //取消
                        Toast.makeText(context, R.string.share_canceled, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 填充邀请卡
     */
    public static void fillInviteCard(final String qrCodeUrl, boolean hasPacket, RelativeLayout rlInviteCard, Context context) {
        // Empty QR content or a missing user leaves the card untouched, including any values it
        // already shows.
        if (!CommonUtils.isEmpty(qrCodeUrl)) {
            final User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
            //内容完整
            if (userInfo != null) {
                // The QR bitmap is created before the views are looked up; a null result leaves
                // the QR image as it was.
                final Bitmap qrBitmap = CommonUtils.createQrCode(qrCodeUrl);
                TextView tvUid = (TextView) rlInviteCard.findViewById(R.id.uid);
                TextView tvGetPrice = (TextView) rlInviteCard.findViewById(R.id.price);
                TextView tvName = (TextView) rlInviteCard.findViewById(R.id.nick_name);
                TextView tvName1 = (TextView) rlInviteCard.findViewById(R.id.nick_name_1);
                CircleImageView ivHeader = (CircleImageView) rlInviteCard.findViewById(R.id.header);
                TextView tvHbCount = (TextView) rlInviteCard.findViewById(R.id.get_price);
                ImageView ivQrcode = (ImageView) rlInviteCard.findViewById(R.id.qrcode);
                String url = LogicSyncMgr.getInstance().getShareUrl();
                //如果下载过，则显示背景，否则不显示
                if (!CommonUtils.isEmpty(url) && new File(url).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    // setBackground exists from API 16 (JELLY_BEAN); older releases need the
                    // deprecated setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rlInviteCard.setBackground(drawable);
                    } else {
                        rlInviteCard.setBackgroundDrawable(drawable);
                    }
                }
                String[] prices = {"68", "88", "128", "168", "188", "200"};
                String[] courses = {"精细动作", "大动作", "语言", "认知", "感统", "音乐", "艺术"};
                //加载数据
                tvUid.setText("ID:" + userInfo.user_id);
                if (CommonUtils.isEmpty(userInfo.nick_name)) {
                    tvName1.setText("无名氏");
                } else {
                    tvName1.setText(userInfo.nick_name);
                }
                // hasPacket chooses between the red-packet sentence and a sentence naming a
                // randomly picked course.
                if (hasPacket) {
                    tvName.setText("跟宝宝完成了红包任务,并发给");
                } else {
                    // nextInt(courses.length) returns any valid index of the list.
                    tvName.setText("跟宝宝练了" + courses[new Random().nextInt(courses.length)] + "课,并发给");
                }
                // The price is picked by the clock, not by Random: a time of 1000 ms gives 1000 %
                // 6 = 4, so "188" is shown.
                tvGetPrice.setText(prices[(int) (System.currentTimeMillis() % prices.length)]);
                HbBalance balance = LogicHbWalletMgr.getInstance().getBalance();
                // A missing balance is shown as "0.0".
                tvHbCount.setText((balance != null ? balance.myBalance : 0.0) + "");
                //头像
                Bitmap headerBmp = null;
                if (!CommonUtils.isEmpty(userInfo.avatar_url)) {
                    // A locally cached avatar is preferred and decoded at half width and half
                    // height (a quarter of the pixels) in RGB_565; Glide loads the URL only when
                    // no cached bitmap was decoded.
                    String headerPath = CacheManager.getCacheFilePath(8, userInfo.avatar_url);
                    File headerFile = new File(headerPath);
                    if (headerFile.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        headerBmp = BitmapFactory.decodeFile(headerPath, options);
                    }
                }
                if (headerBmp != null) {
                    ivHeader.setImageBitmap(headerBmp);
                } else {
                    Glide.with(context).load(userInfo.avatar_url).placeholder(R.drawable.icon_baby_def).into(ivHeader);
                }
                if (qrBitmap != null) {
                    ivQrcode.setImageBitmap(qrBitmap);
                }
            }
        }
    }

    /**
     * 异步加载课程封面，填充课程卡后截屏分享
     *
     * @param redPacketId  红包ID
     * @param qrCodeUrl    二维码内容
     * @param course       课程详情对象
     * @param description  描述文字，为空时隐藏
     * @param avatarUrl    头像路径或URL，为空时使用用户头像
     * @param trainDays    训练天数
     * @param trainCount   训练次数
     * @param rlCourseCard 需要填充的布局
     */
    public static void buildCourseCard(String redPacketId, String qrCodeUrl, Schedule.Course course, String description,
                                String avatarUrl, String trainDays, String trainCount,
                                final RelativeLayout rlCourseCard, Context context){
        // Returns at once, and filling and sharing happen later, after the cover download
        // finishes. Passing an empty String[] makes the task's varargs array a String[], which the
        // cast in doInBackground relies on.
        new CoverLoadTask(redPacketId, qrCodeUrl, course, description, avatarUrl, trainDays, trainCount, rlCourseCard, context).execute(new String[0]);
    }

    /**
     * 填充课程卡
     *
     * @param qrCodeUrl    二维码内容
     * @param course       课程详情
     * @param description  描述文字，为空时隐藏
     * @param avatarUrl    头像路径或URL，为空时使用用户头像
     * @param trainDays    训练天数
     * @param trainCount   训练次数
     * @param cover        课程封面
     * @param rlCourseCard 需要填充的布局
     */
    private static void fillCourseCard(String qrCodeUrl, Schedule.Course course,
                                       String description, String avatarUrl, String trainDays, String trainCount,
                                       Bitmap cover, final RelativeLayout rlCourseCard, Context context) {
        // Besides non-empty QR content and a logged-in user, a course is required; if any of them
        // is missing the layout is left as it was.
        if (!CommonUtils.isEmpty(qrCodeUrl)) {
            final User.UserInfo userInfo = LogicAccountMgr.getInstance().getUserInfo();
            if (userInfo != null && course != null) {
                final Bitmap qrBitmap = CommonUtils.createQrCode(qrCodeUrl);
                TextView tvUid = (TextView) rlCourseCard.findViewById(R.id.uid);
                TextView tvName1 = (TextView) rlCourseCard.findViewById(R.id.nick_name_1);
                CircleImageView ivHeader = (CircleImageView) rlCourseCard.findViewById(R.id.header);
                TextView tvName = (TextView) rlCourseCard.findViewById(R.id.nick_name);
                TextView tv_course_desc = (TextView) rlCourseCard.findViewById(R.id.desc);
                TextView tv_total_count = (TextView) rlCourseCard.findViewById(R.id.tv_train_days);
                TextView tv_finish_count = (TextView) rlCourseCard.findViewById(R.id.tv_train_count);
                ImageView ivQrcode = (ImageView) rlCourseCard.findViewById(R.id.qrcode);
                RoundRectImageView ivCourseImage = (RoundRectImageView) rlCourseCard.findViewById(R.id.course_image);
                ivCourseImage.setRadius(8);
                TextView tvCourseName = (TextView) rlCourseCard.findViewById(R.id.course_desc);
                TextView tvHbCount = (TextView) rlCourseCard.findViewById(R.id.price);
                if (CommonUtils.isEmpty(description)) {
                    // INVISIBLE keeps the description's space in the layout, so the card's other
                    // views do not shift.
                    tv_course_desc.setVisibility(View.INVISIBLE);
                } else{
                    tv_course_desc.setText(description);
                    tv_course_desc.setVisibility(View.VISIBLE);
                }
                // The day and session counts are padded with one space on each side and shown as
                // given, without parsing.
                tv_total_count.setText(" " + trainDays + " ");
                tv_finish_count.setText(" " + trainCount + " ");
                //加载数据
                String sentence = "我的宝宝完成了";
                sentence += "[" + course.title + "]";
                sentence += "课程";
                SpannableString spanString = new SpannableString(sentence);
                // The fixed prefix contains no "[", so the bracket is always at index 7 and the
                // span starts at 8; for the title "语言" it covers indices 8 and 9, colouring the
                // title but not the brackets.
                int startPoint = sentence.indexOf("[" + course.title + "]") + 1;
                ForegroundColorSpan span = new ForegroundColorSpan(MyApplication.getAppContext().getResources().getColor(R.color.font_color_7));
                spanString.setSpan(span, startPoint, startPoint + course.title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(spanString);
                tvCourseName.setText(course.sub_title);
                // The cover may be null when the downloaded file could not be decoded, and it is
                // set as is.
                ivCourseImage.setImageBitmap(cover);
                tvUid.setText("ID:" + userInfo.user_id);
                if (CommonUtils.isEmpty(userInfo.nick_name)) {
                    tvName1.setText("无名氏");
                } else{
                    tvName1.setText(userInfo.nick_name);
                }
                HbBalance balance = LogicHbWalletMgr.getInstance().getBalance();
                tvHbCount.setText((balance != null ? balance.myBalance : 0.0) + "");
                //头像
                Bitmap headerBmp = null;
                // An empty avatarUrl falls back to the user's own avatar, using the cached file
                // first and then Glide; otherwise avatarUrl is tried as a local file path and, if
                // no bitmap results, handed to Glide as a URL.
                if (CommonUtils.isEmpty(avatarUrl)) {
                    if (!CommonUtils.isEmpty(userInfo.avatar_url)) {
                        String headerPath = CacheManager.getCacheFilePath(8, userInfo.avatar_url);
                        File headerFile = new File(headerPath);
                        if (headerFile.exists()) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            headerBmp = BitmapFactory.decodeFile(headerPath, options);
                        }
                    }
                    if (headerBmp != null) {
                        ivHeader.setImageBitmap(headerBmp);
                    } else{
                        Glide.with(context).load(userInfo.avatar_url).placeholder(R.drawable.icon_baby_def).into(ivHeader);
                    }
                } else{
                    if (new File(avatarUrl).exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        headerBmp = BitmapFactory.decodeFile(avatarUrl, options);
                    }
                    if (headerBmp != null) {
                        ivHeader.setImageBitmap(headerBmp);
                    } else{
                        Glide.with(context).load(avatarUrl).placeholder(R.drawable.icon_baby_def).into(ivHeader);
                    }
                }
                if (qrBitmap != null) {
                    ivQrcode.setImageBitmap(qrBitmap);
                }
            }
        }
    }

    /**
     * Raw AsyncTask: loadCover runs on a background thread and showCover receives its File on the
     * main thread. The fields keep the buildCourseCard arguments until then.
     */
    private static class CoverLoadTask extends AsyncTask {
        private Context context;
        private String redPacketId;
        private String qrCodeUrl;
        private String description;
        private String trainDays;
        private String trainCount;
        private RelativeLayout layout;
        private Schedule.Course course;
        private String avatarUrl;

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadCover((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so showCover can fill the views directly.
            showCover((File) o);
        }

        public CoverLoadTask(String redPacketId, String qrCodeUrl, Schedule.Course course, String description,
                             String avatarUrl, String trainDays, String trainCount, RelativeLayout layout, Context context) {
            this.context = context;
            this.redPacketId = redPacketId;
            this.qrCodeUrl = qrCodeUrl;
            this.description = description;
            this.trainDays = trainDays;
            this.trainCount = trainCount;
            this.course = course;
            this.layout = layout;
            this.avatarUrl = avatarUrl;
        }

        /**
         * Blocks until Glide's download future completes, so it is called only from
         * doInBackground; any download error is printed and yields null.
         */
        protected File loadCover(String... strings) {
            File coverImg = null;
            String cover = course.cover_url;
            try {
                //按原始尺寸下载封面
                coverImg = Glide.with(context).load(cover).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return coverImg;
        }

        protected void showCover(File coverFile) {
            // A null file ends the flow: no card is filled, nothing is shared and an error toast
            // is shown.
            if (coverFile != null) {
                String path = coverFile.getPath();
                // Decoded at full size with default options, unlike the half-size avatars.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                fillCourseCard(qrCodeUrl, course, description, avatarUrl, trainDays, trainCount, bitmap, layout, context);
                //放到主线程消息队列中再截屏分享
                Handler handler = new Handler(Looper.getMainLooper());
                // The share runs in a later main-thread message rather than in the one that filled
                // the views, so the capture happens only after fillCourseCard has returned.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        shareRedPacket(redPacketId, context, layout);
                    }
                });
            } else if (context != null) {
                // Without a context no toast can be shown, so a failed download then ends
                // silently.
                Toast.makeText(context, R.string.share_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
