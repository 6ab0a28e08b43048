/*
 * Sends app requests and file downloads over HttpURLConnection on a shared pool of daemon threads
 * and hands each result back on the main thread. execute builds the job behind send, sendRequest
 * and sendUpload: request writes the headers and body and reads the reply text, writeFile streams
 * an upload with progress, and the listener then gets the parsed reply. Each job captures the
 * generation counter when it is queued, and runOnMain drops any result whose generation no longer
 * matches, so reset() silences work queued before it. downloadRange differs: it calls its callback
 * straight from the worker thread and checks only its DownloadTask.
 */
package com.galmeno.baobao.baby.http;

import android.os.Handler;
import android.os.Looper;

import com.galmeno.baobao.baby.a.HttpResponseListener;
import com.galmeno.baobao.baby.app.MyApplication;
import com.galmeno.baobao.baby.logic.FileDownloadCallback;
import com.galmeno.baobao.baby.logic.PopupDispatcher;
import com.galmeno.baobao.baby.logic.request.LogicBaseReq;
import com.galmeno.baobao.baby.logic.request.LogicBaseResp;
import com.galmeno.baobao.baby.logic.request.PackageResUpload;
import com.galmeno.baobao.baby.utils.AppPrefs;
import com.galmeno.baobao.baby.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import download.DownloadTask;

/**
 * Runs requests on worker threads and answers on the main thread. A request's body is its Gson
 * JSON (getHttpEntity), sent with its content type and the identity headers X-User-Id,
 * X-Sub-User-Id, X-Device-Id and X-Phone-Type: 2. The reply is parsed with the request's
 * dePackage; its ret is the code passed to the listener ("-1" when the network or the parse
 * fails, with a null response). A reply carrying an attach is then shown by PopupDispatcher.
 */
public class HttpManager {
    /**
     * Created eagerly when the class loads; every caller shares this one pool and generation
     * counter.
     */
    private static HttpManager instance = new HttpManager();

    /**
     * Replaced by reset(); read and swapped only under this object's lock, through submit and
     * reset.
     */
    private ExecutorService executor = newExecutor();
    /** Raised by reset(); work started before it reports nothing. */
    private volatile int generation = 0;

    /**
     * Used by download; exactly one of the two methods is called, on the main thread, unless a
     * reset intervenes.
     */
    public interface DownloadListener2 {
        void onSuccess(String path);

        void onFailure();
    }

