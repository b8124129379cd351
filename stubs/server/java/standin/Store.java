package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's main server, which can't be had: what the stand-in holds. The seed file
 * gives the sites, users with their menu privileges, the app version on offer, orders and
 * notices; every change after that lives in memory only. Objects handed out are copies.
 */
public final class Store {

    /** Path of the seed, relative to the working directory, unless system property standin.seed says otherwise. */
    public static final String SEED = "stubs/server/seed.json";

    private static final int APP_PACKAGE_SIZE = 64 * 1024;

    private final JsonObject seed;
    private final List<JsonObject> users = new ArrayList<JsonObject>();
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    private final List<JsonObject> notices = new ArrayList<JsonObject>();
    private final List<JsonObject> scans = new ArrayList<JsonObject>();
    private JsonObject version;

    private Store(JsonObject seed) {
        this.seed = seed;
        copyInto(users, seed.getAsJsonArray("users"));
        copyInto(orders, seed.getAsJsonArray("orders"));
        copyInto(notices, seed.getAsJsonArray("notices"));
        version = seed.getAsJsonObject("version").deepCopy();
    }

    public static Store load() throws IOException {
        Path path = Paths.get(System.getProperty("standin.seed", SEED));
        if (!Files.isRegularFile(path)) {
            throw new IOException("stand-in seed not found: " + path.toAbsolutePath());
        }
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return new Store(JsonParser.parseString(text).getAsJsonObject());
    }

    /** The seed as read, never changed. */
    public JsonObject seed() {
        return seed.deepCopy();
    }

    /** A site by code, or null. */
    public JsonObject site(String siteCode) {
        for (JsonElement e : seed.getAsJsonArray("sites")) {
            if (same(e.getAsJsonObject(), "siteCode", siteCode)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** A user of a site, or null. */
    public synchronized JsonObject user(String siteCode, String userCode) {
        JsonObject u = find(siteCode, userCode);
        return u == null ? null : u.deepCopy();
    }

    /** A user by mobile number, or null. */
    public synchronized JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) {
            if (same(u, "mobile", mobile)) {
                return u.deepCopy();
            }
        }
        return null;
    }

    public synchronized void setPassword(String siteCode, String userCode, String password) {
        JsonObject u = find(siteCode, userCode);
        if (u == null) {
            throw new IllegalArgumentException("no user " + userCode + " at site " + siteCode);
        }
        u.addProperty("password", password);
    }

    /** The name of a menu privilege by its class id, or null. */
    public String menuName(String classID) {
        return text(seed.getAsJsonObject("menus"), classID);
    }

    /** The app version on offer: {versionCode, versionName, updateContent}. */
    public synchronized JsonObject version() {
        return version.deepCopy();
    }

    public synchronized void setVersion(int versionCode, String versionName, String updateContent) {
        version = new JsonObject();
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("updateContent", updateContent);
    }

    /** The app package on offer: 64 KiB of bytes that are the same on every run. */
    public byte[] appPackage() {
        byte[] bytes = new byte[APP_PACKAGE_SIZE];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31 + (i >> 8));
        }
        return bytes;
    }

    /**
     * An order: {billcode, orderCode, type "send"|"receive", siteCode, userCode, name, phone, address,
     * and for a pickup weight, startTakePiecesTime, endTakePiecesTime}; once settled also status.
     */
    public synchronized void addOrder(JsonObject order) {
        orders.add(order.deepCopy());
    }

    /** The order with this bill code, or null. */
    public synchronized JsonObject order(String billcode) {
        for (JsonObject o : orders) {
            if (same(o, "billcode", billcode)) {
                return o.deepCopy();
            }
        }
        return null;
    }

    /** How many orders of a type ("send" to deliver, "receive" to pick up) a user of a site still has waiting. */
    public synchronized int countOrders(String siteCode, String userCode, String type) {
        return waitingOrders(siteCode, userCode, type).size();
    }

    /** The orders of a type a user of a site still has waiting (none settled yet), in seed order. */
    public synchronized List<JsonObject> waitingOrders(String siteCode, String userCode, String type) {
        List<JsonObject> waiting = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            if (same(o, "siteCode", siteCode) && same(o, "userCode", userCode) && same(o, "type", type)
                    && !o.has("status")) {
                waiting.add(o.deepCopy());
            }
        }
        return waiting;
    }

    /** The order whose member (billcode, orderCode) has this value, or null. */
    public synchronized JsonObject orderBy(String name, String value) {
        for (JsonObject o : orders) {
            if (same(o, name, value)) {
                return o.deepCopy();
            }
        }
        return null;
    }

    /** Settles the waiting order whose member has this value with a status; false when there is no such waiting order. */
    public synchronized boolean settleOrder(String name, String value, String status) {
        for (JsonObject o : orders) {
            if (same(o, name, value) && !o.has("status")) {
                o.addProperty("status", status);
                return true;
            }
        }
        return false;
    }

    /** A scan record as the app uploads it (the app's ScanRecord JSON: billcode, scanType, siteCode, userCode, entryTime, ...). */
    public synchronized void addScan(JsonObject scan) {
        scans.add(scan.deepCopy());
    }

    /** The scan records uploaded so far, oldest first. */
    public synchronized List<JsonObject> scans() {
        List<JsonObject> copy = new ArrayList<JsonObject>();
        for (JsonObject o : scans) {
            copy.add(o.deepCopy());
        }
        return copy;
    }

    /** A notice: {id, siteCode, title, content, date}. */
    public synchronized void addNotice(JsonObject notice) {
        notices.add(notice.deepCopy());
    }

    /** The notices of a site, in seed order. */
    public synchronized List<JsonObject> notices(String siteCode) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : notices) {
            if (same(o, "siteCode", siteCode)) {
                list.add(o.deepCopy());
            }
        }
        return list;
    }

    /** A notice by id, or null. */
    public synchronized JsonObject notice(String id) {
        for (JsonObject o : notices) {
            if (same(o, "id", id)) {
                return o.deepCopy();
            }
        }
        return null;
    }

    public synchronized int countNotices(String siteCode) {
        int n = 0;
        for (JsonObject o : notices) {
            if (same(o, "siteCode", siteCode)) {
                n++;
            }
        }
        return n;
    }

    /** A member of an object as text: null when absent or JSON null, the JSON text when not a primitive. */
    static String text(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private JsonObject find(String siteCode, String userCode) {
        for (JsonObject u : users) {
            if (same(u, "siteCode", siteCode) && same(u, "userCode", userCode)) {
                return u;
            }
        }
        return null;
    }

    private static boolean same(JsonObject o, String name, String value) {
        return value != null && value.equals(text(o, name));
    }

    private static void copyInto(List<JsonObject> target, JsonArray source) {
        for (JsonElement e : source) {
            target.add(e.getAsJsonObject().deepCopy());
        }
    }
}
