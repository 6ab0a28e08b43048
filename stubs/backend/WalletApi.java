// Backend replacement (stand-in for the app's server): friends' red envelopes, the wallet, red
// packet tasks and shares, the goods store, course orders and payment, and the small web pages.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.GSON;
import static backend.BackendServer.m;
import static backend.BackendServer.ok;
import static backend.Data.empty;
import static backend.Data.fail;
import static backend.Data.jump;
import static backend.Data.need;
import static backend.Data.yuan;

final class WalletApi {
    /** Seconds until a friend's next envelope can be opened. */
    static final int COOLDOWN = 3600;
    private final Data d;

    WalletApi(BackendServer s) {
        d = s.data;
        Map<String, BackendServer.Api> r = s.routes;
        r.put("/env/list", this::envelopes);
        r.put("/env/info", this::envelopeInfo);
        r.put("/env/open", this::open);
        r.put("/env/getbyuid", this::byUid);
        r.put("/env/wallet", c -> {
            Data.User u = need(c);
            return ok("wallet", m("balance", u.balance, "ex_amount", u.exAmount, "uid", u.id, "wid", "W" + u.id, "desc", "Balance " + yuan(u.balance)));
        });
        r.put("/env/topmsg", c -> ok("notices", d.marquee));
        r.put("/friend/redenvelop", this::friends);
        r.put("/userRedPacket/queryUserRedPacketList", this::tasks);
        r.put("/userRedPacket/revUserRedPacket", this::receive);
        r.put("/user/share/sendShareData", this::shared);
        r.put("/shop/goodsList", this::goods);
        r.put("/shop/getOrderVerifyCode", this::orderCode);
        r.put("/shop/createOrder", this::createOrder);
        r.put("/user/pay/confirmOrder", this::confirmOrder);
        r.put("/user/pay/updateConfirmOrder", this::updateOrder);
        r.put("/user/pay/pay", this::pay);
    }

    private String avatar(Data.User u) {
        return empty(u.avatar) ? d.img("avatar-" + u.id) : u.avatar;
    }

    private Data.Envelope current(Data.User owner, Data.User from) {
        for (Data.Envelope e : d.envelopes.values())
            if (e.ownerUid.equals(owner.id) && e.fromUid.equals(from.id) && !e.opened) return e;
        return newEnvelope(owner, from, System.currentTimeMillis());
    }

    private Data.Envelope newEnvelope(Data.User owner, Data.User from, long readyAt) {
        Data.Envelope e = new Data.Envelope();
        e.id = d.next();
        e.ownerUid = owner.id;
        e.fromUid = from.id;
        e.rmb = 10 + d.random.nextInt(91);
        e.readyAt = readyAt;
        d.envelopes.put(e.id, e);
        return e;
    }

    private Map<String, Object> hb(Data.Envelope e) {
        Data.User f = d.users.get(e.fromUid);
        int wait = (int) Math.max(0, (e.readyAt - System.currentTimeMillis() + 999) / 1000);
        return m("id", e.id, "uid", f.id, "name", f.nick, "img", avatar(f), "desc", "A red envelope from " + f.nick, "waitTime", wait,
                "rmb", e.rmb, "status", e.opened ? "1" : "0", "tag", e.opened ? "opened" : wait == 0 ? "ready" : "waiting",
                "share_uri", "/v2/b/we/u/" + f.id + "/t/1");
    }

    private Object envelopes(BackendServer.Ctx c) {
        Data.User u = need(c);
        List<Object> list = new ArrayList<>();
        for (Data.User f : d.friends(u)) list.add(hb(current(u, f)));
        return ok("Envelopes", list, "share_url", d.origin + "/v2/b/we/u/" + u.id + "/t/1", "share_domain", d.origin);
    }

    private Data.Envelope mine(BackendServer.Ctx c) {
        Data.Envelope e = d.envelopes.get(String.valueOf(c.p("id")));
        if (e == null || !e.ownerUid.equals(need(c).id) || (c.p("uid") != null && !e.fromUid.equals(c.p("uid")))) throw fail("no such envelope");
        return e;
    }

