// Stand-in backend: the category levels CateTwoActivity and CateThreeActivity walk (backend-api §3.4, §3.6).
package com.alnenor.pilotsassociation.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.alnenor.pilotsassociation.server.Route.ok;

final class CateLevelApi {

    private CateLevelApi() {
    }

    static void install(StandInServer s) {
        s.route("/web/essay/getCate", CateLevelApi::getCate);
        s.route("/web/module/disscussList", CateLevelApi::disscussList);
    }

    /** CateList data: the child cates of cateId and the discussions filed under it. */
    private static Object getCate(Request req) {
        String cateId = req.json("cateId");
        List<Store.Cate> cates = new ArrayList<>();
        for (Store.Cate c : req.store.cates) {
            if (c.parentId.equals(cateId)) {
                cates.add(c);
            }
        }
        List<Store.Discussion> discussions = new ArrayList<>();
        for (Store.Discussion d : req.store.discussions) {
            if (d.catId.equals(cateId)) {
                discussions.add(d);
            }
        }
        return ok(cateList(cates, discussions));
    }

    /** The discussions of cateId, listed as cates ({id, name}) since the caller reads faZjCates. */
    private static Object disscussList(Request req) {
        String cateId = req.json("cateId");
        List<Map<String, String>> items = new ArrayList<>();
        for (Store.Discussion d : req.store.discussions) {
            if (d.catId.equals(cateId)) {
                items.add(Map.of("id", d.id, "name", d.title, "parentId", cateId));
            }
        }
        return ok(cateList(items, new ArrayList<>()));
    }

    private static Map<String, Object> cateList(List<?> cates, List<?> discussions) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faZjCates", cates);
        data.put("fazjdiscuss", discussions);
        return data;
    }
}
