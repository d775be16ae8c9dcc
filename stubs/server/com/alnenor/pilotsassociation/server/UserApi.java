// Stand-in backend: user home pages, follows and profile edits.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Follow;
import com.alnenor.pilotsassociation.server.Store.User;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static com.alnenor.pilotsassociation.server.Route.ok;

final class UserApi {

    private UserApi() {
    }

    static void install(StandInServer s) {
        s.route("/web/user/userHome", UserApi::userHome);
        s.route("/web/user/personHomeEssayList", UserApi::essayList);
        s.route("/web/user/userHomeEssayList", UserApi::essayList);
        s.route("/web/user/attention", UserApi::attention);
        s.route("/web/user/userUpdate", UserApi::userUpdate);
    }

    private static User user(Request req) {
        User u = req.store.user(req.json("userId"));
        if (u == null) {
            throw new Route.Failure(500, "用户不存在");
        }
        return u;
    }

    /** UserHomeBean; focusState "0" = the caller follows this user. */
    private static Object userHome(Request req) {
        Store st = req.store;
        User u = user(req), me = req.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("userName", u.userName);
        m.put("userImage", u.userImage);
        m.put("userGroupName", u.userGroupName);
        m.put("description", u.description);
        m.put("focusNum", String.valueOf(st.follows.stream().filter(f -> f.userId.equals(u.id)).count()));
        m.put("beFocusNum", String.valueOf(st.follows.stream().filter(f -> f.focusUserId.equals(u.id)).count()));
        m.put("essayNum", String.valueOf(EssayApi.beans(st, me, u.id).size()));
        m.put("focusState", EssayApi.follows(st, me.id, u.id) ? "0" : "1");
        m.put("backgroundImage", u.backgroundImage == null ? "" : u.backgroundImage);
        m.put("easemobId", u.easemobId);
        return ok(m);
    }

    /** The user's posts that the caller may see, newest first. */
    private static Object essayList(Request req) {
        return ok(req.page(EssayApi.beans(req.store, req.requireUser(), user(req).id)));
    }

    /** Follows the user, or unfollows one already followed. */
    private static Object attention(Request req) {
        User u = user(req), me = req.requireUser();
        if (u.id.equals(me.id)) {
            return fail(500, "不能关注自己");
        }
        if (!req.store.follows.removeIf(f -> f.userId.equals(me.id) && f.focusUserId.equals(u.id))) {
            Follow f = new Follow();
            f.userId = me.id;
            f.focusUserId = u.id;
            f.createTime = Store.now();
            req.store.follows.add(f);
        }
        return ok(null);
    }

    private static Object userUpdate(Request req) {
        User me = req.requireUser();
        String nick = req.json("userNickName");
        if (nick == null || nick.trim().isEmpty()) {
            return fail(500, "请输入昵称");
        }
        me.userName = nick.trim();
        me.description = req.json("description");
        me.backgroundImage = req.json("backgroundImage");
        return ok(null);
    }
}
