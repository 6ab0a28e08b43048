// Backend replacement (stand-in for the app's server): home feed, the course catalogue, joined
// schedules, training progress and history, baby dynamics, uploads and paid-course listings.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import static backend.BackendServer.m;
import static backend.BackendServer.ok;
import static backend.Data.baby;
import static backend.Data.fail;
import static backend.Data.jump;
import static backend.Data.need;

final class CourseApi {
    private final Data d;

    CourseApi(BackendServer s) {
        d = s.data;
        Map<String, BackendServer.Api> r = s.routes;
        r.put("/home/getBanner", this::banners);
        r.put("/home/pop", this::homePop);
        r.put("/user/course/getNewTopList", this::topList);
        r.put("/course/schedule/getCategoryQueryTermList", this::categoryTerms);
        r.put("/course/schedule/getMonthQueryTermList", this::monthTerms);
        r.put("/course/schedule/getOptionCourseList", this::optionCourses);
        r.put("/course/schedule/getOptionCourseListByType", this::optionCoursesByType);
        r.put("/course/schedule/getPeerCourseList", this::peerCourses);
        r.put("/user/course/getSingleCourseScheduleList", this::singleCourses);
        r.put("/user/course/getCourseScheduleDetail", this::scheduleDetail);
        r.put("/user/course/bindCourseSchedule", this::bind);
        r.put("/user/playVideoRecord", this::playRecord);
        r.put("/user/course/submitCourseProcess", this::courseProcess);
        r.put("/user/playVideoRecordDetail", this::lessonOver);
        r.put("/user/course/getTrainHistoryList", this::trainHistory);
        r.put("/user/createUserHistory", this::createHistory);
        r.put("/user/getUserHistoryList", this::histories);
        r.put("/upload", this::upload);
        r.put("/course/schedule/getPurchasePageList", this::packages);
        r.put("/course/schedule/getPurchasedCourseList", this::purchased);
    }

    private List<Data.Sched> free() {
        List<Data.Sched> list = new ArrayList<>();
        for (Data.Sched s : d.scheds) if (s.pkgs.isEmpty()) list.add(s);
        return list;
    }

    private boolean fits(Data.Sched s, Data.Baby b) {
        int months = b == null ? 0 : Data.months(b);
        return months >= s.minMonth - 1 && months <= s.maxMonth;
    }

    private List<Object> infos(List<Data.Sched> list, BackendServer.Ctx c) {
        List<Object> out = new ArrayList<>();
        for (Data.Sched s : list) out.add(d.info(s, c.baby, c.user, d.joined(c.baby, s.id)));
        return out;
    }

    private Object banners(BackendServer.Ctx c) {
        List<Object> list = new ArrayList<>();
        if ("1".equals(c.p("type"))) list.add(m("title", "Official picks", "image_url", d.img("banner-picks"), "jumpui", jump("officialnewrecom")));
        else {
            list.add(m("title", "Tummy time basics", "image_url", d.img("banner-101"), "jumpui", jump("coursedetail", "schedule_id", "101", "schedule_type", "4")));
            if (c.user == null || !c.user.bought.contains("201"))
                list.add(m("title", "Whole-body growth program", "image_url", d.img("banner-201"), "jumpui", jump("topcoursedetail", "schedule_id", "201", "schedule_type", "5")));
            list.add(m("title", "Red envelopes", "image_url", d.img("banner-hb"), "jumpui", jump("main", "index", "4")));
        }
        return ok("list", list, "title", "Featured");
    }

    /** Promotes the first paid course the user has not bought yet. */
    private Object homePop(BackendServer.Ctx c) {
        for (Data.Sched s : d.scheds)
            if (!s.pkgs.isEmpty() && c.user != null && !c.user.bought.contains(s.id))
                return ok("pop_node", m("title", s.title, "img_url", d.img("pop-" + s.id),
                        "attach", m("jumpui", jump("topcoursedetail", "schedule_id", s.id, "schedule_type", s.type))));
        return ok();
    }

