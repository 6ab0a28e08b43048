/*
 * Keeps a single Android camera open through static state shared by every caller. openCamera opens
 * the camera at cameraId, then configureCamera sets focus, preview and picture sizes and display
 * orientation; startPreview binds a SurfaceHolder and remembers it so switchCamera can release,
 * flip the id between 0 and 1, reopen and re-bind. The picture, preview, torch and rotation calls
 * need an open camera, and releaseCamera stops the preview and frees the device. setRotation
 * records the last picture rotation, which getRotation2 returns.
 */
package com.galmeno.baobao.baby.ui.weiget.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galmeno.baobao.baby.utils.Logger;

import java.io.IOException;
import java.util.List;

public class CameraManager {
	/**
	 * Null whenever no camera is open; openCamera opens a new one only while this is null.
	 */
	private static Camera camera = null;
	/**
	 * Chosen camera index, read by openCamera and the getCameraInfo calls and flipped by
	 * switchCamera.
	 */
	private static int cameraId = 0;
	/**
	 * Last value passed to setRotation, returned by getRotation2.
	 */
	private static int rotation;
	/**
	 * Holder from the last startPreview call, reused by switchCamera; clearPreviewHolder drops it.
	 */
	private static SurfaceHolder previewHolder;

	public static Camera getCamera() {
		return camera;
	}

	/**
	 * 一次只能运行一个camera instance
	 * 
	 * @return true if the camera is opened.
	 */
	public static boolean openCamera(Activity activity) {
		boolean opened = false;
		// With a camera already open nothing happens and false is returned, so false does not
		// always mean the open failed.
		if (camera == null) {
			try {
				camera = Camera.open(cameraId);
				configureCamera(activity);
				opened = true;
			} catch (Exception e) {
				// configureCamera can throw after the open succeeded, so the device is released
				// and the field reset so the next call can retry.
				if (camera != null) {
					camera.release();
				}
				camera = null;
			}
		}
		return opened;
	}

	public static void releaseCamera() {
		if (camera != null) {
			// The preview callback is cleared before stopping and releasing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public static void clearPreviewHolder() {
		if (previewHolder != null) {
			previewHolder = null;
		}
	}

	public static boolean isFrontFacing() {
		CameraInfo cameraInfo = new CameraInfo();
		Camera.getCameraInfo(cameraId, cameraInfo);
		return cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT;
	}

	/**
	 * Opens and configures the camera, same as openCamera.
	 * 
	 * @return true if the camera opens
	 */
	public static boolean tryOpenCamera(Activity activity) {
		return openCamera(activity);
	}

	public static void switchCamera(Activity activity) {
		releaseCamera();
		// Example: id 0 becomes 1 and 1 becomes 0; a failed reopen leaves camera null, and
		// startPreview then does nothing.
		cameraId = cameraId == 0 ? 1 : 0;
		openCamera(activity);
		startPreview(previewHolder);
	}

	private static void configureCamera(Activity activity) {
		Camera.Parameters parameters = camera.getParameters();
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		if (supportedFocusModes
				.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters
					.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		// The preview size is the widest supported size.
		Camera.Size previewSize = CameraSizes.getLargestPreviewSize(camera);
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		Camera.Size pictureSize = CameraSizes.getBestPictureSize(camera);
		// getBestPictureSize returns null when no size passes its filter; the camera's current
		// picture size then stays.
		if (pictureSize != null) {
			parameters.setPictureSize(pictureSize.width, pictureSize.height);
		}
		// For a front camera this 90 is replaced when updateDisplayOrientation calls setRotation.
		parameters.setRotation(90);
		camera.setParameters(parameters);
		// Must come after setParameters: updateDisplayOrientation re-reads and writes parameters
		// through setRotation, and calling it earlier would let the write above put back rotation
		// 90.
		updateDisplayOrientation(activity);
	}

	public static void startPreview(SurfaceHolder holder) {
		if (camera != null) {
			try {
				// The holder is stored before setPreviewDisplay, so switchCamera can reuse it even
				// if that call throws IOException.
				CameraManager.previewHolder = holder;
				camera.setPreviewDisplay(previewHolder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	public static int getRotation2() {
		return rotation;
	}

	/**
	 * Writes the rotation to the camera at once, so a camera must already be open.
	 */
	public static void setRotation(int rotation) {
		CameraManager.rotation = rotation;
		Camera.Parameters parameters = camera.getParameters();
		parameters.setRotation(rotation);
		camera.setParameters(parameters);
	}

	public static void takePicture(ShutterCallback shutter,
			PictureCallback raw, PictureCallback jpeg) {
		if (camera != null) {
			camera.takePicture(shutter, raw, jpeg);
		}
	}

	public static void turnOnTorch() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters != null) {
				List<String> flashModes = parameters.getSupportedFlashModes();
				String flashMode = parameters.getFlashMode();
				if (flashModes != null) {
					// Nothing is written when the torch is already on or torch mode is not listed
					// as supported.
					if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
						if (flashModes
								.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
							parameters
									.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(parameters);
						}

					}
				}
			}
		}
	}

	public static void turnOffTorch() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			if (parameters != null) {
				List<String> flashModes = parameters.getSupportedFlashModes();
				String flashMode = parameters.getFlashMode();
				if (flashModes != null) {
					// Same checks as turnOnTorch, for the off mode.
					if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
						if (flashModes
								.contains(Camera.Parameters.FLASH_MODE_OFF)) {
							parameters
									.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							camera.setParameters(parameters);
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the preview display orientation from the screen rotation; for the
	 * front camera the picture rotation is set as well.
	 */
	private static void updateDisplayOrientation(Activity activity) {
		int displayRotation;
		int degrees = 0;
		CameraInfo camInfo = new CameraInfo();
		Camera.getCameraInfo(cameraId, camInfo);
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		// Maps the Surface rotation constant to degrees; any other value leaves 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		if (camInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
			// Front camera: with orientation 270 and screen rotation 90 the picture rotation is
			// (270 + 90) % 360 = 0, and the display rotation is (360 - 0) % 360 = 0, reversing the
			// direction for the mirrored preview.
			displayRotation = (camInfo.orientation + degrees) % 360;
			final int caRotation = displayRotation;
			Logger.log("surface:" + caRotation);
			setRotation(caRotation);
			displayRotation = (360 - displayRotation) % 360;
		} else {
			// Back camera: orientation 90 gives 90 at screen rotation 0 and (90 - 90 + 360) % 360
			// = 0 at rotation 90.
			displayRotation = (camInfo.orientation - degrees + 360) % 360;
		}

		camera.setDisplayOrientation(displayRotation);
	}

	public static boolean isFlashOn() {
		Camera.Parameters parameters = camera.getParameters();
		if (parameters != null) {
			List<String> flashModes = parameters.getSupportedFlashModes();
			String flashMode = parameters.getFlashMode();
			// Any mode other than off counts as on, including auto and a null mode, as long as
			// flash modes are listed.
			if (flashModes != null
					&& !Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
				return true;
			}
		}
		return false;
	}
}
