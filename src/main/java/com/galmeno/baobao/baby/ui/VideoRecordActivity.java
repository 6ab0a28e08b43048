/*
 * Records up to 30 seconds of 480p video with camcorder audio into a cache file. It then opens a
 * preview page and hands the file path back to the caller if that page answers RESULT_OK. The
 * camera is opened in onResume and released in onPause. prepareRecorder opens it through
 * CameraManager, unlocks it and hands it to a new MediaRecorder, and releaseRecorder resets and
 * frees the recorder and locks the camera again. The record button switches between starting and
 * stopping based on isRecording, and reaching the length limit triggers that same button.
 */
package com.galmeno.baobao.baby.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.weiget.RecordProgressBar;
import com.galmeno.baobao.baby.ui.weiget.camera.CameraManager;
import com.galmeno.baobao.baby.ui.weiget.camera.CameraPreview;

import java.io.File;
import java.io.IOException;

public class VideoRecordActivity extends BaseActivity {

    @BindView(R.id.surfaceview)
    CameraPreview surfaceview;

    @BindView(R.id.btn_record_progress)
    RecordProgressBar btnRecordProgress;

    @BindView(R.id.btn_start)
    ImageView btnStart;

    @BindView(R.id.btn_ok)
    ImageView btnOk;

    @BindView(R.id.btn_cancle)
    ImageView btnCancle;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_flash)
    ImageView btnFlash;
    @BindView(R.id.btn_swich_camera)
    ImageView btnSwichCamera;

    /**
     * Null before the first onResume and after every onPause, which is how onResume knows to
     * reopen the camera.
     */
    private Camera camera;

    private MediaRecorder recorder;

    /**
     * Decides whether the next tap on the record button starts or stops a recording.
     */
    private boolean isRecording = false;

    /**
     * Set once per recording; the preview route and returnResult both rebuild the cache path from
     * it.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The progress bar acts as the record button, so the separate start button stays hidden.
        btnStart.setVisibility(View.GONE);
        btnRecordProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @OnClick({
            R.id.btn_close,
            R.id.btn_swich_camera,
            R.id.btn_flash,
            R.id.btn_record_progress,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_swich_camera:
                CameraManager.switchCamera(this);
                break;
            case R.id.btn_flash:
                if (CameraManager.isFlashOn()) {
                    CameraManager.turnOffTorch();
                } else {
                    CameraManager.turnOnTorch();
                }
                break;
            case R.id.btn_record_progress:
                if (isRecording) {
                    try {
                        recorder.stop();
                    } catch (RuntimeException e) {
                        // Stopped before any data was written; there is no usable file to preview.
                        btnRecordProgress.stop();
                        releaseRecorder();
                        isRecording = false;
                        btnSwichCamera.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Stop succeeded: the recorder is released and the camera locked before the
                    // file is handed to the preview page.
                    btnRecordProgress.stop();
                    releaseRecorder();
                    camera.lock();
                    isRecording = false;
                    PageRouter.openVideoRecordPreview(CacheManager.getCacheFilePath(2, fileName));
                } else {
                    // prepareRecorder has already released the recorder when it returns false, so
                    // recorder is null in the else branch.
                    if (prepareRecorder()) {
                        recorder.start();
                        btnCancle.setVisibility(View.GONE);
                        btnOk.setVisibility(View.GONE);
                        btnClose.setVisibility(View.VISIBLE);
                        btnFlash.setVisibility(View.VISIBLE);
                        btnRecordProgress.setVisibility(View.VISIBLE);
                        btnSwichCamera.setVisibility(View.INVISIBLE);
                        btnRecordProgress.start();
                        isRecording = true;
                    } else {
                        releaseRecorder();
                    }
                }
                break;
        }
    }

    private boolean prepareRecorder() {
        CameraManager.openCamera(this);
        camera = CameraManager.getCamera();
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                // When the 30-second limit is reached, a simulated tap on the record button sends
                // control through the normal stop path, because isRecording is still true.
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    btnRecordProgress.performClick();
                }
            }
        });
        // MediaRecorder can only use the camera after the app unlocks it; releaseRecorder locks it
        // again.
        camera.unlock();
        recorder.setCamera(camera);
        // The sources are set before setProfile because the profile also sets the output format,
        // which MediaRecorder only accepts after the sources.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // The back camera always gets a 90-degree orientation hint; the front camera uses the
        // value CameraManager provides.
        int rotation = 90;
        if (CameraManager.isFrontFacing()) {
            rotation = CameraManager.getRotation2();
        }
        recorder.setOrientationHint(rotation);
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));

        // The name includes the current time in milliseconds, so each recording gets its own file.
        fileName = "ayst_video_" + System.currentTimeMillis() + ".mp4";
        String path = CacheManager.getCacheFilePath(2, fileName);
        File file = new File(path);
        // If creating the file fails, the error is only printed; the path is still passed to the
        // recorder, and prepare() reports any real problem.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        recorder.setOutputFile(path);
        //结束录制时间 30s
        recorder.setMaxDuration(30000);
        recorder.setPreviewDisplay(surfaceview.getHolder().getSurface());
        try {
            // If prepare fails, everything is released and false is returned, so the caller never
            // calls start() on an unprepared recorder.
            recorder.prepare();
            return true;
        } catch (IllegalStateException | IOException e) {
            releaseRecorder();
            return false;

        }
    }

    private void returnResult() {
        Intent data = new Intent();
        // The caller reads the recording's path from the "file_path" extra.
        data.putExtra("file_path", CacheManager.getCacheFilePath(2, fileName));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera == null) {
            // When the camera cannot be opened, the permission dialog is shown and camera stays
            // null, so the next onResume tries again.
            if (!CameraManager.tryOpenCamera(this)) {
                showCameraPermissionDialog();
            } else {
                camera = CameraManager.getCamera();
                CameraManager.startPreview(surfaceview.getHolder());
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always drops the recording state and frees the recorder and camera,
        // so the next onResume starts from a fresh camera.
        isRecording = false;
        btnRecordProgress.stop();
        releaseRecorder();
        CameraManager.releaseCamera();
        CameraManager.clearPreviewHolder();
        camera = null;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();   // clear recorder configuration
            recorder.release(); // release the recorder object
            recorder = null;
            // This relies on camera being set whenever recorder exists, which prepareRecorder
            // ensures before it creates the recorder.
            camera.lock();         // lock camera for later use
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 102 is handled. Any result other than RESULT_OK brings back the camera
        // switch button so another clip can be recorded.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                returnResult();
            } else {
                btnSwichCamera.setVisibility(View.VISIBLE);
            }
        }
    }
}
