package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's main server, which can't be had: the checks of the other operation
 * screens, answered from what the server holds: the car numbers, list numbers and bill weights of
 * the truck forecasts (stubs/server/queries.json), the scan records uploaded so far (has a bill's
 * stub been collected at pickup, its weight, has a bill or a transfer number been transferred),
 * and the orders recorded on a pickup: bill codes issued to a site (stubs/server/operations.json),
 * the waybills recorded (in memory; recording one for a pickup order settles the order) and a
 * pickup order's cancellation.
 */
final class OperationEndpoints {

    static final int FOUND = 200;
    static final int ADDED = 210;
    static final int DELETED = 230;
    static final int NO_DATA = 300;
    static final int NOT_WAITING = 306;
    static final int NO_BILL = 318;
    static final int BILL_USED = 319;
    static final int BAD_INPUT = 400;

    /** Path of the bill-code prefixes, relative to the working directory, unless system property standin.operations says otherwise. */
    static final String DATA = "stubs/server/operations.json";

    private final Store store;
    private final JsonObject queries;
    private final JsonObject data;
    /** The bill codes issued so far, by the number after the site's prefix. */
    private final Map<String, Integer> issued = new HashMap<String, Integer>();
    /** The waybills recorded, by bill code. */
    private final Map<String, JsonObject> recorded = new HashMap<String, JsonObject>();

    private OperationEndpoints(Store store, JsonObject queries, JsonObject data) {
        this.store = store;
        this.queries = queries;
        this.data = data;
    }

    static void register(StandInServer s) throws IOException {
        OperationEndpoints o = new OperationEndpoints(s.store(), read("standin.queries", QueryEndpoints.DATA),
                read("standin.operations", DATA));
        s.register(StandInServer.api(47), o::carNumbers);
        s.register(StandInServer.api(48), o::checkListNumber);
        s.register(StandInServer.api(44), o::isTicket);
        s.register(StandInServer.BASE + "/phone/query.action", o::weight);
        s.register(StandInServer.BASE + "/phone/zhuanDanCheck.action", o::transferCheck);
        s.register(StandInServer.api(14), o::issueBillCode);
        s.register(StandInServer.api(7), o::recordOrder);
        s.register(StandInServer.api(8), o::cancelOrder);
    }

