// Stand-in backend: the discussions of a category as CateThreeActivity lists them; getCate is in EssayApi.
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
        s.route("/web/module/disscussList", CateLevelApi::disscussList);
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
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("faZjCates", items);
        data.put("fazjdiscuss", new ArrayList<>());
        return ok(data);
    }
}
