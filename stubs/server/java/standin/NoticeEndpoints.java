package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's main server, which can't be had: the notices of the courier's site
 * (endpoints 18 list, 19 one notice by id), answered from the notices the store holds, and the
 * courier's feedback (20 send, 43 list), kept in memory. The app files a feedback under the
 * courier's site name and user name (in its siteCode and userCode), so the list a User asks for
 * is the feedback filed under that user's names, newest first.
 */
final class NoticeEndpoints {

    static final int FOUND = 200;
    static final int ADDED = 210;
    static final int NO_DATA = 300;
    static final int BAD_INPUT = 400;

    private final Store store;
    private final List<JsonObject> feedback = new ArrayList<JsonObject>();

    private NoticeEndpoints(Store store) {
        this.store = store;
    }

    static void register(StandInServer s) {
        final NoticeEndpoints n = new NoticeEndpoints(s.store());
        s.register(StandInServer.api(18), n::notices);
        s.register(StandInServer.api(19), n::notice);
        s.register(StandInServer.api(20), n::addFeedback);
        s.register(StandInServer.api(43), n::feedbackList);
    }

    /** params: User; data: the notices of the user's site as the app's Bulletin, newest first (the later held first on one date). */
    Reply notices(Request r) {
        List<JsonObject> held = store.notices(r.param("siteCode"));
        Collections.reverse(held);
        held.sort((a, b) -> Store.text(b, "date").compareTo(Store.text(a, "date")));
        JsonArray list = new JsonArray();
        for (JsonObject o : held) {
            list.add(bulletin(o));
        }
        return Reply.ok(FOUND, list);
    }

    /** params: the notice's id, bare; data: that notice. */
    Reply notice(Request r) {
        JsonElement id = r.params();
        if (!id.isJsonPrimitive()) {
            return Reply.fail(BAD_INPUT, "no notice id");
        }
        JsonObject o = store.notice(id.getAsString());
        return o == null ? Reply.fail(NO_DATA, "no such notice") : Reply.ok(FOUND, bulletin(o));
    }

    /** params: Feedback {userCode, siteCode, userTel, theme, content}; it is kept with the time it came. */
    Reply addFeedback(Request r) {
        JsonObject f = r.paramsObject();
        for (String field : new String[] { "siteCode", "userCode", "theme", "content" }) {
            String value = Store.text(f, field);
            if (value == null || value.trim().isEmpty()) {
                return Reply.fail(BAD_INPUT, "no " + field);
            }
        }
        JsonObject kept = new JsonObject();
        for (String field : new String[] { "siteCode", "userCode", "userTel", "theme", "content" }) {
            kept.addProperty(field, Store.text(f, field));
        }
        kept.addProperty("fbTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (feedback) {
            feedback.add(kept);
        }
        return Reply.ok(ADDED);
    }

    /** params: User; data: the feedback filed under the user's site and user names, newest first. */
    Reply feedbackList(Request r) {
        JsonArray list = new JsonArray();
        synchronized (feedback) {
            for (int i = feedback.size() - 1; i >= 0; i--) {
                JsonObject f = feedback.get(i);
                if (same(f, "siteCode", r.param("siteName")) && same(f, "userCode", r.param("userName"))) {
                    list.add(f.deepCopy());
                }
            }
        }
        return Reply.ok(FOUND, list);
    }

    /** A held notice {id, title, content, date} as the app's Bulletin {id, title, content, time}. */
    private static JsonObject bulletin(JsonObject o) {
        JsonObject b = new JsonObject();
        b.addProperty("id", Store.text(o, "id"));
        b.addProperty("title", Store.text(o, "title"));
        b.addProperty("content", Store.text(o, "content"));
        b.addProperty("time", Store.text(o, "date"));
        return b;
    }

    private static boolean same(JsonObject o, String name, String value) {
        return value != null && value.equals(Store.text(o, name));
    }
}
