// Backend replacement (stand-in for the app's server): ability tests in batches, their scoring and
// reports, and the courses recommended or customised from the results.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.m;
import static backend.BackendServer.ok;
import static backend.Data.baby;
import static backend.Data.fail;
import static backend.Data.jump;

final class EvalApi {
    private static final String[] OPTIONS = {"", "Yes", "No", "Not sure"};
    private final Data d;

    EvalApi(BackendServer s) {
        d = s.data;
        Map<String, BackendServer.Api> r = s.routes;
        r.put("/user/eval/getEvalCategory", this::categories);
        r.put("/user/eval/getEvalList", this::questions);
        r.put("/user/eval/submitEvalAnswerList", this::submit);
        r.put("/user/eval/getNewestEvalScore", this::newest);
        r.put("/user/eval/getEvalScore", this::evalScore);
        r.put("/user/eval/getPreviousEvalList", this::previousList);
        r.put("/user/eval/getPreviousEvalDetail", this::previousDetail);
        r.put("/user/course/getRecommendCourseList", this::recommend);
        r.put("/user/course/createUserCourse", this::createUserCourse);
        r.put("/user/course/getTopCustomizedRelevantInfo", this::custom);
    }

    private String[] cat(String id) {
        for (String[] c : d.categories) if (c[0].equals(id)) return c;
        return null;
    }

    private Data.EvalSession latest(Data.Baby b) {
        Data.EvalSession last = null;
        for (Data.EvalSession s : d.sessions.values()) if (s.babyId.equals(b.id) && s.done) last = s;
        return last;
    }

    private Data.EvalSession report(BackendServer.Ctx c, String id) {
        Data.Baby b = baby(c);
        Data.EvalSession s = id == null ? latest(b) : d.sessions.get(id);
        if (s == null || !s.babyId.equals(b.id) || !s.done) throw fail("no test result");
        return s;
    }

    private static String comment(int level) {
        return level >= 4 ? "Doing great" : level >= 2 ? "On track" : "Needs practice";
    }

    private Map<String, Object> score(String catId, int level) {
        String[] cat = cat(catId);
        List<String> about = new ArrayList<>();
        for (Data.Sched s : d.scheds) if (s.pkgs.isEmpty() && s.category.equals(cat[1])) about.add(s.title);
        return m("title", cat[2], "level", String.valueOf(level), "icon", d.img("cat-" + cat[1]), "desc", cat[2] + ": " + comment(level).toLowerCase(),
                "comment", comment(level), "category_id", cat[0], "about_title", about);
    }

