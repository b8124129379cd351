/*
 * register reads the JSON file once and fails at startup when it is missing. Each numbered api
 * path then maps to an array under "common" or under the requesting site's section. A site must
 * first be known to the shared Store (otherwise 303) and then have that set in the file (otherwise
 * 300). Arrays are deep-copied, so requests never alter the loaded data. Contacts and their id
 * counter live only in memory, guarded by the synchronized handlers, and are lost on restart.
 * Every itemCategories remark path also gets its own route, which serves a freshly drawn 64×64 red
 * PNG.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's main server, which can't be had: the base data the app downloads into its
 * local tables (DataUpdateActivity), read from stubs/server/basedata.json, and the courier's saved
 * contacts (SignerListActivity), kept in memory. Sets the app asks for with the user are those of
 * the user's site: an unknown site is refused (303), a set the server holds none of for the site is
 * "no data" (300); sets asked for without parameters are the same for every site. The stations,
 * couriers, reasons, problem types, clients and luggage sets of the same downloads are served by
 * ScanEndpoints and QueryEndpoints.
 */
final class BaseDataEndpoints {

    /** Path of the base data, relative to the working directory, unless system property standin.basedata says otherwise. */
    static final String FILE = "stubs/server/basedata.json";

    static final int FOUND = 200;
    static final int NO_DATA = 300;
    static final int NO_SITE = 303;
    static final int BAD_INPUT = 400;

    private final Store store;
    private final JsonObject data;
    private final String baseUrl;
    private final List<JsonObject> contacts = new ArrayList<JsonObject>();
    private int lastContactId;

    private BaseDataEndpoints(Store store, JsonObject data, String baseUrl) {
        this.store = store;
        this.data = data;
        this.baseUrl = baseUrl;
    }

    static void register(StandInServer s) throws IOException {
        Path file = Paths.get(System.getProperty("standin.basedata", FILE));
        if (!Files.isRegularFile(file)) {
            throw new IOException("stand-in base data not found: " + file.toAbsolutePath());
        }
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        final BaseDataEndpoints b = new BaseDataEndpoints(s.store(), data, s.baseUrl());
        s.register(StandInServer.api(29), r -> Reply.ok(FOUND, b.itemCategories()));
        s.register(StandInServer.api(28), r -> Reply.ok(FOUND, b.common("expressTypes")));
        s.register(StandInServer.api(31), r -> Reply.ok(FOUND, b.common("orderClasses")));
        s.register(StandInServer.api(3), r -> b.siteSet(r, "licenses"));
        s.register(StandInServer.api(30), r -> b.siteSet(r, "destinations"));
        s.register(StandInServer.api(37), r -> b.siteSet(r, "trainStations"));
        s.register(StandInServer.api(38), r -> b.siteSet(r, "vehicles"));
        s.register(StandInServer.api(45), r -> b.siteSet(r, "abnormalSigns"));
        s.register(StandInServer.api(41), b::ranges);
        s.register(StandInServer.BASE + "/phone/findOffFee.action", r -> b.siteSet(r, "quotedPrices"));
        s.register(StandInServer.BASE + "/phone/findPeople.action", b::findContacts);
        s.register(StandInServer.BASE + "/phone/maintainPeople.action", b::saveContact);
        s.register(StandInServer.BASE + "/phone/deletePeople.action", b::deleteContact);
        for (JsonElement e : b.common("itemCategories")) {
            String path = Store.text(e.getAsJsonObject(), "remark");
            if (path != null) {
                s.register(StandInServer.BASE + path, r -> Reply.bytes(picture(), "image/png"));
            }
        }
    }

    private JsonArray common(String set) {
        return data.getAsJsonObject("common").getAsJsonArray(set).deepCopy();
    }

    /** Goods categories; a contraband row's remark (its picture's path) becomes a full URL. */
    private JsonArray itemCategories() {
        JsonArray items = common("itemCategories");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String picture = Store.text(item, "remark");
            if (picture != null) {
                item.addProperty("remark", baseUrl + picture);
            }
        }
        return items;
    }

    /** The sets of the user's site, or null when the server holds none for it. */
    private JsonObject site(String siteCode) {
        JsonObject sites = data.getAsJsonObject("sites");
        return siteCode == null || !sites.has(siteCode) ? null : sites.getAsJsonObject(siteCode);
    }

    /** params User: one set of the user's site. */
    private Reply siteSet(Request r, String set) {
        String siteCode = r.param("siteCode");
        if (store.site(siteCode) == null) {
            return Reply.fail(NO_SITE, "no such site");
        }
        JsonObject site = site(siteCode);
        if (site == null || !site.has(set)) {
            return Reply.fail(NO_DATA, "no " + set + " for site " + siteCode);
        }
        return Reply.ok(FOUND, site.getAsJsonArray(set).deepCopy());
    }

    /** params User: the provinces, cities and districts served, for a known site. */
    private Reply ranges(Request r) {
        if (store.site(r.param("siteCode")) == null) {
            return Reply.fail(NO_SITE, "no such site");
        }
        return Reply.ok(FOUND, common("ranges"));
    }

    /** params User: the contacts the user has saved. */
    private synchronized Reply findContacts(Request r) {
        JsonArray mine = new JsonArray();
        for (JsonObject c : contacts) {
            if (same(c, r, "siteCode") && same(c, r, "userCode")) {
                mine.add(c.deepCopy());
            }
        }
        return Reply.ok(FOUND, mine);
    }

    /** params a contact: without an id it is added and gets one, with one it replaces the stored one. data: the contact. */
    private synchronized Reply saveContact(Request r) {
        JsonObject contact = r.paramsObject();
        if (Store.text(contact, "name") == null || Store.text(contact, "userCode") == null) {
            return Reply.fail(BAD_INPUT, "contact without name or user");
        }
        String id = Store.text(contact, "id");
        if (id == null || id.isEmpty()) {
            contact.addProperty("id", String.valueOf(++lastContactId));
            contacts.add(contact);
            return Reply.ok(FOUND, contact);
        }
        int at = indexOf(id);
        if (at < 0) {
            return Reply.fail(NO_DATA, "no contact " + id);
        }
        contacts.set(at, contact);
        return Reply.ok(FOUND, contact);
    }

    /** params a contact with its id. */
    private synchronized Reply deleteContact(Request r) {
        int at = indexOf(r.param("id"));
        if (at < 0) {
            return Reply.fail(NO_DATA, "no contact " + r.param("id"));
        }
        contacts.remove(at);
        return Reply.ok(FOUND);
    }

    private int indexOf(String id) {
        for (int i = 0; i < contacts.size(); i++) {
            if (Store.text(contacts.get(i), "id").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean same(JsonObject contact, Request r, String name) {
        String value = r.param(name);
        return value != null && value.equals(Store.text(contact, name));
    }

    /** A small picture for a contraband row. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
