// Stand-in backend: circle area: posts, comments, likes, reports, publish categories, files.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Cate;
import com.alnenor.pilotsassociation.server.Store.Comment;
import com.alnenor.pilotsassociation.server.Store.Discussion;
import com.alnenor.pilotsassociation.server.Store.Essay;
import com.alnenor.pilotsassociation.server.Store.History;
import com.alnenor.pilotsassociation.server.Store.Module;
import com.alnenor.pilotsassociation.server.Store.Report;
import com.alnenor.pilotsassociation.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static com.alnenor.pilotsassociation.server.Route.ok;

final class EssayApi {

    private EssayApi() {
    }

    static void install(StandInServer s) {
        s.route("/web/essay/essayList", EssayApi::essayList);
        s.route("/web/essay/mayBeKnow", EssayApi::mayBeKnow);
        s.route("/web/essay/essayDetail", EssayApi::essayDetail);
        s.route("/web/essay/essayCommentList", EssayApi::commentList);
        s.route("/web/essay/essayComment", EssayApi::comment);
        s.route("/web/essay/essayCommentLike", EssayApi::commentLike);
        s.route("/web/essay/essayLike", EssayApi::essayLike);
        s.route("/web/essay/essayAdd", EssayApi::essayAdd);
        s.route("/web/essay/essayRemove", EssayApi::essayRemove);
        s.route("/web/essay/commentDelete", EssayApi::commentDelete);
        s.route("/web/essay/essayInform", req -> inform(req, "essayId"));
        s.route("/web/essay/commentInform", req -> inform(req, "commentId"));
        s.route("/web/essay/getType", EssayApi::getType);
        s.route("/web/essay/getCate", EssayApi::getCate);
        s.route("/web/common/upload", EssayApi::upload);
        s.route("/web/common/deleteFile", EssayApi::deleteFile);
    }

    /** authorStatus "0" posts are seen only by their author and the members and creator of their discussion. */
    static boolean visible(Store st, Essay e, User me) {
        Discussion d = Store.find(st.discussions, e.discussId);
        return !"0".equals(e.authorStatus) || e.userId.equals(me.id)
                || d != null && (d.members.contains(me.id) || me.id.equals(d.userId));
    }

    static boolean follows(Store st, String userId, String focusUserId) {
        return st.follows.stream().anyMatch(f -> f.userId.equals(userId) && f.focusUserId.equals(focusUserId));
    }

    /** Visible posts, newest first. */
    static List<Map<String, Object>> beans(Store st, User me, String authorId) {
        return st.essays.stream().filter(e -> (authorId == null || e.userId.equals(authorId)) && visible(st, e, me))
                .sorted(Comparator.comparing((Essay e) -> e.createTime).reversed())
                .map(e -> bean(st, e, me, false)).collect(Collectors.toList());
    }

    /** CircleBean: lists carry the first picture only, the detail all of them. */
    static Map<String, Object> bean(Store st, Essay e, User me, boolean detail) {
        User author = st.user(e.userId);
        Cate c1 = Store.find(st.cates, e.cate1), c2 = Store.find(st.cates, e.cate2);
        Discussion d = Store.find(st.discussions, e.discussId);
        List<String> names = new ArrayList<>();
        for (String n : new String[]{c1 == null ? null : c1.name, c2 == null ? null : c2.name, d == null ? null : d.title}) {
            if (n != null) {
                names.add(n);
            }
        }
        String image = e.image == null || e.image.isEmpty() ? "" : detail ? e.image : e.image.split(",")[0];
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("userId", e.userId);
        m.put("userName", author.userName);
        m.put("userImage", author.userImage);
        m.put("userGroupName", author.userGroupName);
        m.put("createTime", e.createTime);
        m.put("title", e.title);
        m.put("content", e.content);
        m.put("image", image);
        m.put("cate1Name", c1 == null ? "" : c1.name);
        m.put("cate2Name", c2 == null ? "" : c2.name);
        m.put("discussName", d == null ? "" : d.title);
        m.put("nameString", String.join(",", names));
        m.put("viewNum", String.valueOf(e.viewNum));
        m.put("commentNum", String.valueOf(st.comments.stream().filter(c -> c.essayId.equals(e.id)).count()));
        m.put("likeNum", String.valueOf(e.likes.size()));
        m.put("likeState", e.likes.contains(me.id) ? "0" : "1");
        m.put("focusState", follows(st, me.id, e.userId) ? "0" : "1");
        return m;
    }

