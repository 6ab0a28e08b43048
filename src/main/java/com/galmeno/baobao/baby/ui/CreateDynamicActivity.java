/*
 * Lets the user write a post, optionally attach one photo or video, and publish it. Attaching runs
 * through onActivityResult, which stores the chosen file in mediaPath and isVideo and draws the
 * preview. To publish, onClick saves the text and uploads the media through LogicFileUploader,
 * plus a generated JPEG thumbnail when it is a video. LogicResUploadOver then collects the
 * returned links until every expected upload is in, and submitDynamic asks LogicDynamicMgr to
 * create the post. On success, LogicDynamicCreateOver deletes temporary files and closes the
 * screen, and onDestroy removes any temporary files still left.
 */
package com.galmeno.baobao.baby.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.MediaUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CreateDynamicActivity extends BaseActivity {

    /**
     * mediaPath is the attached file, thumbPath the thumbnail written for a video, and content a
     * snapshot of the text taken when publish is tapped. That snapshot is what submitDynamic sends
     * later, even if the text changes while uploading.
     */
    String mediaPath, thumbPath, content;
    /**
     * Both start null and are reset on each publish. The main media's link goes into
     * uploadedImageUrl and the thumbnail's link into uploadedVideoUrl.
     */
    String uploadedImageUrl, uploadedVideoUrl = null;
    boolean isVideo = false;

    /**
     * Restored only from savedInstanceState in initData. When actionType is empty, submitDynamic
     * sends "3" instead.
     */
    String actionType = null;
    String actionId = null;

    @BindView(R.id.dyn_text)
    EditText text;
    @BindView(R.id.dyn_btn)
    ImageView btn;
    @BindView(R.id.dyn_video_play)
    ImageView video_play;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.btn_text)
    TextView btnText;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setViewText(titleText, getString(R.string.new_dynamic));
        setViewTextColor(titleText, R.color.font_color_0);
        setBackButtonImage(R.drawable.icon_back_white);
        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setViewTextAndColor(btnText, getString(R.string.publish), 0, R.color.font_color_0);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_dynamic;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            actionType = savedInstanceState.getString("action_type");
            actionId = savedInstanceState.getString("action_id");
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Redraws the attach button from mediaPath, or shows the capture icon when nothing is
     * attached. Android calls onActivityResult before onResume, so a just-picked file is already
     * in mediaPath here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!CommonUtils.isEmpty(mediaPath)) {
            File file = new File(mediaPath);
            btn.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(file).into(btn);
        } else {
            btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            btn.setImageResource(R.drawable.icon_capture);
        }
    }

    @Subscribe
    public void LogicDynamicCreateOver(LogicDynamicMgr.DynamicEvent evt) {
        // Only code 18 (create) is handled, as in TrainDynamicActivity: the history list (13)
        // reply posts the same event and would close this screen.
        if (evt.getCode() != 18) {
            return;
        }
        dismissProgress();
        if (!"0".equals(evt.getMessage())) {
            Toast.makeText(this, getString(R.string.new_dynamic_create_fail), Toast.LENGTH_LONG).show();
        } else {
            // Only a mediaPath under the app's root cache dir is deleted, so a file picked from
            // elsewhere stays on disk. Nulling both paths keeps deleteTempFiles in onDestroy from
            // touching them again.
            String cacheDir = CacheManager.getRootCacheDir();

            if (!CommonUtils.isEmpty(mediaPath) && mediaPath.startsWith(cacheDir)) {
                File mediaFile = new File(mediaPath);
                if (mediaFile.exists())
                    mediaFile.delete();
                mediaPath = null;
            }

            if (!CommonUtils.isEmpty(thumbPath)) {
                File mediaFile = new File(thumbPath);
                if (mediaFile.exists())
                    mediaFile.delete();
                thumbPath = null;
            }

            finish();
        }
    }

    @Subscribe
    public void LogicResUploadOver(LogicFileUploader.ResUploadEvent evt) {
        // Only successful events are filtered by path. A failure event for any file dismisses the
        // progress and shows the error.
        if ("0".equals(evt.getMessage()) && !CommonUtils.isEmpty(evt.link)) {
            // A success for a file that is neither the thumbnail nor the media is ignored. An
            // event with an empty fullPath falls through and is treated as the main media.
            if (!CommonUtils.isEmpty(evt.fullPath) && !evt.fullPath.equals(thumbPath) && !evt.fullPath.equals(mediaPath))
                return;

            // Whichever upload finishes last triggers the submit. For a video, if the thumbnail
            // returns first only uploadedVideoUrl is set, and the media's reply then finds it
            // filled and submits. The reverse order works the same way through the check below. A
            // photo submits as soon as its single upload returns.
            if (!CommonUtils.isEmpty(evt.fullPath) && evt.fullPath.equals(thumbPath)) {
                uploadedVideoUrl = evt.link;
                if (!CommonUtils.isEmpty(uploadedImageUrl))
                    submitDynamic();
            } else {
                uploadedImageUrl = evt.link;

                if (!isVideo || !CommonUtils.isEmpty(uploadedVideoUrl)) {
                    submitDynamic();
                }
            }
        } else {
            dismissProgress();
            Toast.makeText(this, getString(R.string.new_dynamic_create_fail), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the main thread because it updates the progress dialog text with the percentage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LogicResUploadProgressEvent(LogicFileUploader.ResUploadProgressEvent evt) {
        showProgress(getString(R.string.res_upload_text) + evt.progress + "%");
    }

    private void submitDynamic() {
        // The type is derived from what was uploaded: "0" when there is no media link (text only),
        // "2" for a video, and "1" for a photo. For example, isVideo true with a media link gives
        // "2".
        String type = CommonUtils.isEmpty(uploadedImageUrl) ? "0" : (isVideo ? "2" : "1");
        LogicDynamicMgr.getInstance().createDynamic(content, CommonUtils.isEmpty(actionType) ? "3" : actionType, actionId, uploadedImageUrl, type, uploadedVideoUrl);
    }

    /**
     * The attach button and the play icon share one branch. With media attached, it opens a
     * preview with the current text. Otherwise it offers four sources, whose list positions 0 to 3
     * map to the cases in the dialog listener.
     */
    @OnClick({R.id.btn_back, R.id.dyn_btn, R.id.btn_text, R.id.dyn_video_play})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dyn_btn:
            case R.id.dyn_video_play:
                if (!CommonUtils.isEmpty(mediaPath)) {
                    PageRouter.openLocalResourcePreview(text.getText().toString(), mediaPath, isVideo);
                    return;
                }
                String[] items = {getString(R.string.new_dynamic_cap_photo), getString(R.string.new_dynamic_cap_video),
                        getString(R.string.new_dynamic_photo), getString(R.string.new_dynamic_video)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PageRouter.openCamera(false);
                                break;
                            case 1:
                                PageRouter.openVideoRecord();
                                break;
                            case 2:
                                Crop.pickImage(CreateDynamicActivity.this);
                                break;
                            case 3:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("video/*");
                                // Request code 104 is matched in onActivityResult, where the
                                // result is checked for image extensions and size.
                                startActivityForResult(intent, 104);
                                break;
                        }
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_text:
                // Publishing needs text or media. With neither, it only shows a toast and sends
                // nothing.
                content = text.getText().toString();
                if (CommonUtils.isEmpty(content) && CommonUtils.isEmpty(mediaPath)) {
                    Toast.makeText(this, getString(R.string.new_dynamic_no_content), Toast.LENGTH_LONG).show();
                } else {
                    showProgress(getString(R.string.new_dynamic_uploading));
                    // Cleared so that links from an earlier failed attempt cannot satisfy the
                    // completion check in LogicResUploadOver.
                    uploadedImageUrl = null;
                    uploadedVideoUrl = null;
                    if (!CommonUtils.isEmpty(mediaPath)) {
                        if (isVideo) {
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaPath, 2);
                            // The timestamp makes a new thumbnail file name for each publish
                            // attempt.
                            thumbPath = CacheManager.getCacheFilePath(0, "thumb_" + System.currentTimeMillis() + ".jpg");

                            if (bitmap != null) {
                                try {
                                    File bmpFile = new File(thumbPath);
                                    if (bmpFile.exists()) {
                                        bmpFile.delete();
                                    }
                                    FileOutputStream fos = new FileOutputStream(bmpFile);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                                    fos.flush();
                                    fos.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    thumbPath = null;
                                }
                            } else {
                                thumbPath = null;
                            }
                            // thumbPath is null only when creating or writing the thumbnail failed. The post
                            // is then aborted before anything is uploaded.
                            if (thumbPath == null) {
                                dismissProgress();
                                Toast.makeText(this, getString(R.string.new_dynamic_create_fail), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The thumbnail is queued before the media, but the two replies may
                            // arrive in either order. LogicResUploadOver handles both.
                            LogicFileUploader.getInstance().upload(new File(thumbPath));
                        }
                        LogicFileUploader.getInstance().upload(new File(mediaPath));
                    } else {
                        // With no media there is nothing to upload, so the post is created
                        // directly with no links.
                        submitDynamic();
                    }
                }
                break;
        }
    }

    /**
     * Uses the same rule as the success path: mediaPath is deleted only under the root cache dir,
     * while thumbPath is always deleted.
     */
    private void deleteTempFiles() {
        if (!CommonUtils.isEmpty(mediaPath) && mediaPath.startsWith(CacheManager.getRootCacheDir())) {
            File mediaFile = new File(mediaPath);
            if (mediaFile.exists())
                mediaFile.delete();
        }

        if (!CommonUtils.isEmpty(thumbPath)) {
            File thumbFile = new File(thumbPath);
            if (thumbFile.exists())
                thumbFile.delete();
        }
    }

    @Override
    protected void onDestroy() {
        deleteTempFiles();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results 100 and 101 carry a "file_path" extra, and 101 marks the file as a video. The
        // preview is drawn only if the file exists, but mediaPath is set either way.
        if ((requestCode == 101 || requestCode == 100) && resultCode == RESULT_OK) {
            isVideo = requestCode == 101;
            mediaPath = data.getStringExtra("file_path");
            File file = new File(mediaPath);
            if (file.exists()) {
                video_play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                btn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).load(file).into(btn);
            }
        } else if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            isVideo = false;
            mediaPath = MediaUtils.getPathFromUri(this, uri);
            // An empty path is mapped to a File that does not exist, so nothing is drawn or
            // compressed.
            if (new File(CommonUtils.isEmpty(mediaPath) ? "" : mediaPath).exists()) {
                video_play.setVisibility(View.GONE);
                String resizedPath = CacheManager.getCacheImagePath(0, "ayst_image_" + System.currentTimeMillis() + ".jpg");
                MediaUtils.saveCompressedImage(mediaPath, resizedPath, 720, 720);
                mediaPath = resizedPath;
                btn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(this).load(mediaPath).into(btn);
            }
        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            mediaPath = MediaUtils.getPathFromUri(this, data.getData());
            if (!CommonUtils.isEmpty(mediaPath)) {
                // Only names ending exactly in .jpg, .png or .bmp count as images. Every other
                // file is treated as a video.
                isVideo = !(mediaPath.endsWith(".jpg") || mediaPath.endsWith(".png") || mediaPath.endsWith(".bmp"));
                File file = new File(mediaPath);

                if (file.exists()) {
                    // videos are limited to 30 MB
                    if (!isVideo || MediaUtils.getVideoSize(this, mediaPath) <= 31457280L) {
                        if (isVideo) {
                            btn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(this).load(file).into(btn);
                        } else {
                            String resizedPath = CacheManager.getCacheImagePath(0, "ayst_image_" + System.currentTimeMillis() + ".jpg");
                            MediaUtils.saveCompressedImage(mediaPath, resizedPath, 720, 720);
                            mediaPath = resizedPath;
                            btn.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(this).load(mediaPath).into(btn);
                        }
                    } else {
                        // A video that is too large is dropped, so publish treats the post as
                        // having no media.
                        showToast(getString(R.string.video_size_too_large));
                        mediaPath = null;
                    }

                    if (!CommonUtils.isEmpty(mediaPath))
                        video_play.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                }
            }
        } else if (requestCode == 103 && resultCode == 101) {
            // Result 101 for request 103 removes the attachment: temp files are deleted and all
            // media state is reset to the no-media case.
            deleteTempFiles();
            mediaPath = null;
            thumbPath = null;
            isVideo = false;
            video_play.setVisibility(View.GONE);
        }
    }
}
