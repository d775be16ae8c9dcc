// Stand-in backend: account area: SMS codes, login, registration, password, logout, dictionaries.
package com.alnenor.pilotsassociation.server;

import com.alnenor.pilotsassociation.server.Store.Dict;
import com.alnenor.pilotsassociation.server.Store.User;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.alnenor.pilotsassociation.server.Route.fail;
import static com.alnenor.pilotsassociation.server.Route.ok;

final class AccountApi {

    /**
     * SecureRandom draws the six-digit SMS codes, so codes are not predictable from earlier ones.
     */
    private static final Random RANDOM = new SecureRandom();
    /**
     * Set as the avatar of each account that register creates.
     */
    static final String DEFAULT_AVATAR = "/img/avatar.png";

    /** Registration tags with their userGroupId and label; visitors need no review. */
    enum Identity {
        visitors(1, "行业关注者"), flyer(2, "机长"), flying_cadet(3, "飞行学员"), controller(4, "飞行管制"),
        dispatcher(5, "签派"), accendant(6, "乘务长"), medical_examiner(7, "医学检查员"), cabin_crew(8, "乘务员"),
        official_media(9, "官方媒体");

        final int groupId;
        final String label;

        Identity(int groupId, String label) {
            this.groupId = groupId;
            this.label = label;
        }
    }

    private AccountApi() {
    }

    /**
     * Binds each path to its handler. A handler either returns the reply built by ok or fail, or
     * stops early by throwing Route.Failure.
     */
    static void install(StandInServer s) {
        s.route("/getAuthCode", AccountApi::getAuthCode);
        s.route("/loginWithPhone", AccountApi::loginWithPhone);
        s.route("/loginWithPwd", AccountApi::loginWithPwd);
        s.route("/register", AccountApi::register);
        s.route("/findPassword", AccountApi::findPassword);
        s.route("/web/logout", AccountApi::logout);
        s.route("/getDictionaries", AccountApi::getDictionaries);
    }

    /** The login/register reply (UserBean.User). */
    static Map<String, Object> userBean(User u, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tokenHead", Store.TOKEN_HEAD);
        m.put("token", token);
        m.put("userId", u.id);
        m.put("userName", u.userName);
        m.put("avatar", u.userImage);
        m.put("userImage", u.userImage);
        m.put("easemobId", u.easemobId);
        m.put("userGroup", u.tag);
        m.put("userGroupName", u.userGroupName);
        m.put("status", u.status);
        m.put("initiationStatus", u.initiationStatus);
        return m;
    }

