// Stand-in backend: the work and life tabs and the discussion groups.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Application;
import com.alnenor.pilotsassociation.server.Store.Cate;
import com.alnenor.pilotsassociation.server.Store.Discussion;
import com.alnenor.pilotsassociation.server.Store.Essay;
import com.alnenor.pilotsassociation.server.Store.Module;
import com.alnenor.pilotsassociation.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static com.alnenor.pilotsassociation.server.Route.ok;

final class WorkApi {

    private WorkApi() {
    }

    static void install(StandInServer s) {
        s.route("/web/module/moduleList", req -> ok(modules(req.store, req.json("type"))));
        s.route("/web/module/cateList", req -> ok(cateTree(req.store, List.of(String.valueOf(req.json("moduleId"))))));
        s.route("/web/module/moduleListBylife", req -> {
            List<String> ids = new ArrayList<>();
            modules(req.store, "life").forEach(m -> ids.add(m.id));
            return ok(cateTree(req.store, ids));
        });
        s.route("/web/module/discussDetail", WorkApi::discussDetail);
        s.route("/web/essay/discussApply", WorkApi::discussApply);
        s.route("/web/module/essayListBydiscussId", req -> ok(req.page(posts(req, Comparator.comparing((Essay e) -> e.createTime).reversed()))));
        s.route("/web/module/essayTopPageViewList", req -> ok(req.page(posts(req, Comparator.comparingInt((Essay e) -> e.viewNum).reversed()))));
        s.route("/web/user/updateDiscuss", WorkApi::updateDiscuss);
        // a link module's page is seeded as a path of this server
        for (Module m : s.store.modules) {
            if (m.description.startsWith("/")) {
                m.description = s.baseUrlIp() + m.description;
            }
        }
    }

    static List<Module> modules(Store store, String type) {
        List<Module> list = new ArrayList<>();
        for (Module m : store.modules) {
            if (m.type.equals(type)) {
                list.add(m);
            }
        }
        return list;
    }

    /** CateList data: the cates of the modules (top level and below) and the groups under their top-level cates. */
    private static Map<String, Object> cateTree(Store store, List<String> moduleIds) {
        List<Cate> cates = new ArrayList<>();
        List<String> tops = new ArrayList<>();
        for (Cate c : store.cates) {
            if (moduleIds.contains(c.moduleId)) {
                cates.add(c);
                if (c.parentId.equals("0")) {
                    tops.add(c.id);
                }
            }
        }
        List<Discussion> discussions = new ArrayList<>();
        for (Discussion d : store.discussions) {
            if (tops.contains(d.findCatId)) {
                discussions.add(d);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faZjCates", cates);
        data.put("fazjdiscuss", discussions);
        return data;
    }

    static Discussion discussion(Request req) {
        Discussion d = Store.find(req.store.discussions, String.valueOf(req.json("discussId")));
        if (d == null) {
            throw new Route.Failure(500, "讨论组不存在");
        }
        return d;
    }

    /** "1" creator or member, "2" application waiting, "0" neither. */
    static String state(Store store, Discussion d, String userId) {
        if (d.userId.equals(userId) || d.members.contains(userId)) {
            return "1";
        }
        for (Application a : store.applications) {
            if (a.discussId.equals(d.id) && a.userId.equals(userId) && "0".equals(a.apprveState)) {
                return "2";
            }
        }
        return "0";
    }

    private static Object discussDetail(Request req) {
        User me = req.requireUser();
        Discussion d = discussion(req);
        User creator = req.store.user(d.userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", d.id);
        data.put("catId", d.catId);
        data.put("findCatId", d.findCatId);
        data.put("title", d.title);
        data.put("content", d.content);
        data.put("jjImages", d.jjImages);
        data.put("userId", d.userId);
        data.put("userName", creator.userName);
        data.put("userGroupName", creator.userGroupName);
        data.put("userImage", creator.userImage);
        data.put("discussState", state(req.store, d, me.id));
        data.put("easemobId", d.easemobId);
        data.put("peopleNumber", String.valueOf(d.members.size() + 1));
        data.put("createTime", d.createTime);
        data.put("createBy", d.userId);
        return ok(data);
    }

    /** The group's posts the caller may see, as CircleBeans in that order. */
    private static List<Map<String, Object>> posts(Request req, Comparator<Essay> order) {
        User me = req.requireUser();
        Discussion d = discussion(req);
        return req.store.essays.stream().filter(e -> d.id.equals(e.discussId) && EssayApi.visible(req.store, e, me))
                .sorted(order).map(e -> EssayApi.bean(req.store, e, me, false)).collect(Collectors.toList());
    }

    /** A pending application for the group's creator to approve; answers the state the detail then shows. */
    private static Object discussApply(Request req) {
        User me = req.requireUser();
        Discussion d = discussion(req);
        String state = state(req.store, d, me.id);
        if (!state.equals("0")) {
            return fail(500, state.equals("1") ? "您已是该讨论组成员" : "申请审核中，请耐心等待");
        }
        Application a = new Application();
        a.id = req.store.nextId();
        a.discussId = d.id;
        a.userId = me.id;
        a.apprveState = "0";
        a.applyTime = Store.now();
        req.store.applications.add(a);
        Map<String, Object> reply = ok("2");
        reply.put("msg", "申请已提交，请等待审核");
        return reply;
    }

    /** The creator changes title, intro and pictures ("images": paths each followed by a comma). */
    private static Object updateDiscuss(Request req) {
        User me = req.requireUser();
        Discussion d = discussion(req);
        if (!d.userId.equals(me.id)) {
            return fail(500, "只有创建者可以编辑讨论组");
        }
        d.title = req.json("title");
        d.content = req.json("content");
        String images = req.json("images");
        d.jjImages = images == null ? "" : images.replaceAll("^,+|,+$", "");
        return ok(null);
    }
}
