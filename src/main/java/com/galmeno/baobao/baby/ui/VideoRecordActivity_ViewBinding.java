/*
 * Connects a VideoRecordActivity to the views in its layout and later disconnects it. The
 * constructor looks up each view by id inside source, casts it to the field's type and stores it
 * on target. Six of the views also get a click listener that forwards to target.onClick, and those
 * views are kept in private fields so unbind can remove the listeners again. unbind may run only
 * once per instance: it clears the target's view fields, detaches every listener it added and
 * drops the target reference.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.RecordProgressBar;
import com.galmeno.baobao.baby.ui.weiget.camera.CameraPreview;

/**
 * The type parameter bounds target to VideoRecordActivity or a subclass, so the field assignments
 * below compile against T and work for any such subclass.
 */
public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
  /**
   * Becomes null in unbind; a second unbind detects that and throws.
   */
  protected T target;

  /**
   * Each private View field keeps the view that received a listener, so unbind can still reach it
   * after the matching target field has been nulled.
   */
  private View btnCloseView;

  private View btnSwichCameraView;

  private View btnFlashView;

  private View btnCancleView;

  private View btnOkView;

  private View btnRecordProgressView;

  /**
   * Each findRequired call throws if the id is absent from source or the view is not of the
   * requested class. The quoted string names the field, and the method where there is one, in that
   * error message.
   */
  public VideoRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.surfaceview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'surfaceview'", CameraPreview.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    // DebouncingOnClickListener ignores a rapid second click and passes the clicked view to
    // doClick, so target.onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_swich_camera, "field 'btnSwichCamera' and method 'onClick'");
    target.btnSwichCamera = Utils.castView(view, R.id.btn_swich_camera, "field 'btnSwichCamera'", ImageView.class);
    btnSwichCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flash, "field 'btnFlash' and method 'onClick'");
    target.btnFlash = Utils.castView(view, R.id.btn_flash, "field 'btnFlash'", ImageView.class);
    btnFlashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
    // btnStart is bound without a click listener, so it gets no private View field and unbind only
    // nulls its target field.
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.btn_record_progress, "field 'btnRecordProgress' and method 'onClick'");
    target.btnRecordProgress = Utils.castView(view, R.id.btn_record_progress, "field 'btnRecordProgress'", RecordProgressBar.class);
    btnRecordProgressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clithickView) {
        target.onClick(clithickView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against calling unbind twice on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.surfaceview = null;
    target.btnClose = null;
    target.btnSwichCamera = null;
    target.btnFlash = null;
    target.btnStart = null;
    target.btnCancle = null;
    target.btnOk = null;
    target.btnRecordProgress = null;

    // The listeners are removed through the kept references because the target fields were nulled
    // just above.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    btnSwichCameraView.setOnClickListener(null);
    btnSwichCameraView = null;
    btnFlashView.setOnClickListener(null);
    btnFlashView = null;
    btnCancleView.setOnClickListener(null);
    btnCancleView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnRecordProgressView.setOnClickListener(null);
    btnRecordProgressView = null;

    this.target = null;
  }
}
