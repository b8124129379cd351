package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's main server, which can't be had: the endpoints of the query screens:
 * a waybill's track (from the scans uploaded for it), fares, exchange rates, clients, products,
 * area codes and site ranges, truck forecasts, the orders to sign (from the orders and scans held)
 * and the train-ticket waybills to sign. Their data
 * is read from stubs/server/queries.json; signed tickets change in memory only.
 */
final class QueryEndpoints {

    /** Path of the data, relative to the working directory, unless system property standin.queries says otherwise. */
    static final String DATA = "stubs/server/queries.json";

    static final int FOUND = 200;
    static final int UPLOADED = 307;
    static final int NO_DATA = 300;
    static final int NO_FARE = 310;
    static final int BAD_INPUT = 400;

    private final Store store;
    private final JsonObject data;
    private final List<JsonObject> tickets = new ArrayList<JsonObject>();

    private QueryEndpoints(Store store, JsonObject data) {
        this.store = store;
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("trainTickets")) {
            tickets.add(e.getAsJsonObject().deepCopy());
        }
    }

    static void register(StandInServer s) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("standin.queries", DATA))),
                StandardCharsets.UTF_8);
        QueryEndpoints q = new QueryEndpoints(s.store(), JsonParser.parseString(text).getAsJsonObject());
        s.register(StandInServer.api(23), q::track);
        s.register(StandInServer.api(24), q::fare);
        s.register(StandInServer.api(25), q::exchange);
        s.register(StandInServer.api(27), q::clients);
        s.register(StandInServer.api(42), q::products);
        s.register(StandInServer.api(32), q::cityByCode);
        s.register(StandInServer.api(33), q::rangeCount);
        s.register(StandInServer.api(34), q::rangePage);
        s.register(StandInServer.api(35), q::rangeDetail);
        s.register(StandInServer.api(46), q::truckForecasts);
        s.register(StandInServer.api(39), q::ordersToSign);
        s.register(StandInServer.BASE + "/phone/queryWaitSignOrderList.action", q::ticketsToSign);
        s.register(StandInServer.BASE + "/phone/signScanDataUpload.action", q::signTickets);
    }

    /** params: the bare bill code; data: [{acceptTime, acceptAddress}], one per scan uploaded for it, oldest first. */
    Reply track(Request r) {
        String billcode = bare(r);
        List<JsonObject> scans = new ArrayList<JsonObject>();
        for (JsonObject scan : store.scans()) {
            if (billcode.equals(Store.text(scan, "billcode"))) {
                scans.add(scan);
            }
        }
        if (scans.isEmpty()) {
            return Reply.fail(NO_DATA, "no scans of " + billcode);
        }
        Collections.sort(scans, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return String.valueOf(Store.text(a, "entryTime")).compareTo(String.valueOf(Store.text(b, "entryTime")));
            }
        });
        JsonArray tracks = new JsonArray();
        for (JsonObject scan : scans) {
            String operation = store.menuName(Store.text(scan, "scanType"));
            StringBuilder where = new StringBuilder();
            where.append('【').append(or(Store.text(scan, "siteName"), Store.text(scan, "siteCode"))).append("】");
            where.append(operation == null ? "扫描" : operation);
            String user = or(Store.text(scan, "userName"), Store.text(scan, "userCode"));
            if (user != null) {
                where.append("，操作员：").append(user);
            }
            JsonObject t = new JsonObject();
            t.addProperty("acceptTime", Store.text(scan, "entryTime"));
            t.addProperty("acceptAddress", where.toString());
            tracks.add(t);
        }
        return Reply.ok(FOUND, tracks);
    }

    /**
     * params: Freight {senderAddr, receiverAddr, weight}; the places are city or province names.
     * data: [{type, fFees, ftimeeffect}]: first kilogram plus each further kilogram begun.
     */
    Reply fare(Request r) {
        String from = r.param("senderAddr");
        String to = r.param("receiverAddr");
        BigDecimal weight;
        try {
            weight = new BigDecimal(r.param("weight"));
        } catch (RuntimeException e) {
            return Reply.fail(BAD_INPUT, "bad weight");
        }
        if (from == null || to == null || weight.signum() <= 0) {
            return Reply.fail(BAD_INPUT, "places and weight are needed");
        }
        JsonArray list = fares(data, from, to, weight);
        if (list == null) {
            return Reply.fail(NO_FARE, "no fare from " + from + " to " + to);
        }
        return Reply.ok(FOUND, list);
    }

    /**
     * The fares of the queries data from one place to another (city or province names) for a
     * weight: [{type, fFees, ftimeeffect}], or null when no fare covers the way.
     */
    static JsonArray fares(JsonObject data, String from, String to, BigDecimal weight) {
        JsonObject fares = data.getAsJsonObject("fares");
        JsonObject provinces = data.getAsJsonObject("provinces");
        List<JsonObject> rates = new ArrayList<JsonObject>();
        if (from.equals(to) && provinces.has(from) && !from.equals(Store.text(provinces, from))) {
            for (JsonElement e : fares.getAsJsonArray("sameCity")) {
                rates.add(e.getAsJsonObject());
            }
        } else {
            String p1 = or(Store.text(provinces, from), from);
            String p2 = or(Store.text(provinces, to), to);
            for (JsonElement e : fares.getAsJsonArray("routes")) {
                JsonObject route = e.getAsJsonObject();
                String a = Store.text(route, "from");
                String b = Store.text(route, "to");
                if (a.equals(p1) && b.equals(p2) || a.equals(p2) && b.equals(p1)) {
                    rates.add(route);
                }
            }
        }
        if (rates.isEmpty()) {
            return null;
        }
        BigDecimal further = weight.subtract(BigDecimal.ONE).max(BigDecimal.ZERO).setScale(0, RoundingMode.CEILING);
        JsonArray list = new JsonArray();
        for (JsonObject rate : rates) {
            BigDecimal fee = rate.get("first").getAsBigDecimal().add(rate.get("extra").getAsBigDecimal().multiply(further));
            JsonObject fare = new JsonObject();
            fare.addProperty("type", Store.text(rate, "type"));
            fare.addProperty("fFees", fee.stripTrailingZeros().toPlainString());
            fare.addProperty("ftimeeffect", Store.text(rate, "days"));
            list.add(fare);
        }
        return list;
    }

    /** params: Currency {currency, exchange, date, money}; data: the converted amount as text, by the rates in force on that date. */
    Reply exchange(Request r) {
        String currency = r.param("currency");
        String exchange = r.param("exchange");
        String date = r.param("date");
        BigDecimal money;
        try {
            money = new BigDecimal(r.param("money"));
        } catch (RuntimeException e) {
            return Reply.fail(BAD_INPUT, "bad amount");
        }
        JsonObject rates = null;
        String since = null;
        for (JsonElement e : data.getAsJsonArray("exchangeRates")) {
            String d = Store.text(e.getAsJsonObject(), "date");
            if (date != null && d.compareTo(date) <= 0 && (since == null || d.compareTo(since) > 0)) {
                since = d;
                rates = e.getAsJsonObject().getAsJsonObject("toCny");
            }
        }
        if (rates == null || !rates.has(currency) || !rates.has(exchange)) {
            return Reply.fail(NO_DATA, "no rate for " + currency + "/" + exchange + " on " + date);
        }
        BigDecimal rate = rates.get(currency).getAsBigDecimal().divide(rates.get(exchange).getAsBigDecimal(), 6, RoundingMode.HALF_UP);
        BigDecimal result = money.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        String text = money.stripTrailingZeros().toPlainString() + currency + " = " + result.toPlainString() + exchange
                + "\n汇率：" + rate.stripTrailingZeros().toPlainString() + "（" + since + "）";
        return Reply.ok(FOUND, text);
    }

    /** params: User {siteCode, cType}; data: the clients of the user's site, all for cType "0", else those of that type. */
    Reply clients(Request r) {
        String siteCode = r.param("siteCode");
        String type = r.param("cType");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("clients")) {
            JsonObject c = e.getAsJsonObject();
            if (same(c, "siteCode", siteCode) && ("0".equals(type) || same(c, "clientType", type))) {
                c = c.deepCopy();
                c.remove("siteCode");
                list.add(c);
            }
        }
        if (list.size() == 0) {
            return Reply.fail(NO_DATA, "no clients at site " + siteCode);
        }
        return Reply.ok(FOUND, list);
    }

    /** params: Product {sendCity, arriveCity, type (empty: any), openFlag}; data: [{type, cotOfTime}] of the matching products. */
    Reply products(Request r) {
        String type = r.param("type");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (same(p, "sendCity", r.param("sendCity")) && same(p, "arriveCity", r.param("arriveCity"))
                    && same(p, "openFlag", r.param("openFlag")) && (type == null || type.isEmpty() || same(p, "type", type))) {
                JsonObject found = new JsonObject();
                found.addProperty("type", Store.text(p, "type"));
                found.addProperty("cotOfTime", Store.text(p, "cotOfTime"));
                list.add(found);
            }
        }
        if (list.size() == 0) {
            return Reply.fail(NO_DATA, "no such product");
        }
        return Reply.ok(FOUND, list);
    }

    /** params: Range {code}, an area code; data: {province, city}. */
    Reply cityByCode(Request r) {
        JsonObject city = data.getAsJsonObject("areaCodes").getAsJsonObject(String.valueOf(r.param("code")));
        if (city == null) {
            return Reply.fail(NO_DATA, "unknown area code");
        }
        return Reply.ok(FOUND, city);
    }

    /** params: Range {province, city, keyWord, keyType, page}; data: the number of matching sites, as text. */
    Reply rangeCount(Request r) {
        return Reply.ok(FOUND, String.valueOf(matchingSites(r).size()));
    }

    /** Like rangeCount; data: the page's sites [{siteCode, siteName, ablePayFlag, recpayFlag}]. */
    Reply rangePage(Request r) {
        List<JsonObject> sites = matchingSites(r);
        JsonObject page = r.paramsObject().getAsJsonObject("page");
        int perPage = page == null ? 20 : page.get("numPerPage").getAsInt();
        int current = page == null ? 1 : page.get("currentPage").getAsInt();
        JsonArray list = new JsonArray();
        for (int i = (current - 1) * perPage; i >= 0 && i < sites.size() && i < current * perPage; i++) {
            JsonObject site = sites.get(i);
            JsonObject row = new JsonObject();
            for (String name : new String[] {"siteCode", "siteName", "ablePayFlag", "recpayFlag", "province", "city"}) {
                row.addProperty(name, Store.text(site, name));
            }
            list.add(row);
        }
        return Reply.ok(FOUND, list);
    }

    /** params: the bare site code; data: RangeDetail {tel, fax, unitAddr, range, noRange, payment, backSingle}. */
    Reply rangeDetail(Request r) {
        String siteCode = bare(r);
        for (JsonElement e : data.getAsJsonArray("siteRanges")) {
            JsonObject site = e.getAsJsonObject();
            if (siteCode.equals(Store.text(site, "siteCode"))) {
                JsonObject detail = new JsonObject();
                for (String name : new String[] {"tel", "fax", "unitAddr", "range", "noRange", "payment", "backSingle"}) {
                    detail.addProperty(name, Store.text(site, name));
                }
                return Reply.ok(FOUND, detail);
            }
        }
        return Reply.fail(NO_DATA, "no site " + siteCode);
    }

    /**
     * Sites in the province and city asked (either may be empty) whose text of the key type holds
     * the keyword: key type "2" the site name, "1" the delivery range, "0" the range not served.
     */
    private List<JsonObject> matchingSites(Request r) {
        String province = r.param("province");
        String city = r.param("city");
        String keyWord = r.param("keyWord");
        String field = "1".equals(r.param("keyType")) ? "range" : "0".equals(r.param("keyType")) ? "noRange" : "siteName";
        List<JsonObject> sites = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("siteRanges")) {
            JsonObject site = e.getAsJsonObject();
            if ((empty(province) || same(site, "province", province)) && (empty(city) || same(site, "city", city))
                    && (empty(keyWord) || Store.text(site, field).contains(keyWord))) {
                sites.add(site);
            }
        }
        return sites;
    }

    /**
     * params: TruckForecastQueryBean {siteName, pzCheckStime, pzCheckEtime, page, size, forcastType};
     * data: the page's forecasts; beside data, "page": {currentPage, numPerPage, totalCount}.
     */
    Reply truckForecasts(Request r) {
        String start = r.param("pzCheckStime");
        String end = r.param("pzCheckEtime");
        int page;
        int size;
        try {
            page = Integer.parseInt(r.param("page"));
            size = Integer.parseInt(r.param("size"));
        } catch (RuntimeException e) {
            return Reply.fail(BAD_INPUT, "bad page");
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("truckForecasts")) {
            JsonObject f = e.getAsJsonObject();
            String time = Store.text(f, "pzCheckTime");
            if (same(f, "siteName", r.param("siteName")) && same(f, "forcastType", r.param("forcastType"))
                    && (start == null || time.compareTo(start) >= 0) && (end == null || time.compareTo(end) <= 0)) {
                found.add(f);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            JsonObject f = found.get(i).deepCopy();
            f.remove("siteName");
            f.remove("pzCheckTime");
            f.remove("forcastType");
            list.add(f);
        }
        JsonObject paging = new JsonObject();
        paging.addProperty("currentPage", page);
        paging.addProperty("numPerPage", size);
        paging.addProperty("totalCount", found.size());
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("code", String.valueOf(FOUND));
        reply.add("data", list);
        reply.add("page", paging);
        reply.addProperty("desc", "success");
        return Reply.bytes(Reply.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    /** params: MSDTrackingItem {userCode, siteCode, signState}; data: the site's train-ticket waybills in that state. */
    synchronized Reply ticketsToSign(Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject t : tickets) {
            if (same(t, "siteCode", r.param("siteCode")) && same(t, "signState", r.param("signState"))) {
                list.add(t.deepCopy());
            }
        }
        return Reply.ok(FOUND, list);
    }

    /**
     * params: MSDTrackingReq {traceslist: [{mailno, traces: [{action "SIGNED", actiondesc, signman,
     * questionreason, ...}]}]}: each waybill named becomes signed, with its signer or the reason
     * it was signed as abnormal.
     */
    synchronized Reply signTickets(Request r) {
        JsonArray traceslist = r.paramsObject().getAsJsonArray("traceslist");
        if (traceslist == null || traceslist.size() == 0) {
            return Reply.fail(BAD_INPUT, "no traces");
        }
        List<JsonObject[]> changes = new ArrayList<JsonObject[]>();
        for (JsonElement e : traceslist) {
            String mailno = Store.text(e.getAsJsonObject(), "mailno");
            JsonObject ticket = null;
            for (JsonObject t : tickets) {
                if (same(t, "mailno", mailno)) {
                    ticket = t;
                }
            }
            JsonArray traces = e.getAsJsonObject().getAsJsonArray("traces");
            if (ticket == null || traces == null || traces.size() == 0) {
                return Reply.fail(NO_DATA, "no ticket " + mailno);
            }
            changes.add(new JsonObject[] {ticket, traces.get(traces.size() - 1).getAsJsonObject()});
        }
        for (JsonObject[] change : changes) {
            JsonObject ticket = change[0];
            JsonObject trace = change[1];
            ticket.addProperty("signState", "已签收");
            ticket.addProperty("action", "已签收");
            for (Map.Entry<String, JsonElement> m : trace.entrySet()) {
                if (m.getKey().equals("signman") || m.getKey().equals("actiondesc") || m.getKey().equals("questionreason")) {
                    ticket.add(m.getKey(), m.getValue());
                }
            }
        }
        return Reply.ok(UPLOADED);
    }

    /**
     * params: OrderListConditions {userCode, siteCode, startTime, endTime}; data: [{billCode, alias,
     * phone, address}]: the orders to deliver that this user took out with a dispatch scan (type 4)
     * in that time and that have no sign scan (type 9) yet, with their receivers.
     */
    Reply ordersToSign(Request r) {
        String siteCode = r.param("siteCode");
        String userCode = r.param("userCode");
        String start = r.param("startTime");
        String end = r.param("endTime");
        if (empty(start) || empty(end)) {
            return Reply.fail(BAD_INPUT, "no time span");
        }
        List<JsonObject> scans = store.scans();
        List<String> signed = new ArrayList<String>();
        for (JsonObject scan : scans) {
            if ("9".equals(Store.text(scan, "scanType"))) {
                signed.add(Store.text(scan, "billcode"));
            }
        }
        List<String> listed = new ArrayList<String>();
        JsonArray list = new JsonArray();
        for (JsonObject scan : scans) {
            String billcode = Store.text(scan, "billcode");
            String time = Store.text(scan, "entryTime");
            JsonObject order = store.order(billcode);
            if (!"4".equals(Store.text(scan, "scanType")) || !same(scan, "siteCode", siteCode)
                    || !same(scan, "userCode", userCode) || time == null || time.compareTo(start) < 0
                    || time.compareTo(end) > 0 || order == null || !same(order, "type", "send")
                    || signed.contains(billcode) || listed.contains(billcode)) {
                continue;
            }
            listed.add(billcode);
            JsonObject o = new JsonObject();
            o.addProperty("billCode", billcode);
            o.addProperty("alias", Store.text(order, "name"));
            o.addProperty("phone", Store.text(order, "phone"));
            o.addProperty("address", Store.text(order, "address"));
            list.add(o);
        }
        if (list.size() == 0) {
            return Reply.fail(NO_DATA, "no orders to sign");
        }
        return Reply.ok(FOUND, list);
    }

    /** The data_params as sent, when the app put a bare value there. */
    private static String bare(Request r) {
        JsonElement p = r.envelope() == null ? null : r.envelope().get("data_params");
        return p == null || p.isJsonNull() ? "" : p.getAsString();
    }

    private static boolean same(JsonObject o, String name, String value) {
        return value != null && value.equals(Store.text(o, name));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String or(String a, String b) {
        return a != null ? a : b;
    }
}
