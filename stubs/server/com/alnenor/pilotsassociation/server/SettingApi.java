// Stand-in backend: settings area: account info, feedback, privacy/push switches, version log, update file.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Settings;
import com.alnenor.pilotsassociation.server.Store.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static com.alnenor.pilotsassociation.server.Route.ok;

final class SettingApi {

    /** The update package, served by GET at BASEURLIP + APK. */
    static final String APK = "/apk/Pilotsassociation.apk";

    private SettingApi() {
    }

    static void install(StandInServer s) {
        s.route("/web/set/getUserMsg", SettingApi::getUserMsg);
        s.route("/web/set/helpBack", SettingApi::helpBack);
        s.route("/web/set/getSetMsg", req -> ok(req.requireUser().settings));
        // each switch flips its value between 0 (on) and 1 (off)
        s.route("/web/set/attention", req -> flip(req, st -> st.attention = 1 - st.attention));
        s.route("/web/set/relevantinformation", req -> flip(req, st -> st.relevantinformation = 1 - st.relevantinformation));
        s.route("/web/set/systemPush", req -> flip(req, st -> st.push = 1 - st.push));
        s.route("/web/set/acquaintance", req -> flip(req, st -> st.referrer = 1 - st.referrer));
        s.route("/web/user/appRenewalAndroid", SettingApi::appRenewalAndroid);
        // The update file is 48 KiB of a repeating byte pattern rather than an installable Android
        // package, which a real APK (a ZIP archive) would be, so a download can be checked for its
        // size and bytes but cannot be installed.
        byte[] apk = new byte[48 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        s.store.files.put(APK, apk);
    }

    private static Object getUserMsg(Request req) {
        User u = req.requireUser();
        Map<String, Object> safe = new LinkedHashMap<>();
        safe.put("phonenumber", u.phone);
        safe.put("xieId", u.xieId);
        return ok(safe);
    }

    private static Object helpBack(Request req) {
        String message = req.json("message"), info = req.json("info");
        if (message == null || message.isBlank() || info == null || info.isBlank()) {
            return fail(500, "请填写意见和联系方式");
        }
        Store.Feedback f = new Store.Feedback();
        f.id = req.store.nextId();
        f.userId = req.requireUser().id;
        f.message = message;
        f.info = info;
        f.createTime = Store.now();
        req.store.feedback.add(f);
        return ok(null);
    }

    private static Object flip(Request req, java.util.function.Consumer<Settings> change) {
        change.accept(req.requireUser().settings);
        return ok(null);
    }

    /** The version log, newest first. */
    private static Object appRenewalAndroid(Request req) {
        List<Store.VersionLog> logs = new ArrayList<>(req.store.versionLogs);
        Collections.reverse(logs);
        return ok(logs);
    }
}
