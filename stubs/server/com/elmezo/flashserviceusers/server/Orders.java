/* Part of the stand-in for the app's back end: see StandInServer. */
package com.elmezo.flashserviceusers.server;

import com.elmezo.flashserviceusers.server.StandInServer.Refusal;
import com.elmezo.flashserviceusers.server.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elmezo.flashserviceusers.server.StandInServer.BAD_REQUEST;
import static com.elmezo.flashserviceusers.server.StandInServer.DENIED;
import static com.elmezo.flashserviceusers.server.StandInServer.NOT_FOUND;
import static com.elmezo.flashserviceusers.server.StandInServer.REFUSED;
import static com.elmezo.flashserviceusers.server.StandInServer.map;

/**
 * Orders, their states, payments and service packages.
 * States: NEW → (engineer takes) TAKEN → (engineer finishes) FINISHED → (user confirms) CONFIRMED
 * → (payment notice) PAID → (user comments) COMMENTED; NEW/TAKEN → CANCELLED. A package order skips
 * payment: confirming it makes it PAID. List status "2" (processing) = NEW..CONFIRMED,
 * "1" (completed) = PAID, COMMENTED, CANCELLED, "0" = all.
 */
public class Orders {
    public static final int NEW = 0, TAKEN = 1, FINISHED = 2, CONFIRMED = 3, PAID = 4, COMMENTED = 5, CANCELLED = 6;
    static final String[] STATUS = {"待接单", "已接单", "待确认完成", "待支付", "待评价", "已完成", "已取消"};
    static final String[][] OPERATES = {{"cancel", "取消订单"}, {"cancel", "取消订单"}, {"confirmService", "确认完成"},
            {"pay", "支付订单"}, {"comment", "评价订单"}, {}, {}};
    static final String[] LABELS = {"failure_types", "service_types", "device_types", "os_types", "device_brands", "device_components"};
    static final int PAGE = 10;

    final Store store;
    public final Map<String, Order> byId = new LinkedHashMap<>();
    public final Map<String, Pack> packages = new LinkedHashMap<>();
    /** Catalogue items by id. */
    final Map<String, JsonObject> items = new HashMap<>();
    private int serial;

    /** One service of an order; duration (minutes) and price (fen) per device. */
    public static class Line {
        public String service_name, device_num, duration, price;
    }

    public static class Order {
        public String id, serial_num, uid, packageId, contact_name, contact_tel, failure_desc;
        public final Map<String, String> labels = new LinkedHashMap<>();
        public List<Line> services = new ArrayList<>(), modServices;
        public Long modTime;
        public final List<String> photos = new ArrayList<>();
        public long serviceAt, created;
        public Store.Loc address;
        public int state;
        public String engineerId = "0", engineerName, engineerTel, engineerThumb;
        /** Paid amount (fen), set by the payment notice. */
        public Long cash;
        public String payway;
        public int assess, scoreProfessional, scorePunctual, scoreCommunicate;
        public String comment;

        boolean modified() { return modServices != null || modTime != null; }
    }

    /** A service package, with the JSON keys the app reads; fields left unset get defaults in addPackage. */
    public static class Pack {
        public String id, content = "上门服务|远程支持", duration = "120", citys = "北京", created_at, start_day, end_day, type = "2", price = "0";
        public int left_times = -1, total_times = 4;
        transient String uid;
    }

