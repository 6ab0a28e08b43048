/*
 * Picks camera sizes from the supported lists by comparing widths. The picture size must have a
 * height-to-width ratio between 0.5 and 0.6 and a width of at most 1280, while the preview size is
 * simply the widest.
 */
package com.galmeno.baobao.baby.ui.weiget.camera;

import android.hardware.Camera;

import java.util.List;

public class CameraSizes {
	public static Camera.Size getBestPictureSize(Camera camera) {
		Camera.Size bestSize = null;
		if (camera != null) {
			List<Camera.Size> sizes = camera.getParameters()
					.getSupportedPictureSizes();
			for (int i = 0; i < sizes.size(); i++) {
				// Example: 1280x720 gives 0.5625 and passes; 1280x960 gives 0.75 and fails; of
				// those that pass the widest is kept, and on equal widths the earlier one.
				float ration = (float) sizes.get(i).height / sizes.get(i).width;
				if (sizes.get(i).width <= 1280 && ration < 0.6f
						&& ration > 0.5f) {
					if (bestSize == null) {
						bestSize = sizes.get(i);
					} else if (sizes.get(i).width > bestSize.width) {
						bestSize = sizes.get(i);
					}
				}
			}
		}

		return bestSize;
	}

	public static Camera.Size getLargestPreviewSize(Camera camera) {
		Camera.Size bestSize = null;
		if (camera != null) {
			List<Camera.Size> sizeList = camera.getParameters()
					.getSupportedPreviewSizes();
			// Starts from the first entry and moves only to a strictly wider one, so on equal
			// widths the earlier entry wins.
			bestSize = sizeList.get(0);
			for (int i = 1; i < sizeList.size(); i++) {
				if (bestSize.width < sizeList.get(i).width) {
					bestSize = sizeList.get(i);
				}
			}
		}
		return bestSize;
	}
}
