package download;

import java.net.HttpURLConnection;

/**
 * One running HttpManager.downloadRange. cancel() stops it: no more bytes are written and no
 * result is reported.
 */
public class DownloadTask {
    private volatile boolean cancelled = false;
    private volatile HttpURLConnection connection;

    public void cancel() {
        cancelled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