    private Object envelopeInfo(BackendServer.Ctx c) {
        Data.Envelope e = mine(c);
        return ok("Envelope", hb(e), "share_url", d.origin + "/v2/b/we/u/" + e.fromUid + "/t/1", "share_domain", d.origin);
    }

    /** Credits the envelope to the wallet and starts the friend's next one after the cooldown. */
    private Object open(BackendServer.Ctx c) {
        Data.Envelope e = mine(c);
        if (e.opened) throw fail("already opened");
        if (e.readyAt > System.currentTimeMillis()) throw fail("not ready yet");
        e.opened = true;
        c.user.balance += e.rmb;
        d.marquee(c.user, "opened a red envelope of", e.rmb);
        Data.Envelope next = newEnvelope(c.user, d.users.get(e.fromUid), System.currentTimeMillis() + COOLDOWN * 1000L);
        Map<String, Object> reply = ok("Envelope", hb(e), "NextEnvelope", hb(next));
        int opened = 0;
        for (Data.Envelope x : d.envelopes.values()) if (x.opened && x.ownerUid.equals(c.user.id)) opened++;
        // The first envelope a user opens: a pop-up that asks to invite friends (a Moments share of the invite page).
        if (opened == 1) reply.put("attach", m("popup", m("popup_type", "2", "title", "Your first red envelope", "text", "Invite friends for more envelopes",
                "buttons", Arrays.asList(m("text", "Invite", "jumpui", jump("share", "title", "Red envelopes for you", "img", d.img("invite"),
                        "desc", "Open my red envelopes", "link", d.origin + "/v2/b/we/u/" + c.user.id + "/t/1", "target_only", "2"))))));
        return reply;
    }

    private Object byUid(BackendServer.Ctx c) {
        Data.User u = need(c);
        List<Object> list = new ArrayList<>();
        for (JsonElement e : c.arr("users")) {
            Data.User f = d.users.get(e.getAsString());
            if (f != null && f != u) list.add(hb(current(u, f)));
        }
        return ok("Envelopes", list);
    }

    private Object friends(BackendServer.Ctx c) {
        Data.User u = c.user != null ? c.user : d.users.get(String.valueOf(c.p("uid")));
        if (u == null || u.demo) throw fail("not logged in");
        List<Object> list = new ArrayList<>();
        for (Data.User f : d.friends(u)) list.add(m("uid", f.id, "name", f.nick, "img", avatar(f), "desc", empty(f.phone) ? "Friend" : "Friend since sign-up"));
        return Data.page(list, c, "data", 20);
    }

    // ---- red packets: three tasks per user plus the lesson offers
    private static final String[][] TASKS = {{"profile", "Complete your baby's profile", "100", "300"},
            {"train", "Finish your first lesson", "100", "500"}, {"test", "Take an ability test", "100", "300"}};

    private boolean done(Data.User u, String kind) {
        for (Data.Baby b : d.babiesOf(u)) {
            if ("profile".equals(kind) && !empty(b.nick) && !empty(b.avatar) && !empty(b.birthday)) return true;
            if ("test".equals(kind))
                for (Data.EvalSession s : d.sessions.values()) if (s.babyId.equals(b.id) && s.done) return true;
            if ("train".equals(kind))
                for (Data.UserSched us : d.userScheds.values()) if (us.babyId.equals(b.id) && !us.doneGroups.isEmpty()) return true;
        }
        return false;
    }

    private List<Data.Packet> packets(Data.User u) {
        List<Data.Packet> list = new ArrayList<>();
        for (String[] t : TASKS) {
            Data.Packet p = null;
            for (Data.Packet x : d.packets.values()) if (x.userId.equals(u.id) && x.kind.equals(t[0])) p = x;
            if (p == null) {
                p = new Data.Packet();
                p.id = d.next();
                p.userId = u.id;
                p.kind = t[0];
                p.desc = t[1];
                p.min = Integer.parseInt(t[2]);
                p.max = Integer.parseInt(t[3]);
                d.packets.put(p.id, p);
            }
            list.add(p);
        }
        for (Data.Packet x : d.packets.values()) if (x.userId.equals(u.id) && x.kind.startsWith("lesson:")) list.add(x);
        return list;
    }