    private static JsonObject read(String property, String path) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty(property, path))), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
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

    /**
     * params: OrderInfo {billCode}; data: {billCode, weight}: the weight of the latest scan of the
     * bill uploaded with one, else the weight its truck forecast lists.
     */
    Reply weight(Request r) {
        String billCode = r.param("billCode");
        if (isEmpty(billCode)) {
            return Reply.fail(BAD_INPUT, "no bill code");
        }
        String weight = null;
        for (JsonObject scan : store.scans()) {
            if (billCode.equals(Store.text(scan, "billcode")) && !isEmpty(Store.text(scan, "weight"))) {
                weight = Store.text(scan, "weight");
            }
        }
        for (JsonElement f : queries.getAsJsonArray("truckForecasts")) {
            for (JsonElement p : f.getAsJsonObject().getAsJsonArray("packLists")) {
                for (JsonElement b : p.getAsJsonObject().getAsJsonArray("billcodeLists")) {
                    if (weight == null && billCode.equals(Store.text(b.getAsJsonObject(), "billCode"))) {
                        weight = Store.text(b.getAsJsonObject(), "weight");
                    }
                }
            }
        }
        if (weight == null) {
            return Reply.fail(NO_DATA, "no weight of " + billCode);
        }
        JsonObject info = new JsonObject();
        info.addProperty("billCode", billCode);
        info.addProperty("weight", weight);
        return Reply.ok(FOUND, info);
    }

    /**
     * params: TurnCheck {turnCode, siteName, codeType ("SF", "JD" or none), billCode (JD)}; data:
     * {billFlag: "1" when a transfer scan (23) of the bill is held, turnFlag: "1" when a transfer
     * scan holds the transfer number, "3" when the number is not one of the company named (SF and JD
     * numbers begin with their code), else "0"}.
     */
    Reply transferCheck(Request r) {
        String turnCode = r.param("turnCode");
        if (isEmpty(turnCode)) {
            return Reply.fail(BAD_INPUT, "no transfer number");
        }
        String billCode = r.param("billCode");
        String codeType = r.param("codeType");
        String billFlag = "0";
        String turnFlag = "0";
        if (codeType != null && !turnCode.startsWith(codeType)) {
            turnFlag = "3";
        }
        for (JsonObject scan : store.scans()) {
            if ("23".equals(Store.text(scan, "scanType"))) {
                if (billCode != null && billCode.equals(Store.text(scan, "billcode"))) {
                    billFlag = "1";
                }
                if (turnCode.equals(Store.text(scan, "setPackage"))) {
                    turnFlag = "1";
                }
            }
        }
        JsonObject check = new JsonObject();
        check.addProperty("turnCode", turnCode);
        check.addProperty("billFlag", billFlag);
        check.addProperty("turnFlag", turnFlag);
        return Reply.ok(FOUND, check);
    }

    /** params: User; data: Order {billCode: the site's next bill code, failureTime: a day from now}. */
    synchronized Reply issueBillCode(Request r) {
        String siteCode = r.param("siteCode");
        String prefix = Store.text(data.getAsJsonObject("billPrefixes"), String.valueOf(siteCode));
        if (prefix == null) {
            return Reply.fail(BAD_INPUT, "no bill codes for site " + siteCode);
        }
        int next = issued.containsKey(siteCode) ? issued.get(siteCode) + 1 : 1;
        issued.put(siteCode, next);
        JsonObject order = new JsonObject();
        order.addProperty("billCode", prefix + String.format("%04d", next));
        order.addProperty("failureTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000)));
        return Reply.ok(FOUND, order);
    }

    /**
     * params: Order {billCode, orderCode (the pickup order, if any), sender*, receiver*, ...}. Keeps
     * the waybill and settles the pickup order as picked up; a bill code recorded before or held by
     * another order is refused. data: the bill code.
     */
    synchronized Reply recordOrder(Request r) {
        String billCode = r.param("billCode");
        if (isEmpty(billCode) || isEmpty(r.param("senderName")) || isEmpty(r.param("receiverName"))) {
            return Reply.fail(BAD_INPUT, "bill code, sender and receiver are needed");
        }
        String orderCode = r.param("orderCode");
        JsonObject held = store.order(billCode);
        if (recorded.containsKey(billCode) || held != null && !same(held, "orderCode", orderCode)) {
            return Reply.fail(BILL_USED, "bill code already used");
        }
        if (!isEmpty(orderCode) && !store.settleOrder("orderCode", orderCode, "1")) {
            return Reply.fail(NOT_WAITING, "the pickup order is not waiting");
        }
        recorded.put(billCode, r.paramsObject());
        return Reply.ok(ADDED, billCode);
    }

    /** params: Order {orderCode, reason, userCode}: the pickup order is cancelled. data: the order code. */
    Reply cancelOrder(Request r) {
        String orderCode = r.param("orderCode");
        if (isEmpty(orderCode) || isEmpty(r.param("reason"))) {
            return Reply.fail(BAD_INPUT, "order code and reason are needed");
        }
        if (store.orderBy("orderCode", orderCode) == null) {
            return Reply.fail(NO_BILL, "no such order");
        }
        if (!store.settleOrder("orderCode", orderCode, "0")) {
            return Reply.fail(NOT_WAITING, "the pickup order is not waiting");
        }
        return Reply.ok(DELETED, orderCode);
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

    private static boolean same(JsonObject o, String name, String value) {
        return value != null && value.equals(Store.text(o, name));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