    private Object topList(BackendServer.Ctx c) {
        Data.User u = need(c);
        List<Object> trial = new ArrayList<>(), charge = new ArrayList<>();
        for (Data.Sched s : d.scheds) {
            if (s.pkgs.isEmpty() && !fits(s, c.baby)) continue;
            (s.pkgs.isEmpty() ? trial : charge).add(d.detail(s, c.baby, u, d.joined(c.baby, s.id)));
        }
        return ok("free_trial", m("title", "Free trial", "bought_count", "0", "list", trial,
                        "summary", m("title", "All courses", "jumpui", jump("main", "index", "2"))),
                "charge_schedule", m("title", "Premium courses", "bought_count", String.valueOf(u.bought.size()), "list", charge));
    }

    private Object categoryTerms(BackendServer.Ctx c) {
        List<Object> terms = new ArrayList<>();
        for (String[] cat : d.categories) terms.add(m("term_id", cat[1], "text", cat[2]));
        return ok("list", Arrays.asList(m("title", "Category", "type", "3", "terms", terms)));
    }

    private Map<String, Object> term(int i) {
        int[] t = d.monthTerms[i];
        return m("term_id", String.valueOf(t[0]), "text", t[1] + "-" + t[2] + " months");
    }

    private Object monthTerms(BackendServer.Ctx c) {
        return ok("list", Arrays.asList(m("title", "Age", "type", "1", "terms", Arrays.asList(
                m("text", "0-1 year", "sub_terms", Arrays.asList(term(0), term(1), term(2), term(3))),
                m("text", "1-3 years", "sub_terms", Arrays.asList(term(4), term(5)))))));
    }

    /** Conditions: type "3" = category term ids, type "1" = age term ids; a null query means all. */
    private Object optionCourses(BackendServer.Ctx c) {
        List<Data.Sched> list = free();
        for (JsonElement e : c.arr("list")) {
            if (!e.isJsonObject() || e.getAsJsonObject().get("query") == null || !e.getAsJsonObject().get("query").isJsonArray()) continue;
            String type = e.getAsJsonObject().has("type") ? e.getAsJsonObject().get("type").getAsString() : "";
            List<String> query = new ArrayList<>();
            for (JsonElement q : e.getAsJsonObject().getAsJsonArray("query")) query.add(q.getAsString());
            list.removeIf(s -> "3".equals(type) ? !query.contains(s.category) : "1".equals(type) && !matchesAge(s, query));
        }
        return Data.page(infos(list, c), c, "list", 20);
    }

    private boolean matchesAge(Data.Sched s, List<String> termIds) {
        for (int[] t : d.monthTerms)
            if (termIds.contains(String.valueOf(t[0])) && s.minMonth <= t[2] && s.maxMonth >= t[1]) return true;
        return false;
    }

    private Object optionCoursesByType(BackendServer.Ctx c) {
        List<Data.Sched> list = free();
        if ("1".equals(c.p("type"))) list.removeIf(s -> !s.official);
        Map<String, Object> reply = Data.page(infos(list, c), c, "list", 20);
        reply.put("title", "1".equals(c.p("type")) ? "Official picks" : "Courses");
        return reply;
    }

    /** What babies within three months of this one's age have joined, most joined first. */
    private Object peerCourses(BackendServer.Ctx c) {
        Map<String, Integer> count = new HashMap<>();
        int months = c.baby == null ? 0 : Data.months(c.baby);
        for (Data.UserSched us : d.userScheds.values()) {
            Data.Baby b = d.babies.get(us.babyId);
            if (c.baby != null && b.id.equals(c.baby.id) || Math.abs(Data.months(b) - months) > 3) continue;
            count.merge(us.scheduleId, 1, Integer::sum);
        }
        List<Data.Sched> list = free();
        list.removeIf(s -> !count.containsKey(s.id) && !fits(s, c.baby));
        list.sort((a, b) -> count.getOrDefault(b.id, 0) - count.getOrDefault(a.id, 0));
        Map<String, Object> reply = Data.page(infos(list, c), c, "list", 20);
        reply.put("title", "Same-age babies are learning");
        return reply;
    }

    /** The baby's joined (bound) courses, newest first. */
    private Object singleCourses(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        List<Object> list = new ArrayList<>();
        for (Data.UserSched us : d.userScheds.values())
            if (us.babyId.equals(b.id) && us.bound) list.add(0, d.info(d.sched(us.scheduleId), b, c.user, us));
        Map<String, Object> reply = Data.page(list, c, "list", 20);
        reply.put("title", "My courses");
        if (list.isEmpty()) reply.put("no_course", m("jumpui", jump("main", "index", "2"), "img", d.img("no-course")));
        return reply;
    }

