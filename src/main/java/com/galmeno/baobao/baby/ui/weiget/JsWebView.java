/*
 * Wraps a WebView that loads pages and exposes a JavaScript bridge named jscall, through which a
 * page posts events, reads user and app data, and starts, stops or cancels native services. Each
 * loadUrl call installs the page client and download listener, which report page start, finish,
 * errors and downloads to a single WebEventListener and pass http links through the Alipay H5 pay
 * check. The ownPage flag, set from ApiUrls.isOwnPage on each load and page start, gates every
 * bridge method. Service names map to integer codes for the listener, and native results go back
 * to the page through sendServiceResult as javascript: URLs with escaped arguments.
 */
package com.galmeno.baobao.baby.ui.weiget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.pojo.Attach;
import com.galmeno.baobao.baby.ui.PageRouter;
import com.galmeno.baobao.baby.utils.ApiUrls;
import com.galmeno.baobao.baby.utils.DeviceUtils;
import com.google.gson.Gson;

public class JsWebView extends WebView {

    /**
     * Host for PayTask and for posting the pay redirect back to the UI thread; set through
     * setActivityContext and cleared in release.
     */
    private Activity activity;

    /**
     * Receives page, download and service callbacks; while it is null those callbacks are dropped.
     */
    private WebEventListener listener = null;

    // Set as each page starts: the bridge answers only pages of the app's own hosts.
    private volatile boolean ownPage = false;

    /**
     * Event names a page may pass to sendEventToClient; only the jump event leads to any action.
     */
    private final String audioCloseEvent = "EVT_S2C_AUDIO_CLOSE";

    private final String audioOpenEvent = "EVT_S2C_AUDIO_OPEN";

    private final String jumpEvent = "EVT_S2C_JUMP";

    /**
     * Keys for getDataFromClient; the token, session and location keys have no branch there, so
     * asking for them returns null.
     */
    private final String tokenKey = "DT_TOKEN";
    private final String sessionKey = "DT_SESSION";
    private final String locationKey = "DT_LOCATION";
    private final String allInfoKey = "DT_ALLINFO";

    private final String uidKey = "DT_UID";
    private final String subUidKey = "DT_SUBUID";

    private final String cverKey = "DT_CVER";
    private final String utypeKey = "DT_UTYPE";

    /**
     * Service names accepted from the page; startServiceFromClient maps them to codes 1 to 12.
     */
    private final String photoService = "S_PHOTO";

    private final String recordAudioService = "S_RECORD_AUDIO";
    
    private final String recordVideoService = "S_RECORD_VIDEO";

    private final String rockService = "S_ROCK";

    private final String blowService = "S_BLOW";

    private final String shareService = "S_SHARE";

    private final String mediaCropService = "S_MEDIA_CROP";

    private final String mediaService = "S_MEDIA";
    
    private final String copyService = "S_COPY";
    
    private final String shareHbService = "S_SHARE_HB";

    /**
     * Service codes: 1 to 3 photo (chosen by param), 4 audio, 5 video, 6 rock, 7 blow, 8 share, 9
     * copy, 10 media, 11 media crop, 12 share-hb, and 0 for a name with no mapping.
     */
    public interface WebEventListener {

        public void onPageStarted2(String url);

        public void onPageFinished2(String url);

        public void onDownload(String url, String contentType);

        public void onServiceRequest(int serviceType, String param, String param2);
        
        public void stopService(int serviceType);
        
        public void cancelService(int serviceType);
    }

    /**
     * A new instance is installed on every loadUrl call.
     */
    private class PageEventClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            if (listener != null) {

                listener.onPageFinished2(url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
            // Recomputed here as well as in loadUrl, so navigation inside the view also updates
            // which pages can use the bridge.
            ownPage = ApiUrls.isOwnPage(url);
            if (listener != null) {

                listener.onPageStarted2(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
            if (listener != null) {

                // A load error is reported through the same finish callback as a successful page,
                // so the listener sees one end-of-load call either way.
                listener.onPageFinished2(failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            // Any certificate error cancels the load outright.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, String url) {

            // Every http(s) link is first offered to the Alipay SDK. Returning true for every URL
            // means the WebView never loads a link by itself, so non-http schemes are not loaded
            // at all.
            if (url.startsWith("http") || url.startsWith("https")) {
                final PayTask payTask = new PayTask(activity);
                final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                if (!TextUtils.isEmpty(orderInfo)) {
                    final Activity hostActivity = activity;
                    // h5Pay runs on a new thread and its result is posted back with runOnUiThread,
                    // because WebView calls must happen on the UI thread; the activity is held in
                    // a local so the callback does not read the field again.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final com.alipay.sdk.j.a_2 result = payTask.h5Pay(orderInfo, true);
                            if (!TextUtils.isEmpty(result.a())) {
                                hostActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(result.a());
                                    }
                                });
                            }
                        }
                    }).start();
                }
                else {
                    // No order info, so the link goes through this class's loadUrl, which also
                    // clears history and recomputes ownPage for the new URL.
                    webView.loadUrl(url);
                }
            }

