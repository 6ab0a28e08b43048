/*
 * Uploads one file through HttpManager.sendUpload and reports the outcome on the default EventBus.
 * While the upload runs, progress is forwarded as ResUploadProgressEvent, but only for paths
 * ending in ".mp4". When the server responds, onHttpResponse posts a ResUploadEvent carrying the
 * file's path together with the size and link the server returned.
 */
package com.galmeno.baobao.baby.logic;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.event.BaseEvent;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageResUpload;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class LogicFileUploader implements HttpResponseListener {
	public static class ResUploadEvent extends BaseEvent {
		public String fullPath;
		public String link;
		public String size;
	}
	
	public static class ResUploadProgressEvent extends BaseEvent {
		public String path;
		public String progress;
	}
	
	private static LogicFileUploader instance = new LogicFileUploader();
	
	public static LogicFileUploader getInstance() {
		return instance;
	}
	
	public void upload(File file) {
		// A null file sends nothing, so no progress or completion event follows.
		if (file != null) {
			PackageResUpload.ResUploadRequest request = new PackageResUpload.ResUploadRequest();
			// Stores the absolute path in the request so the response handler can report which
			// file finished through getFull_path.
			request.setFull_path(file.getAbsolutePath());
			request.setFile(file);
			
			HttpManager.getInstance().sendUpload(request, 
					new HttpManager.UploadProgressListener() {
						@Override
						public void onProgress(String progress, String absPath) {
							// 暂时只用来传输video的进度
							if (!CommonUtils.isEmpty(absPath) && absPath.endsWith(".mp4")) {
								ResUploadProgressEvent resProgEvent = new ResUploadProgressEvent();
								resProgEvent.progress = progress;
								resProgEvent.path = absPath;
								Logger.log("Upload progress: " + progress + " " + absPath);
								EventBus.getDefault().post(resProgEvent);
							}
						}
					}, this);
		}
	}

	@Override
	public void onHttpResponse(int type, String message, LogicBaseReq req,
			LogicBaseResp resp) {
		// The event is created before the switch, so it is posted even on failure or for other
		// types, with fullPath, link and size left null.
		ResUploadEvent event = new ResUploadEvent();
		switch (type) {
		case 3: // 资源上传
			if ("0".equals(message) && resp != null) {
				PackageResUpload.ResUploadRequest r = (PackageResUpload.ResUploadRequest)req;
				PackageResUpload.ResUploadResponse res = (PackageResUpload.ResUploadResponse)resp;
				
				event.fullPath = r.getFull_path();
				event.size = res.getSize();
				event.link = res.getLink();
			}
			break;
		default:
			break;
		}
		
		event.setMessage(message);
		event.setCode(type);
		EventBus.getDefault().post(event);
	}
}
