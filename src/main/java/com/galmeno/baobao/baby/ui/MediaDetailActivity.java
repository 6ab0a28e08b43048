/*
 * Shows one image or video full screen, with an optional caption underneath. initData restores the
 * url, the caption and the is_video and is_local flags, stored as the string "1", from the bundle;
 * onCreate then picks the image view or the video view, and images are loaded with Glide. For a
 * video, a MediaPlayer is created, playback begins once the surface exists, and the prepared
 * callback sizes the surface to the video before starting it. onPause remembers the position of a
 * playing video, and onDestroy releases the player.
 */
package com.galmeno.baobao.baby.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 图片/视频的详情页面
 */

public class MediaDetailActivity extends BaseActivity {
  /**
   * Set only from the saved bundle in initData; without a bundle both stay false, so the page
   * shows an image.
   */
  private boolean isLocal;
  private boolean isVideo;

  private String url;
  private String description;

  @BindView(R.id.btn_back) ImageView back;
  @BindView(R.id.top_title) RelativeLayout title;
  @BindView(R.id.dyn_image) ImageView image;
  @BindView(R.id.dyn_video) SurfaceView video;
  @BindView(R.id.dyn_video_play) ImageView play;
  @BindView(R.id.dyn_bottom) TextView text;
  @BindView(R.id.btn_delete) ImageView btnDelete;

  private MediaPlayer mediaPlayer;
  private SurfaceHolder surfaceHolder;
  /**
   * Playback position in milliseconds, saved by onPause; onPrepared seeks to it once and then
   * resets it to 0.
   */
  private int seekPosition;

  @OnClick({ R.id.btn_back, R.id.dyn_image, R.id.dyn_video,R.id.btn_delete, R.id.dyn_video_play }) public void onClick(View view) {
    switch (view.getId()){
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_delete:
        // Result code 101 tells the caller to delete the shown item; the delete button is visible
        // only for local files.
        setResult(101);
        finish();
        break;
      case R.id.dyn_image:
      case R.id.dyn_video:
        // Tapping the media toggles the title bar, and it toggles the caption only when there is
        // text, so an empty caption never becomes visible.
        title.setVisibility(title.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        if (!CommonUtils.isEmpty(description))text.setVisibility(text.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        break;

      case R.id.dyn_video_play:
        startPlayback();
        break;
    }
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_media_detail;
  }

  @Override protected void initData(Bundle savedInstanceState) {
    if (savedInstanceState != null){
      this.description = savedInstanceState.getString("desc");
      this.url = savedInstanceState.getString("url");
      // The flags are stored as strings; any value other than "1", including a missing key, means
      // false.
      this.isVideo = "1".equals(savedInstanceState.getString("is_video"));
      this.isLocal = "1".equals(savedInstanceState.getString("is_local"));
    }
  }

  @Override public void finish() {
    super.finish();
    // Applied after every finish, including back and delete, so the page always slides down on
    // exit.
    overridePendingTransition(0, R.anim.slide_down);
  }

  @Override protected boolean useEventBus() {
    return false;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These fields are read only after super.onCreate returns, so they must already hold the
    // restored values by this point.
    if (isLocal){
      File file = new File(url);
      if (file.exists())Glide.with(this).load(file).into(image);
    }else Glide.with(this).load(url).into(image);
    btnDelete.setVisibility(isLocal ? View.VISIBLE :View.GONE);
    setBackButtonImage(R.drawable.icon_camera_close);

    if (CommonUtils.isEmpty(description)) text.setVisibility(View.GONE);
    else {
      text.setVisibility(View.VISIBLE);
      text.setText(description);
    }

    image.setVisibility(isVideo ? View.GONE : View.VISIBLE);
    video.setVisibility(isVideo ? View.VISIBLE : View.GONE);
    if (isVideo) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
          // A position saved by onPause is applied once and then cleared, so a replay after
          // completion starts from the beginning.
          if (seekPosition!=0)
          {
            mediaPlayer.seekTo(seekPosition);
            seekPosition = 0;
          }

          int width = mediaPlayer.getVideoWidth();
          int height = mediaPlayer.getVideoHeight();
          int surWidth = video.getWidth();
          int surHeight = video.getHeight(); // 控件宽高
          int vw = surWidth;
          int vh = surHeight;

          // The surface keeps its width and takes the height that preserves the video's aspect
          // ratio, capped at the surface height. For example, a 1280x720 video on a 1080-wide
          // surface gives ceil(720 / (1280 / 1080)) = 608. If the widths already match, the full
          // surface height is kept.
          if (width != surWidth) {
            vh = (int) Math.ceil((float) height / ((float) width / surWidth)); // 根据视频的属性调整大小
            if (vh > video.getHeight()) {
              vh = video.getHeight();
            }
          }

          // RelativeLayout params with CENTER_IN_PARENT center the resized surface, which assumes
          // the surface's parent is a RelativeLayout.
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vw, vh);
          layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
          video.setLayoutParams(layoutParams);
          mediaPlayer.start();
        }
      });
      // When the video ends, the play button comes back so the user can replay it through
      // startPlayback.
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          play.setVisibility(View.VISIBLE);
        }
      });

      surfaceHolder = video.getHolder();
      // Needed on old platform versions for the player to draw into this surface; newer versions
      // set the type themselves and ignore this call.
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

      surfaceHolder.addCallback(new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
          // Playback starts only once the surface exists, because the player needs a valid display
          // to draw into.
          startPlayback();
        }


        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        }
      });
    }
  }

  /**
   * reset() returns the player to its idle state, which setDataSource requires, so this method
   * serves the first play, a replay after completion and a restart after stop(). With an empty url
   * nothing is prepared and the play button stays hidden; on an IOException the play button is
   * shown again for a retry.
   */
  private void startPlayback() {
    play.setVisibility(View.GONE);
    mediaPlayer.reset();
    try {
      if (!CommonUtils.isEmpty(url)) {
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
      }
    } catch (IOException e) {
      e.printStackTrace();
      play.setVisibility(View.VISIBLE);
    }
  }

  @Override protected void onPause() {
    // Only a playing video needs its position saved; the position is read before stop(), after
    // which the player must be reset and prepared again.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      seekPosition = mediaPlayer.getCurrentPosition();
      mediaPlayer.stop();
      Logger.log("mediaPlayer.stop()");
    }
    super.onPause();
  }

  @Override protected void onDestroy() {
    // The player exists only for videos, hence the null check; release() frees its resources and
    // must come after any stop().
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) mediaPlayer.stop();
      mediaPlayer.release();
    }
    super.onDestroy();
  }
}