    /** The visible post named by essayId, or a failure. */
    private static Essay essay(Request req) {
        Essay e = Store.find(req.store.essays, req.json("essayId"));
        if (e == null || !visible(req.store, e, req.requireUser())) {
            throw new Route.Failure(500, "帖子不存在或已删除");
        }
        return e;
    }

    private static Comment comment(Request req, String id) {
        Comment c = Store.find(req.store.comments, id);
        if (c == null) {
            throw new Route.Failure(500, "评论不存在或已删除");
        }
        return c;
    }

    private static Object essayList(Request req) {
        return ok(req.page(beans(req.store, req.requireUser(), null)));
    }

    /** Users not yet followed, except oneself and those who turned recommending off (referrer 1). */
    private static Object mayBeKnow(Request req) {
        Store st = req.store;
        User me = req.requireUser();
        List<Map<String, Object>> people = new ArrayList<>();
        for (User u : st.users) {
            if (!u.id.equals(me.id) && !follows(st, me.id, u.id) && u.settings.referrer == 0) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("userId", u.id);
                p.put("easemobId", u.easemobId);
                p.put("userImage", u.userImage);
                p.put("userName", u.userName);
                people.add(p);
            }
        }
        return ok(people);
    }

    /** Counts a view and records it in the caller's history. */
    private static Object essayDetail(Request req) {
        Essay e = essay(req);
        User me = req.user();
        e.viewNum++;
        req.store.history.removeIf(h -> h.userId.equals(me.id) && h.essayId.equals(e.id));
        History h = new History();
        h.userId = me.id;
        h.essayId = e.id;
        h.time = Store.now();
        req.store.history.add(h);
        return ok(bean(req.store, e, me, true));
    }

    /** Newest first; createBy is the commenter, as is userId. */
    private static Object commentList(Request req) {
        Essay e = essay(req);
        User me = req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        req.store.comments.stream().filter(c -> c.essayId.equals(e.id))
                .sorted(Comparator.comparing((Comment c) -> c.createTime).reversed()).forEach(c -> {
                    User u = req.store.user(c.userId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", c.id);
                    m.put("userId", c.userId);
                    m.put("createBy", c.userId);
                    m.put("userName", u.userName);
                    m.put("userImage", u.userImage);
                    m.put("createTime", c.createTime);
                    m.put("content", c.content);
                    m.put("commentLikeState", c.likes.contains(me.id) ? "0" : "1");
                    list.add(m);
                });
        return ok(req.page(list));
    }

    private static Object comment(Request req) {
        Essay e = essay(req);
        String content = req.json("content");
        if (content == null || content.trim().isEmpty()) {
            return fail(500, "请输入评论内容");
        }
        Comment c = new Comment();
        c.id = req.store.nextId();
        c.essayId = e.id;
        c.userId = req.user().id;
        c.content = content.trim();
        c.createTime = Store.now();
        req.store.comments.add(c);
        return ok(null);
    }

    private static void toggle(List<String> likes, String userId) {
        if (!likes.remove(userId)) {
            likes.add(userId);
        }
    }

    private static Object commentLike(Request req) {
        toggle(comment(req, req.json("commentId")).likes, req.requireUser().id);
        return ok(null);
    }

    private static Object essayLike(Request req) {
        toggle(essay(req).likes, req.user().id);
        return ok(null);
    }

    /** cateIds "cate1[,cate2]" and discussId are the path picked in CateOneActivity. */
    private static Object essayAdd(Request req) {
        Store st = req.store;
        String title = req.json("title"), content = req.json("content"), cateIds = req.json("cateIds");
        Discussion d = Store.find(st.discussions, req.json("discussId"));
        if (d == null || cateIds == null || cateIds.isEmpty()) {
            return fail(500, "请先选择发布的讨论组");
        }
        if (title == null || title.trim().isEmpty() || content == null || content.trim().isEmpty()) {
            return fail(500, "请填写标题和内容");
        }
        String[] cates = cateIds.split(",");
        Essay e = new Essay();
        e.id = st.nextId();
        e.userId = req.user().id;
        e.title = title.trim();
        e.content = content.trim();
        e.cate1 = cates[0];
        e.cate2 = cates.length > 1 ? cates[1] : null;
        e.discussId = d.id;
        String image = req.json("image");
        e.image = image == null ? null : image.replaceAll(",+$", "");
        e.authorStatus = "0".equals(req.json("authorStatus")) ? "0" : "1";
        e.createTime = Store.now();
        st.essays.add(e);
        return ok(null);
    }

    /** By its author or the creator of its discussion; its comments and history go with it. */
    private static Object essayRemove(Request req) {
        Essay e = essay(req);
        Discussion d = Store.find(req.store.discussions, e.discussId);
        String me = req.user().id;
        if (!e.userId.equals(me) && (d == null || !me.equals(d.userId))) {
            return fail(500, "只能删除自己的帖子");
        }
        req.store.essays.remove(e);
        req.store.comments.removeIf(c -> c.essayId.equals(e.id));
        req.store.history.removeIf(h -> h.essayId.equals(e.id));
        return ok(null);
    }

    private static Object commentDelete(Request req) {
        Comment c = comment(req, req.json("commentId"));
        if (!c.userId.equals(req.requireUser().id)) {
            return fail(500, "只能删除自己的评论");
        }
        req.store.comments.remove(c);
        return ok(null);
    }

    /** Stores the report with the reason picked in the list (informClassify). */
    private static Object inform(Request req, String key) {
        String content = req.json("content");
        if (content == null || content.trim().length() < 10) {
            return fail(500, "请尝试输入更多的内容");
        }
        Report r = new Report();
        if (key.equals("essayId")) {
            r.essayId = essay(req).id;
        } else {
            r.commentId = comment(req, req.json(key)).id;
        }
        r.id = req.store.nextId();
        r.userId = req.user().id;
        r.informClassify = req.json("informClassify");
        r.content = content.trim();
        r.createTime = Store.now();
        req.store.reports.add(r);
        return ok(null);
    }

    /** The publish picker's first level: the modules. */
    private static Object getType(Request req) {
        List<Map<String, Object>> types = new ArrayList<>();
        for (Module m : req.store.modules) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", m.id);
            t.put("name", m.name);
            types.add(t);
        }
        return ok(types);
    }

    /** A module id gives its top-level cates; a cate id its child cates and the discussions in it. */
    private static Object getCate(Request req) {
        Store st = req.store;
        String id = req.json("cateId");
        boolean module = Store.find(st.modules, id) != null;
        List<Cate> cates = st.cates.stream()
                .filter(c -> module ? c.moduleId.equals(id) && "0".equals(c.parentId) : c.parentId.equals(id))
                .collect(Collectors.toList());
        List<Map<String, Object>> discussions = new ArrayList<>();
        for (Discussion d : st.discussions) {
            if (d.catId.equals(id)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", d.id);
                m.put("title", d.title);
                m.put("catId", d.catId);
                m.put("findCatId", d.findCatId);
                m.put("jjImages", d.jjImages);
                m.put("userId", d.userId);
                discussions.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faZjCates", cates);
        data.put("fazjdiscuss", discussions);
        return ok(data);
    }

    /** Keeps the file under /profile/upload/ and answers its path as the top-level fileName. */
    private static Object upload(Request req) {
        Request.Upload file = req.file();
        if (file == null || file.bytes.length == 0) {
            return fail(500, "请选择上传的文件");
        }
        String ext = file.fileName.matches(".*\\.[A-Za-z]{3,4}") ? file.fileName.substring(file.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "/profile/upload/" + req.store.nextId() + ext;
        req.store.files.put(path, file.bytes);
        Map<String, Object> reply = ok(null);
        reply.put("fileName", path);
        return reply;
    }

    private static Object deleteFile(Request req) {
        String path = String.valueOf(req.json("imgUrl")).replace('\\', '/').replaceFirst("^/*", "/");
        return req.store.files.remove(path) == null ? fail(500, "文件不存在") : ok(null);
    }
}