    Orders(Store store) {
        this.store = store;
        for (JsonElement c : store.seed.getAsJsonArray("catalogue"))
            for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("subclass"))
                for (JsonElement i : sub.getAsJsonObject().getAsJsonArray("services"))
                    items.put(i.getAsJsonObject().get("id").getAsString(), i.getAsJsonObject());
        for (JsonElement e : store.seed.getAsJsonArray("packages")) {
            addPackage(store.usersByMobile.get(e.getAsJsonObject().get("mobile").getAsString()), new Gson().fromJson(e, Pack.class));
        }
    }

    Pack addPackage(User u, Pack p) {
        long now = Store.now();
        p.id = store.newId();
        p.uid = u.uid;
        if (p.created_at == null) p.created_at = String.valueOf(now);
        if (p.start_day == null) p.start_day = String.valueOf(now - 86400);
        if (p.end_day == null) p.end_day = String.valueOf(now + 365 * 86400L);
        if (p.left_times < 0) p.left_times = p.total_times;
        packages.put(p.id, p);
        return p;
    }

    // Placing orders

    /** A normal order: data = the app's OrderingData; price and duration come from the catalogue. */
    Order submit(User u, JsonObject data, Store.Loc loc) {
        JsonObject item = items.get(text(data, "service_id"));
        if (item == null) throw new Refusal(REFUSED, "该服务暂不可用");
        int devices = data.get("device_num").getAsInt();
        if (devices < 1) throw new Refusal(BAD_REQUEST, "设备数量不正确");
        Order o = create(u, text(data, "service_at"), text(data, "contact_name"), text(data, "contact_tel"),
                text(data, "failure_desc"), text(data, "failure_photos"), loc);
        o.services.add(line(item, devices));
        for (String k : LABELS) o.labels.put(k, text(data, k));
        return o;
    }

    /** A visit booked from a service package. */
    Order submitPackage(User u, StandInServer.Call c, Store.Loc loc) {
        Pack p = packages.get(c.required("package_id"));
        if (p == null || !p.uid.equals(u.uid)) throw new Refusal(NOT_FOUND, "服务包不存在");
        long now = Store.now();
        if (!"2".equals(p.type)) throw new Refusal(REFUSED, "该服务包不能预约上门");
        if (p.left_times <= 0) throw new Refusal(REFUSED, "服务包剩余次数不足");
        if (now < Long.parseLong(p.start_day) || now > Long.parseLong(p.end_day)) throw new Refusal(REFUSED, "服务包不在有效期内");
        JsonObject city = loc == null ? null : store.city(loc.city);
        boolean inCity = false;
        for (String name : p.citys.split(",")) inCity |= city != null && city == store.city(name);
        if (!inCity) throw new Refusal(REFUSED, "该地址不在服务包的服务城市内");
        Order o = create(u, c.required("service_at"), c.param("contact_name"), c.param("contact_tel"),
                c.param("failure_desc"), c.param("failure_photos"), loc);
        Line l = new Line();
        l.service_name = p.content;
        l.device_num = "1";
        l.duration = p.duration;
        l.price = "0";
        o.services.add(l);
        o.packageId = p.id;
        for (String k : LABELS) o.labels.put(k, "");
        p.left_times--;
        return o;
    }

    private Order create(User u, String serviceAt, String contact, String tel, String desc, String photos, Store.Loc loc) {
        if (loc == null || store.city(loc.city) == null) throw new Refusal(REFUSED, "该城市暂未开通服务");
        if (Store.str(contact).isEmpty() || Store.str(tel).isEmpty()) throw new Refusal(BAD_REQUEST, "请填写联系人和联系电话");
        Order o = new Order();
        o.serviceAt = Long.parseLong(serviceAt);
        if (o.serviceAt <= 0) throw new Refusal(BAD_REQUEST, "请选择服务时间");
        for (String id : Store.str(photos).split(",")) {
            if (id.isEmpty()) continue;
            if (!store.images.containsKey(id)) throw new Refusal(BAD_REQUEST, "图片不存在");
            o.photos.add(id);
        }
        o.id = store.newId();
        o.serial_num = "FS" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++serial);
        o.uid = u.uid;
        o.contact_name = contact;
        o.contact_tel = tel;
        o.failure_desc = Store.str(desc);
        o.address = store.remember(u, loc);
        o.created = Store.now();
        byId.put(o.id, o);
        return o;
    }

    Line line(JsonObject item, int devices) {
        Line l = new Line();
        l.service_name = item.get("name").getAsString();
        l.device_num = String.valueOf(devices);
        l.duration = item.get("duration").getAsString();
        l.price = item.get("price").getAsString();
        return l;
    }

    // What the user does

    Order mine(User u, String id) {
        Order o = byId.get(id);
        if (o == null || !o.uid.equals(u.uid)) throw new Refusal(NOT_FOUND, "订单不存在");
        return o;
    }

    void cancel(Order o) {
        if (o.state > TAKEN) throw new Refusal(DENIED, "订单当前不能取消");
        o.state = CANCELLED;
        o.modServices = null;
        o.modTime = null;
        if (o.packageId != null) packages.get(o.packageId).left_times++;
    }

    void confirmService(Order o) {
        if (o.state != FINISHED) throw new Refusal(DENIED, "工程师尚未完成服务");
        o.state = o.packageId != null ? PAID : CONFIRMED;
    }

    void confirmModify(Order o) {
        if (!o.modified()) throw new Refusal(DENIED, "没有待确认的修改");
        if (o.modServices != null) o.services = o.modServices;
        if (o.modTime != null) o.serviceAt = o.modTime;
        o.modServices = null;
        o.modTime = null;
    }

    /** Records the payment request; WeChat (payway 1) gets prepay data signed with the merchant key. */
    Map<String, Object> pay(Order o, String price, String payway) {
        if (o.state != CONFIRMED || o.packageId != null) throw new Refusal(DENIED, "订单当前不能支付");
        if (!payway.equals("1") && !payway.equals("2")) throw new Refusal(BAD_REQUEST, "不支持的支付方式");
        long total = sum(o.services, true);
        if (price != null && Math.round(Double.parseDouble(price)) != total) throw new Refusal(DENIED, "订单金额已变更，请刷新");
        o.payway = payway;
        if (payway.equals("2")) return map("cash", total);
        JsonObject wx = store.seed.getAsJsonObject("wechat");
        String prepay = "wx" + store.hex(14), nonce = store.hex(16), time = String.valueOf(Store.now());
        String sign = StandInServer.md5("appid=" + wx.get("appid").getAsString() + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + wx.get("partnerid").getAsString() + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + wx.get("key").getAsString());
        return map("cash", total, "wxpay", map("prepay_id", prepay, "nonceStr", nonce, "timeStamp", time, "sign", sign));
    }

    void comment(Order o, StandInServer.Call c) {
        if (o.state != PAID) throw new Refusal(DENIED, "订单当前不能评价");
        if (c.param("engineer_id") != null && !c.param("engineer_id").equals(o.engineerId)) throw new Refusal(BAD_REQUEST, "工程师不符");
        o.assess = score(c.required("assess"), 4);
        o.scoreProfessional = score(c.required("score_professional"), 5);
        o.scorePunctual = score(c.required("score_punctual"), 5);
        o.scoreCommunicate = score(c.required("score_communicate"), 5);
        o.comment = c.param("comment");
        o.state = COMMENTED;
    }

    private static int score(String s, int max) {
        int v = Integer.parseInt(s);
        if (v < 1 || v > max) throw new Refusal(BAD_REQUEST, "评分不正确");
        return v;
    }

    // What other parties do

    void engineerTakes(String id, String name, String tel) {
        Order o = at(id, NEW);
        o.state = TAKEN;
        o.engineerId = store.newId();
        o.engineerName = name;
        o.engineerTel = tel;
        o.engineerThumb = AccountRoutes.picture("ENG", "#4A90E2", 120, 120);
    }

    void engineerFinishes(String id) {
        Order o = at(id, TAKEN);
        if (o.modified()) throw new IllegalStateException("modification not confirmed yet");
        o.state = FINISHED;
    }

    void proposeModification(String id, Map<String, Integer> services, Long newTime) {
        Order o = byId.get(id);
        if (o == null || o.state > TAKEN) throw new IllegalStateException("order " + id + " cannot be modified");
        if (services == null && newTime == null) throw new IllegalArgumentException("nothing to modify");
        if (services != null) {
            o.modServices = new ArrayList<>();
            for (Map.Entry<String, Integer> e : services.entrySet()) {
                if (!items.containsKey(e.getKey())) throw new IllegalArgumentException("no service item " + e.getKey());
                o.modServices.add(line(items.get(e.getKey()), e.getValue()));
            }
        }
        o.modTime = newTime;
    }

    void paymentNotice(String id) {
        Order o = at(id, CONFIRMED);
        if (o.payway == null) throw new IllegalStateException("no payment requested for order " + id);
        o.cash = sum(o.services, true);
        o.state = PAID;
    }

    private Order at(String id, int state) {
        Order o = byId.get(id);
        if (o == null || o.state != state) throw new IllegalStateException("order " + id + " is not " + STATUS[state]);
        return o;
    }

    // Views (JSON as the app reads it)

    Map<String, Object> list(User u, String status, int page) {
        List<Object> all = new ArrayList<>();
        List<Order> mine = new ArrayList<>();
        for (Order o : byId.values()) {
            boolean completed = o.state >= PAID;
            if (o.uid.equals(u.uid) && ("0".equals(status) || ("1".equals(status) == completed))) mine.add(0, o);
        }
        for (int i = (page - 1) * PAGE; i >= 0 && i < mine.size() && i < page * PAGE; i++) {
            Order o = mine.get(i);
            Map<String, Object> m = base(o);
            m.put("flags", flags(o));
            m.put("operates", operates(o));
            m.put("modify_services", o.modServices);
            m.put("modify_servicetime", o.modTime == null ? null : String.valueOf(o.modTime));
            all.add(m);
        }
        return map("total", mine.size(), "p", page, "pn", PAGE, "orders", all);
    }

    Map<String, Object> detail(Order o) {
        Map<String, Object> m = base(o);
        m.putAll(o.labels);
        StringBuilder photos = new StringBuilder();
        for (String id : o.photos) photos.append(photos.length() > 0 ? "|" : "").append(OrderRoutes.imageUrl(id));
        m.putAll(map("contact_name", o.contact_name, "contact_tel", o.contact_tel, "failure_desc", o.failure_desc,
                "failure_photos", photos.toString(), "engineer_name", o.engineerName, "engineer_tel", o.engineerTel,
                "engineer_thumburl", o.engineerThumb, "created_at", String.valueOf(o.created),
                "cash", o.cash == null ? null : String.valueOf(o.cash)));
        return map("order", m, "flags", flags(o), "operates", operates(o), "services", o.services);
    }

    private Map<String, Object> base(Order o) {
        return map("id", o.id, "serial_num", o.serial_num, "status_text", STATUS[o.state],
                "device_num", String.valueOf(sum(o.services, null)), "duration", String.valueOf(sum(o.services, false)),
                "price", o.packageId != null ? null : String.valueOf(sum(o.services, true)),
                "service_name", o.services.get(0).service_name, "service_at", String.valueOf(o.serviceAt),
                "service_address", o.address.text(), "engineer_id", o.engineerId);
    }

    private static Map<String, Object> flags(Order o) {
        boolean late = o.state <= TAKEN && Store.now() > o.serviceAt;
        return map("upgrade", o.packageId != null ? "1" : "0", "modify", o.modified() ? "1" : "0",
                "comment", o.state == COMMENTED ? "1" : "0", "close", o.state == CANCELLED ? "1" : "0",
                "reassign", "0", "late", late ? "1" : "0");
    }

    private static List<Object> operates(Order o) {
        List<Object> ops = new ArrayList<>();
        if (OPERATES[o.state].length > 0) ops.add(map("name", OPERATES[o.state][0], "title", OPERATES[o.state][1]));
        if (o.modified()) ops.add(map("name", "confirmModify", "title", "确认修改"));
        return ops;
    }

    /** Total price (true), duration (false) or device count (null) of the lines. */
    static long sum(List<Line> lines, Boolean price) {
        long total = 0;
        for (Line l : lines) {
            long n = Long.parseLong(l.device_num);
            total += price == null ? n : n * Long.parseLong(price ? l.price : l.duration);
        }
        return total;
    }

    /** Paid total of the user's orders (fen). */
    long paidTotal(User u) {
        long total = 0;
        for (Order o : byId.values()) if (o.uid.equals(u.uid) && o.cash != null) total += o.cash;
        return total;
    }

    /** The contact and address of the user's last order, else of the profile. */
    Map<String, Object> lastSnapshot(User u) {
        Order last = null;
        for (Order o : byId.values()) if (o.uid.equals(u.uid)) last = o;
        Store.Profile p = u.profile;
        return last == null
                ? map("company_location", p.company_location, "company_contact", p.company_contact, "company_tel", p.company_tel, "company_title", p.company_title)
                : map("company_location", last.address, "company_contact", last.contact_name, "company_tel", last.contact_tel, "company_title", p.company_title);
    }

    List<Pack> packagesOf(User u) {
        List<Pack> list = new ArrayList<>();
        for (Pack p : packages.values()) if (p.uid.equals(u.uid)) list.add(p);
        return list;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