    private String status(Data.User u, Data.Packet p) {
        return p.credited ? "2" : p.kind.startsWith("lesson:") || done(u, p.kind) ? "1" : "0";
    }

    private Object tasks(BackendServer.Ctx c) {
        Data.User u = need(c);
        List<Object> list = new ArrayList<>();
        int total = 0;
        for (Data.Packet p : packets(u)) {
            if (p.credited) total += p.money;
            list.add(m("status", status(u, p), "desc", p.desc, "money", p.reserved ? yuan(p.money) : yuan(p.min) + "~" + yuan(p.max), "userRedPacketId", p.id));
        }
        return ok("list", list, "total_money", yuan(total));
    }

    private Data.Packet claimable(Data.User u, String id) {
        Data.Packet p = d.packets.get(String.valueOf(id));
        if (p == null || !p.userId.equals(u.id) || !"1".equals(status(u, p))) throw fail("red packet not available");
        if (!p.reserved) {
            p.money = p.min + d.random.nextInt(p.max - p.min + 1);
            p.reserved = true;
        }
        return p;
    }

    /** Reserves the packet's amount; the money reaches the wallet when the share is reported. */
    private Object receive(BackendServer.Ctx c) {
        Data.Packet p = claimable(need(c), c.p("userRedPacketId"));
        return ok("userRedPacketId", Integer.parseInt(p.id), "minMoney", yuan(p.min), "maxMoney", yuan(p.max), "money", yuan(p.money));
    }

    /** A reported share: settles a red packet into the wallet and unlocks a shared course for the baby. */
    private Object shared(BackendServer.Ctx c) {
        Data.User u = need(c);
        Map<String, Object> reply = ok();
        if (c.p("userRedPacketId") != null) {
            Data.Packet p = claimable(u, c.p("userRedPacketId"));
            p.credited = true;
            u.balance += p.money;
            d.marquee(u, "got a red packet of", p.money);
            d.notice(u, "Red packet of " + yuan(p.money) + " added to your wallet", m("jumpui", jump("main", "index", "4")));
            reply.put("money", yuan(p.money));
        }
        if (c.p("courseId") != null && c.baby != null) c.baby.unlocked.add(c.p("courseId"));
        return reply;
    }

    // ---- store
    private Object goods(BackendServer.Ctx c) {
        List<Object> list = new ArrayList<>();
        for (Data.Goods g : d.goods)
            list.add(m("goodsId", g.id, "goodsCoverurl", d.img("goods-" + g.id), "goodsName", g.name, "goodsPrice", String.valueOf(g.price),
                    "jumpui", jump("ordersubmit", "goods_id", g.id, "goods_count", "1", "goods_price", String.valueOf(g.price), "goods_property", "[]",
                            "goods_name", g.name, "goods_postage", String.valueOf(g.postage), "goods_img", d.img("goods-" + g.id), "classify_id", g.classify)));
        return Data.page(list, c, "goodsList", 20);
    }

    private Object orderCode(BackendServer.Ctx c) {
        Data.User u = need(c);
        if (empty(u.phone)) throw fail("no phone bound");
        d.codes.put(u.phone, String.format("%04d", d.random.nextInt(10000)));
        return ok();
    }

