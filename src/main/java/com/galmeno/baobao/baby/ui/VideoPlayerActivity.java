/*
 * Plays a training schedule's courses full screen. It can first show a preview clip, then plays
 * each course's media on a SurfaceView with a section progress bar, a pause overlay that shows a
 * quote, and optional looping background music after a course ends. initData takes the schedule
 * id, schedule type and group/course indices from the launch bundle or from saved progress.
 * onCreate then reads the cached schedule detail and waits for the surface. Once the surface
 * exists, showVideoPage posts MESSAGE_WHAT_INIT, whose handler calls playCurrentVideo; the same
 * handler then ticks every second to update progress. groupIndex, videoIndex, previewFinished and
 * the two seek positions are shared by all the callbacks, and onPause records positions for the
 * next prepare.
 */
package com.galmeno.baobao.baby.ui;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nineoldandroids.animation.ObjectAnimator;
import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicScheduleDetailMgr;
import com.galmeno.baobao.baby.logic.LogicScheduleMgr;
import com.galmeno.baobao.baby.logic.common.Schedule;
import com.galmeno.baobao.baby.pojo.UserScheduleProgress;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.ui.dialog.DialogHelper;
import com.galmeno.baobao.baby.ui.dialog.DialogResultListener;
import com.galmeno.baobao.baby.ui.weiget.CircleProgressBar;
import com.galmeno.baobao.baby.ui.weiget.SectionProgressBar;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VideoPlayerActivity extends BaseActivity {
    /**
     * scheduleId, scheduleType and the bound views are read right after super.onCreate returns, so
     * they must already be set by then; the window flags are set before that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen with the screen kept on, so the display does not dim or lock while a course
        // plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // With no schedule id there is nothing to look up; the return also keeps the surface
        // callback from being registered.
        if (CommonUtils.isEmpty(scheduleId)) {
            finish();
            return;
        }
        // Most methods fetch the cached detail again by scheduleId and scheduleType instead of
        // keeping it in a field, and skip their work when it is null.
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            video_tips.setText(detail.info.desc.notice);

            if (detail.info != null && detail.info.official != null) {
                // A preview exists only when the official start_play URL is non-empty; previewUrl
                // keeps it for playPreviewVideo.
                hasPreview = !CommonUtils.isEmpty(detail.info.official.start_play);
                if (hasPreview) {
                    previewUrl = detail.info.official.start_play;
                }
            }
        } else {
            // Without cached detail the group and course arrays cannot be indexed, so the activity
            // closes before any playback is set up.
            finish();
            return;
        }
        surfaceHolder = videoView.getHolder();
        // setType is deprecated on newer platforms, where the buffer type is chosen automatically
        // and this call is ignored.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Playback starts only from surfaceCreated because the player needs a live display
        // surface. The callback fires again when the surface is rebuilt, and previewFinished then
        // decides whether the preview plays again or the course page is shown.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Logger.log("surface-surfaceCreated");

                if (hasPreview && !previewFinished) {
                    playPreviewVideo();
                } else {
                    showVideoPage();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                Logger.log("surface-surfaceChanged");
            }

            // Destruction only logs; the players are stopped in onPause, which runs before the
            // surface goes away when the activity leaves the foreground.
            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Logger.log("surface-surfaceDestroyed");
            }
        });
    }

    /**
     * Builds the page for the current groupIndex and videoIndex: cover, titles, quote and progress
     * segments. It then schedules playCurrentVideo one second later through MESSAGE_WHAT_INIT. It
     * runs on surface creation, at the end of the preview, and from the next and previous buttons.
     */
    private void showVideoPage() {
        video_tips.setVisibility(View.GONE);
        btnPriverous.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        //如果不在pause状态，cover就应该显示
        if (pauseView.getVisibility() != View.VISIBLE) {
            // The cover hides the surface until the first frame is drawn; the info listener in
            // playCurrentVideo fades it out.
            coverView.setVisibility(View.VISIBLE);
        }

        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            Glide.with(this).load(detail.group[groupIndex].course[videoIndex].cover_url).dontAnimate().into(coverImage);
            courseName.setText(detail.group[groupIndex].course[videoIndex].title);
            courseSubName.setText(detail.group[groupIndex].course[videoIndex].sub_title);
            pauseTitle.setText(detail.group[groupIndex].course[videoIndex].title);

            if (detail.group[groupIndex].course[videoIndex].quotes != null) {
                quote.setText(detail.group[groupIndex].course[videoIndex].quotes.dictum);
                quoteAuthor.setText(String.format(getString(R.string.quote_auth), detail.group[groupIndex].course[videoIndex].quotes.autor));
            }
            updateProgressSegments();

            // A new course starts with the music button hidden. startBackgroundMusic shows it
            // again through the rotation animator's start callback.
            btnMusic.setVisibility(View.INVISIBLE);
            stopMusicRotation();

            // Removing a pending INIT first means quick repeated next or previous presses prepare
            // the player once, for the final index, one second after the last press.
            if (progressHandler.hasMessages(MESSAGE_WHAT_INIT)) {
                progressHandler.removeMessages(MESSAGE_WHAT_INIT);
            }

            progressHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_INIT, 1000);

        }
    }

    /**
     * Resets both players, which also silences music left over from the last course, then prepares
     * the current course's media from getAudioPath. If the path is null or empty nothing is
     * prepared and the cover stays up. Listeners are registered before setDataSource and
     * prepareAsync, so none of their events can be missed.
     */
    private void playCurrentVideo() {
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            videoPlayer.reset();
            musicPlayer.reset();
            try {
                String localPath = getAudioPath();
                if (!CommonUtils.isEmpty(localPath)) {
                    videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            videoPrepared = true;
                            // videoSeekPosition is non-zero only after onPause. It is used once
                            // and cleared, so the next course starts from the beginning.
                            if (videoSeekPosition != 0) {
                                mediaPlayer.seekTo(videoSeekPosition);
                                videoSeekPosition = 0;
                            }
                            // onPause leaves the pause overlay visible, so after a resume the
                            // media is prepared but waits; the continue button starts it and the
                            // timer.
                            if (pauseView.getVisibility() != View.VISIBLE) {
                                mediaPlayer.start();
                                // Message 0 is MESSAGE_WHAT_TIMER; it starts the one-second
                                // progress ticks.
                                progressHandler.sendEmptyMessage(0);
                            }
                        }
                    });

                    videoPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                            if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                // When the first frame is drawn, the cover fades from alpha 1 to 0
                                // over 200 ms.
                                final ObjectAnimator coverAnimation = ObjectAnimator.ofFloat(coverView, "alpha", 1f, 0f);
                                coverAnimation.setDuration(200L);
                                coverAnimation.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                        coverView.setVisibility(View.GONE);
                                        // Alpha goes back to 1 after hiding, so the cover is
                                        // opaque the next time showVideoPage makes it visible.
                                        com.nineoldandroids.view.ViewHelper.setAlpha(coverView, 1.0F);
                                    }

                                    @Override
                                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                                    }
                                });
                                coverAnimation.start();

                                hideLoading();
                            } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                showLoading();
                            } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                hideLoading();
                            }
                            return false;
                        }
                    });
                    videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            int total = mediaPlayer.getDuration();
                            // Counts as finished only when the position has reached a known,
                            // non-zero duration. For example, position 60000 with duration 60000
                            // passes, and duration 0 is ignored.
                            if (mediaPlayer.getCurrentPosition() >= total && total != 0) {
                                reportWatchedTime();
                                saveUserProgress();
                                // Report and save always run first. If the course has music, the
                                // music plays and the page stays until the user presses next;
                                // otherwise the next course is offered or the group is finished.
                                if (!startBackgroundMusic()) {
                                    if (hasNextVideo()) {
                                        showNextVideoPrompt();
                                    } else {
                                        // finishReported keeps the completion page from opening
                                        // twice; the last-course branch of btn_next sets the same
                                        // flag.
                                        if (!finishReported) {
                                            finishReported = true;
                                            //训练完成页面
                                            PageRouter.openCompleteTrain(scheduleId, scheduleType, "" + groupIndex);
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    });
                    surfaceHolder = videoView.getHolder();
                    videoPlayer.setDisplay(surfaceHolder);
                    videoPlayer.setDataSource(localPath);
                    // The volume comes from the course and is applied equally to both channels.
                    float volume = detail.group[groupIndex].course[videoIndex].getVolume();
                    videoPlayer.setVolume(volume, volume);
                    videoPlayer.prepareAsync();
                    // onPrepared is posted later to the main looper, because the player was
                    // created on the main thread, so it runs after this flag is cleared.
                    videoPrepared = false;
                }
            } catch (IOException e) {
                // A failed setDataSource is only printed; the page stays on the cover with no
                // playback.
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading view's background must be an AnimationDrawable, since it is cast to start the
     * frame animation.
     */
    private void showLoading() {
        videoLoadingView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) videoLoadingView.getBackground()).start();
    }

    private void hideLoading() {
        videoLoadingView.setVisibility(View.GONE);
        AnimationDrawable drawable = (AnimationDrawable) videoLoadingView.getBackground();
        // The drawable is stopped only while running; hideLoading is called on every rendering and
        // buffering-end event.
        if (drawable.isRunning()) {
            drawable.stop();
        }
    }

    //播放训练开始前的视频
    private void playPreviewVideo() {
        // The preview hides the course controls and shows the schedule notice in their place.
        pauseView.setVisibility(View.GONE);
        btnPriverous.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        video_tips.setVisibility(View.VISIBLE);

        try {
            // reset returns the player to idle so a new data source can be set; the preview's
            // listeners replace any left by a course.
            videoPlayer.reset();
            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The preview starts as soon as it is prepared with no seek, because onPause
                    // records 0 for an unfinished preview, so it restarts from the beginning.
                    videoPlayer.start();
                }
            });
            videoPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {

                    if (i == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        showLoading();
                    } else if (i == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        hideLoading();
                    } else if (i == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        hideLoading();
                    }
                    return false;
                }
            });
            videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Once set, later surface creation skips the preview and goes straight to the
                    // course page.
                    previewFinished = true;
                    showVideoPage();
                }
            });
            surfaceHolder = videoView.getHolder();
            videoPlayer.setDisplay(surfaceHolder);
            videoPlayer.setDataSource(previewUrl);
            videoPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //如果当前训练有音乐，就显示旋转图标，放音乐
    private boolean startBackgroundMusic() {
        // Returns true when the current course has a music_url; the rotating button then appears
        // and the music loops. onBgSound is set after the try block, so an IOException still gives
        // true. With no URL it hides the button and returns false, which lets the completion
        // handler prompt for the next course.
        boolean onBgSound = false;
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            final String music_url = detail.group[groupIndex].course[videoIndex].music_url;
            if (CommonUtils.isEmpty(detail.group[groupIndex].course[videoIndex].music_url)) {
                btnMusic.setVisibility(View.INVISIBLE);
                onBgSound = false;
            } else {
                startMusicRotation();
                try {
                    musicPlayer.reset();
                    musicPlayer.setDataSource(music_url);
                    // Looping keeps the music playing until the user pauses it, leaves, or the
                    // next course resets the player.
                    musicPlayer.setLooping(true);
                    musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // musicSeekPosition comes from onPause. The player seeks first and
                            // starts in onSeekComplete, so music resumes at the saved point; the
                            // value is cleared after one use.
                            if (musicSeekPosition != 0) {
                                mediaPlayer.seekTo(musicSeekPosition);
                                // The seek listener is attached right after seekTo within the
                                // main-thread callback, and seek completion is posted to the same
                                // looper, so it cannot arrive before registration.
                                mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                                    @Override
                                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                                        musicPlayer.start();
                                    }
                                });
                                musicSeekPosition = 0;
                            } else {
                                musicPlayer.start();
                            }
                        }
                    });
                    musicPlayer.prepareAsync();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                onBgSound = true;
            }
        }
        return onBgSound;
    }

    private void startMusicRotation() {
        // One rotation animator is created lazily and reused by every later call.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(btnMusic, "rotation", 0.0f, 360f);
        }
        // One full turn from 0 to 360 degrees takes 3000 ms, and Integer.MAX_VALUE repeats makes
        // it spin for as long as it is not cancelled.
        rotationAnimator.setDuration(3000L);
        rotationAnimator.setRepeatCount(Integer.MAX_VALUE);
        // Mode 1 is ValueAnimator.RESTART: each turn starts again from 0 instead of reversing.
        rotationAnimator.setRepeatMode(1);
        // Clearing listeners before adding keeps repeated calls from stacking duplicate start and
        // cancel callbacks.
        rotationAnimator.removeAllListeners();
        rotationAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
                // The music button becomes visible through this start callback, not in
                // startBackgroundMusic itself.
                btnMusic.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {

            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
                // Cancelling puts the icon back at 0 degrees, so it rests upright while music is
                // paused.
                com.nineoldandroids.view.ViewHelper.setRotation(btnMusic, 0.0F);
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

            }
        });
        rotationAnimator.start();
    }

    private void stopMusicRotation() {
        if (rotationAnimator != null) {
            // Only the animation is cancelled; the button's visibility is left to the caller.
            rotationAnimator.cancel();
        }
    }

    private void updateProgressSegments() {
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            // Durations are stored as strings; Integer.parseInt throws NumberFormatException if
            // one is empty or not numeric.
            progress.setMax(Integer.parseInt(detail.group[groupIndex].group_duration));
            //按课程时长更新进度条分段
            ArrayList<Integer> sections = new ArrayList<Integer>();
            // Each section is the running total of durations up to the current course, and the last
            // course adds none. With durations 30, 40, 50, 60 the sections are [30, 70, 120].
            for (int i = 0; i < detail.group[groupIndex].course.length; i++) {
                if (i == 0) {
                    sections.add(Integer.parseInt(detail.group[groupIndex].course[i].audio_duration));
                } else if (i != detail.group[groupIndex].course.length - 1) {
                    sections.add(sections.get(i - 1) + Integer.parseInt(detail.group[groupIndex].course[i].audio_duration));
                }
            }
            progress.setSections(sections);
            // Marks which segment belongs to the current course.
            progress.setIndex(videoIndex);
        }
    }

    /**
     * Runs only when the launch bundle had save_progress set to "true". It stores where to resume:
     * the next course in this group, else the first course of the next group, else group 0, course
     * 0 with loopCount increased by one. For example, course 2 of a 3-course group 1 in a 3-group
     * schedule saves group 2, course 0. It must run before videoIndex changes.
     */
    private void saveUserProgress() {
        if (saveProgress) {
            UserScheduleProgress userScheduleProgress = AppPrefs.getScheduleProgress(scheduleId);
            if (userScheduleProgress == null) {
                // The first save for a schedule creates a fresh record keyed by scheduleId.
                userScheduleProgress = new UserScheduleProgress();
                userScheduleProgress.setScheduIds(scheduleId);
            }
            if (hasNextVideo()) {
                userScheduleProgress.setGroupIndex(groupIndex);
                userScheduleProgress.setVideoIndex(videoIndex + 1);
                AppPrefs.saveScheduleProgress(scheduleId, userScheduleProgress);
            } else if (hasNextGroup()) {
                userScheduleProgress.setGroupIndex(groupIndex + 1);
                userScheduleProgress.setVideoIndex(0);
                AppPrefs.saveScheduleProgress(scheduleId, userScheduleProgress);
            } else {
                //所有分组都已结束，从头开始并把循环次数加一
                userScheduleProgress.setGroupIndex(0);
                userScheduleProgress.setVideoIndex(0);
                userScheduleProgress.setLoopCount(userScheduleProgress.getLoopCount() + 1);
                AppPrefs.saveScheduleProgress(scheduleId, userScheduleProgress);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Launch values arrive as strings. Indices given in the bundle take precedence over saved
        // progress, and with neither, both indices stay 0. Boolean.parseBoolean gives false for
        // null or any text other than "true" ignoring case.
        if (bundle != null) {
            scheduleId = bundle.getString("schedule_id");
            scheduleType = bundle.getString("schedule_type");
            UserScheduleProgress userScheduleProgress = AppPrefs.getScheduleProgress(scheduleId);
            saveProgress = Boolean.parseBoolean(bundle.getString("save_progress"));
            if (bundle.containsKey("group_index")) {
                // Integer.parseInt throws NumberFormatException if the index string is null or not
                // numeric.
                groupIndex = Integer.parseInt(bundle.getString("group_index"));
            } else {
                if (userScheduleProgress != null)
                    groupIndex = userScheduleProgress.getGroupIndex();
            }

            if (bundle.containsKey("video_index")) {
                videoIndex = Integer.parseInt(bundle.getString("video_index"));
            } else {
                if (userScheduleProgress != null)
                    videoIndex = userScheduleProgress.getVideoIndex();
            }
            // Keeps the official start_play URL in officialStartPlay; the preview itself uses
            // previewUrl, set in onCreate.
            Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
            if (detail != null) {
                if (detail.info.official != null) {
                    officialStartPlay = detail.info.official.start_play;
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the close button, so it gets the same tracking and confirmation dialog
        // instead of finishing directly.
        btnClose.performClick();
    }

    @Override
    protected void onPause() {
        videoPlayer.pause();
        // An unfinished preview records 0 so it restarts from the top; a course records its
        // current position for playCurrentVideo to seek to.
        videoSeekPosition = (hasPreview && !previewFinished) ? 0 : videoPlayer.getCurrentPosition();
        // The completion listener is cleared before stop; playCurrentVideo or playPreviewVideo
        // sets a new one before the next prepare.
        videoPlayer.setOnCompletionListener(null);
        videoPlayer.stop();

        musicPlayer.pause();
        // The music position is kept so startBackgroundMusic can resume from it the next time it
        // prepares.
        musicSeekPosition = musicPlayer.getCurrentPosition();
        musicPlayer.stop();

        // Dropping both message kinds stops progress ticks and any delayed prepare while the
        // activity is in the background.
        progressHandler.removeMessages(MESSAGE_WHAT_TIMER);
        progressHandler.removeMessages(MESSAGE_WHAT_INIT);

        Logger.log("mediaPlayer.stop()");
        // The pause overlay is left visible, so the onPrepared callback after a resume finds it
        // and waits for the user instead of starting.
        showPauseMenu();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases both native players; they cannot be used after this.
        videoPlayer.release();
        musicPlayer.release();
        Logger.log("mediaPlayer.release()");
        super.onDestroy();
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }


    @OnClick
    public void onClick(View view) {
        // The detail is fetched once for every branch and may be null, so each tracking call
        // checks it first.
        Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        switch (view.getId()) {
            case R.id.btn_close:
                if (detail != null && detail.info != null) {
                    // The tracked event carries the schedule title and unique id joined by a
                    // comma.
                    MyApplication.trackEvent("\u5173\u95ed\u89c6\u9891", detail.info.title + "," + detail.info.unique_id);
                }
                // Playback is paused here only when the pause overlay is not already up; the
                // dialog's other result resumes under the same condition.
                if (pauseView.getVisibility() != View.VISIBLE) {
                    if (videoPlayer != null && videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                    }
                }
                DialogHelper.showSystemDialog(this, new DialogResultListener() {

                    @Override
                    public void onResult(int index, int requestId) {
                        // A result index of 0 closes the activity; any other index resumes the
                        // video if it is paused and the overlay is not showing.
                        if ("0".equals("" + index)) {
                            finish();
                        } else {
                            if (pauseView.getVisibility() != View.VISIBLE
                                    && videoPlayer != null && !videoPlayer.isPlaying()) {
                                videoPlayer.start();
                            }
                        }
                    }
                }, "", getString(R.string.video_close), getString(R.string.ok), getString(R.string.cancel), 1, false, null, 2);
                break;

            case R.id.btn_next:
                if (detail != null && detail.info != null) {
                    MyApplication.trackEvent("\u4e0b\u4e00\u8282", detail.info.title + "," + detail.info.unique_id);
                }
                // Pressing next during an unfinished preview skips the rest of the preview and
                // opens the course page.
                if (hasPreview && !previewFinished) {
                    previewFinished = true;
                    showVideoPage();
                } else if (hasNextVideo()) {

                    // The report and the save run before videoIndex++, so they use the finished
                    // course's indices. With background music showing, completion has already
                    // reported and saved this course.
                    if (btnMusic.getVisibility() != View.VISIBLE) {
                        reportWatchedTime();

                        saveUserProgress();
                    }

                    // Stopping the player and dropping pending messages keeps the old timer from
                    // writing progress for the new course; showVideoPage prepares the new course
                    // one second later.
                    videoIndex++;
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.stop();
                    }

                    progressHandler.removeMessages(MESSAGE_WHAT_TIMER);
                    progressHandler.removeMessages(MESSAGE_WHAT_INIT);
                    showVideoPage();

                } else {
                    // On the last course of the group, next finishes the group; finishReported
                    // makes sure the completion page opens once.
                    if (!finishReported) {
                        finishReported = true;
                        // With background music showing, completion has already reported and saved this course.
                        if (btnMusic.getVisibility() != View.VISIBLE) {
                            reportWatchedTime();
                            saveUserProgress();
                        }
                        //训练完成页面
                        PageRouter.openCompleteTrain(scheduleId, scheduleType, "" + groupIndex);
                        finish();
                    }
                }
                break;

            case R.id.video_view:
                // Tapping the video pauses only while the music button is hidden, which means no
                // background music is playing after a course.
                if (btnMusic.getVisibility() != View.VISIBLE) {
                    if (videoPlayer.isPlaying()) {
                        // A preview pause shows the bare overlay without course controls; a course
                        // pause shows the full pause menu.
                        if (hasPreview && !previewFinished) {
                            showPauseOverlay();
                        } else {
                            showPauseMenu();
                        }


                        // Once paused, the timer handler stops reposting because it only continues
                        // while the player is playing.
                        videoPlayer.pause();

                        if (detail != null && detail.info != null) {
                            MyApplication.trackEvent("\u6682\u505c\u89c6\u9891", detail.info.title + "," + detail.info.unique_id);
                        }
                    }
                }
                break;

            case R.id.btn_priverous:
                if (detail != null && detail.info != null) {
                    MyApplication.trackEvent("\u4e0a\u4e00\u8282", detail.info.title + "," + detail.info.unique_id);
                }
                // Previous stays within the current group and does nothing on the first course;
                // unlike next, it neither reports nor saves.
                if (videoIndex > 0) {
                    videoIndex--;
                    if (videoPlayer.isPlaying()) {
                        videoPlayer.stop();
                    }

                    progressHandler.removeMessages(MESSAGE_WHAT_TIMER);
                    progressHandler.removeMessages(MESSAGE_WHAT_INIT);
                    showVideoPage();
                }

                break;

            case R.id.btn_music:
                // Toggles the music, and the icon rotation follows its state.
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                    stopMusicRotation();
                } else {
                    musicPlayer.start();
                    startMusicRotation();
                }
                break;

            // The overlay and its button both resume the video, restart the progress ticks and
            // hide the overlay. showPauseMenu and showNextVideoPrompt also replace btnPause's
            // listener at runtime.
            case R.id.pause_view:
            case R.id.btn_pause:
                if (detail != null && detail.info != null) {
                    MyApplication.trackEvent("\u7ee7\u7eed\u89c6\u9891", detail.info.title + "," + detail.info.unique_id);
                }
                videoPlayer.start();
                progressHandler.sendEmptyMessage(0);
                pauseView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Pause view used during the preview: the quote shows, the author line is hidden when empty,
     * and the title, continue label, circle progress, previous button and time are hidden.
     */
    private void showPauseOverlay(){
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            if (detail.group[groupIndex].course[videoIndex].quotes != null) {
                quote.setText(detail.group[groupIndex].course[videoIndex].quotes.dictum);
                String author = detail.group[groupIndex].course[videoIndex].quotes.autor;
                if (CommonUtils.isEmpty(author)) {
                    quoteAuthor.setVisibility(View.INVISIBLE);
                } else {
                    quoteAuthor.setVisibility(View.VISIBLE);
                    quoteAuthor.setText(String.format(getString(R.string.quote_auth), author));

                }
            }

            pauseView.setVisibility(View.VISIBLE);
            pauseTitle.setVisibility(View.INVISIBLE);
            tvContinue.setVisibility(View.INVISIBLE);

            progressBar.setVisibility(View.INVISIBLE);
            btnPriverous.setVisibility(View.INVISIBLE);
            time.setVisibility(View.INVISIBLE);
        }
    }

    private void showPauseMenu() {
        // The overlay is shown before the detail lookup, so it appears even when the detail is
        // missing.
        hideLoading();
        pauseView.setVisibility(View.VISIBLE);
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            if (detail.group[groupIndex].course[videoIndex].quotes != null) {
                quote.setText(detail.group[groupIndex].course[videoIndex].quotes.dictum);
                String author = detail.group[groupIndex].course[videoIndex].quotes.autor;
                if (CommonUtils.isEmpty(author)) {
                    quoteAuthor.setVisibility(View.INVISIBLE);
                } else {
                    quoteAuthor.setVisibility(View.VISIBLE);
                    quoteAuthor.setText(String.format(getString(R.string.quote_auth), author));

                }
            }
            progressBar.setVisibility(View.VISIBLE);
            btnPriverous.setVisibility(View.VISIBLE);
            pauseTitle.setVisibility(View.VISIBLE);
            tvContinue.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);

            pauseTitle.setText(detail.group[groupIndex].course[videoIndex].title);
            // This listener replaces the one set by showNextVideoPrompt, so after a pause the
            // button resumes the current course.
            btnPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoPlayer.start();
                    progressHandler.sendEmptyMessage(0);
                    pauseView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called from the completion handler only when hasNextVideo is true, so videoIndex + 1 is a
     * valid course index.
     */
    private void showNextVideoPrompt() {
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            pauseView.setVisibility(View.VISIBLE);
            quote.setText(String.format(getString(R.string.next_video), detail.group[groupIndex].course[videoIndex + 1].title));
            quoteAuthor.setVisibility(View.INVISIBLE);
            pauseTitle.setVisibility(View.INVISIBLE);
            btnPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes through btnNext's click handling, so moving on follows the same path
                    // as the next button.
                    btnNext.performClick();
                    pauseView.setVisibility(View.GONE);
                }
            });
        }
    }

    //有本地缓存文件时返回本地路径，否则返回原地址
    private String getAudioPath() {
        // An empty audio_url gives null, which makes playCurrentVideo prepare nothing.
        String onPathRet = null;
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            Schedule.Course course = detail.group[groupIndex].course[videoIndex];
            if (course != null) {
                onPathRet = course.audio_url;
                if (!CommonUtils.isEmpty(onPathRet)) {
                    // CacheManager maps the remote URL to a cache path, and that local file
                    // replaces the URL only when it exists on disk.
                    String localPath = CacheManager.getCacheImagePath(2, onPathRet);
                    if (new File(localPath).exists()) {
                        onPathRet = localPath;
                    }
                } else {
                    onPathRet = null;
                }
            }
        }
        return onPathRet;
    }

    @BindView(R.id.course_name)
    TextView courseName;
    @BindView(R.id.course_sub_name)
    TextView courseSubName;
    @BindView(R.id.pause_title)
    TextView pauseTitle;
    @BindView(R.id.tv_continue)
    TextView tvContinue;
    @BindView(R.id.quote)
    TextView quote;
    @BindView(R.id.quote_author)
    TextView quoteAuthor;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.btn_music)
    ImageView btnMusic;
    @BindView(R.id.btn_priverous)
    ImageView btnPriverous;
    @BindView(R.id.btn_pause)
    ImageView btnPause;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.cover_image)
    ImageView coverImage;
    @BindView(R.id.video_loading_view)
    ImageView videoLoadingView;

    @BindView(R.id.video_view)
    SurfaceView videoView;
    @BindView(R.id.video_tips)
    TextView video_tips;

    @BindView(R.id.progress)
    SectionProgressBar progress;
    @BindView(R.id.circle_progress)
    CircleProgressBar progressBar;
    @BindView(R.id.pause_view)
    RelativeLayout pauseView;
    @BindView(R.id.cover_view)
    RelativeLayout coverView;
    @BindView(R.id.control)
    RelativeLayout control;
    /**
     * Created on first use by startMusicRotation and reused for every later rotation.
     */
    ObjectAnimator rotationAnimator;
    /**
     * Video and music have separate players so each can be reset and positioned on its own; both
     * are built on the main thread, so their callbacks run on the main looper.
     */
    private MediaPlayer musicPlayer = new MediaPlayer();
    private MediaPlayer videoPlayer = new MediaPlayer();
    private SurfaceHolder surfaceHolder;
    private int videoSeekPosition = 0;//记录暂停时的播放位置，重新准备后跳转到此处
    /**
     * Saved in onPause and used once by the next music prepare, then reset to 0.
     */
    private int musicSeekPosition = 0;

    private String officialStartPlay = null;
    /**
     * Set true when the preview completes or next is pressed during it; once true, surface
     * creation and onPause treat playback as a course.
     */
    private boolean previewFinished = false;
    private boolean hasPreview = false;
    private String previewUrl = null;
    /**
     * One-shot guard shared by the completion handler and btn_next, so the completion page opens
     * at most once.
     */
    private boolean finishReported = false;
    private boolean videoPrepared = false;
    private String scheduleId = null;
    private String scheduleType = null;
    /**
     * groupIndex and videoIndex index detail.group and its course array directly, so they must
     * stay within those arrays' bounds.
     */
    private int groupIndex = 0;
    private int videoIndex = 0;
    private boolean saveProgress;
    /**
     * TIMER is 0 to match the sendEmptyMessage(0) calls that start the ticks; INIT uses a
     * different value so both can be queued and removed separately.
     */
    private static final int MESSAGE_WHAT_TIMER = 0;
    private static final int MESSAGE_WHAT_INIT = 111;

    /**
     * A Handler built with no arguments binds to the looper of the constructing thread, here the
     * main thread, so it can update views directly.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_INIT) {
                //初始化并播放当前视频
                playCurrentVideo();
            } else {
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    int total = videoPlayer.getDuration();
                    int current = videoPlayer.getCurrentPosition();
                    Logger.log("progress  t:" + total + " c:" + current);
                    if (total != 0) {
                        // Progress is a percentage. For example, 45500 ms of 91000 ms gives 50, s
                        // is 45, and the time shows 0 minutes 45 seconds.
                        int progress = current * 100 / total;

                        VideoPlayerActivity.this.progress.setProgress(progress);
                        progressBar.setProgress(progress);
                        int s = current / 1000;
                        progressBar.setText(s + "\"");
                        int minute = s / 60;
                        int second = s % 60;
                        time.setText(String.format(getString(R.string.train_time), minute, second));
                        // It reposts every second until the percentage reaches exactly 100; 90900
                        // of 91000 still gives 99 and keeps ticking.
                        if (progress != 100) {
                            sendEmptyMessageDelayed(0, 1000);
                        }
                    } else {
                        //取不到时长时重新初始化播放
                        playCurrentVideo();
                    }
                }
            }
        }
    };

    @Override
    public void finish() {
        // Pending messages are removed so a delayed INIT cannot prepare the player after the
        // activity has started finishing.
        if (progressHandler != null) {
            progressHandler.removeMessages(MESSAGE_WHAT_TIMER);
            progressHandler.removeMessages(MESSAGE_WHAT_INIT);
        }
        super.finish();
    }

    /**
     * True when another course follows in the current group; a missing detail gives false. With 4
     * courses, index 3 gives false.
     */
    private boolean hasNextVideo() {
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail == null || (videoIndex + 1) >= detail.group[groupIndex].course.length) {
            return false;
        }
        return true;
    }

    /**
     * True when another group follows; a missing detail gives false.
     */
    private boolean hasNextGroup() {
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail == null || (groupIndex + 1) >= detail.group.length) {
            return false;
        }
        return true;
    }

    /**
     * Sends the current course's ids with the watched time in whole seconds, cut down and clamped
     * at 0; for example, 61999 ms becomes "61". It uses the current indices, so it must run before
     * videoIndex changes.
     */
    private void reportWatchedTime() {
        final Schedule.Detail detail = LogicScheduleDetailMgr.getInstance().getCachedDetail(scheduleId, scheduleType);
        if (detail != null) {
            String type = detail.info.type;
            String userScheduleId = detail.info.user_schedule_id;
            String schedule_course_id = detail.group[groupIndex].course[videoIndex].schedule_course_id;
            String course_id = detail.group[groupIndex].course[videoIndex].course_id;
            int seek = videoPlayer.getCurrentPosition() / 1000;
            if (seek < 0)
                seek = 0;
            String watchedTime = "" + seek;
            LogicScheduleMgr.getInstance().submitCourseProcess(scheduleId, type, userScheduleId, schedule_course_id, course_id, watchedTime);
        }
    }
}
