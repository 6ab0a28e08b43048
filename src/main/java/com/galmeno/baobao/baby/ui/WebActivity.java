/*
 * Hosts a JsWebView that loads a URL from the start bundle and serves requests from the page.
 * initData adds a scheme and userId, clientVer, phoneType and subUserId query parameters to that
 * URL. onServiceRequest turns page actions into clipboard copies or a chooser for camera, video
 * recording or gallery pickers. The picked media returns through onActivityResult, is uploaded via
 * LogicFileUploader, and the matching upload events in onFileUpload send the resulting links back
 * to the page with sendServiceResult. The fields mediaPath, thumbPath, thumbUrl, videoUrl and
 * isVideoSelected carry one upload across these calls and are cleared once a result or error is
 * handled.
 */
package com.galmeno.baobao.baby.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmeno.baobao.baby.R;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.http.HttpManager;
import com.galmeno.baobao.baby.logic.CacheManager;
import com.galmeno.baobao.baby.logic.LogicFileUploader;
import com.galmeno.baobao.baby.logic.LogicPurchasedScheduleMgr;
import com.galmeno.baobao.baby.logic.event.PayResultEvent;
import com.galmeno.baobao.baby.ui.base.BaseHBShareActivity;
import com.galmeno.baobao.baby.ui.weiget.JsWebView;
import com.galmeno.baobao.baby.utils.CommonUtils;
import com.galmeno.baobao.baby.utils.DeviceUtils;
import com.galmeno.baobao.baby.utils.Logger;
import com.galmeno.baobao.baby.utils.MediaUtils;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WebActivity extends BaseHBShareActivity implements JsWebView.WebEventListener {

  @BindView(R.id.webview_container) RelativeLayout webviewContainer;
  @BindView(R.id.btn_back) ImageView btnBack;

  private String url;
  private String title;
  private JsWebView webView;
  /**
   * Set when the gallery photo option is chosen for action 11; onActivityResult then starts a
   * square crop instead of uploading the picked image.
   */
  private boolean cropPending = false;
  /**
   * Last action received from the page, sent back unchanged with the upload result so the page can
   * match it.
   */
  private int actionType = -1;
  private final String httpScheme = "http://";
  private final String httpsScheme = "https://";
  /**
   * The four fields below pair the local paths being uploaded with the links returned for them. A
   * video upload needs both a thumbnail and a media link before the page is answered.
   */
  private String thumbUrl = null;
  private String videoUrl = null;
  private String cropFileName2 = null;
  private String mediaPath = null;
  private String thumbPath = null;
  /**
   * Reset at the start of every onActivityResult and set only for video results. It decides
   * whether a thumbnail is made and whether onFileUpload waits for two links.
   */
  private boolean isVideoSelected = false;

  @Override public void onPageStarted2(String url) {

  }

  @Override public void onPageFinished2(String url) {
  }

  /**
   * Downloads are handed to any activity that can view the URL.
   */
  @Override
  public void onDownload(String url, String userAgent) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    startActivity(intent);
  }

  /**
   * Action 9 copies param1, actions 10 and 11 show a media chooser, and action 12 opens the video
   * recorder directly. Other actions are only stored in actionType.
   */
  @Override
  public void onServiceRequest(int action, String param1, String param2) {
    actionType = action;
    String items[];
    switch (action) {
      case 9:
        // copy param1 to the clipboard
        if (DeviceUtils.getSdkInt() >= 11) {
          ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
          if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText("text", param1));
          }
        }
        break;
      case 10:
      case 11:
        // param1 holds the media source flags; 11 asks for a cropped or camera image
        if (!CommonUtils.isEmpty(param1)) {
          // A param1 that does not parse, or a value of zero or less, ends the request quietly
          // with no dialog.
          int mediaFlags = 0;
          try {
            mediaFlags = Integer.parseInt(param1);
          } catch (Exception e) {
            return;
          }
          if (mediaFlags <= 0) {
            return;
          }

          // Entries are listed in a fixed order, capture photo, record video, pick photo, pick
          // video, whatever the bit order. For example flags 5, bits 1 and 4, give the list pick
          // photo, pick video.
          List<String> list = new ArrayList<>();
          // capture photo
          if ((mediaFlags & 2) != 0) {
            list.add(getString(R.string.new_dynamic_cap_photo));
          }

          // record video
          if((mediaFlags & 8) != 0) {
            list.add(getString(R.string.new_dynamic_cap_video));
          }

          // pick photo
          if ((mediaFlags & 1) != 0) {
            list.add(getString(R.string.new_dynamic_photo));
          }

          // pick video
          if ((mediaFlags & 4) != 0) {
            list.add(getString(R.string.new_dynamic_video));
          }

          if (list.size() == 0) {
            return;
          }
          items = new String[list.size()];
          list.toArray(items);
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // The choice is matched by its label and not by position, because the list changes
              // with the flags. With flags 5, which = 1 is the pick video label, so the video
              // picker starts.
              if (which < items.length) {
                if (items[which].equals(getString(R.string.new_dynamic_cap_photo))) {
                  // Capture photo
                  PageRouter.openCamera(action == 11);
                } else if (items[which].equals(getString(R.string.new_dynamic_cap_video))) {
                  // Record video
                  PageRouter.openVideoRecord();
                } else if (items[which].equals(getString(R.string.new_dynamic_photo))) {
                  // Pick image, cropped for action 11
                  cropPending = (action == 11);
                  Crop.pickImage(WebActivity.this);
                } else if (items[which].equals(getString(R.string.new_dynamic_video))) {
                  // Video pick
                  Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                  intent.setType("video/*");
                  // Request code 104 is handled in onActivityResult, which checks the file type
                  // and size of the picked video.
                  startActivityForResult(intent, 104);
                }
              }
            }
          });
          builder.create().show();
        }
        break;
      case 12:
        PageRouter.openVideoRecord();
        break;
    }
  }

  @Override public void stopService(int serviceId) {

  }

  @Override public void cancelService(int serviceId) {
  }

  public JsWebView getWebView() {
    return webView;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_web;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      url = savedInstanceState.getString("url");
      if (!TextUtils.isEmpty(url)) {
        if ((!url.startsWith(httpScheme) && !url.startsWith(httpsScheme))) {
          url = httpScheme + url;
        }
        if(!url.contains("userId")) {
          if(!url.contains("?")) {
            url += "?";
          } else if (!url. endsWith("&")) {
            url += "&";
          }
          url += "userId=" + MyApplication.getInstance().getUserId();
        }
        if (!url.contains("clientVer")){
          url += "&clientVer="+ DeviceUtils.getAppVersionName();
        }
        if (!url.contains("phoneType")){
          url += "&phoneType=2";
        }

        if (!url.contains("subUserId") && !CommonUtils.isEmpty(MyApplication.getInstance().getRealName())) {
          url += "&subUserId=" + MyApplication.getInstance().getRealName();
        }

        title = savedInstanceState.getString("title");
      } else {
        finish();
      }
    }
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Timers are resumed here because onPause paused them; WebView timers are shared by every
    // WebView in the process.
    webView.resumeTimers();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onResume();
    }

    // When the application flag is set, this screen clears the flag and closes.
    if (!CommonUtils.isEmpty(url) && MyApplication.isEnabled()) {
      MyApplication.setEnabled(false);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The web view is built in code and added as the only child of the container. The listener
    // must be set before loadUrl so page events reach this activity.
    webView = new JsWebView(getApplicationContext());
    webView.setActivityContext(this);
    webView.setListener(this);

    webviewContainer.removeAllViews();
    webviewContainer.addView(webView, new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
      }
    });
    webView.loadUrl(url);

    // A long press on an image offers saving only when the image URL has the query parameter
    // save=1. Returning true consumes the press; every other case returns false so default
    // handling runs.
    webView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        if (DeviceUtils.getSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
          final WebView.HitTestResult hitTestResult = ((WebView)view).getHitTestResult();
          if (hitTestResult == null) {
            return false;
          }

          if (WebView.HitTestResult.IMAGE_TYPE == hitTestResult.getType()) {
            String imageLink = hitTestResult.getExtra();
            if (!CommonUtils.isEmpty(imageLink)) {
              Uri uri = Uri.parse(imageLink);
              boolean saveImage = "1".equals(uri.getQueryParameter("save"));
              if (saveImage) {
                String[] items = new String[2];
                items[0] = getString(R.string.save_img);
                items[1] = getString(R.string.cancel);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case 0:
                        // Images are saved under DCIM/AYST on external storage when the SD card is
                        // mounted, otherwise under the same folders in the app's files directory.
                        String download_path = (CommonUtils.isSdCardMounted() ? Environment
                            .getExternalStorageDirectory() + File.separator + "DCIM" +
                            File.separator + "AYST" +
                            File.separator
                            : WebActivity.this.getFilesDir() + File.separator + File.separator +
                            "DCIM" + File.separator + "AYST" +
                            File.separator);
                        HttpManager.getInstance().download(hitTestResult.getExtra(),
                            download_path, new HttpManager.DownloadListener2() {
                              @Override
                              public void onFailure() {
                                Toast.makeText(WebActivity.this, getString(R.string.save_img_fail),
                                    Toast.LENGTH_SHORT).show();
                              }

                              @Override
                              public void onSuccess(String filePath) {
                                // After a successful download a media scan broadcast is sent for
                                // the file, then its path is shown in a toast.
                                Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(filePath));
                                intent.setData(uri);
                                MyApplication.getAppContext().sendBroadcast(intent);
                                filePath = getString(R.string.save_img_suc) + filePath;
                                Toast.makeText(WebActivity.this, filePath, Toast.LENGTH_LONG)
                                    .show();
                              }
                            });
                        break;
                    }
                  }
                });
                builder.create().show();
                return true;
              }
            }
          }
        }
        return false;
      }
    });
  }

  @OnClick(R.id.btn_back) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
    }
  }

  /**
   * Only events with code 3 for one of the two pending paths are handled. A message of "0" takes
   * the link-storing branch; any other message shows an upload error and clears all pending state.
   * The thumbnail and video results can arrive in either order. For example, if the video link
   * comes first while isVideoSelected is true, videoUrl is stored and nothing is sent; the later
   * thumbnail event finds videoUrl set and sends both.
   */
  @Override
  @Subscribe
  public void onFileUpload(LogicFileUploader.ResUploadEvent event) {
    if (event.getCode() == 3
        && !CommonUtils.isEmpty(event.fullPath)
        && (event.fullPath.equals(mediaPath) || event.fullPath.equals(thumbPath))) {
      if ("0".equals(event.getMessage())) {
        if (event.fullPath.equals(thumbPath)) {
          thumbUrl = event.link;
          if (!CommonUtils.isEmpty(videoUrl)) {
            dismissProgress();
            webView.sendServiceResult(actionType, thumbUrl, videoUrl);
            Logger.log("sendServiceResultToWeb p1="
                    + thumbUrl
                    + ", p2="
                + videoUrl);
            thumbUrl = null;
            videoUrl = null;
            thumbPath = null;
            mediaPath = null;
          }
        } else {
          videoUrl = event.link;
          // for a video the thumbnail upload has to be done too
          if (!isVideoSelected || !CommonUtils.isEmpty(thumbUrl)) {
            dismissProgress();
            webView.sendServiceResult(actionType, thumbUrl, videoUrl);
            Logger.log("sendServiceResultToWeb p1="
                    + thumbUrl
                    + ", p2="
                + videoUrl);
            thumbUrl = null;
            videoUrl = null;
            thumbPath = null;
            mediaPath = null;
          }
        }
      } else {
        dismissProgress();
        Toast.makeText(this, getString(R.string.upload_err), Toast.LENGTH_LONG).show();
        thumbUrl = null;
        videoUrl = null;
        thumbPath = null;
        mediaPath = null;
      }
    }
  }

  /**
   * Sets mediaPath from one of the result kinds and then uploads it. Requests 100 and 101 deliver
   * a file_path extra, with 101 marking a video. A gallery pick either starts a crop and returns,
   * or copies the image scaled to 720 by 720 into the cache. A video pick is checked by extension
   * and size. A crop result is read back from the cache file named by cropFileName2.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    isVideoSelected = false;
    if ((requestCode == 101
        || requestCode == 100)
        && resultCode == RESULT_OK) {
      isVideoSelected = (requestCode == 101);
      mediaPath = data.getStringExtra("file_path");
    } else if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
      Uri contentURI = data.getData();
      if (cropPending) {
        // The crop target name is kept in a field because the crop result comes back in a later
        // onActivityResult call under REQUEST_CROP.
        cropFileName2 = "ayst_camera_image_" + System.currentTimeMillis() + "_crop";
        String savePath = CacheManager.getCacheImagePath(0, cropFileName2);
        Crop.of(contentURI, Uri.fromFile(new File(savePath))).asSquare().start(this);
        return;
      } else {
        mediaPath = MediaUtils.getPathFromUri(this, contentURI);
        File file = mediaPath == null ? null : new File(mediaPath);
        if (file != null && file.exists()) {
          String savePath = CacheManager.getCacheImagePath(
              0, "ayst_image_" + System.currentTimeMillis() + ".jpg");
          MediaUtils.saveCompressedImage(mediaPath, savePath, 720,
              720);
          mediaPath = savePath;
        }
      }
    } else if (requestCode == 104
        && resultCode == RESULT_OK) {
      mediaPath = MediaUtils.getPathFromUri(this, data.getData());
      if (!CommonUtils.isEmpty(mediaPath)) {
        if (mediaPath.endsWith(".jpg")
            || mediaPath.endsWith(".png")
            || mediaPath.endsWith(".bmp")) {
          showToast(getString(R.string.must_video));
          mediaPath = null;
          return;
        }

        // 30 * 1024 * 1024 = 31,457,280 bytes; a larger video is rejected with a toast and nothing
        // is uploaded.
        long maxFileSize = 30 * 1024 * 1024; // 30M
        long videoSize = MediaUtils.getVideoSize(this, mediaPath);
        if (videoSize > maxFileSize) {
          showToast(getString(R.string.video_size_too_large));
          mediaPath = null;
          return;
        }
        isVideoSelected = true;
      }
    } else if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
      mediaPath = CacheManager.getCacheImagePath(0, cropFileName2);
    }
    // The upload starts only if the chosen file exists. For a video the thumbnail upload begins
    // before the media upload, and onFileUpload joins the two results.
    if (!CommonUtils.isEmpty(mediaPath)) {
      File file = new File(mediaPath);
      if (file.exists()) {
        showProgress(getString(R.string.uploading));

        if (isVideoSelected) {
          Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(mediaPath,
              MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
          thumbPath = CacheManager.getCacheFilePath(
              0, "thumb_" + System.currentTimeMillis() + ".jpg");
          if (thumbnail != null) {
            try {
              File thumbnailFile = new File(thumbPath);
              if (thumbnailFile.exists()) {
                thumbnailFile.delete();
              }
              FileOutputStream out = new FileOutputStream(thumbnailFile);
              thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
              out.flush();
              out.close();
            } catch (Exception e) {
              e.printStackTrace();
              // A failed thumbnail write clears thumbPath, and the check below then stops both
              // uploads.
              thumbPath = null;
            }
          }
          if (thumbPath == null) {
            dismissProgress();
            Toast.makeText(this, getString(R.string.upload_err), Toast.LENGTH_LONG).show();
            return;
          }

          LogicFileUploader.getInstance().upload(new File(thumbPath));
        }

        LogicFileUploader.getInstance().upload(file);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      webView.onPause();
    }
    // pauseTimers affects all WebViews in the process, not just this one; onResume undoes it.
    webView.pauseTimers();
  }

  @Override
  protected void onDestroy() {
    // The listener is detached before release so the view no longer calls back into this activity.
    // Then the container is emptied.
    if (webView != null) {
      webView.setListener(null);
      webView.release();
      webView = null;
    }

    if (webviewContainer != null) {
      webviewContainer.removeAllViews();
    }

    super.onDestroy();
  }

  /**
   * After a payment result, the URL-decoded selected platform is loaded into the web view if it is
   * not empty.
   */
  @Subscribe public void onRecvPayResult(PayResultEvent ev) {
    String platformName =
        URLDecoder.decode(LogicPurchasedScheduleMgr.getInstance().getSelectedPlatform());
    if (!CommonUtils.isEmpty(platformName)) {
      webView.loadUrl(platformName);
    }
  }
}
