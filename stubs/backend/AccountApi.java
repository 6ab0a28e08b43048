// Backend replacement (stand-in for the app's server): devices, sign-in, phone codes, parent and
// baby profiles, addresses, notices, contacts and the start-up configuration.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static backend.BackendServer.m;
import static backend.BackendServer.ok;
import static backend.Data.empty;
import static backend.Data.fail;
import static backend.Data.need;

final class AccountApi {
    private final Data d;

    AccountApi(BackendServer s) {
        d = s.data;
        Map<String, BackendServer.Api> r = s.routes;
        r.put("/user/activateDevice", this::activateDevice);
        r.put("/user/signByDeviceId", this::signByDeviceId);
        r.put("/user/getPhoneVerifyCode", this::phoneCode);
        r.put("/user/validatePhoneCode", this::validatePhoneCode);
        r.put("/user/newsignin", this::newSignIn);
        r.put("/union/signin", this::unionSignIn);
        r.put("/user/bindUserInfo", this::bindUserInfo);
        r.put("/user/getUserInfo", c -> ok("user", d.userInfo(need(c)), "sub_user", c.baby == null ? null : d.babyInfo(c.baby, false)));
        r.put("/user/submitUserInfo", this::submitUserInfo);
        r.put("/user/getSubUserList", this::subUserList);
        r.put("/user/getSubUserInfo", this::subUserInfo);
        r.put("/user/submitSubUserInfo", this::submitSubUserInfo);
        r.put("/user/switchSubUserState", this::switchSubUser);
        r.put("/user/queryAddress", this::queryAddress);
        r.put("/user/addressOperation", this::addressOperation);
        r.put("/user/getUserMsgList", this::notices);
        r.put("/user/contacts", this::contacts);
        r.put("/expert/comment/getComments", this::comments);
        r.put("/comm/sync_config", c -> ok("weixinlogin", d.weixinLogin, "loginType", "1", "extend", m("invite", d.img("invite"), "share", d.img("share-bg"))));
        r.put("/clientStart", c -> ok("img", d.img("splash-" + c.p("width") + "x" + c.p("height")), "url", d.origin + "/client/about/index.html"));
        r.put("/upgrade", this::upgrade);
    }

    /** Offers the latest version only to an older client. */
    private Object upgrade(BackendServer.Ctx c) {
        String[] have = String.valueOf(c.p("clientVer")).split("\\."), latest = d.latest.split("\\.");
        for (int i = 0; i < latest.length; i++) {
            int h;
            try {
                h = i < have.length ? Integer.parseInt(have[i]) : 0;
            } catch (NumberFormatException e) {
                return ok();
            }
            if (h != Integer.parseInt(latest[i])) return h > Integer.parseInt(latest[i]) ? ok() : ok("info", m("version_num", d.latest,
                    "version_desc", "Bug fixes and new courses", "update_time", "2025-01-01", "version_url", d.origin + "/media/apk/app-" + d.latest + ".apk"));
        }
        return ok();
    }

    private Map<String, Object> login(BackendServer.Ctx c, Data.User u, String signType, String deviceId) {
        Data.Device dev = d.devices.get(String.valueOf(deviceId));
        if (dev != null) dev.userId = u.id;
        Data.Baby b = d.current(u);
        return ok("binds", empty(u.unionid) ? "0" : "1", "watch_count", String.valueOf(b == null ? 0 : b.watchCount),
                "watch_duration", String.valueOf(b == null ? 0 : b.watchSeconds / 60), "user_id", u.id, "device_id", deviceId,
                "openid", u.openid, "unionid", u.unionid, "sign_type", signType, "phone_num", u.phone == null ? "" : u.phone,
                "phonenumber", u.phone, "login_status", "0", "server_time", String.valueOf(System.currentTimeMillis()),
                "user", d.userInfo(u), "sub_user", b == null ? null : d.babyInfo(b, false));
    }

    private Object activateDevice(BackendServer.Ctx c) {
        String imei = c.p("device_id");
        Data.Device dev = null;
        for (Data.Device x : d.devices.values()) if (imei != null && imei.equals(x.imei)) dev = x;
        if (dev == null) {
            dev = new Data.Device();
            dev.id = d.next();
            dev.imei = imei;
            d.devices.put(dev.id, dev);
        }
        dev.channel = c.p("channel_id");
        return ok("device_id", dev.id);
    }

    private Object signByDeviceId(BackendServer.Ctx c) {
        Data.User u = d.findUser(c.p("phone_num"), c.p("unionId", "unionid"), c.p("open_id", "openid"));
        Data.Device dev = d.devices.get(String.valueOf(c.deviceId));
        if (u == null && dev != null) u = d.users.get(String.valueOf(dev.userId));
        if (u == null) return ok("user_id", "0", "login_status", "1", "device_id", c.deviceId);
        return login(c, u, "2", c.deviceId);
    }

