/*
 * Runs an evaluation as a sequence of questions taken from LogicEvalMgr's video list, showing one
 * at a time with its text, up to three answer buttons, and optional image or looping video media.
 * Each tap records an Eval.Answer and moves to the next question; a tap on the last question
 * submits every collected answer. EventBus results drive the flow: code 26 means the list has
 * loaded and triggers the first question, and code 27 reports the submission result. currentIndex,
 * answeredCount and answers are shared by the click handlers and the event handler. showQuestion
 * is called both when the video surface is created and when the list arrives, so whichever happens
 * second actually shows the question.
 */
package com.galmeno.baobao.baby.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.logic.LogicEvalMgr;
import com.galmeno.baobao.baby.logic.common.Eval;
import com.galmeno.baobao.baby.ui.base.BaseActivity;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TestDetailActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.btn_text)
    TextView btnText;
    @BindView(R.id.btn_image)
    ImageView btnImage;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.answer_index)
    TextView answerIndex;
    @BindView(R.id.answer_text)
    TextView answerText;
    @BindView(R.id.test_info)
    RelativeLayout testInfo;
    @BindView(R.id.btn_answer)
    LinearLayout btnAnswer;
    @BindView(R.id.image_video_info)
    RelativeLayout imageVideoInfo;
    @BindView(R.id.videoplayer)
    SurfaceView videoView;
    @BindView(R.id.video_mask)
    ImageView video_mask;
    @BindView(R.id.answer_dest)
    TextView answerDest;
    @BindView(R.id.text_prev)
    TextView textPrev;
    @BindView(R.id.text_prev_result)
    TextView textPrevResult;

    /**
     * Filled only from the saved-state bundle in initData and passed to requestEvalVideos in
     * onCreate.
     */
    private String evalIndexId;
    private String categoryId;

    /**
     * One player is reused for every question: reset in playAudio, stopped on pause and back, and
     * released in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private SurfaceHolder surfaceHolder;
    /**
     * currentIndex picks the shown video. answeredCount only sets the visible question number and
     * is rolled back by one after a failed submission.
     */
    private int currentIndex = 0;
    private int answeredCount = 0;
    /**
     * Answers are kept in tap order and copied into an array when submitted.
     */
    private ArrayList<Eval.Answer> answers = new ArrayList<Eval.Answer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewText(titleText, getString(R.string.testing_title));
        setTitleBackgroundColor(R.color.colorPrimaryDark);
        setBackButtonImage(R.drawable.icon_back_white);
        setViewTextColor(titleText, R.color.font_color_0);
        surfaceHolder = videoView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // If the list has not loaded yet, showQuestion returns early and the code 26 event
                // shows the question later.
                showQuestion(currentIndex);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(this);
        // A 16:9 box at full screen width; with integer division, a width of 1080 gives 1080*9/16
        // = 607.
        params.height = params.width * 9 / 16;
        videoView.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) image.getLayoutParams();
        params1.width = DisplayUtils.getScreenWidth(this);
        params1.height = params1.width * 9 / 16;
        image.setLayoutParams(params1);

        // The loaded list is read later through getVideos(), after the code 26 event.
        LogicEvalMgr.getInstance().requestEvalVideos(categoryId, evalIndexId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no saved state, both ids stay null.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("category_id");
            evalIndexId = savedInstanceState.getString("eval_index_id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onRecvLogic(LogicEvalMgr.EvalEvent event) {
        if (event.getCode() == 26) { // 获得评测题列表
            dismissProgress();
            if ("0".equals(event.getMessage())) {  // 成功
                showQuestion(currentIndex);
            }
        } else if (event.getCode() == 27) {
            // A failed submission leaves currentIndex on the last question, so its buttons are
            // still shown.
            if (!"0".equals(event.getMessage())) {
                dismissProgress();
                // Keep the earlier answers; drop the last one so tapping again submits once more.
                if (!answers.isEmpty()) {
                    answers.remove(answers.size() - 1);
                    answeredCount--;
                }
            } else {
                // On success the collected answers are dropped and the index restarts at 0.
                answers.clear();
                currentIndex = 0;
            }
            // Checked after both success and failure; when the manager reports no further
            // evaluation, the result page opens and this screen closes.
            if (!LogicEvalMgr.getInstance().hasNext()) { //  没有剩余评测了
                dismissProgress();
                PageRouter.openExamResult(null);
                finish();
            }
        }
    }

    private void showQuestion(int index) {
        final List<Eval.Video> videos = LogicEvalMgr.getInstance().getVideos();
        // Out-of-range indexes and a missing list show nothing, so a call before the list arrives
        // is harmless.
        if (videos == null || videos.size() <= index)
            return;

        final Eval.Video video = videos.get(index);
        if (video == null)
            return;

        if (CommonUtils.isEmpty(video.last_result)) {
            textPrev.setVisibility(View.GONE);
            textPrevResult.setVisibility(View.GONE);
        } else {
            textPrev.setVisibility(View.VISIBLE);
            textPrevResult.setVisibility(View.VISIBLE);
            textPrevResult.setText(video.last_result);
        }

        if (CommonUtils.isEmpty(video.destination)) {
            answerDest.setVisibility(View.GONE);
        } else {
            answerDest.setVisibility(View.VISIBLE);
            SpannableString span = new SpannableString(getString(R.string.test_dest) + video.destination);
            // Only characters 0 to 4 (exclusive) of the combined text get the larger size and the
            // different colour.
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.font_size_6)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_color_7)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerDest.setText(span);
        }

        // The number comes from answeredCount, not currentIndex; after two answers it shows "3.".
        answerIndex.setText((answeredCount + 1) + ".");
        answerText.setText(video.desc);
        if (video.options != null && video.options.length > 0) {
            // The old buttons are cleared only when the new question has options.
            btnAnswer.removeAllViews();
            // At most three buttons are made; a question with five options shows only the first
            // three.
            int count = video.options.length > 3 ? 3 : video.options.length;
            for (int i = 0; i < count; i++) {
                View v = getLayoutInflater().inflate(R.layout.test_answer_btn, null);
                TextView text = (TextView) v.findViewById(R.id.text);
                ImageView image = (ImageView) v.findViewById(R.id.image);
                final Eval.Option option = video.options[i];
                if (option != null) {
                    text.setText(option.desc);
                    // Option ids "1", "2" and "3" get the yes, no and don't-know icons; any other
                    // id gets no icon.
                    if ("1".equals(option.option_id)) {
                        image.setImageResource(R.drawable.icon_yes);
                    } else if ("2".equals(option.option_id)) {
                        image.setImageResource(R.drawable.icon_no);
                    } else if ("3".equals(option.option_id)) {
                        image.setImageResource(R.drawable.icon_dont_know);
                    }
                    // Each button asks for 70 by 100 dp, and weight 1 spreads the buttons evenly
                    // across the row.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(this, 70.0f), DisplayUtils.dpToPx(this, 100.0f));
                    params.weight = 1.0f;
                    btnAnswer.addView(v, params);

                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Eval.Answer answer = new Eval.Answer();
                            answer.category_id = video.category_id;
                            answer.option_id = option.option_id;
                            answer.user_eval_id = video.user_eval_id;
                            answers.add(answer);
                            answeredCount++;

                            // With five videos, taps at indexes 0 to 3 advance the question and
                            // the tap at index 4 submits all five answers.
                            if (currentIndex < videos.size() - 1) {
                                currentIndex++;
                                showQuestion(currentIndex);
                            } else {
                                showProgress(getString(R.string.test_result_commiting));

                                // The answers are copied into an array for submission. The list
                                // is cleared and the index returns to 0 once the server accepts them.
                                Eval.Answer[] answerTmp = new Eval.Answer[answers.size()];
                                for (int i = 0; i < answers.size(); i++) {
                                    answerTmp[i] = answers.get(i);
                                }
                                // The index id is read from the manager rather than from the
                                // evalIndexId field.
                                LogicEvalMgr.getInstance().submitEvalAnswers(LogicEvalMgr.getInstance().getIndexId(), answerTmp);
                            }
                        }
                    });
                }
            }
        }

        // Text questions hide the whole media area and stop any earlier video; image questions
        // show the cover and hide the video views.
        if ("1".equals(video.media_type)) {  // 文字

            imageVideoInfo.setVisibility(View.GONE);

            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();

        } else if ("2".equals(video.media_type)) { // 图片
            imageVideoInfo.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            Glide.with(this).load(video.cover_url).into(image);
            videoView.setVisibility(View.GONE);
            video_mask.setVisibility(View.GONE);

            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();

        } else if ("3".equals(video.media_type)) { // 视频
            videoView.setVisibility(View.VISIBLE);
            imageVideoInfo.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            video_mask.setVisibility(View.VISIBLE);

            // The audio_url is played on the video surface; an empty url leaves the player reset
            // and idle.
            playAudio(video.audio_url);
        }
    }

    private void playAudio(String url) {
        // reset returns the player to idle so a new data source can be set for every question; the
        // listeners set below replace those from the previous call.
        mediaPlayer.reset();
        try {
            if (!CommonUtils.isEmpty(url)) {
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { //监听是否准备就绪
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start(); //启动音频
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(final MediaPlayer mp, int what, int extra) {
                        // When the first video frame is drawn, the cover fades from alpha 1 to 0
                        // over 300 ms. It is then hidden and set back to alpha 1 so it shows fully
                        // opaque next time.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // fade the cover image out once the first video frame is rendered
                            com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(image, "alpha", new float[]{1f, 0.0f});
                            anim.setDuration(300L);
                            anim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
                                    image.setVisibility(View.GONE);
                                    com.nineoldandroids.view.ViewHelper.setAlpha(image, 1f);
                                }

                                @Override
                                public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {

                                }
                            });
                            anim.start();
                        }
                        // Returning false lets other info handling continue.
                        return false;
                    }
                });
                // The display is attached before preparing so frames go to this surface; playback
                // starts in onPrepared once asynchronous preparation ends.
                mediaPlayer.setDisplay(surfaceHolder); //将视频界面与音频绑定
                mediaPlayer.setDataSource(url); //能够播放网络资源
                mediaPlayer.prepareAsync(); //异步准备方法，资源未准备好时，音频播放异常
                mediaPlayer.setLooping(true);
            }
        } catch (IOException e) {
            // If setDataSource throws, the question stays on screen without media.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        mediaPlayer.stop();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        mediaPlayer.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released here only, after being stopped in onPause; the progress dialog is
        // also dismissed so it does not outlive the activity.
        mediaPlayer.release();
        dismissProgress();
        super.onDestroy();
    }
}
