/*
 * Background service that publishes a post made of text and an optional image or video.
 * onStartCommand reads the request from the Intent; with no media it posts at once, otherwise it
 * uploads the media file and, for a video, a JPEG thumbnail cut from it. Upload results arrive on
 * the EventBus in LogicResUploadOver, which stores each returned link and calls createDynamic once
 * every needed link is present. A post result with code 18 reaches LogicDynamicCreateOver, which
 * deletes temporary files and, if asked, reposts the message as a CreateDynamicEvent. The service
 * registers with the EventBus in onCreate and unregisters in onDestroy.
 */
package com.galmeno.baobao.baby.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.IBinder;
import android.provider.MediaStore;

import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicDynamicMgr;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.event.CreateDynamicEvent;
import com.galmeno.baobao.baby.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CreateDynamicServices extends Service {

    private String thumbPath;
    private String mediaPath;
    private String text;
    private String actionType;
    private String actionId;
    private boolean isVideo;
    /**
     * Stays null for image and text-only posts, since only video starts set a thumbnail.
     */
    private String thumbUrl = null;
    private String mediaUrl;
    private boolean needCallback;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The check keeps a second registration of the same subscriber from being attempted, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no request, so nothing is uploaded or posted.
        if (intent == null)
            return super.onStartCommand(intent, flags, startId);
        // Each start overwrites these fields, the URLs of the previous post included. A start that
        // arrives before the previous uploads finish replaces that request's state.
        thumbUrl = mediaUrl = null;
        text = intent.getStringExtra("text");
        mediaPath = intent.getStringExtra("mediaPath");
        isVideo = intent.getBooleanExtra("isVideo",false);
        actionType = intent.getStringExtra("actionType");
        actionId = intent.getStringExtra("actionId");
        needCallback = intent.getBooleanExtra("needCallback",false);

        // No media path means a text-only post, sent at once with both links null, so
        // createDynamic picks media type "0".
        if (CommonUtils.isEmpty(mediaPath))
            createDynamic();
        else {
            //上传文件
            if (isVideo) {
                // This call can return null, for example when no frame can be read, and a null
                // result ends the request below.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mediaPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);

                // The timestamp in the name keeps successive thumbnails from overwriting each
                // other in the cache directory.
                thumbPath = CacheManager.getCacheFilePath(0,"thumb_"+System.currentTimeMillis() + ".jpg");

                if (bitmap != null) {
                    try {
                        File file = new File(thumbPath);
                        if(file.exists()){
                            file.delete();
                        }

                        FileOutputStream out = new FileOutputStream(file);

                        // The thumbnail is written as a JPEG at quality 90, and this file is what
                        // gets uploaded.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write clears the path, which ends the request below.
                        thumbPath = null;
                    }
                } else {
                    thumbPath = null;
                }

                // Without a thumbnail a video request stops here: neither the thumbnail nor the
                // video itself is uploaded.
                if (thumbPath == null)
                    return super.onStartCommand(intent, flags, startId);

                File thumbFile = new File(thumbPath);
                // The upload order does not fix the order of the results. LogicResUploadOver tells
                // them apart by comparing file paths and posts on whichever arrives second.
                LogicFileUploader.getInstance().upload(thumbFile);
            }

            // Images and videos both upload the media file itself, and its link becomes mediaUrl.
            File mediaFile = new File(mediaPath);
            LogicFileUploader.getInstance().upload(mediaFile);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    //发起请求
    private void createDynamic() {
        // The type is "0" with no media link, "1" for an image and "2" for a video. A video whose
        // upload returned a link, for example, gives "2".
        String mediaType = "0";

        if(!CommonUtils.isEmpty(mediaUrl)){
            if(isVideo) //视频
                mediaType = "2";
            else //图片
                mediaType = "1";
        }

        //发
        LogicDynamicMgr.getInstance().createDynamic(text, actionType, actionId, mediaUrl, mediaType, thumbUrl);
    }

    @Subscribe
    public void LogicResUploadOver(LogicFileUploader.ResUploadEvent event){
        // Only results with message "0" and a non-empty link are taken. The path must be empty or
        // match this request's thumbnail or media file, so uploads for other files are ignored.
        if("0".equals(event.getMessage()) && !CommonUtils.isEmpty(event.link) &&
                (CommonUtils.isEmpty(event.fullPath) || event.fullPath.equals(thumbPath) || event.fullPath.equals(mediaPath))){

            // A thumbnail result posts only if the media link has already arrived. Otherwise the
            // media branch posts once its link comes back.
            if(!CommonUtils.isEmpty(event.fullPath) && event.fullPath.equals(thumbPath)){//缩略图
                this.thumbUrl = event.link;
                if(!CommonUtils.isEmpty(mediaUrl)){
                    createDynamic();
                }

            }else{ //原图
                // Results with an empty path also land here and are taken as the media link.
                mediaUrl = event.link;

                //加一个保护,视频是否生成了缩略图
                if(!isVideo || !CommonUtils.isEmpty(thumbUrl)){
                    createDynamic();
                }
            }
        }
    }

    @Subscribe
    public void LogicDynamicCreateOver(LogicDynamicMgr.DynamicEvent event) {
        // Only code 18 leads to cleanup and the callback; other codes are ignored here.
        if (event.getCode() == 18){

            String path = CacheManager.getRootCacheDir();

            // The media file is deleted only if it lies under the app's root cache directory, so a
            // file picked from elsewhere on the device is left in place.
            if(!CommonUtils.isEmpty(mediaPath) && mediaPath.startsWith(path)){

                File file1 = new File(mediaPath);
                if(file1.exists())
                    file1.delete();

                mediaPath = null;
            }

            // The thumbnail always comes from the cache, so it is deleted without a directory
            // check.
            if(!CommonUtils.isEmpty(thumbPath)){
                File file = new File(thumbPath);
                if(file.exists())
                    file.delete();

                thumbPath = null;
            }

            // The post's message is forwarded only when the starting Intent set needCallback.
            if(needCallback){
                CreateDynamicEvent event1 = new CreateDynamicEvent();
                event1.setMessage(event.getMessage());
                EventBus.getDefault().post(event1);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
