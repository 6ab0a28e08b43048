// Backend replacement: a stand-in for the app's server, run on loopback by tests and the start
// driver. One origin serves the API, the envelope paths, the web pages and the media files.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    static final String API = "/uplus-bb-server/v/1.2";
    private static final String KEY = "baobao.backend";
    private static final String[] HOSTS = {"baobao.apiHost", "baobao.shareHost", "baobao.webHost"};
    private static BackendServer instance;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Api { Object call(Ctx c); }

    final Data data = new Data();
    final Map<String, Api> routes = new HashMap<>();
    private HttpServer http;
    /** A running instance started by another class loader of this JVM (a Robolectric sandbox). */
    private Object remote;
    private String origin;

    /** Starts the server on a free loopback port (or reuses the one running in this JVM) and points the client at it. */
    public static synchronized BackendServer start() {
        if (instance != null) return instance;
        BackendServer s = new BackendServer();
        Object running = System.getProperties().get(KEY);
        if (running != null && System.getProperty(HOSTS[0]) != null) {
            s.remote = running;
            s.origin = "http://" + System.getProperty(HOSTS[0]);
        } else {
            s.listen();
            System.getProperties().put(KEY, s);
            System.setProperty("baobao.protocol", "http://");
            for (String h : HOSTS) System.setProperty(h, s.origin.substring(7));
        }
        return instance = s;
    }

    /** The instance of this class loader, or null before start(). */
    public static BackendServer get() {
        return instance;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
            System.getProperties().remove(KEY);
            System.clearProperty("baobao.protocol");
            for (String h : HOSTS) System.clearProperty(h);
        }
        if (instance == this) instance = null;
    }

    /** http://127.0.0.1:PORT */
    public String getOrigin() {
        return origin;
    }

    /** The last code issued for this phone (login code or order code), as if read from the SMS. */
    public String lastCode(String phone) {
        if (remote != null) return (String) call("lastCode", phone);
        synchronized (data) {
            return data.codes.get(phone);
        }
    }

    /** Stands for the payment provider's notification: marks the course order paid. False if unknown. */
    public boolean markOrderPaid(String orderNo) {
        if (remote != null) return (Boolean) call("markOrderPaid", orderNo);
        synchronized (data) {
            return WalletApi.markPaid(data, orderNo);
        }
    }

    /** Stands for the operator publishing a new app version: clients older than it are offered it. */
    public void release(String version) {
        if (remote != null) call("release", version);
        else synchronized (data) {
            data.latest = version;
        }
    }

    /** Stands for the operator's console: a message to the user with this phone, listed among the notices. */
    public void sendNotice(String phone, String text) {
        if (remote != null) call("sendNotice", phone, text);
        else synchronized (data) {
            data.notice(data.findUser(phone, null, null), text, null);
        }
    }

    /** Stands for an expert's console: a comment on this course (schedule id) for the user with this phone, listed under "my comments". */
    public void sendComment(String phone, String scheduleId, String expert, String text) {
        if (remote != null) call("sendComment", phone, scheduleId, expert, text);
        else synchronized (data) {
            data.comment(data.findUser(phone, null, null), scheduleId, expert, text);
        }
    }

    /** Stands for the operator's setting: "1" offers WeChat sign-in on the login screen, "0" phone sign-in. */
    public void setWeixinLogin(String on) {
        if (remote != null) call("setWeixinLogin", on);
        else synchronized (data) {
            data.weixinLogin = on;
        }
    }

    private Object call(String method, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            return remote.getClass().getMethod(method, types).invoke(remote, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void listen() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        origin = "http://127.0.0.1:" + http.getAddress().getPort();
        data.origin = origin;
        new AccountApi(this);
        new CourseApi(this);
        new EvalApi(this);
        new WalletApi(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** One request: identity from the X-* headers, parameters from the query and the JSON body. */
    static final class Ctx {
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        Data.User user;
        Data.Baby baby;
        String deviceId, contentType, fileName;
        byte[] raw;

        /** The first of these parameters that is set ("null" and "" mean absent). */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.isEmpty() && !"null".equals(v)) return v;
            }
            return null;
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        JsonArray arr(String name) {
            JsonElement e = body.get(name);
            return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        }
    }

    /** Business failure: answered with HTTP 200 and ret "1". */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> map = m("ret", "0", "msg", "ok");
        map.putAll(m(kv));
        return map;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = readAll(ex.getRequestBody());
            Ctx c = new Ctx();
            parseQuery(ex.getRequestURI().getRawQuery(), c.params);
            if (path.startsWith("/media/")) {
                byte[] file;
                synchronized (data) {
                    file = data.media(path);
                }
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else sendRange(ex, file, path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".png") ? "image/png" : "image/jpeg");
                return;
            }
            String key = path.startsWith(API) ? path.substring(API.length())
                    : path.startsWith("/v2/b/env/") ? path.substring(5) : path.startsWith("/v2/friend/") ? path.substring(3) : null;
            Api api = key == null ? null : routes.get(key);
            if (api == null) {
                String html;
                synchronized (data) {
                    html = WalletApi.page(data, path, c.params);
                }
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            c.raw = body;
            c.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            c.fileName = header(ex, "X-File-Name");
            if (body.length > 0 && !"/upload".equals(key)) {
                try {
                    JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) c.body = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    parseQuery(new String(body, StandardCharsets.UTF_8), c.params);
                }
                for (Map.Entry<String, JsonElement> en : c.body.entrySet())
                    if (en.getValue().isJsonPrimitive()) c.params.put(en.getKey(), en.getValue().getAsString());
            }
            Object reply;
            synchronized (data) {
                c.deviceId = header(ex, "X-Device-Id");
                c.user = data.users.get(String.valueOf(header(ex, "X-User-Id")));
                if (c.user != null && c.user.demo) c.user = null;
                if (c.user != null) {
                    Data.Baby b = data.babies.get(String.valueOf(header(ex, "X-Sub-User-Id")));
                    c.baby = b != null && b.userId.equals(c.user.id) ? b : data.current(c.user);
                }
                try {
                    reply = api.call(c);
                } catch (Fail f) {
                    reply = m("ret", "1", "msg", f.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json;charset=UTF-8", GSON.toJson(m("ret", "-1", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null || v.isEmpty() || "null".equals(v) ? null : v;
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            String v = pair.substring(i + 1);
            try {
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
                // the client appends values unencoded; keep the raw text
            }
            into.put(pair.substring(0, i), v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Serves a file whole (200) or from "Range: bytes=a-[b]" (206 + Content-Range), for download resume. */
    private static void sendRange(HttpExchange ex, byte[] file, String type) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
            send(ex, 200, type, file);
            return;
        }
        String[] ab = range.substring(6).trim().split("-", -1);
        long len = file.length, from, to;
        try {
            if (ab[0].isEmpty()) {
                from = Math.max(0, len - Long.parseLong(ab[1]));
                to = len - 1;
            } else {
                from = Long.parseLong(ab[0]);
                to = ab[1].isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(ab[1]));
            }
        } catch (NumberFormatException e) {
            send(ex, 200, type, file);
            return;
        }
        if (from >= len || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(file, (int) from, part, 0, part.length);
        send(ex, 206, type, part);
    }
}
