/*
 * Binds the login-path endpoints to static handlers that read or change the Store shared through
 * the server, answering 100 on a match and 302 on a password mismatch. Login and user lookup both
 * build their reply through account, which joins the user with its site and names each menu id
 * from the Store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's main server, which can't be had: the endpoints of the app's login path:
 * login, user lookup by mobile, password change, version check and package download, and the
 * order and notice counts shown after login.
 */
final class CoreEndpoints {

    static final int LOGIN_OK = 100;
    static final int FOUND = 200;
    static final int UPDATED = 220;
    static final int WRONG_PASSWORD = 302;
    static final int NO_SITE = 303;
    static final int NO_USER = 304;
    static final int BAD_INPUT = 400;

    private CoreEndpoints() {
    }

    static void register(StandInServer s) {
        Store store = s.store();
        s.register(StandInServer.api(15), r -> login(store, r));
        s.register(StandInServer.BASE + "/phone/queryUser.action", r -> queryUser(store, r));
        s.register(StandInServer.api(16), r -> updatePassword(store, r));
        s.register(StandInServer.api(5), r -> appVersion(s, r));
        s.register(StandInServer.BASE + "/download/app.apk",
                r -> Reply.bytes(store.appPackage(), "application/vnd.android.package-archive"));
        s.register(StandInServer.api(9), r -> piecesCount(store, r));
        s.register(StandInServer.api(17), r -> noticeCount(store, r));
    }

    /** params: User {siteCode, userCode, password, ...}; data: the user. */
    static Reply login(Store store, Request r) {
        JsonObject site = store.site(r.param("siteCode"));
        if (site == null) {
            return Reply.fail(NO_SITE, "no such site");
        }
        JsonObject user = store.user(r.param("siteCode"), r.param("userCode"));
        if (user == null) {
            return Reply.fail(NO_USER, "no such user at this site");
        }
        if (!Store.text(user, "password").equals(r.param("password"))) {
            return Reply.fail(WRONG_PASSWORD, "wrong password");
        }
        return Reply.ok(LOGIN_OK, account(store, user));
    }

    /** params: {mobile, password, phoneKey}; data: the user. */
    static Reply queryUser(Store store, Request r) {
        JsonObject user = store.userByMobile(r.param("mobile"));
        if (user == null) {
            return Reply.fail(NO_USER, "no user with this mobile");
        }
        if (!Store.text(user, "password").equals(r.param("password"))) {
            return Reply.fail(WRONG_PASSWORD, "wrong password");
        }
        return Reply.ok(LOGIN_OK, account(store, user));
    }

    /** params: User with password (the current one) and newPassword. */
    static Reply updatePassword(Store store, Request r) {
        String siteCode = r.param("siteCode");
        String userCode = r.param("userCode");
        JsonObject user = store.user(siteCode, userCode);
        if (user == null) {
            return Reply.fail(NO_USER, "no such user at this site");
        }
        if (!Store.text(user, "password").equals(r.param("password"))) {
            return Reply.fail(WRONG_PASSWORD, "wrong password");
        }
        String newPassword = r.param("newPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            return Reply.fail(BAD_INPUT, "no new password");
        }
        store.setPassword(siteCode, userCode, newPassword);
        return Reply.ok(UPDATED);
    }

    /** params: {appType, customer, versionCode}; data: the version on offer, whatever the caller has. */
    static Reply appVersion(StandInServer s, Request r) {
        JsonObject version = s.store().version();
        version.addProperty("url", s.baseUrl() + "/download/app.apk");
        return Reply.ok(FOUND, version);
    }

    /** params: User; data: {sendPieCount, receiverPieCount} as strings. */
    static Reply piecesCount(Store store, Request r) {
        String siteCode = r.param("siteCode");
        String userCode = r.param("userCode");
        JsonObject counts = new JsonObject();
        counts.addProperty("sendPieCount", String.valueOf(store.countOrders(siteCode, userCode, "send")));
        counts.addProperty("receiverPieCount", String.valueOf(store.countOrders(siteCode, userCode, "receive")));
        return Reply.ok(FOUND, counts);
    }

    /** params: User; data: the number of notices of the user's site, as a string. */
    static Reply noticeCount(Store store, Request r) {
        return Reply.ok(FOUND, String.valueOf(store.countNotices(r.param("siteCode"))));
    }

    /** The user as the app reads it after login. */
    private static JsonObject account(Store store, JsonObject user) {
        String siteCode = Store.text(user, "siteCode");
        JsonObject a = new JsonObject();
        a.addProperty("siteCode", siteCode);
        a.addProperty("siteName", Store.text(store.site(siteCode), "siteName"));
        a.addProperty("city", Store.text(store.site(siteCode), "city"));
        a.addProperty("userCode", Store.text(user, "userCode"));
        a.addProperty("userName", Store.text(user, "userName"));
        a.addProperty("password", Store.text(user, "password"));
        a.addProperty("mobile", Store.text(user, "mobile"));
        a.addProperty("appuseflag", user.get("appuseflag").getAsInt());
        a.addProperty("ifOnline", true);
        JsonArray lists = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("lists")) {
            JsonObject privilege = new JsonObject();
            privilege.addProperty("classID", id.getAsString());
            privilege.addProperty("className", store.menuName(id.getAsString()));
            lists.add(privilege);
        }
        a.add("lists", lists);
        return a;
    }
}
