// Backend replacement (stand-in for the app's server): the in-memory state, the seeded catalogue
// and the JSON views built from them. Every user-dependent view is computed from the state.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static backend.BackendServer.m;

final class Data {
    String origin;
    /** The newest app version the operator has released. */
    String latest = "1.0";
    /** The operator's choice of sign-in: "1" WeChat, "0" phone. */
    String weixinLogin = "0";
    private long seq = 100000;
    final Random random = new Random();

    String next() {
        return String.valueOf(++seq);
    }

    // ---- state
    static final class Device { String id, imei, channel, userId; }

    static final class User {
        String id, phone, openid, unionid, nick = "", gender = "0", avatar = "", birthday = "", wxNick, wxAvatar, currentBaby;
        int balance, exAmount;
        boolean demo;
        final Set<String> bought = new LinkedHashSet<>();
    }

    static final class Baby {
        String id, userId, nick = "", gender = "", avatar = "", birthday = "", city = "";
        long created;
        int watchCount, watchSeconds;
        final Set<String> unlocked = new HashSet<>();
        final Set<String> trainDays = new TreeSet<>();
    }

    static final class Address {
        String address_id, addressId, province, city, area, address_detail, receiver_name, phone_num, default_address;
        transient String userId;
    }

    static final class Notice {
        String msg_id, msg_type, msg_header_icon, msg_media_url, msg_content, create_time;
        Map<String, Object> attach;
        transient String userId;
    }

    /** An expert's comment on a course of the user's, as "my comments" lists it. */
    static final class Comment {
        String comment_id, schedule_id, schedule_title, user_comment_content, user_comment_time, avatar_url, nickname;
        transient String userId;
    }

    /** A schedule a baby joined (bound, bindCourseSchedule) or got in its custom plan (createUserCourse), or both. */
    static final class UserSched {
        String id, babyId, scheduleId;
        boolean bound, custom;
        long created, lastTrained;
        int finishedTimes;
        final Map<String, Integer> watched = new LinkedHashMap<>();
        final Set<Integer> doneGroups = new TreeSet<>();
    }

    static final class History {
        String id, babyId, desc, actionType, actionId, contentType, url, thumb, scheduleType = "", scheduleDesc = "", badge = "";
        long time;
    }

    static final class EvalSession {
        String id, babyId;
        final List<String> cats = new ArrayList<>();
        final Map<String, String> answers = new LinkedHashMap<>();
        final Map<String, Integer> levels = new LinkedHashMap<>();
        boolean done;
        long time;
    }

    /** A red packet: a task of the user's list, or the offer after a finished lesson. money is fen. */
    static final class Packet {
        String id, userId, kind, desc;
        int min, max, money;
        boolean reserved, credited;
    }

    /** The envelope that friend fromUid has ready for user ownerUid. */
    static final class Envelope {
        String id, ownerUid, fromUid;
        int rmb;
        long readyAt;
        boolean opened;
    }

    static final class Order {
        String no, userId, packageId, chargeId, scheduleId, receiver, address, phone, sendStatus, platform;
        boolean paid;
        long time;
    }

    static final class GoodsOrder {
        String id, userId, name, receiver, address, phone;
        int count, total;
        long time;
    }

    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Baby> babies = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Long> verified = new HashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, UserSched> userScheds = new LinkedHashMap<>();
    final List<History> histories = new ArrayList<>();
    final Map<String, EvalSession> sessions = new LinkedHashMap<>();
    final Map<String, Packet> packets = new LinkedHashMap<>();
    final Map<String, Envelope> envelopes = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<GoodsOrder> goodsOrders = new ArrayList<>();
    final List<Map<String, Object>> marquee = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> generated = new HashMap<>();

    // ---- catalogue (seed data)
    static final class Sched {
        String id, type, title, category, teaser;
        int minMonth, maxMonth, lockedGroup;
        boolean official;
        final List<Group> groups = new ArrayList<>();
        final List<Pkg> pkgs = new ArrayList<>();
    }

