/*
 * Binds CameraActivity's preview and its six buttons from the source view, sends every button
 * click to target.onClick, and undoes all of this in unbind. Each button view is stored twice:
 * once on the target field and once in a private field here. That lets unbind still detach
 * listeners after it has nulled the target fields. The preview is bound without a listener. Once
 * unbind has cleared target, a second call throws IllegalStateException.
 */
package com.galmeno.baobao.baby.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.ui.weiget.camera.CameraPreview;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled as the last step of unbind. That null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * One kept view per clickable button, six in all. unbind reads them to remove the listeners.
   */
  private View viewBtnClose;

  private View viewBtnSwichCamera;

  private View viewBtnFlash;

  private View viewBtnStart;

  private View viewBtnCancle;

  private View viewBtnOk;

  public CameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The preview gets no click listener, so it is found and cast to CameraPreview in one step.
    // The cast fails if the surfaceview id belongs to a different view type.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'mPreview'", CameraPreview.class);
    // Every button follows the same steps. The required view is found with a description for the
    // error message, cast to ImageView, and kept. Then it gets a debouncing listener that passes
    // the clicked view to onClick, where the view's id picks the case.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onClick'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    viewBtnClose = view;
    // The debouncing listener drops clicks that come too soon after one already handled, which
    // guards against double taps on the shutter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_swich_camera, "field 'btnSwichCamera' and method 'onClick'");
    target.btnSwichCamera = Utils.castView(view, R.id.btn_swich_camera, "field 'btnSwichCamera'", ImageView.class);
    viewBtnSwichCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flash, "field 'btnFlash' and method 'onClick'");
    target.btnFlash = Utils.castView(view, R.id.btn_flash, "field 'btnFlash'", ImageView.class);
    viewBtnFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onClick'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", ImageView.class);
    viewBtnStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", ImageView.class);
    viewBtnCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the null check and the field writes below use one value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to its views after unbinding.
    target.mPreview = null;
    target.btnClose = null;
    target.btnSwichCamera = null;
    target.btnFlash = null;
    target.btnStart = null;
    target.btnCancle = null;
    target.btnOk = null;

    // Listeners are removed through the kept views, because the matching target fields were nulled
    // just above.
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewBtnSwichCamera.setOnClickListener(null);
    viewBtnSwichCamera = null;
    viewBtnFlash.setOnClickListener(null);
    viewBtnFlash = null;
    viewBtnStart.setOnClickListener(null);
    viewBtnStart = null;
    viewBtnCancle.setOnClickListener(null);
    viewBtnCancle = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;

    // Clearing target last means any later unbind throws instead of reaching the already-cleared
    // views.
    this.target = null;
  }
}
