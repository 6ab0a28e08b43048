/*
 * Connects a VideoRecordPreviewActivity to its layout's views and later disconnects it. The
 * constructor finds each view by id inside source, casts it and assigns it to target. The surface
 * and three buttons also get debouncing click listeners that forward to target.onClick, and those
 * views are kept in private fields for unbind. unbind throws if called a second time; otherwise it
 * nulls the target's fields, removes the four listeners and drops the target.
 */
package com.galmeno.baobao.baby.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;

public class VideoRecordPreviewActivity_ViewBinding<T extends VideoRecordPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * The surface is clickable too; its clicks reach onClick, which pauses playback.
   */
  private View surfaceviewView;

  private View btnPlayView;

  private View btnCancleView;

  private View btnOkView;

  public VideoRecordPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.surfaceview, "field 'surfaceview' and method 'onClick'");
    target.surfaceview = Utils.castView(view, R.id.surfaceview, "field 'surfaceview'", SurfaceView.class);
    surfaceviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'btnPlay' and method 'onClick'");
    target.btnPlay = Utils.castView(view, R.id.btn_play, "field 'btnPlay'", ImageView.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", ImageView.class);
    btnCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
    // coverImage is only bound and never given a listener, so unbind just nulls the field.
    target.coverImage = Utils.findRequiredViewAsType(source, R.id.cover_image, "field 'coverImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceview = null;
    target.btnPlay = null;
    target.btnCancle = null;
    target.btnOk = null;
    target.coverImage = null;

    // The listeners are detached through the saved views because the target fields were cleared
    // just above.
    surfaceviewView.setOnClickListener(null);
    surfaceviewView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;

    this.target = null;
  }
}
