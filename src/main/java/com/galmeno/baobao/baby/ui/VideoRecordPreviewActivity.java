/*
 * Plays back a recorded video on a surface and lets the user accept or discard it, reporting the
 * choice to the caller as RESULT_OK or RESULT_CANCELED. The path comes from the bundle passed to
 * initData. onCreate shows a full-screen thumbnail of that video as a cover until playback starts.
 * Each tap on play resets the single MediaPlayer, attaches it to the surface and prepares it
 * asynchronously. prepared records whether onPrepared has run, so onPause only stops a player that
 * reached that state, and onDestroy releases the player.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.base.BaseActivity;

import java.io.IOException;

public class VideoRecordPreviewActivity extends BaseActivity {

  @BindView(R.id.surfaceview)
  SurfaceView surfaceview;
  @BindView(R.id.btn_play)
  ImageView btnPlay;
  @BindView(R.id.btn_cancle)
  ImageView btnCancle;
  @BindView(R.id.btn_ok)
  ImageView btnOk;
  @BindView(R.id.cover_image)
  ImageView coverImage;

  private String videoPath;

  private SurfaceHolder holder;
  /**
   * A single player serves the whole activity; startPlayback reuses it through reset instead of
   * creating a new one.
   */
  private MediaPlayer player = new MediaPlayer();
  /**
   * Set to false before each prepare and to true in onPrepared; onPause reads it before calling
   * stop.
   */
  private boolean prepared;

  @Override
  protected boolean useEventBus() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_video_record_preview;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      // videoPath stays null if no bundle is passed, and onCreate then uses that null path.
      videoPath = savedInstanceState.getString("path");
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The surface and cover views must already be bound when super.onCreate returns, because they
    // are used right after it.
    holder = surfaceview.getHolder();
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    // createVideoThumbnail returns null if no frame can be read, and setImageBitmap(null) then
    // leaves the cover empty.
    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    coverImage.setImageBitmap(bitmap);
  }

  @OnClick
  public void onClick(View view) {
    switch (view.getId()) {
      // Tapping the video pauses it only while it is playing and shows the play button again. A
      // later play tap does not resume; startPlayback resets and plays from the start.
      case R.id.surfaceview:
        if (player.isPlaying()) {
          player.pause();
          btnPlay.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.btn_cancle:
        setResult(RESULT_CANCELED);
        finish();
        break;
      case R.id.btn_ok:
        setResult(RESULT_OK);
        finish();
        break;
      case R.id.btn_play:
        btnPlay.setVisibility(View.GONE);
        startPlayback();
        break;
    }
  }

  @Override
  public void onBackPressed() {
    player.stop();
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (prepared) {
      player.stop();
    }
  }

  @Override
  protected void onDestroy() {
    player.release();
    super.onDestroy();
  }

  private void startPlayback() {
    coverImage.setVisibility(View.GONE);
    // reset returns the player to its idle state, which lets setDataSource run again on a second
    // or later play.
    player.reset();
    prepared = false;
    try {
      player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          prepared = true;
          mp.start();
        }
      });
      player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          // Completion brings back the play button and cover so the user can replay.
          btnPlay.setVisibility(View.VISIBLE);
          coverImage.setVisibility(View.VISIBLE);
        }
      });
      player.setDisplay(holder);
      player.setDataSource(videoPath);
      // prepareAsync returns at once; playback begins in the OnPreparedListener above.
      player.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