    /**
     * Called on the main thread from writeFile, and only when the whole percent changes; sent only
     * grows, so one upload gets at most 101 calls.
     */
    public interface UploadProgressListener {
        /** progress is the percent sent so far ("0" to "100"), absPath the file's path. */
        void onProgress(String progress, String absPath);
    }

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * A cached pool starts a thread when none is idle and reuses idle ones, so requests never wait
     * behind each other in a queue.
     */
    private static ExecutorService newExecutor() {
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "HttpManager");
                // Daemon threads do not keep the process's VM alive on their own.
                t.setDaemon(true);
                return t;
            }
        });
    }

    /**
     * Same as sendRequest: no progress listener, so an upload request sent this way still uploads
     * its file but reports no progress.
     */
    public void send(LogicBaseReq req, HttpResponseListener listener) {
        execute(req, null, listener);
    }

    public void sendRequest(LogicBaseReq req, HttpResponseListener listener) {
        execute(req, null, listener);
    }

    /** POSTs the request's file as the body, reporting progress, then parses like send. */
    public void sendUpload(LogicBaseReq req, UploadProgressListener progressListener, HttpResponseListener listener) {
        // Whether the file is uploaded is decided in request() by the request's type, not by which
        // send method was used.
        execute(req, progressListener, listener);
    }

    /** Cancels pending work; replies to requests already sent are dropped. */
    public synchronized void reset() {
        // Raised before the pool is replaced, so any result already posted to the main thread is
        // dropped when it runs.
        generation++;
        // shutdownNow discards queued jobs and interrupts running ones; a shut-down pool rejects
        // new jobs, hence the fresh pool.
        executor.shutdownNow();
        executor = newExecutor();
    }

    /**
     * Locked with reset so a job is never handed to a pool that reset has just shut down.
     */
    private synchronized void submit(Runnable job) {
        executor.execute(job);
    }

    /**
     * The generation test runs on the main thread when the job runs, not when it is posted, so a
     * reset in between still drops it.
     */
    private void runOnMain(final int gen, final Runnable job) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    job.run();
                }
            }
        });
    }

    private void execute(final LogicBaseReq req, final UploadProgressListener progressListener, final HttpResponseListener listener) {
        // Captured on the calling thread before the job is queued, so a reset before the job even
        // starts still silences it.
        final int gen = generation;
        submit(new Runnable() {
            @Override
            public void run() {
                LogicBaseResp resp = null;
                // Stays "-1" unless a parsed reply carries a ret.
                String code = "-1";
                try {
                    String body = request(req, gen, progressListener);
                    resp = (LogicBaseResp) req.dePackage(body);
                    // A reply that parses but has no ret is treated like a failure: the listener
                    // gets "-1" and a null response.
                    if (resp != null && resp.getRet() != null) {
                        code = resp.getRet();
                    } else {
                        resp = null;
                    }
                } catch (Exception e) {
                    Logger.log("HttpManager " + req.getUrl() + " failed: " + e);
                    resp = null;
                }
                final String retCode = code;
                final LogicBaseResp response = resp;
                runOnMain(gen, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onHttpResponse(req.getCommandId(), retCode, req, response);
                        }
                        // Runs after the listener, so the listener sees the reply before any popup
                        // it carries appears.
                        if (response != null && response.getAttach() != null) {
                            PopupDispatcher.getInstance().show(response.getAttach());
                        }
                    }
                });
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s between reads; hitting either throws and the listener gets
        // "-1".
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private String request(LogicBaseReq req, int gen, UploadProgressListener progressListener) throws IOException {
        HttpURLConnection conn = open(req.getUrl());
        try {
            int method = req.getMethod();
            // Any method other than GET or PUT is sent as POST.
            conn.setRequestMethod(method == LogicBaseReq.HTTP_GET ? "GET" : method == LogicBaseReq.HTTP_PUT ? "PUT" : "POST");
            if (req.getContentType() != null) {
                conn.setRequestProperty("Content-Type", req.getContentType());
            }
            // The request's own headers go first; the identity headers below replace any of the
            // same name.
            for (Map.Entry<String, String> header : req.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Null until the application's onCreate has run; the user headers are then left out.
            MyApplication app = MyApplication.getInstance();
            if (app != null && app.getUserId() != null) {
                conn.setRequestProperty("X-User-Id", app.getUserId());
            }
            if (app != null && app.getRealName() != null) {
                conn.setRequestProperty("X-Sub-User-Id", app.getRealName());
            }
            String deviceId = AppPrefs.getDeviceId();
            if (deviceId != null) {
                conn.setRequestProperty("X-Device-Id", deviceId);
            }
            conn.setRequestProperty("X-Phone-Type", "2");

            // Checked before the method, so an upload request always sends its file as the body.
            if (req instanceof PackageResUpload.ResUploadRequest) {
                File file = ((PackageResUpload.ResUploadRequest) req).getFile();
                conn.setRequestProperty("X-File-Name", file.getName());
                conn.setDoOutput(true);
                // Fixed-length mode streams the file without buffering it, but exactly
                // file.length() bytes must then be written or the request fails.
                conn.setFixedLengthStreamingMode(file.length());
                writeFile(file, conn.getOutputStream(), gen, progressListener);
            } else if (method != LogicBaseReq.HTTP_GET) {
                String entity = req.getHttpEntity();
                // A null entity is sent as an empty body with length 0.
                byte[] body = entity != null ? entity.getBytes("UTF-8") : new byte[0];
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }

            // Statuses of 400 and up are read from the error stream so a server error body can
            // still be parsed for its ret; with no error body this throws and the code is "-1".
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs whether the reply was read or an exception was thrown.
            conn.disconnect();
        }
    }

    /**
     * Closes only the file it opens; out is closed after the last chunk, which ends the body.
     */
    private void writeFile(final File file, OutputStream out, int gen, final UploadProgressListener progressListener) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            long total = file.length();
            long sent = 0;
            int lastPercent = -1;
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sent += n;
                // Integer division rounds down: a 40000-byte file sent in 16384-byte chunks
                // reports 40, 81 and then 100. The total > 0 test keeps a zero total from dividing
                // by zero.
                final int percent = total > 0 ? (int) (sent * 100 / total) : 100;
                if (progressListener != null && percent != lastPercent) {
                    lastPercent = percent;
                    // Each progress post carries the request's generation, so a reset also
                    // silences pending progress.
                    runOnMain(gen, new Runnable() {
                        @Override
                        public void run() {
                            progressListener.onProgress(String.valueOf(percent), file.getAbsolutePath());
                        }
                    });
                }
            }
            out.close();
        } finally {
            in.close();
        }
    }

    /**
     * Closes neither stream; callers close both.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16 * 1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    /**
     * GETs url into the folder dir, under the name CacheManager.getCacheFilePath gives a URL (the
     * URL-encoded URL), and reports the file's path on the main thread.
     */
    public void download(final String url, final String dir, final DownloadListener2 listener) {
        // Captured before queueing, as in execute.
        final int gen = generation;
        submit(new Runnable() {
            @Override
            public void run() {
                String path = null;
                File file = null;
                try {
                    // mkdirs' result is not checked; a folder it could not make shows up as the
                    // FileOutputStream failing.
                    new File(dir).mkdirs();
                    // The name depends only on the URL, so downloading the same URL again
                    // overwrites the same file.
                    file = new File(dir, URLEncoder.encode(url, "UTF-8"));
                    HttpURLConnection conn = open(url);
                    try {
                        // Any status from 300 up counts as failure.
                        if (conn.getResponseCode() >= 300) {
                            throw new IOException("HTTP " + conn.getResponseCode());
                        }
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            copy(in, out);
                        } finally {
                            out.close();
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    Logger.log("HttpManager download " + url + " failed: " + e);
                    if (file != null) {
                        // Removes a partly written file so no truncated copy stays under the URL's
                        // name.
                        file.delete();
                    }
                }
                final String result = path;
                runOnMain(gen, new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * GETs url from byte offset on ("Range: bytes=offset-") and appends it to the callback's temp
     * file, passing byte counts to the callback as they arrive and the end (tag, url, success)
     * once done. A reply that ignores the range restarts the file. A cancelled task reports
     * nothing.
     */
    public DownloadTask downloadRange(final String url, final FileDownloadCallback callback, final long offset, final String tag) {
        // Returned right away; the worker attaches the connection to it once opened, so cancelling
        // before that only stops the read loop later.
        final DownloadTask task = new DownloadTask();
        submit(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    // A null path (callback released) ends the job at once, with no onFinished
                    // call.
                    String path = callback.getFilePath(url);
                    if (path == null) {
                        return;
                    }
                    HttpURLConnection conn = open(url);
                    task.setConnection(conn);
                    try {
                        // Offset 0 asks for the whole file, with no Range header.
                        if (offset > 0) {
                            conn.setRequestProperty("Range", "bytes=" + offset + "-");
                        }
                        int status = conn.getResponseCode();
                        if (status >= 300) {
                            throw new IOException("HTTP " + status);
                        }
                        new File(path).getParentFile().mkdirs();
                        InputStream in = conn.getInputStream();
                        // Appends only on 206; any other success status rewrites the file from its
                        // start.
                        OutputStream out = new FileOutputStream(path, status == HttpURLConnection.HTTP_PARTIAL);
                        try {
                            byte[] buf = new byte[16 * 1024];
                            int pending = 0;
                            int n;
                            // Cancellation is checked before each read, so the loop stops within
                            // one 16 KiB chunk after cancel.
                            while (!task.isCancelled() && (n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                pending += n;
                                // Progress goes out in batches of at least 256 KiB: sixteen full
                                // 16 KiB reads make 262144 bytes, one call; the rest goes in one
                                // call after the loop.
                                if (pending >= 256 * 1024) {
                                    callback.onProgress(pending);
                                    pending = 0;
                                }
                            }
                            if (pending > 0) {
                                callback.onProgress(pending);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                    // Also reached when the loop stopped for a cancel; the cancel check below then
                    // suppresses the report.
                    success = true;
                } catch (Exception e) {
                    Logger.log("HttpManager downloadRange " + url + " failed: " + e);
                }
                // Only the task's flag is checked here, not the generation, so HttpManager.reset
                // does not silence this callback.
                if (!task.isCancelled()) {
                    callback.onFinished(tag, url, success);
                }
            }
        });
        return task;
    }
}