    private List<Object> scores(Data.EvalSession s, boolean weakOnly) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : s.levels.entrySet())
            if (!weakOnly || e.getValue() <= 2) list.add(score(e.getKey(), e.getValue()));
        return list;
    }

    private List<Object> newEvals(Data.EvalSession s) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : s.levels.entrySet())
            list.add(m("category_id", e.getKey(), "title", cat(e.getKey())[2], "comment", comment(e.getValue()), "level", String.valueOf(e.getValue())));
        return list;
    }

    private static double average(Data.EvalSession s) {
        return s.levels.values().stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    private Object categories(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        if (Data.months(b) < 0) return ok("unborn_show", m("text", "Tests open once your baby is born", "img", d.img("unborn")));
        Data.EvalSession last = latest(b);
        Map<String, Object> reply = ok("notice", "Four abilities, about five minutes", "is_promotion", "0",
                "promotion_month", String.valueOf(Data.months(b)), "def_text", last == null ? "Start test" : "Test again", "def_corner", "4 abilities");
        if (last == null) {
            List<Object> list = new ArrayList<>();
            for (String[] cat : d.categories)
                list.add(m("category_id", cat[0], "cover_url", d.img("eval-" + cat[0]), "title", cat[2], "desc", "3 questions about " + cat[2].toLowerCase()));
            reply.put("list", list);
        } else {
            reply.put("test_time", Data.date(last.time));
            reply.put("score_list", scores(last, false));
            reply.put("weak_list", scores(last, true));
        }
        return reply;
    }

    /** Opens a session (a single category id tests every ability, starting there) or continues one: the next category's questions. */
    private Object questions(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        Data.EvalSession s = d.sessions.get(String.valueOf(c.p("evalIndexId", "index_id")));
        if (s == null || !s.babyId.equals(b.id) || s.done) {
            s = new Data.EvalSession();
            List<String> ids = new ArrayList<>(Arrays.asList(String.valueOf(c.p("categoryIds")).split(",")));
            if (ids.size() == 1)
                for (String[] cat : d.categories) if (!ids.contains(cat[0])) ids.add(cat[0]);
            for (String id : ids) if (cat(id.trim()) != null) s.cats.add(id.trim());
            if (s.cats.isEmpty()) throw fail("no such category");
            s.id = d.next();
            s.babyId = b.id;
            d.sessions.put(s.id, s);
        }
        Data.EvalSession last = latest(b);
        List<Object> list = new ArrayList<>();
        String next = nextCategory(s);
        for (Data.Question q : d.questions) {
            if (!q.category.equals(next)) continue;
            String before = last == null ? null : last.answers.get(q.id);
            list.add(m("category_id", q.category, "destination", cat(q.category)[2], "title", q.title, "desc", "Can your baby do this?",
                    "last_result", before == null ? "" : OPTIONS[Integer.parseInt(before)], "media_type", q.media,
                    "cover_url", d.img("question-" + q.id), "audio_url", "3".equals(q.media) ? d.video("question-" + q.id) : "",
                    "audio_duration", "3".equals(q.media) ? "5000" : "0", "user_eval_id", q.id,
                    "options", Arrays.asList(m("option_id", "1", "desc", OPTIONS[1]), m("option_id", "2", "desc", OPTIONS[2]), m("option_id", "3", "desc", OPTIONS[3]))));
        }
        return ok("index_id", s.id, "list", list);
    }

    private String nextCategory(Data.EvalSession s) {
        for (String cat : s.cats)
            for (Data.Question q : d.questions) if (q.category.equals(cat) && !s.answers.containsKey(q.id)) return cat;
        return null;
    }

    /** Stores the answers; once every question of the session is answered, scores each ability 0-5. */
    private Object submit(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        Data.EvalSession s = d.sessions.get(String.valueOf(c.p("index_id")));
        if (s == null || !s.babyId.equals(b.id) || s.done) throw fail("no such test");
        for (JsonElement e : c.arr("answers")) {
            if (!e.isJsonObject()) continue;
            JsonObject a = e.getAsJsonObject();
            String qid = a.has("user_eval_id") ? a.get("user_eval_id").getAsString() : "", option = a.has("option_id") ? a.get("option_id").getAsString() : "";
            for (Data.Question q : d.questions)
                if (q.id.equals(qid) && s.cats.contains(q.category) && option.matches("[123]")) s.answers.put(qid, option);
        }
        if (nextCategory(s) != null) return ok("next", "1", "index_id", s.id);
        for (String cat : s.cats) {
            int points = 0, max = 0;
            for (Data.Question q : d.questions)
                if (q.category.equals(cat)) {
                    String o = s.answers.get(q.id);
                    points += "1".equals(o) ? 2 : "3".equals(o) ? 1 : 0;
                    max += 2;
                }
            s.levels.put(cat, Math.round(5f * points / max));
        }
        s.done = true;
        s.time = System.currentTimeMillis();
        d.event(b, "1", "Took an ability test");
        return ok("next", "0", "index_id", s.id);
    }

    private Object newest(BackendServer.Ctx c) {
        Data.EvalSession s = report(c, c.p("evalIndexId"));
        int lower = 0, all = 0;
        for (Data.EvalSession x : d.sessions.values())
            if (x.done) {
                all++;
                if (average(x) < average(s)) lower++;
            }
        String percent = Math.round(100f * lower / all) + "%";
        List<String> about = new ArrayList<>();
        for (Map.Entry<String, Integer> e : s.levels.entrySet()) if (e.getValue() <= 2) about.add(cat(e.getKey())[2]);
        return ok("comments", comment((int) Math.round(average(s))), "list", newEvals(s), "cover_url", d.img("report"),
                "help", m("title", "How to read this report", "jumpui", jump("webview", "url", d.origin + "/client/goods/help.html", "title", "Help")),
                "percent", percent, "share", d.share("Test report", d.img("report"), "/client/share.html?report=" + s.id, ""),
                "eval_index_id", s.id, "score_desc", m("desc", "Overall %1s of 5, ahead of %2s of tested babies",
                        "params", Arrays.asList(m("replace_string", String.format("%.1f", average(s)), "font_color", "#ff6a00", "font_size", "18"),
                                m("replace_string", percent, "font_color", "#ff6a00", "font_size", "18"))),
                "score_list", scores(s, false), "weak_list", scores(s, true), "about_title", about,
                "recommend_list", recommended(c, s, true));
    }

    /** Free courses for the weak abilities (recommend_type "0"), then, unless weakOnly, the others that fit ("1"). */
    private List<Object> recommended(BackendServer.Ctx c, Data.EvalSession s, boolean weakOnly) {
        List<String> weak = new ArrayList<>();
        if (s != null) for (Map.Entry<String, Integer> e : s.levels.entrySet()) if (e.getValue() <= 2) weak.add(cat(e.getKey())[1]);
        List<Object> list = new ArrayList<>(), others = new ArrayList<>();
        for (Data.Sched x : d.scheds) {
            if (!x.pkgs.isEmpty()) continue;
            Map<String, Object> info = d.info(x, c.baby, c.user, d.joined(c.baby, x.id));
            boolean isWeak = weak.contains(x.category);
            info.put("recommend_type", isWeak ? "0" : "1");
            info.put("show_desc", m("desc", "Helps with %1s", "params", Arrays.asList(m("replace_string", info.get("sub_title"), "font_color", "#ff6a00", "font_size", "14"))));
            if (isWeak) list.add(info);
            else others.add(info);
        }
        if (!weakOnly) list.addAll(others);
        return list;
    }

    private Object evalScore(BackendServer.Ctx c) {
        Data.EvalSession s = latest(baby(c));
        if (s == null) {
            List<Object> list = new ArrayList<>();
            for (String[] cat : d.categories) list.add(score(cat[0], 0));
            return ok("is_expired", "1", "list", list, "comments", "Take the first test");
        }
        boolean old = System.currentTimeMillis() - s.time > 30L * 24 * 3600 * 1000;
        return ok("is_expired", old ? "1" : "0", "list", scores(s, false), "comments", comment((int) Math.round(average(s))));
    }

    private Map<String, Object> item(Data.Baby b, Data.EvalSession s) {
        return m("month_day", Data.monthDay(b), "left_img_url", d.img("report"), "title", "Ability test", "eval_date", Data.date(s.time), "index_id", s.id);
    }

    private Object previousList(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        List<Object> list = new ArrayList<>();
        for (Data.EvalSession s : d.sessions.values()) if (s.babyId.equals(b.id) && s.done) list.add(0, item(b, s));
        return Data.page(list, c, "list", 20);
    }

    private Object previousDetail(BackendServer.Ctx c) {
        Data.EvalSession s = report(c, c.p("indexId", "evalIndexId", "index_id"));
        Map<String, Object> detail = item(c.baby, s);
        detail.putAll(m("cover_url", d.img("report"), "list", scores(s, false),
                "help", m("title", "How to read this report", "jumpui", jump("historyexaminfo", "eval_index_id", s.id))));
        return ok("info", detail);
    }

    private Object recommend(BackendServer.Ctx c) {
        Data.EvalSession s = latest(baby(c));
        return ok("list", recommended(c, s, false), "index_id", s == null ? null : s.id);
    }

    /** Adds the picked courses to the baby's custom plan (user schedules of type "2"). */
    private Object createUserCourse(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        List<String> ids = new ArrayList<>();
        for (String key : new String[]{"schedule_ids", "sys_schedule_ids"})
            for (JsonElement e : c.arr(key)) {
                Data.Sched s = d.sched(e.getAsString());
                if (s == null || !s.pkgs.isEmpty()) continue;
                Data.UserSched us = d.join(b, s, true);
                if (!ids.contains(us.id)) ids.add(us.id);
            }
        if (ids.isEmpty()) throw fail("no courses picked");
        return ok("user_schedule_id", ids);
    }

    private Object custom(BackendServer.Ctx c) {
        Data.Baby b = baby(c);
        List<Object> list = new ArrayList<>();
        for (Data.UserSched us : d.userScheds.values())
            if (us.babyId.equals(b.id) && us.custom) list.add(d.info(d.sched(us.scheduleId), b, c.user, us));
        Data.EvalSession s = latest(b);
        return ok("evals", s == null ? null : newEvals(s), "list", list, "title", "My custom plan", "eval_bg", d.img("eval-bg"),
                "no_course", list.isEmpty() ? m("jumpui", jump("main", "index", "1"), "img", d.img("no-course")) : null);
    }
}
