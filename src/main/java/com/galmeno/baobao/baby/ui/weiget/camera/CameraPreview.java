/*
 * SurfaceView that ties the camera's lifetime to its drawing surface. When the surface is created
 * it opens the camera through CameraManager and starts the preview on its own holder, or reports
 * failure to the registered callback. A surface change restarts the preview, and destruction
 * releases the camera and clears the stored holder.
 */
package com.galmeno.baobao.baby.ui.weiget.camera;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmeno.baobao.baby.utils.Logger;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	private SurfaceHolder holder;
	private CameraStatusCallback callback;

	public CameraPreview(Context context) {
		super(context);
		init();
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setCameraStatusCallBack(CameraStatusCallback callback) {
		this.callback = callback;
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		// Push-buffer surfaces are needed for camera preview on older Android versions; newer
		// versions ignore this setting.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.log("surface:surfaceCreated");
		// The context must be an Activity or the cast throws; openCamera also returns false if a
		// camera is already open, which reports failure here too.
		if (CameraManager.openCamera((Activity) getContext())) {
			CameraManager.startPreview(this.holder);
		} else {
			if (callback != null) {
				callback.onCameraFailed();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log("surface:surfaceDestroyed");
		CameraManager.releaseCamera();
		CameraManager.clearPreviewHolder();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.log("surface:surfaceChanged");
		// Without a surface there is nothing to show; otherwise the preview is stopped and
		// restarted so the new format and size are used.
		if (this.holder.getSurface() == null) {
			return;
		} else {
			CameraManager.stopPreview();
			CameraManager.startPreview(this.holder);
		}
	}

	public interface CameraStatusCallback {
		public void onCameraFailed();
	}
}
