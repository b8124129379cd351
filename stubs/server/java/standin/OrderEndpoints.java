package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's main server, which can't be had: the deliveries and pickups waiting for a
 * courier (endpoints 10 to 13), answered from the orders the store holds, and the courier's answer
 * to one of them (the app sends it to the order-info endpoint 40 with its orderStauts): "1" delivered
 * or picked up, "0" refused; either way the order is settled and no longer waits.
 */
final class OrderEndpoints {

    static final int FOUND = 200;
    static final int UPDATED = 220;
    static final int NOT_WAITING = 306;
    static final int NO_BILL = 318;
    static final int BAD_INPUT = 400;

    private OrderEndpoints() {
    }

    static void register(StandInServer s) {
        Store store = s.store();
        s.register(StandInServer.api(10), r -> waiting(store, r, "send"));
        s.register(StandInServer.api(11), r -> detail(store, "billcode", r.param("billCode")));
        s.register(StandInServer.api(12), r -> waiting(store, r, "receive"));
        s.register(StandInServer.api(13), r -> detail(store, "orderCode", r.param("orderCode")));
    }

    /** params: User; data: the user's waiting orders of the type, as the app's Order. */
    static Reply waiting(Store store, Request r, String type) {
        JsonArray list = new JsonArray();
        for (JsonObject o : store.waitingOrders(r.param("siteCode"), r.param("userCode"), type)) {
            list.add(order(o));
        }
        return Reply.ok(FOUND, list);
    }

    /** params: Order {billCode} or {orderCode}; data: that order. */
    static Reply detail(Store store, String name, String value) {
        JsonObject o = store.orderBy(name, value);
        return o == null ? Reply.fail(NO_BILL, "no such order") : Reply.ok(FOUND, order(o));
    }

    /** params: Order {orderStauts, orderCode (a pickup) or billCode (a delivery), ...}. data: the bill code. */
    static Reply submit(Store store, Request r) {
        String status = r.param("orderStauts");
        if (!"1".equals(status) && !"0".equals(status)) {
            return Reply.fail(BAD_INPUT, "status is 1 or 0");
        }
        String orderCode = r.param("orderCode");
        String name = orderCode != null && !orderCode.isEmpty() ? "orderCode" : "billcode";
        String value = "orderCode".equals(name) ? orderCode : r.param("billCode");
        JsonObject o = store.orderBy(name, value);
        if (o == null) {
            return Reply.fail(NO_BILL, "no such order");
        }
        if (!store.settleOrder(name, value, status)) {
            return Reply.fail(NOT_WAITING, "order already settled");
        }
        return Reply.ok(UPDATED, Store.text(o, "billcode"));
    }

    /** A held order as the app's Order: the receiver of a delivery, the sender of a pickup. */
    private static JsonObject order(JsonObject o) {
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", Store.text(o, "orderCode"));
        order.addProperty("billCode", Store.text(o, "billcode"));
        order.addProperty("siteCode", Store.text(o, "siteCode"));
        order.addProperty("userCode", Store.text(o, "userCode"));
        String party = "send".equals(Store.text(o, "type")) ? "receiver" : "sender";
        order.addProperty(party + "Name", Store.text(o, "name"));
        order.addProperty(party + "Phone", Store.text(o, "phone"));
        order.addProperty(party + "Addr", Store.text(o, "address"));
        // The parts of the addresses the store does not hold are sent empty, not left out.
        order.addProperty(("sender".equals(party) ? "receiver" : "sender") + "Addr", "");
        for (String part : new String[] { "Province", "City", "District" }) {
            order.addProperty("sender" + part, "");
            order.addProperty("receiver" + part, "");
        }
        for (String field : new String[] { "weight", "startTakePiecesTime", "endTakePiecesTime" }) {
            if (o.has(field)) {
                order.addProperty(field, Store.text(o, field));
            }
        }
        return order;
    }
}