    /** Checks the code and the balance (price x count + postage), then pays the goods from the wallet. */
    private Object createOrder(BackendServer.Ctx c) {
        Data.User u = need(c);
        String code = c.p("verifyCode");
        if (empty(u.phone) || code == null || !code.equals(d.codes.get(u.phone))) throw fail("wrong code");
        JsonObject item = c.arr("goodsList").size() > 0 && c.arr("goodsList").get(0).isJsonObject() ? c.arr("goodsList").get(0).getAsJsonObject() : new JsonObject();
        Data.Goods g = null;
        for (Data.Goods x : d.goods) if (item.has("goodsId") && x.id.equals(item.get("goodsId").getAsString())) g = x;
        if (g == null) throw fail("no such goods");
        int count = item.has("goodsCount") ? Math.max(1, item.get("goodsCount").getAsInt()) : 1, total = g.price * count + g.postage;
        JsonObject to = c.body.has("receiveInfo") && c.body.get("receiveInfo").isJsonObject() ? c.body.getAsJsonObject("receiveInfo") : new JsonObject();
        String address = to.has("address") ? to.get("address").getAsString() : "";
        if ("0".equals(g.classify) && address.isEmpty()) throw fail("no address");
        if (u.balance < total) throw fail("balance not enough");
        d.codes.remove(u.phone);
        u.balance -= total;
        u.exAmount += total;
        Data.GoodsOrder o = new Data.GoodsOrder();
        o.id = d.next();
        o.userId = u.id;
        o.name = g.name;
        o.count = count;
        o.total = total;
        o.address = address;
        o.receiver = to.has("name") ? to.get("name").getAsString() : "";
        o.phone = to.has("phoneNum") ? to.get("phoneNum").getAsString() : u.phone;
        o.time = System.currentTimeMillis();
        d.goodsOrders.add(o);
        d.marquee(u, "exchanged goods worth", total);
        d.notice(u, "Order " + o.id + ": " + g.name + " x" + count, m("jumpui", jump("webview", "url", d.origin + "/client/goods/orderlist.html", "title", "Orders")));
        return ok("order_id", o.id, "balance", u.balance);
    }

    // ---- course orders
    private Object confirmOrder(BackendServer.Ctx c) {
        Data.User u = need(c);
        Data.Pkg p = d.pkg(c.p("package_id"));
        if (p == null || (c.p("schedule_id") != null && !p.scheduleId.equals(c.p("schedule_id")))) throw fail("no such package");
        if (u.bought.contains(p.scheduleId)) throw fail("already bought");
        Data.Order o = new Data.Order();
        o.no = "BB" + d.next();
        o.userId = u.id;
        o.packageId = p.id;
        o.chargeId = p.chargeId;
        o.scheduleId = p.scheduleId;
        o.receiver = c.p("receiver_name");
        o.address = c.p("address");
        o.phone = c.p("phone_num");
        o.time = System.currentTimeMillis();
        d.orders.put(o.no, o);
        return ok("order_no", o.no, "channels", Arrays.asList(m("platform", "wxapp", "name", "WeChat Pay", "logo", d.img("pay-wx")),
                m("platform", "aliwap", "name", "Alipay", "logo", d.img("pay-ali"))));
    }

    private Data.Order order(BackendServer.Ctx c, String no) {
        Data.Order o = d.orders.get(String.valueOf(no));
        if (o == null || !o.userId.equals(need(c).id)) throw fail("no such order");
        if (o.paid) throw fail("already paid");
        return o;
    }

    private Object updateOrder(BackendServer.Ctx c) {
        Data.Order o = order(c, c.p("user_charge_order_id", "order_no"));
        if (c.p("receiver_name") != null) o.receiver = c.p("receiver_name");
        if (c.p("address") != null) o.address = c.p("address");
        if (c.p("phone_num") != null) o.phone = c.p("phone_num");
        if (c.p("send_status") != null) o.sendStatus = c.p("send_status");
        return ok();
    }

    /** Answers the channel's parameters; the order stays unpaid until the provider reports it (markPaid). */
    private Object pay(BackendServer.Ctx c) {
        Data.Order o = order(c, c.p("order_no"));
        String platform = c.p("platform");
        Data.Pkg p = d.pkg(o.packageId);
        String meta;
        if ("wxapp".equals(platform)) meta = GSON.toJson(wxPay(d, o));
        else if ("aliwap".equals(platform)) meta = GSON.toJson(m("url", d.origin + "/client/pay/cashier.html?order_no=" + o.no));
        else throw fail("unknown platform");
        o.platform = platform;
        return ok("platform", platform, "pay_price", p.realPrice, "meta", meta);
    }

