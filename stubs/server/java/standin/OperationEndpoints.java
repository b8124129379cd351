package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the app's main server, which can't be had: the checks of the other operation
 * screens, answered from what the server holds: the car numbers and list numbers of the truck
 * forecasts (stubs/server/queries.json), and the scan records uploaded so far (has a bill's stub
 * been collected at pickup).
 */
final class OperationEndpoints {

    static final int FOUND = 200;
    static final int NO_DATA = 300;
    static final int BAD_INPUT = 400;

    private final Store store;
    private final JsonObject queries;

    private OperationEndpoints(Store store, JsonObject queries) {
        this.store = store;
        this.queries = queries;
    }

    static void register(StandInServer s) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.queries", QueryEndpoints.DATA))),
                StandardCharsets.UTF_8);
        OperationEndpoints o = new OperationEndpoints(s.store(), JsonParser.parseString(text).getAsJsonObject());
        s.register(StandInServer.api(47), o::carNumbers);
        s.register(StandInServer.api(48), o::checkListNumber);
        s.register(StandInServer.api(44), o::isTicket);
    }

    /** data: the car numbers of the truck forecasts, each once. */
    Reply carNumbers(Request r) {
        JsonArray numbers = new JsonArray();
        for (JsonElement e : queries.getAsJsonArray("truckForecasts")) {
            JsonElement car = e.getAsJsonObject().get("carNum");
            if (car != null && !numbers.contains(car)) {
                numbers.add(car);
            }
        }
        return Reply.ok(FOUND, numbers);
    }

    /** params: TruckForecastQueryBean {pzCode, siteName}. A list number is good when it is a forecast of that site. */
    Reply checkListNumber(Request r) {
        String pzCode = r.param("pzCode");
        if (isEmpty(pzCode)) {
            return Reply.fail(BAD_INPUT, "请输入清单号");
        }
        for (JsonElement e : queries.getAsJsonArray("truckForecasts")) {
            JsonObject forecast = e.getAsJsonObject();
            if (pzCode.equals(Store.text(forecast, "pzCode"))) {
                if (!Store.text(forecast, "siteName").equals(r.param("siteName"))) {
                    return Reply.fail(NO_DATA, "清单号" + pzCode + "不属于本网点");
                }
                return Reply.ok(FOUND);
            }
        }
        return Reply.fail(NO_DATA, "清单号" + pzCode + "不存在");
    }

    /** params: Order {billCode}; data: {billCode, isticket}: "1" when a pickup scan of the bill (its stub) is held. */
    Reply isTicket(Request r) {
        String billCode = r.param("billCode");
        if (isEmpty(billCode)) {
            return Reply.fail(BAD_INPUT, "no bill code");
        }
        JsonObject order = new JsonObject();
        order.addProperty("billCode", billCode);
        order.addProperty("isticket", held(billCode, "1") ? "1" : "0");
        return Reply.ok(FOUND, order);
    }

    /** Whether a scan of this type of the bill was uploaded. */
    private boolean held(String billcode, String scanType) {
        for (JsonObject scan : store.scans()) {
            if (billcode.equals(Store.text(scan, "billcode")) && scanType.equals(Store.text(scan, "scanType"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
