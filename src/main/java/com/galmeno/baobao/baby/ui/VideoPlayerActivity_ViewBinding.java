/*
 * Looks up the player screen's views in a source view tree and stores them in fields of the target
 * activity. Seven of those views (video surface, close, next, previous, music, pause and the pause
 * overlay) send their clicks to the target's single onClick(View). The constructor does every
 * lookup and listener setup in one pass. unbind() then nulls each bound field, detaches the seven
 * listeners and drops the target, so it can succeed only once per binding.
 */
package com.galmeno.baobao.baby.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.CircleProgressBar;
import com.galmeno.baobao.baby.ui.weiget.SectionProgressBar;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  /**
   * The target is held so unbind() can clear its fields; once unbind() sets it to null, any
   * further unbind() call fails.
   */
  protected T target;

  /**
   * The clickable views are also kept in fields of this binding, so unbind() can still reach them
   * to remove listeners after it has nulled the matching target fields.
   */
  private View viewVideoView;

  private View viewBtnClose;

  private View viewBtnNext;

  private View viewBtnPriverous;

  private View viewBtnMusic;

  private View viewBtnPause;

  private View viewPauseView;

  public VideoPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps here because the same View is also stored and given a
    // listener. If the id is missing or the view is the wrong type, the description string goes
    // into the exception message.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'videoView' and method 'onClick'");
    target.videoView = Utils.castView(view, R.id.video_view, "field 'videoView'", SurfaceView.class);
    viewVideoView = view;
    // Each listener captures the target and forwards to the same target.onClick(v), so the
    // activity has to tell the buttons apart by v.getId(). DebouncingOnClickListener drops clicks
    // that come right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler use the combined find-and-cast call and are not kept in this
    // binding.
    target.video_tips = Utils.findRequiredViewAsType(source, R.id.video_tips, "field 'video_tips'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", SectionProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'progressBar'", CircleProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_priverous, "field 'btnPriverous' and method 'onClick'");
    target.btnPriverous = Utils.castView(view, R.id.btn_priverous, "field 'btnPriverous'", ImageView.class);
    viewBtnPriverous = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.control = Utils.findRequiredViewAsType(source, R.id.control, "field 'control'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_music, "field 'btnMusic' and method 'onClick'");
    target.btnMusic = Utils.castView(view, R.id.btn_music, "field 'btnMusic'", ImageView.class);
    viewBtnMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pause, "field 'btnPause' and method 'onClick'");
    target.btnPause = Utils.castView(view, R.id.btn_pause, "field 'btnPause'", ImageView.class);
    viewBtnPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvContinue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinue'", TextView.class);
    target.pauseTitle = Utils.findRequiredViewAsType(source, R.id.pause_title, "field 'pauseTitle'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.quote = Utils.findRequiredViewAsType(source, R.id.quote, "field 'quote'", TextView.class);
    target.quoteAuthor = Utils.findRequiredViewAsType(source, R.id.quote_author, "field 'quoteAuthor'", TextView.class);
    // The pause overlay is a whole RelativeLayout, so a tap anywhere on it reaches target.onClick.
    view = Utils.findRequiredView(source, R.id.pause_view, "field 'pauseView' and method 'onClick'");
    target.pauseView = Utils.castView(view, R.id.pause_view, "field 'pauseView'", RelativeLayout.class);
    viewPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.courseSubName = Utils.findRequiredViewAsType(source, R.id.course_sub_name, "field 'courseSubName'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", RelativeLayout.class);
    target.videoLoadingView = Utils.findRequiredViewAsType(source, R.id.video_loading_view, "field 'videoLoadingView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), which would otherwise call setOnClickListener on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.video_tips = null;
    target.progress = null;
    target.btnClose = null;
    target.btnNext = null;
    target.progressBar = null;
    target.btnPriverous = null;
    target.control = null;
    target.btnMusic = null;
    target.btnPause = null;
    target.tvContinue = null;
    target.pauseTitle = null;
    target.time = null;
    target.quote = null;
    target.quoteAuthor = null;
    target.pauseView = null;
    target.coverImage = null;
    target.courseName = null;
    target.courseSubName = null;
    target.coverView = null;
    target.videoLoadingView = null;

    // Removing the listeners means the views no longer hold the anonymous classes that capture the
    // target activity.
    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewBtnPriverous.setOnClickListener(null);
    viewBtnPriverous = null;
    viewBtnMusic.setOnClickListener(null);
    viewBtnMusic = null;
    viewBtnPause.setOnClickListener(null);
    viewBtnPause = null;
    viewPauseView.setOnClickListener(null);
    viewPauseView = null;

    this.target = null;
  }
}
