// Stand-in backend: the "mine" area: own profile and avatar, fans and follows, applications
// to groups and their review, membership, flyer information.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Application;
import com.alnenor.pilotsassociation.server.Store.Cate;
import com.alnenor.pilotsassociation.server.Store.Dict;
import com.alnenor.pilotsassociation.server.Store.Discussion;
import com.alnenor.pilotsassociation.server.Store.Essay;
import com.alnenor.pilotsassociation.server.Store.Follow;
import com.alnenor.pilotsassociation.server.Store.History;
import com.alnenor.pilotsassociation.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static com.alnenor.pilotsassociation.server.Route.ok;

final class MineApi {

    private MineApi() {
    }

    static void install(StandInServer s) {
        s.route("/web/user/personHome", MineApi::personHome);
        s.route("/web/user/userImageUpdate", MineApi::userImageUpdate);
        s.route("/web/user/fansList", req -> ok(req.page(people(req, true))));
        s.route("/web/user/focusList", req -> ok(req.page(people(req, false))));
        s.route("/web/user/likeEssage", MineApi::likeEssage);
        s.route("/web/user/historyEssay", MineApi::historyEssay);
        s.route("/web/user/myApply", MineApi::myApply);
        s.route("/web/user/discussAdmin", MineApi::discussAdmin);
        s.route("/web/user/auditWait", MineApi::auditWait);
        s.route("/web/user/auditAgree", req -> audit(req, "1"));
        s.route("/web/user/auditRefuse", req -> audit(req, "2"));
        s.route("/web/user/vipCodeInfo", MineApi::vipCodeInfo);
        s.route("/web/user/initiationAdd", MineApi::initiationAdd);
        s.route("/web/user/getFlyerUpdate", MineApi::getFlyerUpdate);
        s.route("/web/user/flyerUpdate", MineApi::flyerUpdate);
    }

    private static String first(String commaList) {
        return commaList == null || commaList.isEmpty() ? "" : commaList.split(",")[0];
    }

    private static String label(Store st, String type, String id) {
        Dict d = id == null ? null : st.dict(type, id);
        return d == null ? null : d.label();
    }

    private static Object personHome(Request req) {
        Store st = req.store;
        User u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("userName", u.userName);
        m.put("userGroupId", u.userGroupId);
        m.put("userGroupName", u.userGroupName);
        m.put("userImage", u.userImage);
        m.put("backgroundImage", first(u.backgroundImage));
        m.put("essayNum", String.valueOf(st.essays.stream().filter(e -> e.userId.equals(u.id)).count()));
        m.put("beFocusNum", String.valueOf(st.follows.stream().filter(f -> f.focusUserId.equals(u.id)).count()));
        m.put("focusNum", String.valueOf(st.follows.stream().filter(f -> f.userId.equals(u.id)).count()));
        m.put("status", u.status);
        m.put("initiationStatus", u.initiationStatus);
        m.put("initiation", u.initiation);
        m.put("easemobId", u.easemobId);
        m.put("vipDieTime", u.vipDieTime);
        return ok(m);
    }

    private static Object userImageUpdate(Request req) {
        String image = req.json("userImage");
        if (image == null || !req.store.files.containsKey(image)) {
            return fail(500, "请先上传头像");
        }
        req.requireUser().userImage = image;
        return ok(null);
    }

    /** Fans (who follow me; focusState "0" when I follow them back) or follows (whom I follow), newest first. */
    private static List<Map<String, Object>> people(Request req, boolean fans) {
        Store st = req.store;
        User me = req.requireUser();
        List<Follow> follows = new ArrayList<>(st.follows);
        follows.sort(Comparator.comparing((Follow f) -> f.createTime).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Follow f : follows) {
            if ((fans ? f.focusUserId : f.userId).equals(me.id)) {
                User u = st.user(fans ? f.userId : f.focusUserId);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userId", u.id);
                m.put("userName", u.userName);
                m.put("userImage", u.userImage);
                m.put("userGroupName", u.userGroupName);
                if (fans) {
                    m.put("focusState", EssayApi.follows(st, me.id, u.id) ? "0" : "1");
                }
                list.add(m);
            }
        }
        return list;
    }

    /** Posts I liked, newest first. */
    private static Object likeEssage(Request req) {
        Store st = req.store;
        User me = req.requireUser();
        return ok(req.page(st.essays.stream().filter(e -> e.likes.contains(me.id) && EssayApi.visible(st, e, me))
                .sorted(Comparator.comparing((Essay e) -> e.createTime).reversed())
                .map(e -> EssayApi.bean(st, e, me, false)).collect(Collectors.toList())));
    }

    /** Posts I opened, the last opened first. */
    private static Object historyEssay(Request req) {
        Store st = req.store;
        User me = req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        st.history.stream().filter(h -> h.userId.equals(me.id))
                .sorted(Comparator.comparing((History h) -> h.time).reversed()).forEach(h -> {
                    Essay e = Store.find(st.essays, h.essayId);
                    if (e != null && EssayApi.visible(st, e, me)) {
                        list.add(EssayApi.bean(st, e, me, false));
                    }
                });
        return ok(req.page(list));
    }

