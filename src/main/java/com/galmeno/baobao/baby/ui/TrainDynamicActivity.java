/*
 * Screen for writing a post, with an optional photo or video, tied to one group of a schedule.
 * initData reads the schedule id, type and group index; onCreate uses them to find the cached
 * schedule detail and list the group's courses, and submitDynamic uses them for the post's action
 * arguments. Publishing checks the text, then either submits at once or uploads the media (for a
 * video, a thumbnail first). Upload events fill thumbUrl and uploadedUrl, and submitDynamic runs
 * once every needed URL has arrived. A successful create event deletes the cache files, opens the
 * dynamic page and finishes with RESULT_OK; onDestroy deletes any temp files left over.
 */
package com.galmeno.baobao.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicAccountMgr;
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.LogicScheduleDetailMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.logic.common.User;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;
import com.galmeno.baobao.baby.utils.MediaUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainDynamicActivity extends BaseActivity {
    @BindView(R.id.image)
    ImageView image;

    @BindView(R.id.baby_age)
    TextView babyAge;

    @BindView(R.id.baby_name)
    TextView name;

    @BindView(R.id.baby_gender)
    ImageView sex;

    @BindView(R.id.baby_header)
    ImageView header;

    @BindView(R.id.et_text)
    EditText etText;

    @BindView(R.id.btn_publish)
    Button btnPublish;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.btn_text)
    TextView btnText;

    @BindView(R.id.course_list)
    LinearLayout courseList;

    @BindView(R.id.tv_guide)
    TextView tvGuide;

    @BindView(R.id.image_guide)
    ImageView imageGuide;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.baby_info)
    RelativeLayout babyInfo;

    @BindView(R.id.edit_drawable)
    ImageView editDrawable;

    @BindView(R.id.btn_image)
    ImageView btnImage;

    /**
     * Set only in initData. Without a bundle, groupIndex stays 0 and both ids stay null.
     */
    private int groupIndex;
    private String scheduleId;
    private String scheduleType;
    /**
     * Publish state shared by onClick, onActivityResult and the event handlers. mediaPath is the
     * file to upload (null or empty means text only), thumbPath is the local video thumbnail,
     * thumbUrl and uploadedUrl are the links the uploader returns, and content is the text taken
     * at publish time.
     */
    boolean isVideo = false;
    String mediaPath, thumbPath;
    String thumbUrl = null;
    String uploadedUrl;
    String content;

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            scheduleId = bundle.getString("schedule_id");
            scheduleType = bundle.getString("schedule_type");
            // Integer.parseInt throws NumberFormatException when group_index is absent or not
            // numeric, so callers must pass it as a decimal string such as "2".
            groupIndex = Integer.parseInt(bundle.getString("group_index"));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_dynamic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButtonImage(R.drawable.icon_back_white);
        setViewText(titleText, getString(R.string.baby_complete_course));
        setViewTextColor(titleText, R.color.font_color_0);
        // Both steps read cached singleton data, and each shows nothing when its lookup returns
        // null.
        populateBabyInfo();
        loadCourseList();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    private void populateBabyInfo() {
        User.BabyDetailInfo baby = LogicAccountMgr.getInstance().getBabyDetail();
        if(baby != null){
            name.setText(baby.nick_name);
            babyAge.setText(baby.month_day);
            // Only the exact string "1" selects the boy icon. Any other value, including null,
            // shows the girl icon.
            sex.setImageResource("1".equals(baby.gender)? R.drawable.icon_boy_blue : R.drawable.icon_girl_red);
            // The same avatar also goes into the large image view, which a chosen photo or video
            // later replaces as the preview.
            Glide.with(this).load(baby.avatar_url).into(image);
            Glide.with(this).load(baby.avatar_url).into(header);
        }
    }

    private void loadCourseList(){
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if(detail != null && detail.group != null){
            Schedule.Lesson lesson = detail.group[groupIndex];

            if(lesson != null && lesson.course != null){
                // Clearing first keeps rows from piling up if this runs again. Null entries in
                // lesson.course are skipped, so there can be fewer rows than course.length.
                courseList.removeAllViews();
                for(int i = 0; i < lesson.course.length; i++){
                    Schedule.Course course = lesson.course[i];
                    if(course == null){
                        continue;
                    }
                    // Rows are inflated without a parent, so their size comes from the
                    // MATCH_PARENT params set below.
                    View courseItem = getLayoutInflater().inflate(R.layout.video_item, null);
                    ImageView cover = (ImageView) courseItem.findViewById(R.id.video_image);
                    ImageView completeImage = (ImageView) courseItem.findViewById(R.id.btn_complete);
                    TextView title = (TextView) courseItem.findViewById(R.id.video_name);
                    TextView desc = (TextView) courseItem.findViewById(R.id.video_desc);

                    // Every row shows the completed marker.
                    completeImage.setVisibility(View.VISIBLE);
                    title.setText(course.title);
                    desc.setText(course.sub_title);
                    Glide.with(this).load(course.cover_url).into(cover);

                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // dpToPx turns the fixed 20dp gap into pixels for this display.
                    param.topMargin = DisplayUtils.dpToPx(TrainDynamicActivity.this,20f);
                    courseItem.setLayoutParams(param);

                    courseList.addView(courseItem);
                }
            }
        }
    }

    @OnClick({R.id.btn_publish, R.id.btn_back, R.id.image_capture})
    public void onClick(View view){
        // Looked up on every click, though only the publish branch uses it, for tracking.
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.image_capture:

                CharSequence [] sources = {
                        getString(R.string.new_dynamic_cap_photo),
                        getString(R.string.new_dynamic_cap_video),
                        getString(R.string.new_dynamic_photo),
                        getString(R.string.new_dynamic_video)
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(sources, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions follow the order of sources. 0 and 1 hand off to PageRouter; 2
                        // starts the Crop image picker, whose answer carries Crop.REQUEST_PICK; 3
                        // asks any app for a video, whose answer arrives as request code 104 in
                        // onActivityResult.
                        switch (which){
                            case 0:
                                PageRouter.openCamera(false);
                                break;
                            case 1:
                                PageRouter.openVideoRecord();
                                break;
                            case 2:
                                Crop.pickImage(TrainDynamicActivity.this);
                                break;
                            case 3:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                startActivityForResult(intent, 104);
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_publish:
                if(detail != null && detail.info != null){
                    // The tracked value joins title, unique id and group index with commas, for
                    // example "Title,abc,2".
                    MyApplication.trackEvent("完成课程后发feed", detail.info.title + "," + detail.info.unique_id + "," + groupIndex);
                }
                // Kept in a field because submitDynamic may run later, from an upload event.
                content = etText.getText().toString();
                if(CommonUtils.isEmpty(content)){
                    Toast.makeText(this, getString(R.string.new_dynamic_no_content), Toast.LENGTH_LONG).show();
                    return;
                }
                showProgress(getString(R.string.new_dynamic_uploading));
                // Without media the post is created at once. Otherwise submitDynamic waits for
                // LogicResUploadOver to receive the upload results.
                if(CommonUtils.isEmpty(mediaPath)){
                    submitDynamic();
                }else{
                    if(isVideo){
                        // The thumbnail is written as a JPEG at quality 90 to a cache path named
                        // with a timestamp. A null bitmap or any write error clears thumbPath,
                        // which stops publishing with a failure toast.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                        thumbPath = CacheManager.getCacheFilePath(0, "thumb_" + System.currentTimeMillis() + ".jpg");
                        if(bitmap != null){
                            try{
                                File f = new File(thumbPath);
                                // A leftover file with the same name is removed before writing.
                                if(f.exists()){
                                    f.delete();
                                }
                                FileOutputStream fos = new FileOutputStream(f);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                fos.flush();
                                fos.close();
                            }catch(Exception e){
                                e.printStackTrace();
                                thumbPath = null;
                            }
                        }else{
                            thumbPath = null;
                        }

                        if(thumbPath == null){
                            dismissProgress();
                            Toast.makeText(this, getString(R.string.new_dynamic_create_fail), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The thumbnail upload starts before the media upload, but the event
                        // handler accepts the two results in either order.
                        LogicFileUploader.getInstance().upload(new File(thumbPath));
                    }
                    LogicFileUploader.getInstance().upload(new File(mediaPath));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 100 and 101 return a path in the file_path extra, and only 101 marks it as
        // video. The path is previewed as is, without copying.
        if((requestCode == 101 || requestCode == 100) && resultCode == RESULT_OK){
            isVideo = requestCode == 101;
            mediaPath = data.getStringExtra("file_path");
            File f = new File(mediaPath);
            if(f.exists()){
                Glide.with(this).load(f).into(image);
            }
            imageGuide.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
        }else if(requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK){
            Uri source = data.getData();
            isVideo = false;
            mediaPath = MediaUtils.getPathFromUri(this, source);
            // An empty resolved path becomes new File(""), whose exists() is false. The copy step
            // is then skipped and mediaPath stays empty.
            File f = new File(CommonUtils.isEmpty(mediaPath) ? "" : mediaPath);

            if(f.exists()){
                // The picked image is re-encoded into a cache file named with a timestamp, passing
                // 720 and 720 as limits. mediaPath then points at that copy, so later deletions
                // affect only the copy.
                String desPath = CacheManager.getCacheImagePath(0, "ayst_image_" + System.currentTimeMillis() + ".jpg");
                MediaUtils.saveCompressedImage(mediaPath, desPath, 720, 720);
                mediaPath = desPath;
                Glide.with(this).load(mediaPath).into(image);
            }

            // The guides are hidden even when no file was found.
            imageGuide.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
        }else if(requestCode == 104 && resultCode == RESULT_OK){
            Uri source = data.getData();
            mediaPath = MediaUtils.getPathFromUri(this, source);

            if(!CommonUtils.isEmpty(mediaPath)){
                // The extension check is case-sensitive: "/a/b.png" counts as an image, while
                // "/a/b.mp4" and "/a/b.JPG" both count as video.
                if (mediaPath.endsWith(".jpg") || mediaPath.endsWith(".png") || mediaPath.endsWith(".bmp")) {
                    isVideo = false;
                }else {
                    isVideo = true;
                }
                File f = new File(mediaPath);
                if(f.exists()){
                    if(isVideo){
                        // videos are limited to 30 MB
                        if (MediaUtils.getVideoSize(TrainDynamicActivity.this, mediaPath) > 31457280) {
                            // Only sizes strictly above 31457280 bytes are rejected. Clearing
                            // mediaPath means a later publish posts text only.
                            showToast(getString(R.string.video_size_too_large));
                            mediaPath = null;
                        } else {
                            Glide.with(this).load(f).into(image);
                        }
                    }else{
                        // An image reached through the video chooser gets the same compressed
                        // cache copy as a picked photo, shown center-cropped.
                        String desPath = CacheManager.getCacheImagePath(0, "ayst_image_" + System.currentTimeMillis() + ".jpg");
                        MediaUtils.saveCompressedImage(mediaPath, desPath, 720, 720);
                        mediaPath = desPath;
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(this).load(mediaPath).into(image);
                    }
                }
            }

            imageGuide.setVisibility(View.GONE);
            tvGuide.setVisibility(View.GONE);
        }else if(requestCode == 106 && resultCode == RESULT_OK){
                // Request 106 only passes RESULT_OK up and closes this screen.
                setResult(RESULT_OK);
                finish();
        }
    }

    private void submitDynamic(){
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        // Returns without creating anything when the cached detail is gone or groupIndex is past
        // the end of the group array.
        if(detail == null || detail.group == null || detail.group.length <= groupIndex){
            return;
        }
        // "0": text only, "1": image, "2": video
        String mediaType = "0";
        // mediaType stays "0" unless an upload produced a URL. For example, a video with
        // uploadedUrl set gives "2".
        if(!CommonUtils.isEmpty(uploadedUrl)){
            mediaType = isVideo ? "2" : "1";
        }

            // action_type and action_id come from the group's eventArgs. The outcome arrives as a
            // DynamicEvent in LogicDynamicCreateOver.
            LogicDynamicMgr.getInstance().createDynamic(content, detail.group[groupIndex].eventArgs.action_type, detail.group[groupIndex].eventArgs.action_id,
                uploadedUrl, mediaType, thumbUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LogicResUploadProgressEvent(LogicFileUploader.ResUploadProgressEvent event){
        // Each progress event replaces the dialog text with the percentage; for example, progress
        // 40 appends "40%".
        showProgress(getString(R.string.res_upload_text) + event.progress + "%");
    }

    @Subscribe
    public void LogicResUploadOver(LogicFileUploader.ResUploadEvent event){
        // Success needs message "0" and a non-empty link. Anything else dismisses the progress
        // dialog and shows the failure toast.
        if("0".equals(event.getMessage()) && !CommonUtils.isEmpty(event.link)){
            // Events for other files are ignored. An event with no fullPath is treated as the
            // media upload.
            if(!CommonUtils.isEmpty(event.fullPath) && !event.fullPath.equals(thumbPath) && !event.fullPath.equals(mediaPath)){
                return;
            }
            // Whichever of thumbnail and media finishes second triggers submitDynamic. Each branch
            // submits only once the other URL is already set, while an image post needs only
            // uploadedUrl.
            if(!CommonUtils.isEmpty(event.fullPath) && event.fullPath.equals(thumbPath)){
                thumbUrl = event.link;
                if(!CommonUtils.isEmpty(uploadedUrl)){
                    submitDynamic();
                }
            }else{
                uploadedUrl = event.link;

                if(!isVideo || !CommonUtils.isEmpty(thumbUrl)){
                    submitDynamic();
                }
            }
        }else{
            dismissProgress();
            Toast.makeText(this, getString(R.string.new_dynamic_create_fail), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void LogicDynamicCreateOver(LogicDynamicMgr.DynamicEvent event){
        // Only code 18 is handled here; all other codes are ignored.
        if(event.getCode() != 18){
            return;
        }
        dismissProgress();
        if(!"0".equals(event.getMessage())){
            Toast.makeText(this, getString(R.string.new_dynamic_create_fail), Toast.LENGTH_LONG).show();
        }else{
            // Media is deleted only when it lies under the root cache directory, so a video picked
            // from elsewhere stays on the device. The thumbnail is deleted whenever its path is
            // set.
            String rootPath = CacheManager.getRootCacheDir();
            if(!CommonUtils.isEmpty(mediaPath) && mediaPath.startsWith(rootPath)){
                File f = new File(mediaPath);
                if(f.exists()){
                    f.delete();
                }
                mediaPath = null;
            }
            if(!CommonUtils.isEmpty(thumbPath)){
                File f = new File(thumbPath);
                if(f.exists()){
                    f.delete();
                }
                thumbPath = null;
            }
            Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
            if(detail != null){
                Schedule.Lesson lesson = detail.group[groupIndex];
                if(lesson != null && lesson.course != null){
                    String times = lesson.group_duration;
                    String courseCount = "" + lesson.course.length;
                }
                // The dynamic page opens only while the detail is still cached, but the result is
                // set and the screen finishes either way.
                PageRouter.openBabyDynamic(true);
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before the base class's onDestroy. After a successful post both paths are
        // already null, so nothing is deleted twice.
        deleteTempFiles();
        super.onDestroy();
    }

    private void deleteTempFiles(){
        // The same rule as after publishing: media outside the root cache directory is never
        // deleted here.
        if(!CommonUtils.isEmpty(mediaPath) && mediaPath.startsWith(CacheManager.getRootCacheDir())){
            File f = new File(mediaPath);
            if(f.exists()){
                f.delete();
            }
        }
        if(!CommonUtils.isEmpty(thumbPath)){
            File f = new File(thumbPath);
            if(f.exists()){
                f.delete();
            }
        }
    }
}
