/*
 * Answers the cooperation, capacity and partner-delivery calls by matching request fields against
 * three sources: the JSON data file read once in register, the scan records held by Store, and two
 * in-memory maps that last only as long as the process. register throws an IOException when the
 * file is missing, so no handler is bound without its data. Pushed package codes and partner
 * orders are keyed by code, so a second submission of the same key is refused with 319 and never
 * overwrites the first. The methods touching these maps are synchronized; the lookups on the data
 * file are not. Numbers that don't parse count as 0 in the fees.
 */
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
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's main server, which can't be had: the endpoints of the cooperation,
 * capacity and partner-delivery screens. The special boxes come from stubs/server/cooperation.json;
 * whether a package (bag) code may arrive is answered from the scan records uploaded so far; the
 * package codes pushed to the carrier (capacity purchase) and the partner-delivery (xingbao)
 * orders are kept in memory; delivery ranges and partner-delivery fees come from the data file.
 */
final class CooperationEndpoints {

    /** Path of the part's data, relative to the working directory, unless system property standin.cooperation says otherwise. */
    static final String FILE = "stubs/server/cooperation.json";

    static final int FOUND = 200;
    static final int ADDED = 210;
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
    /** Partner-delivery orders by waybill (mailno), as submitted (OrderQueryItem). */
    private final Map<String, JsonObject> xbOrders = new LinkedHashMap<String, JsonObject>();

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
        s.register(StandInServer.BASE + "/phone/queryOverRange.action", c::deliverInfo);
        s.register(StandInServer.BASE + "/phone/queryOverRangeNew.action", c::deliverInfo);
        s.register(StandInServer.BASE + "/phone/fetchCharge.action", c::charge);
        s.register(StandInServer.BASE + "/phone/addXbOrder.action", c::addXbOrder);
        s.register(StandInServer.BASE + "/phone/queryE3XBOrder.action", c::e3Order);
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

    /**
     * params IpsApiDeliverinfoReq {send and arrive province, city, area, address}. speedSend: "1"
     * when the arrive district is delivered to and the address is in none of its out-of-range towns,
     * "2" when it is in one, "0" when no district held matches; with the orgs of both ends.
     */
    private Reply deliverInfo(Request r) {
        JsonObject req = r.paramsObject();
        JsonObject arrive = area(req, "arrive");
        JsonObject send = area(req, "send");
        JsonObject info = new JsonObject();
        if (arrive == null) {
            info.addProperty("speedSend", "0");
        } else {
            String address = Store.text(req, "arriveAddress");
            String inRange = "1";
            for (JsonElement town : arrive.getAsJsonArray("outTowns")) {
                if (address != null && address.contains(town.getAsString())) {
                    inRange = "2";
                }
            }
            info.addProperty("speedSend", inRange);
            info.addProperty("speedReceiveOrg", Store.text(arrive, "speedOrg"));
            info.addProperty("highReceiveOrg", Store.text(arrive, "highOrg"));
        }
        if (send != null) {
            info.addProperty("speedSendOrg", Store.text(send, "speedOrg"));
            info.addProperty("highSendOrg", Store.text(send, "highOrg"));
        }
        return Reply.ok(FOUND, info);
    }

