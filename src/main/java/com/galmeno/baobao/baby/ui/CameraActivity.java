/*
 * Runs a full-screen camera screen that takes a photo, saves it to the cache, lets the user keep
 * it or retake it, can crop it square, and returns the file path as the activity result. A shutter
 * tap calls CameraManager.takePicture. The picture callback posts the JPEG bytes as a
 * CameraImageEvent, which wirteImageToFile writes on an EventBus background thread before posting
 * CameraImageCompleteEvent. onImageComplete then swaps the capture buttons for cancel and ok and
 * records the file name in resultPath. Ok either finishes with that path or starts Crop, whose
 * result arrives in onActivityResult. onDestroy releases the camera.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.event.CameraImageCompleteEvent;
import com.galmeno.baobao.baby.logic.event.CameraImageEvent;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.weiget.camera.CameraManager;
import com.galmeno.baobao.baby.ui.weiget.camera.CameraPreview;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍照
 */

public class CameraActivity extends BaseActivity{

    @BindView(R.id.surfaceview)
    CameraPreview mPreview;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_swich_camera)
    ImageView btnSwichCamera;
    @BindView(R.id.btn_flash)
    ImageView btnFlash;
    @BindView(R.id.btn_start)
    ImageView btnStart;
    @BindView(R.id.btn_cancle)
    ImageView btnCancle;
    @BindView(R.id.btn_ok)
    ImageView btnOk;

    /**
     * 是否同时裁剪
     */
    private boolean needCrop = false;
    /**
     * 图片文件名
     */
    private String resultPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // If the camera fails, the preview calls back here to show the permission dialog.
        // onDestroy clears this callback again.
        mPreview.setCameraStatusCallBack(new CameraPreview.CameraStatusCallback() {
            @Override
            public void onCameraFailed() {
                CameraActivity.this.showCameraPermissionDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initData(Bundle intentData) {
        // needCrop keeps its default of false unless the bundle carries the need_crop key.
        if(intentData != null && intentData.containsKey("need_crop")){
            this.needCrop = intentData.getBoolean("need_crop");
        }
    }

    @Override
    protected boolean useEventBus(){
        return true;
    }

    @OnClick({R.id.btn_close,R.id.btn_swich_camera,R.id.btn_flash,R.id.btn_start,R.id.btn_cancle,R.id.btn_ok})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_swich_camera:
                CameraManager.switchCamera(this);
                break;
            case R.id.btn_flash:
                // The torch is toggled from CameraManager's own flash state, not from a flag kept
                // in this activity.
                if(CameraManager.isFlashOn()){
                    CameraManager.turnOffTorch();
                } else {
                    CameraManager.turnOnTorch();
                }
                break;
            case R.id.btn_start:
                // Only the picture callback is passed; the shutter and raw callbacks are null. The
                // buttons change only after the file is written, not here.
                CameraManager.takePicture(null,null,pictureCallback);
                break;
            case R.id.btn_cancle:
                // Restarts the preview on the same surface holder and restores the capture
                // controls. The saved file stays in the cache, and resultPath keeps its value
                // until the next capture completes.
                CameraManager.startPreview(mPreview.getHolder());

                btnCancle.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);
                btnFlash.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                btnSwichCamera.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok:
                if(needCrop){
                    // resultPath holds only a file name, and getCacheFilePath(0, name) turns it
                    // into a full cache path. The crop output goes to the same cache with
                    // _crop.jpg appended: for example, ayst_camera_image_123.jpg becomes
                    // ayst_camera_image_123.jpg_crop.jpg.
                    String sourcePath = CacheManager.getCacheFilePath(0,resultPath);
                    String outPathName = resultPath + "_crop.jpg";
                    File out = new File(CacheManager.getCacheFilePath(0,outPathName));

                    Crop.of(Uri.fromFile(new File(sourcePath)), Uri.fromFile(out)).asSquare().start(this);

                    // resultPath switches to the crop name as soon as the crop starts, so a
                    // successful crop later returns the cropped file.
                    resultPath = outPathName;
                } else {
                    finishWithResult();
                }
                break;
        }
    }

    /**
     * Stops the preview so the frame stays frozen while the image is saved. It names the file from
     * the current time in milliseconds, so each shot gets a new name.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            CameraManager.stopPreview();

            final String fileName = "ayst_camera_image_" + System.currentTimeMillis() + ".jpg";
            CameraImageEvent event = new CameraImageEvent();
            event.setPath(fileName);
            event.setData(data);

            // The bytes are handed off through EventBus instead of being written on the camera
            // callback.
            EventBus.getDefault().post(event);
        }
    };

    /**
     * ASYNC mode runs this on an EventBus background thread, which keeps the file write off the
     * main thread. If the write fails, file becomes null and no completion event is posted, so the
     * ok and cancel buttons never appear for that shot.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void wirteImageToFile(CameraImageEvent event){
        File file = null;
        try{
            file = new File(CacheManager.getCacheFilePath(0,event.getPath()));
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(event.getData());

            fos.close();
        } catch (FileNotFoundException e){
            file = null;
        } catch (IOException e){
            file = null;
        }

        if(file != null){
            CameraImageCompleteEvent completeEvent = new CameraImageCompleteEvent();
            completeEvent.setPath(event.getPath());

            EventBus.getDefault().post(completeEvent);
        }
    }

    /**
     * MAIN mode delivers the completion on the UI thread, where the button visibility changes are
     * allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageComplete(CameraImageCompleteEvent event){
        btnCancle.setVisibility(View.VISIBLE);
        btnOk.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
        btnFlash.setVisibility(View.GONE);
        btnStart.setVisibility(View.GONE);
        btnSwichCamera.setVisibility(View.GONE);

        resultPath = event.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only crop results act here. RESULT_OK finishes with the cropped path; any other result
        // code puts the controls back into capture mode.
        if(requestCode == Crop.REQUEST_CROP) {
            if(resultCode == RESULT_OK){
                finishWithResult();
            } else {
                btnCancle.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);
                btnFlash.setVisibility(View.VISIBLE);
                btnStart.setVisibility(View.VISIBLE);
                btnSwichCamera.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The returned extra is the full cache path built from the name in resultPath, which points to
     * the cropped file when a crop succeeded.
     */
    private void finishWithResult(){
        Intent intent = new Intent();
        intent.putExtra("file_path",CacheManager.getCacheFilePath(0,resultPath));
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The camera and preview holder are released before super.onDestroy. Clearing the callback
        // leaves the preview without a reference back to this activity.
        CameraManager.releaseCamera();
        CameraManager.clearPreviewHolder();
        mPreview.setCameraStatusCallBack(null);
        super.onDestroy();
    }
}