    /** id is the group's id: a row opens the group. */
    private static Object myApply(Request req) {
        Store st = req.store;
        User me = req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        st.applications.stream().filter(a -> a.userId.equals(me.id))
                .sorted(Comparator.comparing((Application a) -> a.applyTime).reversed()).forEach(a -> {
                    Discussion d = Store.find(st.discussions, a.discussId);
                    Cate c = Store.find(st.cates, d.catId);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", d.id);
                    m.put("discussName", d.title);
                    m.put("discussImage", first(d.jjImages));
                    m.put("applyTime", a.applyTime);
                    m.put("apprveState", a.apprveState);
                    m.put("easemobId", d.easemobId);
                    m.put("cateName", c == null ? "" : c.name);
                    list.add(m);
                });
        return ok(req.page(list));
    }

    /** The groups I created; approveState "0" while applicants wait. */
    private static Object discussAdmin(Request req) {
        Store st = req.store;
        User me = req.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Discussion d : st.discussions) {
            if (me.id.equals(d.userId)) {
                Cate c2 = Store.find(st.cates, d.catId), c1 = Store.find(st.cates, d.findCatId);
                String n1 = c1 == null ? "" : c1.name, n2 = c2 == null ? "" : c2.name;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", d.id);
                m.put("title", d.title);
                m.put("image", first(d.jjImages));
                m.put("cate1Name", n1);
                m.put("cate2Name", n2);
                m.put("nameString", n1 + "," + n2);
                m.put("approveState", pending(st, d.id).isEmpty() ? "1" : "0");
                list.add(m);
            }
        }
        return ok(req.page(list));
    }

    private static List<Application> pending(Store st, String discussId) {
        List<Application> list = new ArrayList<>();
        for (Application a : st.applications) {
            if (a.discussId.equals(discussId) && "0".equals(a.apprveState)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The group named by discussId, if the caller created it. */
    private static Discussion ownGroup(Request req) {
        Discussion d = Store.find(req.store.discussions, String.valueOf(req.json("discussId")));
        if (d == null || !req.requireUser().id.equals(d.userId)) {
            throw new Route.Failure(500, "您不是该讨论组的管理员");
        }
        return d;
    }

    private static Object auditWait(Request req) {
        Store st = req.store;
        Discussion d = ownGroup(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Application a : pending(st, d.id)) {
            User u = st.user(a.userId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("discussId", d.id);
            m.put("userId", u.id);
            m.put("userName", u.userName);
            m.put("userImage", u.userImage);
            m.put("userGroupName", u.userGroupName);
            m.put("organization", label(st, "organization", u.organizationId));
            m.put("runtype", label(st, "plane_type", u.planeTypeId));
            m.put("school", label(st, "school", u.schoolId));
            m.put("entrance", u.entrance);
            m.put("area", u.area);
            m.put("hospital", u.hospital);
            list.add(m);
        }
        return ok(req.page(list));
    }

    /** Approve ("1": the applicant joins the group) or refuse ("2", with the opinion) a waiting application. */
    private static Object audit(Request req, String state) {
        Discussion d = ownGroup(req);
        String userId = req.json("userId");
        for (Application a : pending(req.store, d.id)) {
            if (a.userId.equals(userId)) {
                a.apprveState = state;
                if ("1".equals(state)) {
                    d.members.add(userId);
                } else {
                    a.opinion = req.json("opinion");
                }
                return ok(null);
            }
        }
        return fail(500, "该申请已处理");
    }

    private static Object vipCodeInfo(Request req) {
        User u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("xieId", u.xieId);
        m.put("vipDieTime", u.vipDieTime);
        return ok(m);
    }

    /** The membership application: open to approved identities (status "2") not applied or refused before. */
    private static Object initiationAdd(Request req) {
        User u = req.requireUser();
        if (!"2".equals(u.status)) {
            return fail(500, "身份审核通过后才能申请入会");
        }
        if (!"0".equals(u.initiationStatus) && !"3".equals(u.initiationStatus)) {
            return fail(500, "1".equals(u.initiationStatus) ? "入会申请审核中" : "您的入会申请已通过");
        }
        u.initiationStatus = "1";
        return ok(null);
    }

    private static Object getFlyerUpdate(Request req) {
        Store st = req.store;
        User u = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("organizationId", u.organizationId);
        m.put("organization", label(st, "organization", u.organizationId));
        m.put("schoolId", u.schoolId);
        m.put("school", label(st, "school", u.schoolId));
        m.put("planeTypeId", u.planeTypeId);
        m.put("planeType", label(st, "plane_type", u.planeTypeId));
        m.put("post", u.post);
        m.put("entrance", u.entrance);
        m.put("area", u.area);
        return ok(m);
    }

    /** Ids of the dictionaries for organization, school and plane type; absent keys keep their values. */
    private static Object flyerUpdate(Request req) {
        Store st = req.store;
        User u = req.requireUser();
        String[][] dicts = {{"organization", "organization"}, {"school", "school"}, {"planeType", "plane_type"}};
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            String key = req.json(dicts[i][0]);
            Dict d = key == null ? null : st.dict(dicts[i][1], key);
            if (key != null && d == null) {
                return fail(500, "所选项目不存在");
            }
            ids[i] = d == null ? null : d.id;
        }
        if (ids[0] != null) u.organizationId = ids[0];
        if (ids[1] != null) u.schoolId = ids[1];
        if (ids[2] != null) u.planeTypeId = ids[2];
        String post = req.json("post"), area = req.json("address"), entrance = req.json("entrance"), nick = req.json("nickName");
        if (post != null) u.post = post;
        if (area != null) u.area = area;
        if (entrance != null) u.entrance = entrance;
        if (nick != null && !nick.isEmpty()) u.userName = nick;
        return ok(null);
    }
}