    /**
     * scheduleId is a schedule id or one of the baby's user schedule ids (then info.schedule_id is
     * empty, so the client files the detail under the id it asked with); with only specifyDate,
     * the latest schedule the baby had joined by that day.
     */
    private Object scheduleDetail(BackendServer.Ctx c) {
        Data.User u = need(c);
        String id = c.p("scheduleId"), date = c.p("specifyDate");
        Data.UserSched us = d.userScheds.get(String.valueOf(id));
        if (us != null && (c.baby == null || !us.babyId.equals(c.baby.id))) us = null;
        if (id == null && date != null && c.baby != null)
            for (Data.UserSched x : d.userScheds.values())
                if (x.babyId.equals(c.baby.id) && Data.date(x.created).compareTo(date) <= 0) us = x;
        boolean byUser = us != null;
        Data.Sched s = d.sched(byUser ? us.scheduleId : id);
        if (s == null) throw fail("no such schedule");
        if (!byUser) us = d.joined(c.baby, s.id);
        Map<String, Object> reply = ok();
        reply.putAll(d.detail(s, c.baby, u, us));
        @SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) reply.get("info");
        if (byUser) info.put("schedule_id", "");
        if ("1".equals(info.get("is_finished")))
            reply.put("pop", m("title", s.title, "text", "Course complete!<br>See how your baby is doing with a test.", "popup_type", "2",
                    "buttons", Arrays.asList(m("text", "Test now", "jumpui", jump("main", "index", "1")), m("text", "Later", "jumpui", jump("back")))));
        return reply;
    }

    private Object bind(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        Data.UserSched us = d.userScheds.get(String.valueOf(c.p("schedule_id")));
        if (us == null || !us.babyId.equals(b.id)) {
            Data.Sched s = d.sched(c.p("schedule_id"));
            if (s == null) throw fail("no such schedule");
            if (!s.pkgs.isEmpty() && !c.user.bought.contains(s.id)) throw fail("not bought");
            us = d.join(b, s, false);
        }
        return ok("user_schedule_id", us.id);
    }

    private Object playRecord(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        Data.UserSched us = d.resolve(b, c.p("schedule_id"), c.p("schedule_unique_id"));
        b.watchCount++;
        us.lastTrained = System.currentTimeMillis();
        return ok();
    }

    private void completeGroup(Data.Baby b, Data.UserSched us, int index) {
        Data.Sched s = d.sched(us.scheduleId);
        b.trainDays.add(Data.date(System.currentTimeMillis()));
        us.lastTrained = System.currentTimeMillis();
        if (index >= 1 && index <= s.groups.size() && us.doneGroups.add(index)) {
            // a lesson done for the first time: a notice invites the parent to post about it (the post-training page)
            d.notice(d.users.get(b.userId), s.title + ", " + s.groups.get(index - 1).title + " done: tell the family how it went", m("jumpui", jump("trainpublishdynamic",
                    "schedule_id", s.id, "schedule_type", us.custom && !us.bound ? "2" : s.type, "group_index", String.valueOf(index - 1))));
            if (us.doneGroups.size() == s.groups.size()) {
                us.finishedTimes++;
                d.event(b, "1", "Finished " + s.title);
            }
        }
    }

    /** Records watched seconds of one course; a lesson whose courses were all watched is complete. */
    private Object courseProcess(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        Data.UserSched us = d.resolve(b, c.p("schedule_id"), c.p("user_schedule_id"));
        Data.Sched s = d.sched(us.scheduleId);
        String courseId = c.p("course_id", "schedule_course_id");
        for (Data.Group g : s.groups)
            for (Data.Course co : g.courses) {
                if (!co.id.equals(courseId)) continue;
                String status = d.courseStatus(s, g, co, b, c.user);
                if ("3".equals(status) || "4".equals(status)) throw fail("course locked");
                int secs = Math.max(0, c.num("watch_time", 0));
                us.watched.merge(co.id, secs, Integer::sum);
                b.watchSeconds += secs;
                boolean all = true;
                for (Data.Course x : g.courses) all &= us.watched.containsKey(x.id);
                if (all) completeGroup(b, us, g.index);
                else us.lastTrained = System.currentTimeMillis();
                return ok();
            }
        throw fail("no such course");
    }

    /** A finished lesson; press_over "0" (result page) also offers the lesson's red packet once. */
    private Object lessonOver(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        Data.UserSched us = d.resolve(b, c.p("schedule_id"), c.p("schedule_unique_id"));
        int group = c.num("group_id", 0);
        completeGroup(b, us, group);
        if (!"0".equals(c.p("press_over"))) return ok();
        String kind = "lesson:" + us.id + ":" + group;
        Data.Packet p = null;
        for (Data.Packet x : d.packets.values()) if (x.kind.equals(kind)) p = x;
        if (p == null) {
            p = new Data.Packet();
            p.id = d.next();
            p.userId = c.user.id;
            p.kind = kind;
            p.desc = "Finished " + d.sched(us.scheduleId).title + ", day " + group;
            p.min = 50;
            p.max = 200;
            p.money = p.min + d.random.nextInt(p.max - p.min + 1);
            p.reserved = true;
            d.packets.put(p.id, p);
        }
        int trained = 0;
        for (Data.UserSched x : d.userScheds.values()) if (x.babyId.equals(b.id) && !x.doneGroups.isEmpty()) trained++;
        return ok("userRedPacketId", p.credited ? 0 : Integer.parseInt(p.id), "minMoney", Data.yuan(p.min), "maxMoney", Data.yuan(p.max),
                "money", Data.yuan(p.money), "link", d.origin + "/client/share.html?packet=" + p.id,
                "train_days", String.valueOf(b.trainDays.size()), "train_schedule_count", String.valueOf(trained));
    }

    private Object trainHistory(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        List<Data.UserSched> trained = new ArrayList<>();
        for (Data.UserSched us : d.userScheds.values()) if (us.babyId.equals(b.id) && us.lastTrained > 0) trained.add(us);
        trained.sort((x, y) -> Long.compare(y.lastTrained, x.lastTrained));
        List<Object> items = new ArrayList<>();
        for (Data.UserSched us : trained) {
            Data.Sched s = d.sched(us.scheduleId);
            items.add(m("type", us.custom && !us.bound ? "2" : s.type, "cover_url", d.img("cover-" + s.id), "title", s.title,
                    "create_time", Data.date(us.created), "completion_times", String.valueOf(us.doneGroups.size()), "user_schedule_id", us.id));
        }
        Map<String, Object> reply = Data.page(items, c, "list", 20);
        reply.put("top", m("sub_user_id", b.id, "user_id", b.userId, "nick_name", b.nick, "title_name", "Training record",
                "train_days", String.valueOf(b.trainDays.size()), "train_schedule_count", String.valueOf(trained.size()),
                "watch_duration", String.valueOf(b.watchSeconds / 60), "watch_count", String.valueOf(b.watchCount),
                "share", d.share(b.nick + "'s training", d.img("train"), "/client/share.html?train=" + b.id, "")));
        return reply;
    }

    private Object createHistory(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        Data.History h = new Data.History();
        h.contentType = c.p("content_type") == null ? "0" : c.p("content_type");
        h.url = c.p("content_url");
        if (!"0".equals(h.contentType) && h.url == null) throw fail("no media");
        h.id = d.next();
        h.babyId = b.id;
        h.desc = c.p("desc") == null ? "" : c.p("desc");
        h.actionType = c.p("action_type") == null ? "3" : c.p("action_type");
        h.actionId = c.p("action_id") == null ? "" : c.p("action_id");
        h.thumb = c.p("thumb_url");
        Data.Sched s = d.sched(h.actionId.split("_")[0]);
        if (s != null) {
            h.scheduleType = s.type;
            h.scheduleDesc = s.title;
        }
        h.time = System.currentTimeMillis();
        d.histories.add(h);
        Map<String, Object> reply = ok("share", historyShare(b, h));
        // A free post opens the "published" page with the baby's training so far (videos, seconds).
        if (h.actionId.isEmpty()) reply.put("attach", m("jumpui", jump("publicsharesuccess", "videoCount", String.valueOf(b.watchCount),
                "videoLength", String.valueOf(b.watchSeconds), "share", BackendServer.GSON.toJson(historyShare(b, h)))));
        return reply;
    }

    private Map<String, Object> historyShare(Data.Baby b, Data.History h) {
        Map<String, Object> share = d.share(b.nick + "'s moment", h.thumb != null ? h.thumb : h.url != null && "1".equals(h.contentType) ? h.url : d.img("moment"),
                "/client/share.html?dynamic=" + h.id, "");
        share.put("desc", h.desc);
        return share;
    }

    /** actionType "3" lists the baby's posts; other types list the milestones of that type. */
    private Object histories(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        String type = c.p("actionType", "action_type");
        List<Object> list = new ArrayList<>();
        for (Data.History h : d.histories) {
            if (!h.babyId.equals(b.id) || (type != null && !type.equals(h.actionType))) continue;
            list.add(0, m("schedule_type", h.scheduleType, "desc", h.desc, "schedule_desc", h.scheduleDesc,
                    "img_url", "2".equals(h.contentType) ? h.thumb : "1".equals(h.contentType) ? h.url : null,
                    "create_time", Data.date(h.time), "action_type", h.actionType, "action_id", h.actionId,
                    "audio_url", "2".equals(h.contentType) ? h.url : "", "badge", h.badge, "share", historyShare(b, h)));
        }
        return Data.page(list, c, "list", 20);
    }

    /** Stores the body (raw, or the first part of a multipart form) and answers the URL it is served at. */
    private Object upload(BackendServer.Ctx c) {
        byte[] bytes = c.raw == null ? new byte[0] : c.raw;
        String type = c.contentType == null ? "" : c.contentType;
        int b = type.indexOf("boundary=");
        if (type.startsWith("multipart/") && b > 0) {
            String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
            String text = new String(bytes, StandardCharsets.ISO_8859_1);
            int start = text.indexOf("\r\n\r\n", Math.max(0, text.indexOf(boundary))), end = text.indexOf("\r\n" + boundary, start + 4);
            if (start >= 0 && end > start) bytes = Arrays.copyOfRange(bytes, start + 4, end);
        }
        if (bytes.length == 0) throw fail("empty upload");
        String ext = c.fileName != null && c.fileName.matches(".*\\.(mp4|png|jpg)") ? c.fileName.substring(c.fileName.lastIndexOf('.'))
                : bytes.length > 8 && bytes[4] == 'f' && bytes[5] == 't' && bytes[6] == 'y' && bytes[7] == 'p' ? ".mp4"
                : (bytes[0] & 255) == 0x89 ? ".png" : (bytes[0] & 255) == 0xff ? ".jpg" : type.contains("mp4") ? ".mp4" : ".jpg";
        String name = d.next() + ext;
        d.files.put(name, bytes);
        return ok("link", d.origin + "/media/u/" + name, "size", String.valueOf(bytes.length), "uri", "/media/u/" + name);
    }

    /** The packages of a schedule (or of the package's schedule), the asked package first. */
    private Object packages(BackendServer.Ctx c) {
        Data.Pkg asked = d.pkg(c.p("package_id"));
        Data.Sched s = d.sched(asked != null ? asked.scheduleId : c.p("schedule_id"));
        if (s == null || s.pkgs.isEmpty()) throw fail("no packages");
        List<Object> list = new ArrayList<>();
        for (Data.Pkg p : s.pkgs) {
            int buyers = 0;
            for (Data.Order o : d.orders.values()) if (o.paid && o.packageId.equals(p.id)) buyers++;
            Map<String, Object> j = m("package_id", p.id, "charge_id", p.chargeId, "schedule_id", s.id, "title", p.title, "price", p.price,
                    "real_price", p.realPrice, "desc", p.desc, "cover_url", d.img("cover-" + s.id), "start_num", String.valueOf(buyers),
                    "ios_id", "", "group_num", String.valueOf(s.groups.size()), "tools_price", "0", "tools_num", "0", "is_tools", "0");
            if (p == asked) list.add(0, j);
            else list.add(j);
        }
        return ok("list", list);
    }

    private Object purchased(BackendServer.Ctx c) {
        Data.User u = need(c);
        List<Object> list = new ArrayList<>();
        for (String id : u.bought) {
            Data.Sched s = d.sched(id);
            list.add(d.detail(s, c.baby, u, d.joined(c.baby, id)));
        }
        Collections.reverse(list);
        Map<String, Object> reply = Data.page(list, c, "list", 10);
        reply.put("title", "My paid courses");
        reply.put("charge_num", String.valueOf(list.size()));
        return reply;
    }
}
