package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's main server, which can't be had: the endpoints of the scan screens. Scan
 * records are uploaded one by one (with their photos) or as a batch and kept in the store; the
 * checks the screens make before a scan (is a bill still free to pick up, is an order signed) are
 * answered from the records and orders held; the lists the screens download (sites, couriers,
 * leaving reasons, problem types, box settings) come from the seed and the store.
 */
final class ScanEndpoints {

    static final int FOUND = 200;
    static final int ADDED = 210;
    static final int NO_SITE = 303;
    static final int NO_USER = 304;
    static final int NO_BILL = 318;
    static final int BILL_USED = 319;
    static final int BAD_INPUT = 400;

    /** The file parts an uploaded record carries its photos in (imagePath1..3). */
    private static final String[] PHOTO_PARTS = { "file", "file1", "file2" };

    private ScanEndpoints() {
    }

    static void register(StandInServer s) {
        Store store = s.store();
        s.register(StandInServer.api(6), r -> upload(store, r));
        s.register(StandInServer.BASE + "/phone/scanFileUploadList.action", r -> uploadList(store, r));
        s.register(StandInServer.BASE + "/phone/checkOrderVilidate.action", r -> checkOrder(store, r));
        s.register(StandInServer.api(40), r -> orderInfo(store, r));
        s.register(StandInServer.api(1), r -> Reply.ok(FOUND, stations(store)));
        s.register(StandInServer.api(2), r -> couriers(store, r));
        s.register(StandInServer.api(4), r -> Reply.ok(FOUND, store.seed().getAsJsonArray("leavingReasons")));
        s.register(StandInServer.api(26), r -> Reply.ok(FOUND, store.seed().getAsJsonArray("problemTypes")));
        s.register(StandInServer.BASE + "/phone/fetchLuggageBase.action", r -> luggageBase(store, r));
    }

    /** params: a ScanRecord; file parts file, file1, file2: its photos. data: the bill code. */
    static Reply upload(Store store, Request r) {
        JsonObject record = r.paramsObject();
        Reply refused = refusal(store, record);
        if (refused != null) {
            return refused;
        }
        JsonArray photos = new JsonArray();
        for (String part : PHOTO_PARTS) {
            Request.FilePart file = r.file(part);
            if (file != null) {
                JsonObject photo = new JsonObject();
                photo.addProperty("part", part);
                photo.addProperty("name", file.filename());
                photo.addProperty("size", file.bytes().length);
                photos.add(photo);
            }
        }
        record.add("photos", photos);
        store.addScan(record);
        return Reply.ok(ADDED, Store.text(record, "billcode"));
    }

    /** params: an array of ScanRecords. Keeps the good ones; data: the ones refused. */
    static Reply uploadList(Store store, Request r) {
        if (!r.params().isJsonArray()) {
            return Reply.fail(BAD_INPUT, "no records");
        }
        JsonArray refused = new JsonArray();
        for (JsonElement e : r.params().getAsJsonArray()) {
            JsonObject record = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (refusal(store, record) != null) {
                refused.add(record);
            } else {
                record.add("photos", new JsonArray());
                store.addScan(record);
            }
        }
        return Reply.ok(ADDED, refused);
    }

    /** Why a record can't be kept, or null: it needs a bill, a scan type and a user of the site. */
    private static Reply refusal(Store store, JsonObject record) {
        if (isEmpty(Store.text(record, "billcode")) || isEmpty(Store.text(record, "scanType"))) {
            return Reply.fail(BAD_INPUT, "record without bill code or scan type");
        }
        String siteCode = Store.text(record, "siteCode");
        if (store.site(siteCode) == null) {
            return Reply.fail(NO_SITE, "no such site");
        }
        if (store.user(siteCode, Store.text(record, "userCode")) == null) {
            return Reply.fail(NO_USER, "no such user at this site");
        }
        return null;
    }

    /**
     * params: {billno, type ("1" before a pickup scan, "2" before a payment), siteName}. A bill that
     * was already picked up (an uploaded pickup scan of it is held) can't be picked up again; before
     * a payment, data {sumfee} is the fee held for the bill, if any.
     */
    static Reply checkOrder(Store store, Request r) {
        String billno = r.param("billno");
        if (isEmpty(billno)) {
            return Reply.fail(BAD_INPUT, "no bill code");
        }
        if ("1".equals(r.param("type")) && heldScan(store, billno, "1")) {
            return Reply.refuse(BILL_USED, "运单号" + billno + "已收件，不能重复收件");
        }
        String sumfee = "2".equals(r.param("type")) ? InvoicePayEndpoints.fee(store, billno) : null;
        if (sumfee != null) {
            JsonObject fee = new JsonObject();
            fee.addProperty("sumfee", sumfee);
            return Reply.ok(FOUND, fee);
        }
        return Reply.ok(FOUND);
    }

    /**
     * params: OrderInfo {billCode}; data: the order's receiver and whether it is still open ("true":
     * not signed). An Order with orderStauts sent here is the courier's answer to a waiting order.
     */
    static Reply orderInfo(Store store, Request r) {
        if (r.param("orderStauts") != null) {
            return OrderEndpoints.submit(store, r);
        }
        String billCode = r.param("billCode");
        JsonObject order = store.order(billCode);
        if (order == null) {
            return Reply.fail(NO_BILL, "no such bill");
        }
        JsonObject info = new JsonObject();
        info.addProperty("billCode", billCode);
        if ("send".equals(Store.text(order, "type"))) {
            info.addProperty("receiverName", Store.text(order, "name"));
        }
        info.addProperty("success", String.valueOf(!heldScan(store, billCode, "9")));
        return Reply.ok(FOUND, info);
    }

    private static boolean heldScan(Store store, String billcode, String scanType) {
        for (JsonObject scan : store.scans()) {
            if (billcode.equals(Store.text(scan, "billcode")) && scanType.equals(Store.text(scan, "scanType"))) {
                return true;
            }
        }
        return false;
    }

    /** Every site, as the stations (of type 网点, site) a scan names. */
    private static JsonArray stations(Store store) {
        JsonArray stations = new JsonArray();
        for (JsonElement e : store.seed().getAsJsonArray("sites")) {
            JsonObject station = new JsonObject();
            station.addProperty("stationCode", Store.text(e.getAsJsonObject(), "siteCode"));
            station.addProperty("stationName", Store.text(e.getAsJsonObject(), "siteName"));
            station.addProperty("stationType", "网点");
            stations.add(station);
        }
        return stations;
    }

    /** params: User; data: the users of the user's site, as couriers. */
    static Reply couriers(Store store, Request r) {
        String siteCode = r.param("siteCode");
        JsonArray couriers = new JsonArray();
        for (JsonElement e : store.seed().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (siteCode != null && siteCode.equals(Store.text(u, "siteCode"))) {
                JsonObject clerk = new JsonObject();
                clerk.addProperty("clerkCode", Store.text(u, "userCode"));
                clerk.addProperty("clerkName", Store.text(u, "userName"));
                couriers.add(clerk);
            }
        }
        return Reply.ok(FOUND, couriers);
    }

    /** params: XingbaoBase {type}; data: the box settings of that type. */
    static Reply luggageBase(Store store, Request r) {
        String type = r.param("type");
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.seed().getAsJsonArray("luggageBase")) {
            if (type != null && type.equals(Store.text(e.getAsJsonObject(), "type"))) {
                rows.add(e);
            }
        }
        return Reply.ok(FOUND, rows);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