    static final class Group { int index; String title; final List<Course> courses = new ArrayList<>(); }

    static final class Course { String id, title; int seconds = 60, sizeKb = 64; }

    static final class Pkg { String id, chargeId, scheduleId, title, price, realPrice, desc; int fen; }

    static final class Question { String id, category, title, media; }

    static final class Goods { String id, name, classify; int price, postage; }

    final List<Sched> scheds = new ArrayList<>();
    final String[][] categories = {{"1", "11", "Gross motor"}, {"2", "12", "Fine motor"}, {"3", "13", "Language"}, {"4", "14", "Social"}};
    final int[][] monthTerms = {{1, 0, 3}, {2, 4, 6}, {3, 7, 9}, {4, 10, 12}, {5, 13, 24}, {6, 25, 36}};
    final List<Question> questions = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    final String[][] demoFriends = {{"9001", "Lily's mum"}, {"9002", "Tom's dad"}, {"9003", "Mia's mum"}};

    Data() {
        sched("101", "4", "Tummy time basics", "11", 0, 6, true, 3, 2);
        sched("102", "4", "Grasp and reach", "12", 3, 12, true, 2, 2);
        Sched words = sched("103", "4", "First words", "13", 6, 24, false, 3, 2);
        words.lockedGroup = 3;
        words.teaser = "201";
        sched("104", "4", "Play together", "14", 12, 36, false, 2, 2);
        Sched whole = sched("201", "5", "Whole-body growth program", "11", 0, 36, false, 3, 3);
        pkg(whole, "2011", "One month", "99.00", 9900);
        pkg(whole, "2012", "Three months", "199.00", 19900);
        pkg(sched("202", "6", "Bedtime reading", "13", 6, 36, false, 2, 2), "2021", "Full course", "49.00", 4900);
        int q = 500;
        for (String[] cat : categories)
            for (int i = 1; i <= 3; i++) {
                Question x = new Question();
                x.id = String.valueOf(++q);
                x.category = cat[0];
                x.title = cat[2] + " question " + i;
                x.media = String.valueOf(i);
                questions.add(x);
            }
        goods("701", "Baby rattle", "0", 100, 0);
        goods("702", "Picture book", "0", 1200, 300);
        goods("703", "Phone credit", "1", 1000, 0);
        for (String[] f : demoFriends) {
            User u = new User();
            u.id = f[0];
            u.nick = f[1];
            u.demo = true;
            users.put(u.id, u);
        }
    }

    private Sched sched(String id, String type, String title, String category, int min, int max, boolean official, int groups, int courses) {
        Sched s = new Sched();
        s.id = id;
        s.type = type;
        s.title = title;
        s.category = category;
        s.minMonth = min;
        s.maxMonth = max;
        s.official = official;
        for (int g = 1; g <= groups; g++) {
            Group gr = new Group();
            gr.index = g;
            gr.title = "Day " + g;
            for (int c = 1; c <= courses; c++) {
                Course co = new Course();
                co.id = id + g + "" + c;
                co.title = title + " " + g + "." + c;
                gr.courses.add(co);
            }
            s.groups.add(gr);
        }
        scheds.add(s);
        return s;
    }

    private void pkg(Sched s, String id, String title, String price, int fen) {
        Pkg p = new Pkg();
        p.id = id;
        p.chargeId = "9" + id;
        p.scheduleId = s.id;
        p.title = title;
        p.price = price;
        p.realPrice = price;
        p.desc = s.title + ", " + title.toLowerCase();
        p.fen = fen;
        s.pkgs.add(p);
    }

    private void goods(String id, String name, String classify, int price, int postage) {
        Goods g = new Goods();
        g.id = id;
        g.name = name;
        g.classify = classify;
        g.price = price;
        g.postage = postage;
        goods.add(g);
    }

    // ---- lookups
    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static BackendServer.Fail fail(String msg) {
        return new BackendServer.Fail(msg);
    }

    static User need(BackendServer.Ctx c) {
        if (c.user == null) throw fail("not logged in");
        return c.user;
    }

