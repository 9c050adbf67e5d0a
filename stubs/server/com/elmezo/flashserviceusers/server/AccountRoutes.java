/* Part of the stand-in for the app's back end: see StandInServer. */
package com.elmezo.flashserviceusers.server;

import com.elmezo.flashserviceusers.server.StandInServer.Raw;
import com.elmezo.flashserviceusers.server.StandInServer.Refusal;
import com.elmezo.flashserviceusers.server.Store.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import static com.elmezo.flashserviceusers.server.StandInServer.BAD_REQUEST;
import static com.elmezo.flashserviceusers.server.StandInServer.BASE;
import static com.elmezo.flashserviceusers.server.StandInServer.CODE_NEEDED;
import static com.elmezo.flashserviceusers.server.StandInServer.DENIED;
import static com.elmezo.flashserviceusers.server.StandInServer.NOT_FOUND;
import static com.elmezo.flashserviceusers.server.StandInServer.map;

/** Accounts, captcha and SMS codes, profile, addresses, invoices, app calls, open cities, pictures. */
final class AccountRoutes {
    private AccountRoutes() {}

    static void register(StandInServer server) {
        Store st = server.store;
        Gson gson = server.gson;
        JsonObject seed = st.seed;

        server.route("/app/v1.0.0/active", c -> map("mCid", c.client,
                "mSecret", StandInServer.md5(c.client + seed.get("app_key").getAsString()), "mTime", Store.now()));
        server.route("/app/v1.0.0/adv", c -> {
            List<Object> images = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray("adverts")) {
                JsonObject a = e.getAsJsonObject();
                images.add(map("imageurl", picture(a.get("text").getAsString(), a.get("color").getAsString(), 720, 300),
                        "link", BASE + "/app/v1.0.0/page?id=" + a.get("page").getAsString()));
            }
            return map("images", images);
        });
        server.route("/app/v1.0.0/page", c -> {
            JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(c.required("id"));
            if (page == null) throw new Refusal(NOT_FOUND, "页面不存在");
            String title = page.get("title").getAsString();
            String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3><p>" + page.get("body").getAsString() + "</p></body></html>";
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        server.route("/app/v1.0.0/version", c -> {
            JsonObject newest = seed.getAsJsonObject("newest").deepCopy();
            newest.addProperty("url", BASE + newest.get("url").getAsString());
            boolean newer = newest.get("versionid").getAsInt() > Integer.parseInt(c.required("versionid"));
            return map("productid", seed.get("productid").getAsString(), "versionid", c.param("versionid"),
                    "status", newer ? "O" : "A", "newest", newer ? newest : null);
        });
        server.route("/app/v1.0.0/suggest", c -> {
            Store.Feedback f = new Store.Feedback();
            f.content = c.required("content");
            f.name = c.param("uname");
            f.phone = c.param("phone");
            f.mobile = c.user != null ? c.user.mobile : f.phone;
            f.time = Store.now();
            st.feedbacks.add(f);
            return null;
        });
        server.route("/service/city/v1.0.0/all", c -> map("cities", seed.get("cities")));
        server.route("/common/image/v1.0.0/render", c -> new Raw("image/png", png(c.required("text"),
                Color.decode(c.required("bg")), Integer.parseInt(c.required("w")), Integer.parseInt(c.required("h")), null)));

        // Image code: drawn per request, kept per client (cookie); the image is fetched by URL.
        server.route("/common/captcha/v1.0.0/getImage", c -> {
            String code = st.digits(4), token = st.hex(8);
            st.captchas.put(c.client, code);
            st.captchaImages.put(token, code);
            st.lastCaptcha = code;
            return map("imageurl", BASE + "/common/captcha/v1.0.0/image?t=" + token, "timeout", 300);
        });
        server.route("/common/captcha/v1.0.0/image", c -> {
            String code = st.captchaImages.get(c.required("t"));
            if (code == null) throw new Refusal(NOT_FOUND, "验证码已失效");
            return new Raw("image/png", png(code, new Color(0xEEF2F7), 100, 40, new Random()));
        });
        server.route("/customer/captcha/v1.0.0/sendSms", c -> {
            String phone = phone(c.required("phone"));
            boolean registered = st.usersByMobile.containsKey(phone);
            if ("1".equals(c.param("regstatus")) && !registered) throw new Refusal(DENIED, "该手机号未注册");
            if (!"1".equals(c.param("regstatus")) && registered) throw new Refusal(DENIED, "该手机号已注册");
            st.smsCodes.put(phone, st.digits(6));
            return null;
        });
        server.route("/customer/v1.0.0/register", c -> {
            String phone = phone(c.required("phone"));
            if (st.usersByMobile.containsKey(phone)) throw new Refusal(DENIED, "该手机号已注册");
            String password = password(c.required("password"));
            checkSms(st, phone, c.required("code"));
            st.addUser(phone, password, 0);
            return null;
        });
        server.route("/customer/v1.0.0/forgetPassword", c -> {
            User u = st.usersByMobile.get(phone(c.required("phone")));
            if (u == null) throw new Refusal(DENIED, "该手机号未注册");
            String password = password(c.required("password"));
            checkSms(st, u.mobile, c.required("code"));
            u.password = password;
            u.wrongPasswords = 0;
            st.endSession(u);
            return null;
        });
        server.route("/customer/v1.0.0/login", c -> {
            User u = st.usersByMobile.get(c.required("account"));
            String password = c.required("password");
            if (u != null && u.wrongPasswords >= 2) {
                String expected = st.captchas.remove(c.client);
                if (expected == null || !expected.equals(c.param("code"))) throw new Refusal(CODE_NEEDED, "请输入正确的图片验证码");
            }
            if (u == null) throw new Refusal(DENIED, "账号或密码错误");
            if (!u.password.equals(password)) {
                if (++u.wrongPasswords >= 2) throw new Refusal(CODE_NEEDED, "密码错误，请输入图片验证码");
                throw new Refusal(DENIED, "账号或密码错误");
            }
            u.wrongPasswords = 0;
            String pushid = c.param("pushid") != null ? c.param("pushid") : st.devicePushIds.get(c.client);
            if (pushid != null) u.pushid = pushid;
            return map("session", st.openSession(u), "uid", u.uid, "mobile", u.mobile, "type", u.type);
        });

        server.route("/customer/info/v1.0.0/profile", c -> map("profile", c.user().profile));
        server.route("/customer/info/v1.0.0/updateProfile", c -> {
            Store.Profile p = c.user().profile, in = gson.fromJson(c.required("profile"), Store.Profile.class);
            p.company_contact = in.company_contact;
            p.company_tel = in.company_tel;
            p.company_title = in.company_title;
            p.company_workers = in.company_workers;
            p.company_devices = in.company_devices;
            p.require_services = in.require_services;
            if (c.param("location") != null) p.company_location = gson.fromJson(c.param("location"), Store.Loc.class);
            return null;
        });
        server.route("/customer/info/v1.0.0/updateEmail", c -> {
            User u = c.user();
            String email = c.required("email");
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Refusal(BAD_REQUEST, "邮箱格式不正确");
            u.profile.email = email;
            return null;
        });
        server.route("/customer/info/v1.0.0/updatePassword", c -> {
            User u = c.user();
            if (!u.password.equals(c.required("password"))) throw new Refusal(DENIED, "原密码错误");
            u.password = password(c.required("newpassword"));
            return null;
        });
        server.route("/customer/info/v1.0.0/updatePushid", c -> {
            String pushid = c.required("pushid");
            if (c.user != null) c.user.pushid = pushid;
            else st.devicePushIds.put(c.client, pushid);
            return null;
        });

        server.route("/customer/locations/v1.0.0/list", c -> map("data", c.user().locations));
        server.route("/customer/locations/v1.0.0/delete", c -> {
            String id = c.required("id");
            if (!c.user().locations.removeIf(l -> l.id.equals(id))) throw new Refusal(NOT_FOUND, "地址不存在");
            return null;
        });

        // Invoices: money in fen, except the two totals of the list, which the app shows as yuan.
        server.route("/customer/invoices/v1.0.0/list", c -> {
            User u = c.user();
            List<Object> items = new ArrayList<>();
            for (Store.Invoice i : u.invoices) items.add(map("id", i.id, "money", i.money, "status_text", i.status_text, "created_at", i.created_at));
            return map("data", items, "invoices_money", yuan(invoiced(u)), "left_money", yuan(st.orders.paidTotal(u) - invoiced(u)));
        });
        server.route("/customer/invoices/v1.0.0/detail", c -> {
            String id = c.required("invoice_id");
            for (Store.Invoice i : c.user().invoices) if (i.id.equals(id)) return map("invoice", i);
            throw new Refusal(NOT_FOUND, "发票不存在");
        });
        server.route("/customer/invoices/v1.0.0/apply", c -> {
            User u = c.user();
            long money = Math.round(Double.parseDouble(c.required("money")));
            if (money <= 0) throw new Refusal(BAD_REQUEST, "发票金额不正确");
            if (money > st.orders.paidTotal(u) - invoiced(u)) throw new Refusal(DENIED, "发票金额超出可开票金额");
            Store.Invoice i = new Store.Invoice();
            i.id = st.newId();
            i.money = String.valueOf(money);
            i.title = c.required("title");
            i.content = c.param("content") != null ? c.param("content") : "服务费";
            i.contact = c.required("contact");
            i.mobile = c.required("mobile");
            i.address = c.required("address");
            i.status_text = "待开票";
            i.created_at = String.valueOf(Store.now());
            u.invoices.add(0, i);
            return null;
        });
    }

    /** URL of a picture of the text on a plain colour, drawn by this server. */
    static String picture(String text, String color, int w, int h) {
        try {
            return BASE + "/common/image/v1.0.0/render?w=" + w + "&h=" + h + "&bg=" + URLEncoder.encode(color, "UTF-8")
                    + "&text=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of the text centred on the colour; with noise (captcha) each character is shaken and lines cross it. */
    static byte[] png(String text, Color bg, int w, int h, Random noise) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(bg);
        g.fillRect(0, 0, w, h);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h * 3 / 5));
        if (noise == null) { // no CJK font here: draw what the font has, shrunk to fit
            StringBuilder sb = new StringBuilder();
            for (char ch : text.toCharArray()) if (g.getFont().canDisplay(ch)) sb.append(ch);
            text = sb.toString().trim();
            while (g.getFontMetrics().stringWidth(text) > w * 0.85) g.setFont(g.getFont().deriveFont(g.getFont().getSize2D() - 2));
        }
        int step = w / (text.length() + 1), x = noise != null ? step / 2 : (w - g.getFontMetrics().stringWidth(text)) / 2;
        for (char ch : text.toCharArray()) {
            int dy = noise != null ? noise.nextInt(h / 4) - h / 8 : 0;
            g.setColor(noise != null ? new Color(noise.nextInt(150), noise.nextInt(150), noise.nextInt(150)) : Color.WHITE);
            g.drawString(String.valueOf(ch), x, h * 7 / 10 + dy);
            x += noise != null ? step : g.getFontMetrics().charWidth(ch);
        }
        if (noise != null) {
            g.setStroke(new BasicStroke(1.5f));
            for (int i = 0; i < 4; i++) {
                g.setColor(new Color(noise.nextInt(200), noise.nextInt(200), noise.nextInt(200)));
                g.drawLine(noise.nextInt(w), noise.nextInt(h), noise.nextInt(w), noise.nextInt(h));
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Refusal(BAD_REQUEST, "请输入正确的手机号");
        return phone;
    }

    private static String password(String password) {
        if (password.length() < 6 || password.length() > 16) throw new Refusal(BAD_REQUEST, "密码为6-16个字符");
        return password;
    }

    /** The SMS code last sent to the phone must match; it is used up. */
    private static void checkSms(Store st, String phone, String code) {
        if (!code.equals(st.smsCodes.get(phone))) throw new Refusal(CODE_NEEDED, "短信验证码错误");
        st.smsCodes.remove(phone);
    }

    private static long invoiced(User u) {
        long sum = 0;
        for (Store.Invoice i : u.invoices) sum += Long.parseLong(i.money);
        return sum;
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }
}
