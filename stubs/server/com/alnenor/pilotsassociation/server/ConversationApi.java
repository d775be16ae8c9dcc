// Stand-in backend: the conversation tab's strip, the caller's groups, the organisation structure and search.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Cate;
import com.alnenor.pilotsassociation.server.Store.Discussion;
import com.alnenor.pilotsassociation.server.Store.Module;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.alnenor.pilotsassociation.server.Route.ok;

final class ConversationApi {

    private ConversationApi() {
    }

    static void install(StandInServer s) {
        // The strip follows the order of the ids in conversationCates, each one resolved to its
        // Cate.
        s.route("/web/conversati/conversatiCateList", req -> {
            List<Cate> strip = new ArrayList<>();
            req.store.conversationCates.forEach(id -> strip.add(Store.find(req.store.cates, id)));
            return ok(strip);
        });
        s.route("/web/conversati/conversatiDiscussList", ConversationApi::conversatiDiscussList);
        s.route("/web/conversati/conversatiMore", req -> {
            // A missing cateId becomes the text "null".
            String cateId = String.valueOf(req.json("cateId"));
            // Only direct children are listed as cates. The groups, through under, reach one level
            // further down.
            List<Cate> children = new ArrayList<>();
            for (Cate c : req.store.cates) {
                if (c.parentId.equals(cateId)) {
                    children.add(c);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("faZjCates", children);
            data.put("faZjDiscussList", under(req.store, cateId));
            return ok(data);
        });
        s.route("/web/conversati/conversatiOnly", req -> ok(under(req.store, String.valueOf(req.json("cateId")))));
        s.route("/web/conversati/conversatiSearch", ConversationApi::conversatiSearch);
    }

    /** ConversationContent of a group: its first picture is the image. */
    private static Map<String, String> content(Discussion d) {
        Map<String, String> c = new LinkedHashMap<>();
        c.put("id", d.id);
        c.put("title", d.title);
        c.put("content", d.content);
        // jjImages holds comma-separated pictures: "a.png,b.png" gives "a.png". Null or empty
        // gives "".
        c.put("image", d.jjImages == null || d.jjImages.isEmpty() ? "" : d.jjImages.split(",")[0]);
        c.put("easemobId", d.easemobId);
        return c;
    }

    /** The groups filed under cateId or one of its child cates. */
    private static List<Map<String, String>> under(Store store, String cateId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Discussion d : store.discussions) {
            Cate cate = Store.find(store.cates, d.catId);
            // && binds before ||. With cateId "5", a group in cate "7" whose parent is "5" is
            // included, but groups two levels down are not.
            if (d.catId.equals(cateId) || cate != null && cate.parentId.equals(cateId)) {
                list.add(content(d));
            }
        }
        return list;
    }

    private static boolean matches(Discussion d, String title) {
        // No title matches every group. Otherwise it is a case-sensitive substring test.
        return title == null || d.title.contains(title);
    }

    /** The caller's groups (created or joined), by title when given; a page object. */
    private static Object conversatiDiscussList(Request req) {
        String me = req.requireUser().id;
        List<Map<String, String>> list = new ArrayList<>();
        for (Discussion d : req.store.discussions) {
            // Counts groups the caller created (userId) as well as those they joined (members).
            if ((d.userId.equals(me) || d.members.contains(me)) && matches(d, req.json("title"))) {
                list.add(content(d));
            }
        }
        return ok(req.page(list));
    }

    /** Groups of the modules of that type whose title holds the text; the page's records as a flat list. */
    private static Object conversatiSearch(Request req) {
        // Collects the top-level cates (parentId "0") of every module of the requested type.
        List<String> tops = new ArrayList<>();
        for (Module m : WorkApi.modules(req.store, req.json("type"))) {
            for (Cate c : req.store.cates) {
                if (c.moduleId.equals(m.id) && c.parentId.equals("0")) {
                    tops.add(c.id);
                }
            }
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Discussion d : req.store.discussions) {
            // Groups are matched by findCatId, their top-level cate, not by the cate they sit in.
            if (tops.contains(d.findCatId) && matches(d, req.json("title"))) {
                list.add(content(d));
            }
        }
        // Only the records of the requested page are returned, without the page object's other
        // fields.
        return ok(Route.page(list, req.pageNum(), req.pageSize()).get("records"));
    }
}