    static Baby baby(BackendServer.Ctx c) {
        need(c);
        if (c.baby == null) throw fail("no baby");
        return c.baby;
    }

    User findUser(String phone, String unionid, String openid) {
        for (User u : users.values()) {
            if (!u.demo && ((phone != null && phone.equals(u.phone)) || (unionid != null && unionid.equals(u.unionid))
                    || (openid != null && openid.equals(u.openid)))) return u;
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = next();
        users.put(u.id, u);
        notice(u, "Welcome! Add your baby's profile and start the first course.", m("jumpui", jump("main", "index", "0")));
        return u;
    }

    Baby current(User u) {
        Baby b = babies.get(String.valueOf(u.currentBaby));
        if (b == null) for (Baby x : babies.values()) if (x.userId.equals(u.id)) return x;
        return b;
    }

    List<Baby> babiesOf(User u) {
        List<Baby> list = new ArrayList<>();
        for (Baby b : babies.values()) if (b.userId.equals(u.id)) list.add(b);
        return list;
    }

    List<User> friends(User u) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) if (!x.id.equals(u.id)) list.add(x);
        return list;
    }

    Sched sched(String id) {
        for (Sched s : scheds) if (s.id.equals(id)) return s;
        return null;
    }

    Pkg pkg(String id) {
        for (Sched s : scheds) for (Pkg p : s.pkgs) if (p.id.equals(id)) return p;
        return null;
    }

    UserSched joined(Baby b, String scheduleId) {
        if (b == null) return null;
        for (UserSched us : userScheds.values())
            if (us.babyId.equals(b.id) && us.scheduleId.equals(scheduleId)) return us;
        return null;
    }

    UserSched join(Baby b, Sched s, boolean custom) {
        UserSched us = joined(b, s.id);
        if (us == null) {
            us = new UserSched();
            us.id = next();
            us.babyId = b.id;
            us.scheduleId = s.id;
            us.created = System.currentTimeMillis();
            userScheds.put(us.id, us);
            event(b, "1", "Joined " + s.title);
        }
        if (custom) us.custom = true;
        else us.bound = true;
        return us;
    }

    /** The baby's schedule named by a user schedule id, a unique id or a schedule id (joining it if needed). */
    UserSched resolve(Baby b, String scheduleId, String... userIds) {
        for (String id : userIds) {
            UserSched us = userScheds.get(String.valueOf(id));
            if (us != null && us.babyId.equals(b.id)) return us;
        }
        UserSched us = userScheds.get(String.valueOf(scheduleId));
        if (us != null && us.babyId.equals(b.id)) return us;
        Sched s = sched(scheduleId);
        if (s == null) throw fail("no such schedule");
        return joined(b, s.id) != null ? joined(b, s.id) : join(b, s, false);
    }

    void notice(User u, String text, Map<String, Object> attach) {
        Notice n = new Notice();
        n.msg_id = next();
        n.msg_type = "1";
        n.msg_header_icon = img("notice");
        n.msg_content = text;
        n.create_time = now();
        n.attach = attach;
        n.userId = u.id;
        notices.add(n);
    }

    void comment(User u, String scheduleId, String expert, String text) {
        Sched s = sched(scheduleId);
        if (s == null) throw fail("no such schedule");
        Comment c = new Comment();
        c.comment_id = next();
        c.schedule_id = s.id;
        c.schedule_title = s.title;
        c.user_comment_content = text;
        c.user_comment_time = now();
        c.nickname = expert;
        c.avatar_url = img("expert");
        c.userId = u.id;
        comments.add(c);
    }

    /** A milestone of the baby's big-events timeline (action_type "1"), told to the parent by a notice that opens it. */
    void event(Baby b, String type, String text) {
        History h = new History();
        h.id = next();
        h.babyId = b.id;
        h.desc = text;
        h.actionType = type;
        h.actionId = "";
        h.contentType = "0";
        h.badge = img("badge");
        h.time = System.currentTimeMillis();
        histories.add(h);
        User u = users.get(b.userId);
        if (u != null) notice(u, text, m("jumpui", jump("big_event_list")));
    }

    void marquee(User u, String what, int fen) {
        marquee.add(0, m("desc", what + " " + yuan(fen), "nickname", u.nick,
                "params", Arrays.asList(m("replace_string", u.nick, "font_color", "#ff6a00", "font_size", "14"),
                        m("replace_string", yuan(fen), "font_color", "#ff3030", "font_size", "14"))));
        if (marquee.size() > 20) marquee.remove(20);
    }

    static String now() {
        return java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String date(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString();
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    String img(String name) {
        return origin + "/media/img/" + name + ".png";
    }

    String video(String name) {
        return origin + "/media/video/" + name + ".mp4";
    }

    static Map<String, Object> jump(String page, String... args) {
        Map<String, Object> a = new LinkedHashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) a.put(args[i], args[i + 1]);
        return m("page_id", page, "arguments", a);
    }

    static <T> Map<String, Object> page(List<T> all, BackendServer.Ctx c, String listKey, int size) {
        int pageSize = c.num("pageSize", size), pageId = Math.max(1, c.num("pageId", c.num("pageid", 1)));
        int from = Math.min(all.size(), c.num("otherStart", (pageId - 1) * pageSize)), to = Math.min(all.size(), from + pageSize);
        return BackendServer.ok(listKey, new ArrayList<>(all.subList(from, to)), "more", to < all.size() ? "1" : "0",
                "other_start", String.valueOf(to), "pageid", String.valueOf(pageId));
    }

    // ---- the baby's age
    /** Age in whole months, -1 while expecting (gender "0" or a birthday still ahead), 0 when unknown. */
    static int months(Baby b) {
        if (empty(b.birthday)) return 0;
        LocalDate born = LocalDate.parse(b.birthday.substring(0, 10));
        if ("0".equals(b.gender) || born.isAfter(LocalDate.now())) return -1;
        return (int) Period.between(born, LocalDate.now()).toTotalMonths();
    }

    static String monthDay(Baby b) {
        if (empty(b.birthday)) return "";
        if (months(b) < 0) return "Due " + b.birthday;
        Period p = Period.between(LocalDate.parse(b.birthday.substring(0, 10)), LocalDate.now());
        return p.toTotalMonths() + " months " + p.getDays() + " days";
    }

    String monthTerm(int months) {
        for (int[] t : monthTerms) if (months <= t[2]) return String.valueOf(t[0]);
        return String.valueOf(monthTerms[monthTerms.length - 1][0]);
    }

    // ---- views
    Map<String, Object> userInfo(User u) {
        return m("user_id", u.id, "nick_name", u.nick, "gender", u.gender, "avatar_url", u.avatar, "birthday", u.birthday,
                "phone_num", u.phone == null ? "" : u.phone, "weixin_nick_name", u.wxNick, "weixin_avatar_url", u.wxAvatar,
                "bought_count", u.bought.size(), "user_status", !empty(u.phone) ? "1" : "0");
    }

    Map<String, Object> babyInfo(Baby b, boolean detail) {
        User u = users.get(b.userId);
        Map<String, Object> j = m("user_id", b.userId, "sub_user_id", b.id, "nick_name", b.nick, "gender", b.gender,
                "avatar_url", b.avatar, "birthday", b.birthday, "city", b.city, "month_day", monthDay(b),
                "is_used", b.id.equals(u.currentBaby) ? "1" : "0", "query_month_id", monthTerm(months(b)),
                "sub_user_birthday_status", empty(b.birthday) ? "0" : "1",
                "sub_user_status", !empty(b.nick) && !empty(b.avatar) ? "1" : "0", "bought_count", u.bought.size());
        if (detail) {
            int trained = 0, groups = 0, dynamics = 0, evals = 0;
            for (UserSched us : userScheds.values())
                if (us.babyId.equals(b.id) && !us.watched.isEmpty()) {
                    trained++;
                    groups += us.doneGroups.size();
                }
            for (History h : histories) if (h.babyId.equals(b.id) && "3".equals(h.actionType)) dynamics++;
            for (EvalSession s : sessions.values()) if (s.babyId.equals(b.id) && s.done) evals++;
            j.putAll(m("watch_count", String.valueOf(b.watchCount), "watch_duration", String.valueOf(b.watchSeconds / 60),
                    "history_count", String.valueOf(trained), "eval_count", String.valueOf(evals), "train_count", String.valueOf(groups),
                    "collect_count", "0", "dynamic_count", String.valueOf(dynamics)));
        }
        return j;
    }

    String courseStatus(Sched s, Group g, Course c, Baby b, User u) {
        if (s.pkgs.size() > 0 && (u == null || !u.bought.contains(s.id))) return g.index == 1 ? "2" : "4";
        if (s.lockedGroup == g.index && (b == null || !b.unlocked.contains(c.id))) return "3";
        if (s.teaser != null && g.index == 2 && g.courses.indexOf(c) == g.courses.size() - 1 && (u == null || !u.bought.contains(s.teaser))) return "4";
        return "1";
    }

    Map<String, Object> share(String title, String img, String link, String target) {
        return m("title", title, "desc", title, "img", img, "link", origin + link, "target_only", target);
    }

    Map<String, Object> info(Sched s, Baby b, User u, UserSched us) {
        int seconds = 0, sections = s.groups.size();
        for (Group g : s.groups) for (Course c : g.courses) seconds += c.seconds;
        int partake = 0;
        for (UserSched x : userScheds.values()) if (x.scheduleId.equals(s.id)) partake++;
        Pkg p = s.pkgs.isEmpty() ? null : s.pkgs.get(0);
        String cat = "";
        for (String[] c : categories) if (c[1].equals(s.category)) cat = c[2];
        String usid = us == null ? "" : us.id;
        return m("schedule_id", s.id, "user_schedule_id", usid, "title", s.title, "sub_title", cat, "course_title", s.title,
                "type", us != null && us.custom && !us.bound ? "2" : s.type, "difficulty", "1",
                "completion_times", String.valueOf(us == null ? 0 : us.finishedTimes), "cover_url", img("cover-" + s.id),
                "process", String.valueOf(us == null ? 0 : us.doneGroups.size()),
                "is_finished", us != null && us.doneGroups.size() == sections ? "1" : "0",
                "desc", m("title", s.title, "notice", "", "list", Arrays.asList(cat + " for " + s.minMonth + "-" + s.maxMonth + " months")),
                "category_desc", Arrays.asList(m("title", cat, "desc", "Builds " + cat.toLowerCase() + " skills")),
                "duration", String.valueOf(Math.max(1, seconds / 60)), "partake_count", String.valueOf(partake),
                "sections", String.valueOf(sections), "bg_color", "#ffffff", "categorys", Arrays.asList(img("cat-" + s.category)),
                "schedule_desc", s.title + ": " + cat, "schedule_desc_url", video("intro-" + s.id), "level", s.official ? "ranking" : "new",
                "is_expired", "0", "finished_times", String.valueOf(us == null ? 0 : us.finishedTimes), "unique_id", usid,
                "eventArgs", m("action_type", "3", "action_id", s.id), "is_used", "0", "category_icon", img("cat-" + s.category),
                "schedule_pic", Arrays.asList(m("pic_url", img("pic-" + s.id), "width", 120, "height", 120)),
                "pay_status", p == null ? 0 : u != null && u.bought.contains(s.id) ? 1 : 2,
                "price", p == null ? null : p.realPrice, "ori_price", p == null ? null : String.valueOf(p.fen),
                "package_id", p == null ? null : p.id, "tools_price", "0", "tools_num", "0");
    }

    List<Map<String, Object>> lessons(Sched s, Baby b, User u, UserSched us) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Group g : s.groups) {
            List<Map<String, Object>> courses = new ArrayList<>();
            int ms = 0, watched = 0;
            for (Course c : g.courses) {
                String status = courseStatus(s, g, c, b, u);
                Sched tran = !"4".equals(status) ? null : s.pkgs.size() > 0 ? s : sched(s.teaser);
                boolean seen = us != null && us.watched.containsKey(c.id);
                if (seen) watched++;
                ms += c.seconds * 1000;
                Map<String, Object> share = share(c.title, img("cover-" + s.id), "/client/share.html?course=" + c.id, "2");
                share.put("courseId", c.id);
                courses.add(m("schedule_course_id", c.id, "course_id", c.id, "title", c.title, "sub_title", g.title,
                        // A day's notes come with its first lesson.
                        "desc", c != g.courses.get(0) ? new ArrayList<>() : Arrays.asList(m("title", c.title, "desc", "Follow the video together with your baby")),
                        "cover_url", img("course-" + c.id), "preview_url", video(c.id), "audio_url", video(c.id),
                        "audio_duration", String.valueOf(c.seconds * 1000), "audio_size", String.valueOf(c.sizeKb),
                        "process", seen ? "100" : "0", "is_collect", "2", "quotes", m("autor", "Coach", "dictum", "Every day a little more."),
                        "cover_thumbnail_url", img("course-" + c.id), "volume", "80", "course_status", status, "share", share,
                        "tran_schedule_title", tran == null ? null : tran.title, "tran_schedule_id", tran == null ? null : tran.id,
                        "tran_schedule_type", tran == null ? null : tran.type));
            }
            groups.add(m("gourp_index", String.valueOf(g.index), "gourp_title", g.title, "group_duration", String.valueOf(ms),
                    "gourp_process", String.valueOf(watched), "eventArgs", m("action_type", "3", "action_id", s.id + "_" + g.index),
                    "course", courses));
        }
        return groups;
    }

    /** Schedule.Detail: the header, lessons and share of a schedule as this baby sees it; a custom plan shows its calendar. */
    Map<String, Object> detail(Sched s, Baby b, User u, UserSched us) {
        return m("show_calendar", us != null && us.custom && !us.bound ? "1" : "0", "title", s.title, "info", info(s, b, u, us), "group", lessons(s, b, u, us),
                "share", share(s.title, img("cover-" + s.id), "/client/share.html?schedule=" + s.id, ""));
    }

    // ---- media: uploads, and generated placeholder art and videos
    byte[] media(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/media/u/")) return files.get(name);
        byte[] f = generated.get(path);
        if (f == null && path.startsWith("/media/img/") && name.endsWith(".png")) f = png(name, name.startsWith("banner") ? 480 : 160, name.startsWith("banner") ? 200 : 160);
        if (f == null && path.startsWith("/media/video/") && name.endsWith(".mp4")) f = mp4(name, 64 * 1024);
        if (f == null && path.startsWith("/media/apk/") && name.endsWith(".apk")) f = new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        if (f != null) generated.put(path, f);
        return f;
    }

    private static byte[] png(String name, int w, int h) {
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int shade = (x + y) % 32 < 16 ? 0 : 24;
                raw[i++] = (byte) Math.max(0, (rgb >> 16 & 255) - shade);
                raw[i++] = (byte) Math.max(0, (rgb >> 8 & 255) - shade);
                raw[i++] = (byte) Math.max(0, (rgb & 255) - shade);
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        long c = crc.getValue();
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    /** An ftyp box followed by a free box of filler: the size the lessons announce (audio_size KB). */
    private static byte[] mp4(String name, int size) {
        byte[] f = new byte[size];
        new Random(name.hashCode()).nextBytes(f);
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(head, 0, f, 0, head.length);
        int rest = size - 24;
        byte[] free = {(byte) (rest >> 24), (byte) (rest >> 16), (byte) (rest >> 8), (byte) rest, 'f', 'r', 'e', 'e'};
        System.arraycopy(free, 0, f, 24, free.length);
        return f;
    }
}
