package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's main server, which can't be had: the endpoints of the cooperation,
 * capacity and partner-delivery screens. The special boxes come from stubs/server/cooperation.json;
 * whether a package (bag) code may arrive is answered from the scan records uploaded so far.
 */
final class CooperationEndpoints {

    /** Path of the part's data, relative to the working directory, unless system property standin.cooperation says otherwise. */
    static final String FILE = "stubs/server/cooperation.json";

    static final int FOUND = 200;
    static final int NO_PACKAGE = 300;
    static final int PACKAGE_STOWED = 301;
    static final int NO_BOX = 300;
    static final int BAD_INPUT = 400;

    /** Scan types that put bills into a package: bagging (6) and high-speed or partner bagging (13). */
    private static final String[] BAGGING = { "6", "13" };
    /** Scan type of stowage, whose record holds the package code as its bill code. */
    private static final String STOWAGE = "14";

    private final Store store;
    private final JsonObject data;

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

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