    private static Object getAuthCode(Request req) {
        String phone = req.json("phone");
        // Accepts exactly 11 digits starting with 1, for example "13800138000". A null phone is
        // rejected before the pattern is tried.
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(500, "请输入正确的手机号");
        }
        // %06d zero-pads, so a draw of 4821 becomes "004821". The range is 000000 to 999999.
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        // Replaces any earlier code for this phone, so only the latest code passes checkSmsCode.
        req.store.smsCodes.put(phone, code);
        // The code is printed to standard output, not sent by SMS.
        System.out.println("[stand-in server] SMS code for " + phone + ": " + code);
        return ok(null);
    }

    /**
     * Throws instead of returning, so the calling handler stops at once. It fails when the phone
     * is null or has no stored code. A matched code is not removed, so it stays valid for later
     * calls.
     */
    private static void checkSmsCode(Request req, String phone) {
        String code = phone == null ? null : req.store.smsCodes.get(phone);
        if (code == null || !code.equals(req.json("smsCode"))) {
            throw new Route.Failure(500, "验证码错误");
        }
    }

    private static Object loginWithPhone(Request req) {
        String phone = req.json("phone");
        checkSmsCode(req, phone);
        User u = req.store.userByPhone(phone);
        return u == null ? fail(302, "该手机号尚未注册") : ok(userBean(u, req.store.newToken(u)));
    }

    private static Object loginWithPwd(Request req) {
        // loginName holds the phone number.
        User u = req.store.userByPhone(req.json("loginName"));
        if (u == null) {
            return fail(302, "该手机号尚未注册");
        }
        // Guards a user without a password, which then always fails here.
        if (u.password == null || !u.password.equals(req.json("password"))) {
            return fail(500, "密码错误");
        }
        return ok(userBean(u, req.store.newToken(u)));
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6) {
            throw new Route.Failure(500, "密码不能少于6位");
        }
    }

    /** First registration (phone + password), or with userId the logged-in user's re-registration. */
    private static Object register(Request req) {
        Store st = req.store;
        Identity identity;
        try {
            // A missing tag becomes the text "null" through String.valueOf. That is no constant,
            // so valueOf throws and the reply is "请选择身份". Names are case-sensitive: "Flyer" fails
            // too.
            identity = Identity.valueOf(String.valueOf(req.json("tag")));
        } catch (IllegalArgumentException e) {
            return fail(500, "请选择身份");
        }
        String userId = req.json("userId"), token;
        User u;
        // A non-empty userId means re-registration. The caller must be logged in as that same
        // user, and the current token is returned unchanged.
        if (userId != null && !userId.isEmpty()) {
            u = req.requireUser();
            if (!u.id.equals(userId)) {
                return fail(500, "只能修改本人的身份信息");
            }
            token = req.token();
        } else {
            String phone = req.json("phone"), password = req.json("password");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail(500, "请输入正确的手机号");
            }
            if (st.userByPhone(phone) != null) {
                return fail(500, "该手机号已注册");
            }
            // The password is checked before any User is built, so a short password leaves the
            // store untouched.
            checkPassword(password);
            u = new User();
            u.id = st.nextId();
            u.phone = phone;
            u.password = password;
            // The default name ends with the last four digits of the phone, so 13800138000 gives
            // "飞友8000".
            u.userName = "飞友" + phone.substring(7);
            u.userImage = DEFAULT_AVATAR;
            u.initiationStatus = "0";
            u.initiation = "0";
            // Requires nextId to give a numeric id. Id "42" gives "FX000042".
            u.xieId = String.format("FX%06d", Long.parseLong(u.id));
            u.easemobId = "u" + u.id;
            u.createTime = Store.now();
            // The user is added before newToken is called for it.
            st.users.add(u);
            token = st.newToken(u);
        }
        // Both branches reach here, so re-registration also overwrites the identity fields.
        u.tag = identity.name();
        u.userGroupId = identity.groupId;
        u.userGroupName = identity.label;
        // Visitors are set to status "3" at once. Every other identity starts at "0".
        u.status = identity == Identity.visitors ? "3" : "0";
        // userNickName is checked after nickName, so when both are sent userNickName wins. Empty
        // values keep the current name.
        for (String key : new String[]{"nickName", "userNickName"}) {
            String nick = req.json(key);
            if (nick != null && !nick.isEmpty()) {
                u.userName = nick;
            }
        }
        // These fields take whatever arrives, including null, so a re-registration clears any
        // field that is not sent again.
        u.realName = req.json("realName");
        u.idcard = req.json("idcard");
        u.area = req.json("address");
        u.entrance = req.json("entrance");
        u.hospital = req.json("hospital");
        // flyers send the organization name, the other staff its id; cadets send the school name
        Dict org = st.dict("organization", req.json("runtype"));
        Dict school = st.dict("school", req.json("school"));
        // An unknown or missing name or id gives null.
        u.organizationId = org == null ? null : org.id;
        u.schoolId = school == null ? null : school.id;
        // Plane type and post are cleared on every registration.
        u.planeTypeId = null;
        u.post = null;
        return ok(userBean(u, token));
    }

    private static Object findPassword(Request req) {
        String phone = req.json("loginName");
        // The steps run in a fixed order: SMS code first, then whether the phone is registered,
        // then the new password's length.
        checkSmsCode(req, phone);
        User u = req.store.userByPhone(phone);
        if (u == null) {
            return fail(500, "该手机号尚未注册");
        }
        checkPassword(req.json("newPassword"));
        u.password = req.json("newPassword");
        return ok(null);
    }

    private static Object logout(Request req) {
        // Removes the caller's token, so later calls with it no longer find the user. A token that
        // is already gone still gets ok.
        req.store.tokens.remove(req.token());
        return ok(null);
    }

    private static Object getDictionaries(Request req) {
        // An unknown or missing type has no list and gets the error reply.
        List<Dict> list = req.store.dictionaries.get(req.json("type"));
        return list == null ? fail(500, "字典类型不存在") : ok(list);
    }
}