    private Object phoneCode(BackendServer.Ctx c) {
        String phone = c.p("phoneNumber", "phone_num");
        if (phone == null || !phone.matches("\\d{6,15}")) throw fail("bad phone number");
        d.codes.put(phone, String.format("%04d", d.random.nextInt(10000)));
        return ok();
    }

    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(d.codes.get(phone))) throw fail("wrong code");
        d.codes.remove(phone);
    }

    private Object validatePhoneCode(BackendServer.Ctx c) {
        String phone = c.p("phone_num");
        checkCode(phone, c.p("code"));
        d.verified.put(phone, System.currentTimeMillis());
        if (c.user != null && empty(c.user.phone) && d.findUser(phone, null, null) == null) c.user.phone = phone;
        return ok();
    }

    private boolean verified(String phone) {
        Long at = phone == null ? null : d.verified.get(phone);
        return at != null && System.currentTimeMillis() - at < 10 * 60 * 1000;
    }

    private Object newSignIn(BackendServer.Ctx c) {
        String phone = c.p("phone_num");
        if (!verified(phone)) throw fail("phone not verified");
        Data.User u = d.findUser(phone, null, null);
        String sign = "2";
        if (u == null) {
            u = d.newUser();
            u.phone = phone;
            sign = "1";
        }
        return login(c, u, sign, c.p("device_id") == null ? c.deviceId : c.p("device_id"));
    }

    private Object unionSignIn(BackendServer.Ctx c) {
        String openid = c.p("openid", "open_id"), unionid = c.p("unionid", "unionId"), phone = c.p("phone_num");
        if (openid == null && unionid == null) throw fail("no wechat id");
        Data.User u = d.findUser(null, unionid, openid);
        String sign = "2";
        if (u == null || empty(u.phone)) {
            if (phone == null) return ok("user_id", u == null ? "" : u.id, "phone_num", "", "openid", openid, "unionid", unionid);
            if (!verified(phone)) throw fail("phone not verified");
            Data.User byPhone = d.findUser(phone, null, null);
            if (byPhone != null && u != null && byPhone != u) throw fail("phone bound to another account");
            if (u == null) u = byPhone;
            if (u == null) {
                u = d.newUser();
                sign = "1";
            }
            u.phone = phone;
        }
        u.openid = openid;
        u.unionid = unionid;
        wechat(u, c);
        return login(c, u, sign, c.p("device_id") == null ? c.deviceId : c.p("device_id"));
    }

    private void wechat(Data.User u, BackendServer.Ctx c) {
        u.wxNick = c.p("nickname");
        u.wxAvatar = c.p("headimgurl");
        if (empty(u.nick) && u.wxNick != null) u.nick = u.wxNick;
        if (empty(u.avatar) && u.wxAvatar != null) u.avatar = u.wxAvatar;
        if ("0".equals(u.gender) && c.p("sex") != null && c.p("sex").matches("[12]")) u.gender = c.p("sex");
    }

    /** Binds WeChat (bindtype "0") or a phone ("1"); status "1" names the other account that holds it. */
    private Object bindUserInfo(BackendServer.Ctx c) {
        Data.User me = need(c), other;
        String type = c.p("bindtype");
        if ("1".equals(type)) {
            checkCode(c.p("phone_num"), c.p("code"));
            other = d.findUser(c.p("phone_num"), null, null);
            if (other == null || other == me) me.phone = c.p("phone_num");
        } else {
            other = d.findUser(null, c.p("unionid"), c.p("openid"));
            if (other == null || other == me) {
                me.openid = c.p("openid");
                me.unionid = c.p("unionid");
                wechat(me, c);
            }
        }
        Data.User u = other == null || other == me ? me : other;
        return ok("status", u == me ? "0" : "1", "bindtype", type, "nickname", u.wxNick == null ? u.nick : u.wxNick,
                "phone_num", u.phone, "openid", u.openid, "unionid", u.unionid);
    }

    private Object submitUserInfo(BackendServer.Ctx c) {
        Data.User u = need(c);
        if (c.p("nick_name") != null) u.nick = c.p("nick_name");
        if (c.p("gender") != null) u.gender = c.p("gender");
        if (c.p("avatar_url") != null) u.avatar = c.p("avatar_url");
        if (c.p("birthday") != null) u.birthday = c.p("birthday");
        return ok();
    }

    private Object subUserList(BackendServer.Ctx c) {
        List<Object> list = new ArrayList<>();
        for (Data.Baby b : d.babiesOf(need(c))) list.add(d.babyInfo(b, false));
        return ok("list", list);
    }

    private Data.Baby own(BackendServer.Ctx c, String id) {
        Data.Baby b = id == null ? c.baby : d.babies.get(id);
        if (b == null || !b.userId.equals(need(c).id)) throw fail("no such baby");
        return b;
    }

    private Object subUserInfo(BackendServer.Ctx c) {
        return ok("info", d.babyInfo(own(c, c.p("subUserId", "sub_user_id")), true));
    }

    /** No sub_user_id creates a baby (which becomes current); otherwise the given fields are updated. */
    private Object submitSubUserInfo(BackendServer.Ctx c) {
        Data.User u = need(c);
        String id = c.p("sub_user_id"), sign = "2";
        Data.Baby b;
        if (id == null) {
            b = new Data.Baby();
            b.id = d.next();
            b.userId = u.id;
            b.created = System.currentTimeMillis();
            d.babies.put(b.id, b);
            if (u.currentBaby == null) u.currentBaby = b.id; // a further baby is made current only by switchSubUserState
            sign = "1";
        } else b = own(c, id);
        if (c.p("nick_name") != null) b.nick = c.p("nick_name");
        if (c.p("gender") != null) b.gender = c.p("gender");
        if (c.p("birthday") != null) b.birthday = c.p("birthday");
        if (c.p("city") != null) b.city = c.p("city");
        if (c.p("avatar_url") != null) b.avatar = c.p("avatar_url");
        if (id == null) d.event(b, "1", b.nick + " joined the family");
        return ok("sub_user_id", b.id, "sign_type", sign);
    }

    private Object switchSubUser(BackendServer.Ctx c) {
        Data.Baby b = own(c, c.p("sub_user_id"));
        c.user.currentBaby = b.id;
        return ok("sub_user_id", b.id);
    }

    private List<Data.Address> addressesOf(Data.User u) {
        List<Data.Address> list = new ArrayList<>();
        for (Data.Address a : d.addresses.values()) if (a.userId.equals(u.id)) list.add(a);
        return list;
    }

    private Object queryAddress(BackendServer.Ctx c) {
        List<Data.Address> list = addressesOf(need(c));
        list.sort((a, b) -> ("1".equals(b.default_address) ? 1 : 0) - ("1".equals(a.default_address) ? 1 : 0));
        return ok("list", list);
    }

    /** operation_type "3" deletes; no id adds; an id updates; default_address "1" makes it the only default. */
    private Object addressOperation(BackendServer.Ctx c) {
        Data.User u = need(c);
        String id = c.p("address_id", "addressId");
        Data.Address a = id == null ? new Data.Address() : d.addresses.get(id);
        if (a == null || (id != null && !a.userId.equals(u.id))) throw fail("no such address");
        List<Data.Address> mine = addressesOf(u);
        if ("3".equals(c.p("operation_type"))) {
            d.addresses.remove(id);
            mine.remove(a);
            if ("1".equals(a.default_address) && !mine.isEmpty()) mine.get(0).default_address = "1";
            return ok("address_id", id);
        }
        if (id == null) {
            a.address_id = a.addressId = d.next();
            a.userId = u.id;
            a.default_address = mine.isEmpty() ? "1" : "0";
            d.addresses.put(a.address_id, a);
        }
        if (c.p("province") != null) a.province = c.p("province");
        if (c.p("city") != null) a.city = c.p("city");
        if (c.p("area") != null) a.area = c.p("area");
        if (c.p("address_detail") != null) a.address_detail = c.p("address_detail");
        if (c.p("receiver_name") != null) a.receiver_name = c.p("receiver_name");
        if (c.p("phone_num") != null) a.phone_num = c.p("phone_num");
        if ("1".equals(c.p("default_address"))) {
            for (Data.Address x : mine) x.default_address = "0";
            a.default_address = "1";
        }
        return ok("address_id", a.address_id);
    }

    private Object notices(BackendServer.Ctx c) {
        return ok("list", newestFirst(c, d.notices, n -> n.userId));
    }

    private Object comments(BackendServer.Ctx c) {
        return ok("list", newestFirst(c, d.comments, x -> x.userId));
    }

    /** The signed-in user's entries of a list kept in the order they were added, newest first. */
    private <T> List<T> newestFirst(BackendServer.Ctx c, List<T> all, Function<T, String> owner) {
        List<T> list = new ArrayList<>();
        for (T x : all) if (owner.apply(x).equals(need(c).id)) list.add(x);
        Collections.reverse(list);
        return list;
    }

    private Object contacts(BackendServer.Ctx c) {
        List<Object> list = new ArrayList<>();
        for (Data.User f : d.friends(need(c))) list.add(m("uid", f.id, "name", f.nick, "img", empty(f.avatar) ? d.img("avatar-" + f.id) : f.avatar));
        return ok("list", list);
    }
}
