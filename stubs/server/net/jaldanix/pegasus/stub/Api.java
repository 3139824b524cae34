// Stand-in for the company backend (not the real service): one handler per path the app calls,
// working on the in-memory Store. Answers are always JSON objects with errcode (0 = ok) and
// errmsg; lists are [] rather than null.
package net.jaldanix.pegasus.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jaldanix.pegasus.stub.StubServer.Handler;
import net.jaldanix.pegasus.stub.StubServer.Req;

import static net.jaldanix.pegasus.stub.Store.empty;
import static net.jaldanix.pegasus.stub.Store.now;
import static net.jaldanix.pegasus.stub.Store.s;

final class Api {
    private static final String UNSET = "1990-01-01 00:00:00";
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    Api(Store st) {
        this.st = st;
    }

    void register(Map<String, Handler> m) {
        m.put("api/auth/get", this::code);
        m.put("api/user/create", this::register);
        m.put("api/user/reset", this::reset);
        m.put("api/user/login", this::login);
        m.put("api/user/get", this::info);
        m.put("api/user/update", this::update);
        m.put("api/media/upload", this::upload);
        m.put("api/media/version", r -> with(ok(), st.db.getAsJsonObject("version")));
        m.put("api/banner/getbanners", r -> named("datas", st.list("banners")));
        m.put("service/getshowpage", this::page);
        m.put("api/order/list", this::orders);
        m.put("api/order/get", this::order);
        m.put("api/order/refund", this::refund);
        m.put("api/order/cancelfefund", this::cancelRefund);
        m.put("api/order/reviews", this::reviewOrder);
        m.put("api/order/setdeliver", this::setDeliver);
        m.put("api/order/remarkproduct", this::remark);
        m.put("api/product/store", this::store);
        m.put("api/product/get", this::products);
        m.put("api/product/cancelfavorite", r -> cancelFavourite("favproducts", "productid", r));
        m.put("api/project/getproject", r -> named("projects", projects(r.q("cid"))));
        m.put("api/project/addfavorite", this::addFavorite);
        m.put("api/project/getfavorite", this::favorites);
        m.put("api/project/cancelfavorite", r -> cancelFavourite("favprojects", "projectid", r));
        m.put("api/repair/create", this::createRepair);
        m.put("api/repair/list", this::repairs);
        m.put("api/repair/get", this::repair);
        m.put("api/repair/cancel", this::cancelRepair);
        m.put("api/repair/reviews", this::reviewRepair);
        m.put("api/service/userlist", r -> named("users", engineers(r.q("deptid"))));
        m.put("api/service/getdelivererlist", r -> named("users", st.list("deliverers")));
        m.put("api/service/online", r -> named("list", st.list("online")));
        m.put("api/service/bespeak", this::book);
        m.put("api/service/bespeaklist", this::bookings);
        m.put("api/service/bespeakcancel", this::cancelBooking);
        m.put("api/mas/create", this::feedback);
        m.put("api/mas/list", r -> named("list", mine("feedback", "memberid", r.q("memberid"))));
        m.put("api/point/exchange", this::exchange);
        m.put("api/point/list", r -> named("list", mine("pointlog", "memberid", r.q("memberid"))));
    }

    // ---- answers

    static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    static JsonObject ok() {
        return err(0, "ok");
    }

