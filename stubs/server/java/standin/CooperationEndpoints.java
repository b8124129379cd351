package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's main server, which can't be had: the endpoints of the cooperation,
 * capacity and partner-delivery screens. The special boxes come from stubs/server/cooperation.json;
 * whether a package (bag) code may arrive is answered from the scan records uploaded so far; the
 * package codes pushed to the carrier (capacity purchase) are kept in memory.
 */
final class CooperationEndpoints {

    /** Path of the part's data, relative to the working directory, unless system property standin.cooperation says otherwise. */
    static final String FILE = "stubs/server/cooperation.json";

    static final int FOUND = 200;
    static final int NO_PACKAGE = 300;
    static final int PACKAGE_STOWED = 301;
    static final int NO_BOX = 300;
    static final int PUSHED = 319;
    static final int BAD_INPUT = 400;

    /** Scan types that put bills into a package: bagging (6) and high-speed or partner bagging (13). */
    private static final String[] BAGGING = { "6", "13" };
    /** Scan type of stowage, whose record holds the package code as its bill code. */
    private static final String STOWAGE = "14";

    private final Store store;
    private final JsonObject data;
    /** Pushed packages by package code, as pushed (SfScan), with the package info once submitted. */
    private final Map<String, JsonObject> pushes = new LinkedHashMap<String, JsonObject>();

    private CooperationEndpoints(Store store, JsonObject data) {
        this.store = store;
        this.data = data;
    }

    static void register(StandInServer s) throws IOException {
        Path file = Paths.get(System.getProperty("standin.cooperation", FILE));
        if (!Files.isRegularFile(file)) {
            throw new IOException("stand-in cooperation data not found: " + file.toAbsolutePath());
        }
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        final CooperationEndpoints c = new CooperationEndpoints(s.store(), data);
        s.register(StandInServer.BASE + "/phone/queryBoxByNo.action", c::box);
        s.register(StandInServer.BASE + "/phone/findPackagenoExist.action", c::packageCheck);
        s.register(StandInServer.BASE + "/phone/pushOrderCode.action", c::push);
        s.register(StandInServer.BASE + "/phone/queryOrderCode.action", c::pushQuery);
        s.register(StandInServer.BASE + "/phone/submitPackageInfo.action", c::packageInfo);
    }

    /** params BoxBean {orgBoxno}; data: the box with the site it is allotted to and whether it is in use. */
    private Reply box(Request r) {
        String boxNo = r.param("orgBoxno");
        if (isEmpty(boxNo)) {
            return Reply.fail(BAD_INPUT, "no box number");
        }
        for (JsonElement e : data.getAsJsonArray("boxes")) {
            if (boxNo.equals(Store.text(e.getAsJsonObject(), "orgBoxno"))) {
                return Reply.ok(FOUND, e.deepCopy());
            }
        }
        return Reply.fail(NO_BOX, "no such box");
    }

    /**
     * params ScanRecord {packageCode, userCode, siteCode, scanType}. A package is known when an
     * uploaded bagging scan put bills into it (300 otherwise); once it is stowed it can't be scanned
     * (301).
     */
    private Reply packageCheck(Request r) {
        String packageCode = r.param("packageCode");
        if (isEmpty(packageCode)) {
            return Reply.fail(BAD_INPUT, "no package code");
        }
        boolean bagged = false;
        for (JsonObject scan : store.scans()) {
            String type = Store.text(scan, "scanType");
            if (STOWAGE.equals(type) && packageCode.equals(Store.text(scan, "setPackage"))) {
                return Reply.fail(PACKAGE_STOWED, "package stowed");
            }
            for (String bagging : BAGGING) {
                if (bagging.equals(type) && packageCode.equals(Store.text(scan, "setPackage"))) {
                    bagged = true;
                }
            }
        }
        return bagged ? Reply.ok(FOUND) : Reply.fail(NO_PACKAGE, "no such package");
    }

    /** params SfScan {txlogisticid, destination, expressType, facilityname, scanemployee, time, action}: kept; a code pushed twice is refused (319). */
    private synchronized Reply push(Request r) {
        JsonObject scan = r.paramsObject();
        String code = Store.text(scan, "txlogisticid");
        if (isEmpty(code) || isEmpty(Store.text(scan, "destination")) || isEmpty(Store.text(scan, "expressType"))) {
            return Reply.fail(BAD_INPUT, "no package code, destination or express type");
        }
        if (pushes.containsKey(code)) {
            return Reply.fail(PUSHED, "package code pushed already");
        }
        pushes.put(code, scan.deepCopy());
        return Reply.ok(FOUND);
    }

    /** params SfScan {packageCode}; data: when the carrier received the push. */
    private synchronized Reply pushQuery(Request r) {
        JsonObject pushed = pushes.get(r.param("packageCode"));
        if (pushed == null) {
            return Reply.fail(NO_PACKAGE, "package code not pushed");
        }
        return Reply.ok(FOUND, Store.text(pushed, "time"));
    }

    /** params SfScan {txlogisticid, time}: the info of a pushed package, kept with its push. */
    private synchronized Reply packageInfo(Request r) {
        JsonObject pushed = pushes.get(r.param("txlogisticid"));
        if (pushed == null) {
            return Reply.fail(NO_PACKAGE, "package code not pushed");
        }
        pushed.addProperty("infoTime", r.param("time"));
        return Reply.ok(FOUND);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