    /** WeChat Pay's parameters for the order (the "wxapp" meta, and the cashier page's WeChat jump). */
    static Map<String, Object> wxPay(Data d, Data.Order o) {
        Data.Pkg p = d.pkg(o.packageId);
        // The appid and partnerId are fixed values, prepayId is built from the order number, and
        // sign is only the hex hashCode of the order number plus price. WeChat Pay differs: the
        // prepay id comes from its unified order call, and the sign is an MD5 or HMAC-SHA256
        // digest of the sorted parameters under the merchant key.
        return m("appid", "wx0000000000000000", "partnerId", "1900000000", "prepayId", "wx" + o.no, "packageValue", "Sign=WXPay",
                "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "nonceStr", Long.toHexString(d.random.nextLong()),
                "sign", Integer.toHexString((o.no + p.realPrice).hashCode()).toUpperCase(), "amount", p.realPrice, "platform", "wxapp");
    }

    static boolean markPaid(Data d, String no) {
        Data.Order o = d.orders.get(String.valueOf(no));
        if (o == null) return false;
        if (!o.paid) {
            o.paid = true;
            Data.User u = d.users.get(o.userId);
            u.bought.add(o.scheduleId);
            d.notice(u, "Payment received: " + d.sched(o.scheduleId).title, m("jumpui", jump("mybuytopcourse")));
        }
        return true;
    }

    // ---- web pages (tiny HTML)
    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String page(Data d, String path, Map<String, String> q) {
        if (path.equals("/client/about/index.html")) return html("About", "<p>Courses, tests and milestones for your baby.</p>");
        if (path.equals("/client/feedback/index.html")) return html("Feedback", "<p>Tell us what you think.</p><textarea></textarea>");
        if (path.equals("/client/goods/help.html"))
            return html("Help", "<p>Open friends' red envelopes and finish tasks to fill your wallet; exchange the balance for goods.</p>");
        if (path.equals("/client/goods/orderlist.html")) {
            StringBuilder sb = new StringBuilder("<ul>");
            for (Data.GoodsOrder o : d.goodsOrders)
                if (o.userId.equals(q.get("userId")))
                    sb.append("<li>").append(o.id).append(": ").append(esc(o.name)).append(" x").append(o.count).append(", ").append(yuan(o.total)).append("</li>");
            return html("Orders", sb.append("</ul>").toString());
        }
        if (path.equals("/client/pay/cashier.html")) {
            Data.Order o = d.orders.get(String.valueOf(q.get("order_no")));
            if (o == null) return html("Order", "<p>No such order.</p>");
            if (o.paid) return html("Order " + o.no, "<p>" + esc(d.sched(o.scheduleId).title) + ", " + d.pkg(o.packageId).realPrice + "</p><p>Paid</p>");
            // Unpaid, the page also offers WeChat Pay: a jump the app's web bridge (jscall) hands to PageRouter.
            Map<String, Object> args = wxPay(d, o);
            args.put("redirect_url", d.origin + path + "?order_no=" + o.no + "&via=wxapp");
            String jump = GSON.toJson(m("jumpui", m("page_id", "wxapppay", "arguments", args)));
            return html("Order " + o.no, "<p>" + esc(d.sched(o.scheduleId).title) + ", " + d.pkg(o.packageId).realPrice + "</p><p>Waiting for payment</p>"
                    + "<button onclick=\"payWx()\">WeChat Pay</button><script>var wxJump = " + jump
                    + ";\nfunction payWx() { jscall.sendEventToClient('EVT_S2C_JUMP', JSON.stringify(wxJump)); }</script>");
        }
        if (path.equals("/client/share.html")) return html("Shared with you", "<p>" + esc(q.toString()) + "</p>");
        if (path.matches("/v2/b/we/u/[^/]+/t/\\d+")) {
            Data.User u = d.users.get(path.split("/")[5]);
            if (u == null) return html("Welcome", "<p>Unknown user.</p>");
            return html("Welcome", "<p>" + esc(u.nick) + ("0".equals(path.split("/")[7]) ? " just joined." : " invites you.") + "</p>");
        }
        return null;
    }
}