    private static JsonObject with(JsonObject o, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private static JsonObject named(String name, JsonArray list) {
        JsonObject o = ok();
        o.addProperty("total", list.size());
        o.add(name, list);
        return o;
    }

    /** Newest first: the entries of a collection whose field equals value. */
    private JsonArray mine(String coll, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list(coll)) {
            if (value != null && value.equals(s(e.getAsJsonObject(), field))) out.add(e);
        }
        JsonArray rev = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) rev.add(out.get(i));
        return rev;
    }

    private static JsonArray page(JsonArray all, Req r) {
        int index = Math.max(1, num(r.q("pageindex"), 1)), size = Math.max(1, num(r.q("pagesize"), 50));
        JsonArray out = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) out.add(all.get(i));
        return out;
    }

    private static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JsonArray strings(JsonElement e) {
        JsonArray out = new JsonArray();
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        }
        return out;
    }

    // ---- accounts

    private JsonObject byMobile(String mobile) {
        return st.find(st.list("members"), "mobile", mobile);
    }

    /** type 0 = register (phone must be new), 1 = reset (phone must be known). */
    private Object code(Req r) {
        String mobile = r.q("mobile"), type = r.q("type");
        if (mobile == null || !mobile.matches("1\\d{10}")) return err(10010, "手机号码格式不正确");
        if (!"0".equals(type) && !"1".equals(type)) return err(10010, "验证码类型不正确");
        if ("0".equals(type) && byMobile(mobile) != null) return err(10002, "该手机号已注册");
        if ("1".equals(type) && byMobile(mobile) == null) return err(10001, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(mobile + "/" + type, code);
        System.out.println("[stand-in SMS] code for " + mobile + " (type " + type + "): " + code);
        return ok();
    }

    private boolean takeCode(String mobile, String type, String captcha) {
        String key = mobile + "/" + type;
        if (captcha == null || !captcha.equals(st.codes.get(key))) return false;
        st.codes.remove(key);
        return true;
    }

    private Object register(Req r) {
        String mobile = r.b("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return err(10010, "手机号码格式不正确");
        if (empty(r.b("pwd"))) return err(10010, "密码不能为空");
        if (byMobile(mobile) != null) return err(10002, "该手机号已注册");
        if (!takeCode(mobile, "0", r.b("captcha"))) return err(10004, "验证码错误");
        JsonObject m = new JsonObject();
        m.addProperty("id", st.nextId());
        m.addProperty("mobile", mobile);
        m.addProperty("pwd", r.b("pwd"));
        for (String k : new String[] {"name", "corp", "email"}) m.addProperty(k, r.b(k) == null ? "" : r.b(k));
        m.addProperty("address", "");
        m.addProperty("role", 0);
        m.addProperty("point", 0);
        m.addProperty("headimage", "");
        st.list("members").add(m);
        return ok();
    }

    private Object reset(Req r) {
        JsonObject m = byMobile(r.b("mobile"));
        if (m == null) return err(10001, "该手机号未注册");
        if (empty(r.b("pwd"))) return err(10010, "密码不能为空");
        if (!takeCode(r.b("mobile"), "1", r.b("captcha"))) return err(10004, "验证码错误");
        m.addProperty("pwd", r.b("pwd"));
        return ok();
    }

    private Object login(Req r) {
        JsonObject m = byMobile(r.b("mobile"));
        if (m == null || !s(m, "pwd").equals(r.b("pwd"))) return err(10005, "手机号或密码错误");
        if (m.has("pending") && m.get("pending").getAsBoolean()) return err(10003, "账号正在审核中");
        JsonObject o = ok();
        for (String k : new String[] {"id", "role", "headimage", "name"}) o.add(k, m.get(k));
        o.addProperty("point", s(m, "point"));
        return o;
    }

    private Object info(Req r) {
        JsonObject m = st.member(r.q("memberid"));
        if (m == null) return err(10001, "用户不存在");
        JsonObject o = ok();
        for (String k : new String[] {"name", "corp", "email", "address", "mobile"}) o.add(k, m.get(k));
        o.addProperty("point", m.get("point").getAsInt());
        return o;
    }

    /** Changes only the keys sent; mediaid (an uploaded file) becomes the head image. */
    private Object update(Req r) {
        JsonObject m = st.member(r.b("id"));
        if (m == null) return err(10001, "用户不存在");
        String mediaid = r.b("mediaid");
        if (mediaid != null && !st.media.containsKey(mediaid)) return err(10011, "图片不存在");
        for (String k : new String[] {"name", "address", "corp", "email"}) {
            if (r.b(k) != null) m.addProperty(k, r.b(k));
        }
        if (mediaid != null) m.addProperty("headimage", mediaid);
        return ok();
    }

    /** multipart/form-data, part "uploadfile"; mediaid "<type><n>.<ext>", FilePath "<type>/<n>.<ext>". */
    private Object upload(Req r) {
        String type = r.q("mediatype");
        if (type == null || !type.matches("[A-Za-z]+")) return err(10012, "mediatype error");
        int bi = r.contentType.indexOf("boundary=");
        if (bi < 0) return err(10012, "not multipart/form-data");
        String delim = "--" + r.contentType.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (int at = all.indexOf(delim); at >= 0; ) {
            int head = all.indexOf("\r\n\r\n", at);
            int next = head < 0 ? -1 : all.indexOf("\r\n" + delim, head + 4);
            if (next < 0) break;
            String headers = all.substring(at, head);
            if (headers.contains("name=\"uploadfile\"")) {
                Matcher fn = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\"").matcher(headers);
                String ext = fn.find() && fn.group(1) != null ? fn.group(1).toLowerCase() : ".jpg";
                byte[] data = all.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1);
                if (data.length == 0) return err(10012, "empty file");
                String n = st.nextId();
                JsonObject o = ok();
                o.addProperty("mediaid", type + n + ext);
                o.addProperty("FilePath", type + "/" + n + ext);
                st.media.put(type + n + ext, data);
                st.media.put(type + "/" + n + ext, data);
                return o;
            }
            at = next + 2;
        }
        return err(10012, "no uploadfile part");
    }

    private Object page(Req r) {
        JsonObject p = st.find(st.list("pages"), "id", r.q("id"));
        JsonArray list = new JsonArray();
        if (p != null) list.add(p);
        return named("list", list);
    }

    // ---- orders

    /** type 1: the member's point exchanges; else orders of the member, or of an ERP number. */
    private Object orders(Req r) {
        if ("1".equals(r.q("type"))) {
            JsonArray all = mine("exchanges", "memberid", r.q("memberid"));
            JsonObject o = named("orderlist", page(all, r));
            o.addProperty("total", all.size());
            return o;
        }
        String erp = r.q("erporderid");
        boolean byErp = !empty(erp);
        JsonArray all = new JsonArray();
        for (JsonElement e : st.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (byErp ? erp.equalsIgnoreCase(s(o, "erp")) : s(o, "memberid").equals(r.q("memberid"))) all.add(o);
        }
        JsonObject o = named("orderlist", page(all, r));
        o.addProperty("total", all.size());
        return o;
    }

    private Object order(Req r) {
        JsonObject o = st.find(st.list("orders"), "orderid", r.q("orderid"));
        return o == null ? err(10020, "订单不存在") : with(ok(), o);
    }

    /** The goods line of the body's detailid (inside orderid when given), or null. */
    private JsonObject goods(Req r) {
        JsonObject[] l = st.line(r.b("detailid"));
        if (l == null || (r.b("orderid") != null && !r.b("orderid").equals(s(l[0], "orderid")))) return null;
        return l[1];
    }

    private static boolean returning(JsonObject g) {
        return g.has("isreturning") && g.get("isreturning").getAsInt() == 1;
    }

    private Object refund(Req r) {
        JsonObject g = goods(r);
        if (g == null) return err(10020, "订单不存在");
        if (!"4".equals(s(g, "status")) || returning(g)) return err(10021, "当前状态不能申请退货");
        int amount = num(r.b("amount"), 1);
        if (amount < 1 || amount > num(s(g, "amount"), 1)) return err(10021, "退货数量不正确");
        g.addProperty("isreturning", 1);
        JsonObject refund = new JsonObject();
        refund.addProperty("amount", amount);
        refund.addProperty("remark", r.b("remark"));
        refund.addProperty("time", now());
        g.add("refund", refund);
        return ok();
    }

    private Object cancelRefund(Req r) {
        JsonObject g = goods(r);
        if (g == null) return err(10020, "订单不存在");
        if (!"4".equals(s(g, "status")) || !returning(g)) return err(10022, "没有进行中的退货申请");
        g.addProperty("isreturning", 0);
        g.remove("refund");
        return ok();
    }

    private Object reviewOrder(Req r) {
        JsonObject o = st.find(st.list("orders"), "orderid", r.b("orderid"));
        if (o == null || !r.body.has("detail") || r.body.getAsJsonArray("detail").size() == 0) return err(10020, "订单不存在");
        for (JsonElement d : r.body.getAsJsonArray("detail")) {
            JsonObject g = st.find(o.getAsJsonArray("goods"), "detailid", s(d.getAsJsonObject(), "id"));
            if (g == null) return err(10020, "订单明细不存在");
            if (num(s(g, "status"), 0) < 4) return err(10023, "订单未完成，不能评价");
        }
        for (JsonElement d : r.body.getAsJsonArray("detail")) {
            JsonObject g = st.find(o.getAsJsonArray("goods"), "detailid", s(d.getAsJsonObject(), "id"));
            g.add("reviews", d.getAsJsonObject().get("reviews"));
        }
        return ok();
    }

    /** Hands a goods line to one of the company's deliverers. */
    private Object setDeliver(Req r) {
        JsonObject g = goods(r);
        JsonObject d = st.find(st.list("deliverers"), "id", r.b("deliver"));
        if (g == null) return err(10020, "订单明细不存在");
        if (d == null) return err(10024, "配送员不存在");
        JsonObject ship = g.has("ship") && g.get("ship").isJsonObject() ? g.getAsJsonObject("ship") : new JsonObject();
        ship.addProperty("deliverid", s(d, "id"));
        ship.addProperty("delivername", s(d, "name"));
        ship.addProperty("consigneephone", s(d, "mobile"));
        ship.addProperty("carrier", "自有配送");
        ship.addProperty("carriertype", "0");
        if (!empty(r.b("address"))) ship.addProperty("shippingaddress", r.b("address"));
        g.add("ship", ship);
        return ok();
    }

    private Object remark(Req r) {
        JsonObject g = goods(r);
        if (g == null) return err(10020, "订单明细不存在");
        g.addProperty("remark", r.b("remark") == null ? "" : r.b("remark"));
        return ok();
    }

    // ---- favourites, points

    private Object store(Req r) {
        if (st.member(r.b("memberid")) == null) return err(10001, "用户不存在");
        if (st.product(r.b("productid")) == null) return err(10030, "产品不存在");
        if (favourite("favproducts", r.b("memberid"), "productid", r.b("productid")) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("memberid", r.b("memberid"));
            f.addProperty("productid", r.b("productid"));
            st.list("favproducts").add(f);
        }
        return ok();
    }

    private JsonObject favourite(String coll, String member, String field, String id) {
        for (JsonElement e : st.list(coll)) {
            JsonObject f = e.getAsJsonObject();
            if (s(f, "memberid").equals(member) && s(f, field).equals(id)) return f;
        }
        return null;
    }

    /** type 1: the points catalogue; type 2: the member's favourite products. */
    private Object products(Req r) {
        if ("1".equals(r.q("type"))) return named("goods", page(st.list("points"), r));
        if (!"2".equals(r.q("type"))) return err(10010, "type error");
        JsonArray out = new JsonArray();
        for (JsonElement e : mine("favproducts", "memberid", r.q("memberid"))) {
            JsonObject p = st.product(s(e.getAsJsonObject(), "productid")), g = new JsonObject();
            for (String k : new String[] {"id", "name", "cost", "color", "deviceid", "hardwareinfo"}) g.add(k, p.get(k));
            out.add(g);
        }
        return named("goods", out);
    }

    private JsonArray projects(String cid) {
        JsonObject all = st.db.getAsJsonObject("projects");
        return cid != null && all.has(cid) ? all.getAsJsonArray(cid) : new JsonArray();
    }

    private Object addFavorite(Req r) {
        if (st.member(r.q("memberid")) == null) return err(10001, "用户不存在");
        if (st.project(r.q("projectid")) == null) return err(10030, "方案不存在");
        if (favourite("favprojects", r.q("memberid"), "projectid", r.q("projectid")) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("memberid", r.q("memberid"));
            f.addProperty("projectid", r.q("projectid"));
            f.addProperty("type", r.q("type") == null ? "1" : r.q("type"));
            st.list("favprojects").add(f);
        }
        return ok();
    }

    private Object favorites(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine("favprojects", "memberid", r.q("memberid"))) {
            if (r.q("type") != null && !r.q("type").equals(s(e.getAsJsonObject(), "type"))) continue;
            JsonObject p = st.project(s(e.getAsJsonObject(), "projectid")), f = new JsonObject();
            f.addProperty("ID", p.get("id").getAsInt());
            f.addProperty("CategoryID", Integer.parseInt(s(p, "cid")));
            f.addProperty("CategoryName", s(st.db.getAsJsonObject("categories"), s(p, "cid")));
            f.add("Name", p.get("name"));
            f.add("Principal", p.get("principal"));
            f.add("Mobile", p.get("mobile"));
            f.add("Content", p.get("content"));
            out.add(f);
        }
        return named("projects", out);
    }

    /** Removes the member's favourite (a product or a project) named by the query's field. */
    private Object cancelFavourite(String coll, String field, Req r) {
        JsonObject f = favourite(coll, r.q("memberid"), field, r.q(field));
        if (f == null) return err(10031, "没有此收藏");
        st.list(coll).remove(f);
        return ok();
    }

    /** Checks the balance against the catalogue, deducts, writes history and an exchange order. */
    private Object exchange(Req r) {
        JsonObject m = st.member(r.b("memberid"));
        if (m == null) return err(10001, "用户不存在");
        JsonArray goods = r.body.has("goods") ? r.body.getAsJsonArray("goods") : new JsonArray();
        if (goods.size() == 0) return err(10010, "没有兑换商品");
        if (empty(r.b("consignee")) || empty(r.b("address")) || empty(r.b("mobile"))) return err(10010, "收货信息不完整");
        int total = 0;
        JsonArray lines = new JsonArray();
        StringBuilder names = new StringBuilder();
        for (JsonElement e : goods) {
            JsonObject item = st.find(st.list("points"), "id", s(e.getAsJsonObject(), "productid"));
            int amount = num(s(e.getAsJsonObject(), "amount"), 1);
            if (item == null || amount < 1) return err(10030, "商品不存在");
            total += num(s(item, "point"), 0) * amount;
            JsonObject l = new JsonObject();
            l.add("deviceid", item.get("deviceid"));
            l.addProperty("detailid", st.nextId());
            l.add("name", item.get("name"));
            l.add("pic", item.get("pic"));
            l.addProperty("amount", amount);
            lines.add(l);
            names.append(names.length() == 0 ? "" : ",").append(s(item, "name"));
        }
        int balance = m.get("point").getAsInt();
        if (balance < total) return err(10006, "积分不足");
        m.addProperty("point", balance - total);
        JsonObject log = new JsonObject();
        log.addProperty("memberid", s(m, "id"));
        log.addProperty("ID", st.nextId());
        log.addProperty("Point", String.valueOf(-total));
        log.addProperty("Reason", "积分兑换:" + names);
        log.addProperty("CreateTime", now());
        st.list("pointlog").add(log);
        JsonObject ex = new JsonObject();
        ex.addProperty("memberid", s(m, "id"));
        ex.addProperty("orderid", "EX" + st.nextId());
        ex.addProperty("status", "0");
        ex.addProperty("orderdate", now());
        ex.addProperty("point", total);
        for (String k : new String[] {"consignee", "address", "mobile"}) ex.addProperty(k, r.b(k));
        ex.add("goods", lines);
        st.list("exchanges").add(ex);
        return ok();
    }

    // ---- repairs

    /** Own product (type 0) of an order line, or a product without order (type 1, or no orderid). */
    private Object createRepair(Req r) {
        JsonObject m = st.member(r.b("memberid"));
        if (m == null) return err(10001, "用户不存在");
        if (empty(r.b("name")) || empty(r.b("description"))) return err(10010, "设备名称和问题描述不能为空");
        int amount = num(r.b("amount"), 0);
        if (amount < 1) return err(10010, "报修数量不正确");
        JsonObject line = null;
        if (!empty(r.b("orderid"))) {
            line = goods(r);
            if (line == null || !s(m, "id").equals(s(st.line(r.b("detailid"))[0], "memberid"))) return err(10020, "订单明细不存在");
        }
        JsonArray pics = strings(r.body.get("mediaid"));
        for (JsonElement p : pics) if (!st.media.containsKey(p.getAsString())) return err(10011, "图片不存在");
        String mobile = empty(r.b("mobile")) ? s(m, "mobile") : r.b("mobile");
        JsonObject rp = new JsonObject();
        rp.addProperty("repairid", st.nextId());
        rp.addProperty("memberid", s(m, "id"));
        rp.addProperty("type", num(r.b("type"), 1));
        rp.addProperty("orderid", line == null ? "" : r.b("orderid"));
        rp.addProperty("detailid", line == null ? "" : r.b("detailid"));
        rp.addProperty("orderdate", now());
        rp.addProperty("state", "0");
        rp.addProperty("mode", String.valueOf(num(r.b("model"), 0)));
        rp.addProperty("principal", s(m, "name"));
        rp.addProperty("principalmobile", mobile);
        rp.addProperty("mobile", mobile);
        rp.addProperty("description", r.b("description"));
        rp.addProperty("amount", String.valueOf(amount));
        rp.addProperty("engineername", "");
        rp.addProperty("Engineermobile", "");
        rp.addProperty("repairdate", now());
        rp.addProperty("expecttime", UNSET);
        JsonObject g = new JsonObject();
        g.addProperty("deviceid", line != null ? s(line, "deviceid") : empty(r.b("deviceid")) ? "" : r.b("deviceid"));
        g.addProperty("name", r.b("name"));
        g.addProperty("color", line != null && line.has("color") ? s(line, "color") : "");
        g.addProperty("amount", amount);
        g.add("pic", pics);
        rp.add("goods", g);
        st.list("repairs").add(rp);
        return ok();
    }

    private Object repairs(Req r) {
        JsonArray all = new JsonArray();
        for (JsonElement e : mine("repairs", "memberid", r.q("memberid"))) {
            if (r.q("type") == null || r.q("type").equals(s(e.getAsJsonObject(), "type"))) all.add(e);
        }
        JsonObject o = named("repairlist", page(all, r));
        o.addProperty("total", all.size());
        return o;
    }

    private Object repair(Req r) {
        JsonObject rp = st.find(st.list("repairs"), "repairid", r.q("repairid"));
        return rp == null ? err(10040, "报修单不存在") : with(ok(), rp);
    }

    private Object cancelRepair(Req r) {
        JsonObject rp = st.find(st.list("repairs"), "repairid", r.q("repairid"));
        if (rp == null) return err(10040, "报修单不存在");
        if (!"0".equals(s(rp, "state"))) return err(10041, "不在审核中，无法撤销");
        st.list("repairs").remove(rp);
        return ok();
    }

    private Object reviewRepair(Req r) {
        JsonObject rp = st.find(st.list("repairs"), "repairid", r.b("repairid"));
        if (rp == null) return err(10040, "报修单不存在");
        if (!"2".equals(s(rp, "state"))) return err(10042, "报修未完成，不能评分");
        if (!r.body.has("reviews") || !r.body.get("reviews").isJsonArray()) return err(10010, "没有评分");
        rp.add("reviews", r.body.get("reviews"));
        return ok();
    }

    // ---- service, bookings, feedback

    private JsonArray engineers(String dept) {
        JsonObject all = st.db.getAsJsonObject("engineers");
        return dept != null && all.has(dept) ? all.getAsJsonArray(dept) : new JsonArray();
    }

    private JsonObject engineer(String id) {
        for (Map.Entry<String, JsonElement> d : st.db.getAsJsonObject("engineers").entrySet()) {
            JsonObject e = st.find(d.getValue().getAsJsonArray(), "id", id);
            if (e != null) return e;
        }
        return null;
    }

    private Object book(Req r) {
        JsonObject m = st.member(r.b("memberid"));
        if (m == null) return err(10001, "用户不存在");
        if (empty(r.b("name")) || empty(r.b("mobile")) || empty(r.b("description"))) return err(10010, "联系人、电话和描述不能为空");
        int type = num(r.b("servicetype"), -1);
        if (type != 0 && type != 1) return err(10010, "服务类型不正确");
        JsonObject eng = empty(r.b("userid")) ? null : engineer(r.b("userid"));
        if (!empty(r.b("userid")) && eng == null) return err(10050, "工程师不存在");
        JsonObject b = new JsonObject();
        b.addProperty("ID", Integer.parseInt(st.nextId()));
        b.addProperty("MemberID", s(m, "id"));
        b.addProperty("UserID", eng == null ? "" : s(eng, "id"));
        b.addProperty("UserName", eng == null ? "" : s(eng, "name"));
        b.addProperty("EngineerMobile", eng == null ? "" : s(eng, "mobile"));
        b.addProperty("HeadImage", eng == null ? "" : s(eng, "pic"));
        b.addProperty("Name", r.b("name"));
        b.addProperty("Mobile", r.b("mobile"));
        b.addProperty("Description", r.b("description"));
        b.addProperty("Status", 0);
        b.addProperty("ServerType", type);
        b.addProperty("ProcessingMode", "");
        b.addProperty("Remark", "");
        b.addProperty("CompleteTime", UNSET);
        b.addProperty("CreateTime", now());
        st.list("bookings").add(b);
        return ok();
    }

    private Object bookings(Req r) {
        return named("datalist", mine("bookings", "MemberID", r.q("memberid")));
    }

    private Object cancelBooking(Req r) {
        for (Iterator<JsonElement> it = st.list("bookings").iterator(); it.hasNext(); ) {
            JsonObject b = it.next().getAsJsonObject();
            if (s(b, "ID").equals(r.q("bespeakid")) && s(b, "MemberID").equals(r.q("memberid"))) {
                if (b.get("Status").getAsInt() != 0) return err(10051, "预约已在处理，不能取消");
                it.remove();
                return ok();
            }
        }
        return err(10052, "预约不存在");
    }

    private Object feedback(Req r) {
        if (st.member(r.b("memberid")) == null) return err(10001, "用户不存在");
        if (empty(r.b("content"))) return err(10010, "内容不能为空");
        JsonObject f = new JsonObject();
        f.addProperty("memberid", r.b("memberid"));
        f.addProperty("FeedbackID", st.nextId());
        f.addProperty("CreateTime", now());
        f.addProperty("Content", r.b("content"));
        f.addProperty("Reply", "");
        f.addProperty("State", 0);
        f.addProperty("ReplyTime", "");
        st.list("feedback").add(f);
        return ok();
    }
}
