// Stand-in backend: the in-memory data of the server, seeded from seed.json on the test class path.
package com.alnenor.pilotsassociation.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

/** All lists are public so routes and tests read and change them directly (under synchronized (store)). */
public final class Store {

    static final String TOKEN_HEAD = "Bearer ";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public List<User> users = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<Module> modules = new ArrayList<>();
    public List<Cate> cates = new ArrayList<>();
    /** Ids of the top-level cates shown in the conversation strip. */
    public List<String> conversationCates = new ArrayList<>();
    public List<Discussion> discussions = new ArrayList<>();
    public List<Application> applications = new ArrayList<>();
    public List<Essay> essays = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<History> history = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Report> reports = new ArrayList<>();
    public List<Feedback> feedback = new ArrayList<>();
    public List<VersionLog> versionLogs = new ArrayList<>();
    /** organization / school / plane_type. */
    public Map<String, List<Dict>> dictionaries = new HashMap<>();

    /** token -> userId. */
    public transient Map<String, String> tokens = new HashMap<>();
    /** phone -> last SMS code. */
    public transient Map<String, String> smsCodes = new HashMap<>();
    /** path ("/img/a.png") -> bytes, served by GET. */
    public transient Map<String, byte[]> files = new HashMap<>();
    private transient long lastId = 20000;

    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), UTF_8)) {
            JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
            Store store = new Gson().fromJson(root, Store.class);
            store.seedImages(root);
            return store;
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public String nextId() {
        return String.valueOf(++lastId);
    }

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    public static <T extends Entity> T find(List<T> list, String id) {
        for (T t : list) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    public User user(String id) {
        return id == null ? null : find(users, id);
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    /** Logs the user in: a fresh token, valid until /web/logout. */
    public String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** The entry of a dictionary type whose id or label equals key, or null. */
    public Dict dict(String type, String key) {
        for (Dict d : dictionaries.getOrDefault(type, List.of())) {
            if (d.id.equals(key) || key != null && key.equals(d.label())) {
                return d;
            }
        }
        return null;
    }

    static String mimeType(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    /** Every "/….png" named in the seed (also inside comma lists) gets a small generated PNG. */
    private void seedImages(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(entry -> seedImages(entry.getValue()));
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(this::seedImages);
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            for (String part : e.getAsString().split(",")) {
                if (part.startsWith("/") && part.endsWith(".png")) {
                    files.computeIfAbsent(part, Store::png);
                }
            }
        }
    }

    /** A 64x64 PNG of one colour picked from the path. */
    private static byte[] png(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0x7f7f7f | 0x404040;
        for (int i = 0; i < 64 * 64; i++) {
            img.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static class Entity {
        public String id;
    }

    public static class User extends Entity {
        /** tag = registration identity (visitors, flyer, ...). */
        public String phone, password, tag, userGroupName, userName, realName, idcard, organizationId, schoolId,
                planeTypeId, post, entrance, area, hospital, userImage, backgroundImage, description, status,
                initiationStatus, initiation, vipDieTime, xieId, easemobId, createTime;
        public int userGroupId;
        public Settings settings = new Settings();
    }

    /** 0 = on, 1 = off. */
    public static class Settings {
        public int push, relevantinformation, referrer, attention;
    }

    /** userId follows focusUserId. */
    public static class Follow {
        public String userId, focusUserId, createTime;
    }

    /** type "work" or "life"; a non-empty description is a link. */
    public static class Module extends Entity {
        public String type, name, image, description;
    }

    /** parentId "0" = top level of its module. */
    public static class Cate extends Entity {
        public String moduleId, parentId, name, image;
    }

    /** catId = its cate, findCatId = the top-level cate above; userId = creator (admin). */
    public static class Discussion extends Entity {
        public String catId, findCatId, title, content, jjImages, userId, easemobId, createTime;
        public List<String> members = new ArrayList<>();
    }

    /** apprveState "0" pending, "1" approved, "2" refused. */
    public static class Application extends Entity {
        public String discussId, userId, apprveState, applyTime, opinion;
    }

    /** image = comma list; authorStatus "1" public, "0" restricted; likes = userIds. */
    public static class Essay extends Entity {
        public String userId, title, content, image, cate1, cate2, discussId, authorStatus, createTime;
        public int viewNum;
        public List<String> likes = new ArrayList<>();
    }

    public static class Comment extends Entity {
        public String essayId, userId, content, createTime;
        public List<String> likes = new ArrayList<>();
    }

    public static class History {
        public String userId, essayId, time;
    }

    /** status "0" = payment notice (pay button); readStatus "0" = read. */
    public static class Notice extends Entity {
        public String userId, title, content, type, status, readStatus, createTime, createBy;
    }

    /** informClassify = the reason picked from the list; content = the reporter's words. */
    public static class Report extends Entity {
        public String userId, essayId, commentId, informClassify, content, createTime;
    }

    public static class Feedback extends Entity {
        public String userId, message, info, createTime;
    }

    /** One of organization / school / planeType is set, by dictionary type. */
    public static class Dict extends Entity {
        public String organization, school, planeType;

        public String label() {
            return organization != null ? organization : school != null ? school : planeType;
        }
    }

    public static class VersionLog extends Entity {
        public String versions, createTime, title, content;
    }
}
