// Stand-in backend: system notices: the caller's notices, reading one, the unread count.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Notice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static com.alnenor.pilotsassociation.server.Route.ok;

final class NoticeApi {

    private NoticeApi() {
    }

    static void install(StandInServer s) {
        s.route("/web/notice/selectPageByUser", req -> ok(req.page(mine(req))));
        s.route("/web/notice/selectNoticeById", NoticeApi::selectNoticeById);
        s.route("/web/notice/selectCountByUser",
                req -> ok(mine(req).stream().filter(n -> !"0".equals(n.readStatus)).count()));
    }

    /** The caller's notices, newest first. */
    private static List<Notice> mine(Request req) {
        String userId = req.requireUser().id;
        List<Notice> list = new ArrayList<>();
        for (Notice n : req.store.notices) {
            if (userId.equals(n.userId)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing((Notice n) -> n.createTime).reversed());
        return list;
    }

    /** Opening a notice marks it read (readStatus "0"). */
    private static Object selectNoticeById(Request req) {
        Notice n = Store.find(req.store.notices, String.valueOf(req.json("noticeId")));
        if (n == null || !n.userId.equals(req.requireUser().id)) {
            return fail(500, "消息不存在");
        }
        n.readStatus = "0";
        return ok(n);
    }
}
