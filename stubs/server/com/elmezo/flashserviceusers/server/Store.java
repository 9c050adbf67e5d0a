/* Part of the stand-in for the app's back end: see StandInServer. */
package com.elmezo.flashserviceusers.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's data, in memory, seeded from seed.json.
 * Accounts, sessions and everything per user live here; the order side keeps its
 * data in {@link Orders}, reached through {@link #orders}.
 */
public class Store {
    public final JsonObject seed;
    public final Map<String, User> usersByMobile = new LinkedHashMap<>();
    public final Map<String, User> usersBySession = new LinkedHashMap<>();
    /** Image code per client (cookie), image code per image token, SMS code per mobile. */
    public final Map<String, String> captchas = new HashMap<>(), captchaImages = new HashMap<>(), smsCodes = new HashMap<>();
    /** Push ids sent before login, per client. */
    public final Map<String, String> devicePushIds = new HashMap<>();
    /** Uploaded images by id. */
    public final Map<String, byte[]> images = new HashMap<>();
    public final List<Feedback> feedbacks = new ArrayList<>();
    public String lastCaptcha;
    public Orders orders;
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    /** One customer account. */
    public static class User {
        public String uid, mobile, password, session, pushid;
        public int type, wrongPasswords;
        public final Profile profile = new Profile();
        /** Addresses used by orders, newest first. */
        public final List<Loc> locations = new ArrayList<>();
        public final List<Invoice> invoices = new ArrayList<>();
    }

    /** The profile as /customer/info/v1.0.0/profile answers it. */
    public static class Profile {
        public String mobile, email, company_contact, company_tel, company_title, company_workers, company_devices, require_services;
        public Loc company_location;
    }

    /** An address (the app's Location). */
    public static class Loc {
        public String id, name, no, address, city, latitude, longitude;

        boolean samePlace(Loc o) {
            return eq(name, o.name) && eq(no, o.no) && eq(address, o.address) && eq(city, o.city);
        }

        /** The address as order lists show it. */
        String text() {
            return (name == null || name.isEmpty() ? str(address) : name) + str(no);
        }
    }

    public static class Invoice {
        public String id, title, content, money, contact, mobile, address, status_text, created_at;
    }

    public static class Feedback {
        public String mobile, name, phone, content;
        public long time;
    }

    Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            addUser(a.get("mobile").getAsString(), a.get("password").getAsString(), a.get("type").getAsInt());
        }
    }

    public User addUser(String mobile, String password, int type) {
        User u = new User();
        u.uid = newId();
        u.mobile = u.profile.mobile = mobile;
        u.password = password;
        u.type = type;
        usersByMobile.put(mobile, u);
        return u;
    }

    /** The user of a valid session whose uid matches, else null. */
    public User userBySession(String session, String uid) {
        if (session == null) return null;
        User u = usersBySession.get(session);
        return u != null && u.uid.equals(uid) ? u : null;
    }

    /** A fresh session for the user; the previous one expires. */
    String openSession(User u) {
        endSession(u);
        u.session = UUID.randomUUID().toString().replace("-", "");
        usersBySession.put(u.session, u);
        return u.session;
    }

    void endSession(User u) {
        if (u.session != null) usersBySession.remove(u.session);
        u.session = null;
    }

    /** Keeps the address at the top of the user's history, reusing an equal one. */
    Loc remember(User u, Loc loc) {
        for (Loc l : u.locations) {
            if (l.samePlace(loc)) {
                u.locations.remove(l);
                loc.id = l.id;
                break;
            }
        }
        if (loc.id == null || loc.id.isEmpty()) loc.id = newId();
        u.locations.add(0, loc);
        return loc;
    }

    String newId() { return String.valueOf(nextId++); }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    /** Seed's open city of that name, with or without a trailing 市, or null. */
    JsonObject city(String name) {
        if (name == null) return null;
        String n = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            String c = e.getAsJsonObject().get("name").getAsString();
            if (c.equals(n) || c.equals(n + "市")) return e.getAsJsonObject();
        }
        return null;
    }

    static boolean eq(String a, String b) { return str(a).equals(str(b)); }

    static String str(String s) { return s == null ? "" : s; }

    static long now() { return System.currentTimeMillis() / 1000; }
}