    /** The delivery district of one end ("send" or "arrive") of a request, or null. */
    private JsonObject area(JsonObject req, String end) {
        JsonArray areas = data.getAsJsonArray("deliveryAreas");
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            if (same(a, "province", req, end + "Province") && same(a, "city", req, end + "City")
                    && same(a, "area", req, end + "Area")) {
                return a;
            }
        }
        return null;
    }

    private static boolean same(JsonObject a, String name, JsonObject b, String otherName) {
        String value = Store.text(a, name);
        return value != null && value.equals(Store.text(b, otherName));
    }

    /**
     * params QueryFee {send_city, recv_city, total_weight, total_value, sign_flag, ...}: the fees of
     * the route held for the two cities (300 when none): freight by the first weight and each
     * further kg begun, the fee of each kg begun over the limit, the insurance on the declared value
     * and the signed-return fee. data: the QueryFee with its fees.
     */
    private Reply charge(Request r) {
        JsonObject fee = r.paramsObject();
        JsonObject tariff = data.getAsJsonObject("xbFee");
        JsonObject route = null;
        for (JsonElement e : tariff.getAsJsonArray("routes")) {
            JsonObject o = e.getAsJsonObject();
            if (same(o, "sendCity", fee, "send_city") && same(o, "recvCity", fee, "recv_city")) {
                route = o;
            }
        }
        if (route == null) {
            return Reply.fail(NO_PACKAGE, "no fee for this route");
        }
        double weight = number(Store.text(fee, "total_weight"));
        double freight = number(Store.text(route, "first"))
                + number(Store.text(route, "perKg")) * Math.ceil(Math.max(0, weight - number(Store.text(route, "firstWeight"))));
        double over = Math.max(0, weight - number(Store.text(route, "limitWeight")));
        String sign = Store.text(tariff.getAsJsonObject("signFees"), Store.text(fee, "sign_flag"));
        fee.addProperty("get_freight", money(freight));
        fee.addProperty("over_weight", money(over));
        fee.addProperty("out_weight_fee", money(number(Store.text(route, "overPerKg")) * Math.ceil(over)));
        fee.addProperty("save_fee", money(number(Store.text(fee, "total_value")) * number(Store.text(tariff, "insureRate"))));
        fee.addProperty("sign_service_fee", money(number(sign)));
        return Reply.ok(FOUND, fee);
    }

    /**
     * params OrderQueryItem: kept by its waybill (mailno); it needs a waybill, the sender's and the
     * receiver's name and phone and at least one goods line (400); a waybill used already is refused
     * (319). data: the order kept.
     */
    private synchronized Reply addXbOrder(Request r) {
        JsonObject order = r.paramsObject();
        String mailno = Store.text(order, "mailno");
        JsonObject sender = order.has("sender") ? order.getAsJsonObject("sender") : null;
        JsonObject receiver = order.has("receiver") ? order.getAsJsonObject("receiver") : null;
        JsonArray goods = order.has("goods") ? order.getAsJsonArray("goods") : new JsonArray();
        if (isEmpty(mailno) || isEmpty(Store.text(sender, "name")) || isEmpty(Store.text(sender, "phone"))
                || isEmpty(Store.text(receiver, "name")) || isEmpty(Store.text(receiver, "phone")) || goods.size() == 0) {
            return Reply.fail(BAD_INPUT, "order without waybill, sender, receiver or goods");
        }
        if (xbOrders.containsKey(mailno)) {
            return Reply.fail(PUSHED, "waybill used already");
        }
        xbOrders.put(mailno, order.deepCopy());
        return Reply.ok(ADDED, order);
    }

    /**
     * params OrderQueryReq {orderNo}: the waybill made for that order in the partner-delivery system,
     * as XbSendWayBillRes {bill, billDetails} (300 when none).
     */
    private synchronized Reply e3Order(Request r) {
        String orderNo = r.param("orderNo");
        for (JsonObject order : xbOrders.values()) {
            if (orderNo != null && orderNo.equals(Store.text(order, "txlogisticid"))) {
                return Reply.ok(FOUND, wayBill(order));
            }
        }
        return Reply.fail(NO_PACKAGE, "no waybill for this order");
    }

    private static JsonObject wayBill(JsonObject order) {
        JsonObject sender = order.getAsJsonObject("sender");
        JsonObject receiver = order.getAsJsonObject("receiver");
        JsonObject bill = new JsonObject();
        bill.addProperty("billNo", Store.text(order, "mailno"));
        bill.addProperty("orderNo", Store.text(order, "txlogisticid"));
        bill.addProperty("note", Store.text(order, "remark"));
        bill.addProperty("idCard", Store.text(order, "idcard_no"));
        bill.addProperty("isSuper", Store.text(order, "shipping_way"));
        bill.addProperty("sender", Store.text(sender, "name"));
        bill.addProperty("sendMobile", Store.text(sender, "phone"));
        bill.addProperty("sendProvince", Store.text(sender, "prov"));
        bill.addProperty("sendCity", Store.text(sender, "city"));
        bill.addProperty("sendArea", Store.text(sender, "area"));
        bill.addProperty("sendAddress", Store.text(sender, "address"));
        bill.addProperty("receiver", Store.text(receiver, "name"));
        bill.addProperty("receiveMobile", Store.text(receiver, "phone"));
        bill.addProperty("receiptProvince", Store.text(receiver, "prov"));
        bill.addProperty("receiptCity", Store.text(receiver, "city"));
        bill.addProperty("receiptArea", Store.text(receiver, "area"));
        bill.addProperty("receiveAddress", Store.text(receiver, "address"));
        JsonArray details = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            JsonObject detail = new JsonObject();
            detail.addProperty("billNo", Store.text(order, "mailno"));
            detail.addProperty("orderNo", Store.text(order, "txlogisticid"));
            detail.addProperty("goods", Store.text(goods, "goods_name"));
            detail.addProperty("packaging", Store.text(goods, "packing"));
            detail.addProperty("num", Store.text(goods, "num"));
            detail.addProperty("volume", Store.text(goods, "volume"));
            detail.addProperty("weighingWeight", Store.text(goods, "weight"));
            detail.addProperty("volumeWeight", Store.text(goods, "vom_weight"));
            detail.addProperty("declaredValue", Store.text(goods, "goods_value"));
            details.add(detail);
        }
        JsonObject res = new JsonObject();
        res.add("bill", bill);
        res.add("billDetails", details);
        return res;
    }

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