            return true;
        }
    }

    /**
     * Passes on only the URL and MIME type; the listener decides what to do with the download.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            if (listener != null) {

                listener.onDownload(url, mimetype);
            }
        }
    }

    /**
     * Methods here are called from JavaScript on a WebView background thread;
     * startServiceFromClient and the jump event post their work to the main looper, while stop and
     * cancel call the listener on the calling thread.
     */
    public class JsBridge {

        @JavascriptInterface
        public void sendEventToClient(final String eventName, final String json) {

            if (!ownPage) {
                return;
            }

            if (audioCloseEvent.equals(eventName)) {
                // ignored
            }
            else if (audioOpenEvent.equals(eventName)) {
                // ignored
            }
            else if (jumpEvent.equals(eventName)) {

                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable run = new Runnable() {
                    @Override
                    public void run() {

                        try {

                            Gson gson = new Gson();
                            // Parse failures and a missing jumpui are swallowed in the catch, so a
                            // bad payload simply does nothing.
                            Attach attach = gson.fromJson(json, Attach.class);
                            if (attach != null && attach.jumpui != null) {

                                PageRouter.jump(attach.jumpui);
                            }
                        } catch (Exception e) {

                        }
                    }
                };
                mainHandler.post(run);
            }
        }

        @JavascriptInterface
        public String getDataFromClient(String key) {

            if (!ownPage) {
                return null;
            }

            String retVal = null;
            if (key == null || key.length() == 0) {
                // no key, nothing to return
            }
            else if(uidKey.equals(key)) {
                
                retVal = MyApplication.getInstance().getUserId();
            }
            else if(subUidKey.equals(key)) {
                
                retVal = MyApplication.getInstance().getRealName();
            }
            else if(allInfoKey.equals(key)) {
                
                // Joins both values with ## between them, so id 1001 and name abc give
                // "1001##abc".
                retVal = MyApplication.getInstance().getUserId() + "##" + MyApplication.getInstance().getRealName();
            }
            else if(cverKey.equals(key)) {
                
                retVal = DeviceUtils.getAppVersionName();
            }
            else if(utypeKey.equals(key)) {
                
                // The same fixed user type is returned to every page.
                retVal = "2";
            }

            return retVal;
        }

        @JavascriptInterface
        public void startServiceFromClient(String serviceName, String param) {

            // Pages may omit the second parameter; it is passed on as an empty string.
            startServiceFromClient(serviceName, param, "");
        }

        @JavascriptInterface
        public void startServiceFromClient(final String serviceName, final String param, final String param2) {

            if (!ownPage) {
                return;
            }

            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable task = new Runnable() {
                @Override
                public void run() {

                    if (listener != null) {

                        // 0 is sent for names with no mapping, and for S_PHOTO when param is not
                        // "1", "2" or "3"; for example S_PHOTO with "2" gives code 2.
                        int service = 0;
                        if (photoService.equals(serviceName)) {

                            if ("1".equals(param)) {
                                service = 1;
                            }
                            else if ("2".equals(param)) {
                                service = 2;
                            }
                            else if ("3".equals(param)) {
                                service = 3;
                            }
                        }
                        else if (recordAudioService.equals(serviceName)) {

                            service = 4;
                        }
                        else if (recordVideoService.equals(serviceName)) {

                            service = 5;
                        }
                        else if (rockService.equals(serviceName)) {
                            
                            service = 6;
                        }
                        else if (blowService.equals(serviceName)) {
                            
                            service = 7;
                        }
                        else if (shareService.equals(serviceName)) {
                            
                            service = 8;
                        }
                        else if (copyService.equals(serviceName)) {
                            
                            service = 9;
                        }
                        else if (mediaService.equals(serviceName)) {
                            
                            service = 10;
                        }
                        else if (mediaCropService.equals(serviceName)) {
                            
                            service = 11;
                        }
                        else if (shareHbService.equals(serviceName)) {
                            
                            service = 12;
                        }

                        listener.onServiceRequest(service, param, param2);
                    }
                }
            };
            mainHandler.post(task);
        }

        @JavascriptInterface
        public void stopServiceFromClient(String serviceName) {

            if (!ownPage) {
                return;
            }

            if (listener != null) {

                // Only audio, rock and blow have codes here; any other name reaches the listener
                // as 0.
                int service = 0;
                if (recordAudioService.equals(serviceName)) {

                    service = 4;
                }
                else if (rockService.equals(serviceName)) {
                    
                    service = 6;
                }
                else if (blowService.equals(serviceName)) {
                    
                    service = 7;
                }

                listener.stopService(service);
            }
        }
        
        @JavascriptInterface
        public void cancelServiceFromClient(String serviceName){
            if (!ownPage) {
                return;
            }
            if (listener != null) {
                
                // Same mapping as stopServiceFromClient, with the listener called directly on the
                // bridge thread.
                int service = 0;
                if (recordAudioService.equals(serviceName)) {
                    
                    service = 4;
                }
                else if (rockService.equals(serviceName)) {
                    
                    service = 6;
                }
                else if (blowService.equals(serviceName)) {
                    
                    service = 7;
                }
                
                listener.cancelService(service);
            }
        }
    }

    public JsWebView(Context context) {

        super(context);
        configure();
    }

    public void setListener(WebEventListener webEventListener) {

        listener = webEventListener;
    }

    public void setActivityContext(Activity activity) {
        
        this.activity = activity;
    }
    
    @TargetApi(Build.VERSION_CODES.FROYO)
    private void configure() {

        WebSettings settings = getSettings();
        try {

            settings.setJavaScriptEnabled(true);
        }
        catch (Exception ex) {

        }

        settings.setSaveFormData(true);
        settings.setSavePassword(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes each load fetch from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        String contentString = settings.getUserAgentString();
        if(contentString.contains("aiyingsitanwebview") == false) {
            
            contentString = contentString + " aiyingsitanwebview";
        }
        settings.setUserAgentString(contentString);

        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Registered under the name jscall, so page scripts reach the bridge as window.jscall.
        addJavascriptInterface(new JsBridge(), "jscall");
    }

    /**
     * 1 tells the page the view expanded and 2 that it contracted; other values send nothing. The
     * page needs a sendEventToWeb function to receive these.
     */
    public void sendWebEvent(int eventType, String eventParam) {

        switch (eventType) {

            case 1: {

                super.loadUrl("javascript:sendEventToWeb('EVT_C2S_WEBVIEW_EXPEND', '')");
                break;
            }
            case 2: {

                super.loadUrl("javascript:sendEventToWeb('EVT_C2S_WEBVIEW_CONTRACT', '')");
                break;
            }
        }
    }

    /**
     * Codes match those from startServiceFromClient; 9, 12, 0 and any other value send nothing.
     * Codes 1 to 3 all report as S_PHOTO: code 2 with param p gives
     * sendServiceResultToWeb('S_PHOTO', 'p', ...), and a null param appears as the text null
     * inside the quotes.
     */
    public void sendServiceResult(int serviceType, String param, String param2) {

        switch (serviceType) {

            case 1:

            case 2:

            case 3: {

                super.loadUrl("javascript:sendServiceResultToWeb('S_PHOTO', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
            case 4: {

                super.loadUrl("javascript:sendServiceResultToWeb('S_RECORD_AUDIO', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
            case 5: {

                super.loadUrl("javascript:sendServiceResultToWeb('S_RECORD_VIDEO', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
            case 6: {

                super.loadUrl("javascript:sendServiceResultToWeb('S_ROCK', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
            case 7: {

                super.loadUrl("javascript:sendServiceResultToWeb('S_BLOW', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
            case 8: {
                
                super.loadUrl("javascript:sendServiceResultToWeb('S_SHARE', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
            case 10: {
                
                super.loadUrl("javascript:sendServiceResultToWeb('S_MEDIA', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
            case 11: {
                
                super.loadUrl("javascript:sendServiceResultToWeb('S_MEDIA_CROP', '" + escapeJs(param) + "', '" + escapeJs(param2) + "')");
                break;
            }
        }
    }

    /**
     * Escapes a value for a single-quoted JavaScript string. Backslashes go first so later escapes
     * are not doubled, then quotes, CR, LF and U+2028/U+2029, which end a line in JavaScript; it's
     * becomes it\'s.
     */
    private static String escapeJs(String value) {

        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace(String.valueOf((char) 0x2028), "\\u2028")
                .replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    @Override
    public void loadUrl(String url) {

        // Each external load clears back history and reinstalls the page client and download
        // listener. The expand event goes to the page still shown, because it is sent before the
        // new URL starts.
        clearHistory();
        setWebViewClient(new PageEventClient());
        setDownloadListener(new DownloadStartListener());

        sendWebEvent(1, null);

        // Set before loading so the bridge check already uses the new URL when loading begins.
        ownPage = ApiUrls.isOwnPage(url);
        super.loadUrl(url);
    }

    public void release() {

        // After destroy the view cannot be used again; the activity reference is dropped so this
        // view no longer refers to it.
        removeAllViews();
        destroy();
        activity=null;
    }

    @Override
    public void goBack() {

        super.goBack();
    }

    @Override
    public void goForward() {

        super.goForward();
    }

    @Override
    public void reload() {

        super.reload();
    }

    @Override
    public void setWebViewClient(WebViewClient client) {

        super.setWebViewClient(client);
    }
}
