package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's main server, which can't be had: the endpoints of the order and print
 * screens. OMS orders (stubs/server/print.json, then those submitted) are looked up by order
 * number or waybill, created, changed unless audited, and priced by the fares of the query data;
 * the station orders the main server keeps (E3) are listed by site and status and updated as the
 * terminal syncs them, and the station orders printed reach it as OMS orders. Registers the
 * station-order server's stand-in (CzjServer) as well.
 */
final class PrintEndpoints {

	/** Path of the data, relative to the working directory, unless system property standin.print says otherwise. */
	static final String DATA = "stubs/server/print.json";

	static final int FOUND = 200;
	static final int ADDED = 210;
	static final int NOT_ADDED = 211;
	static final int UPDATED = 220;
	static final int NOT_UPDATED = 222;
	static final int NO_DATA = 300;
	static final int NO_FARE = 310;
	static final int NO_BILL = 318;
	static final int BAD_INPUT = 400;

	private final JsonObject queries;
	private final List<JsonObject> omsOrders = new ArrayList<JsonObject>();
	private final List<JsonObject> stationOrders = new ArrayList<JsonObject>();
	private int lastId;

	private PrintEndpoints(JsonObject data, JsonObject queries) {
		this.queries = queries;
		for (JsonElement e : data.getAsJsonArray("omsOrders")) {
			JsonObject o = e.getAsJsonObject().deepCopy();
			omsOrders.add(o);
			lastId = Math.max(lastId, Integer.parseInt(Store.text(o, "id")));
		}
		for (JsonElement e : data.getAsJsonArray("stationOrders")) {
			stationOrders.add(e.getAsJsonObject().deepCopy());
		}
	}

	static void register(StandInServer s) throws IOException {
		JsonObject data = read(System.getProperty("standin.print", DATA));
		JsonObject queries = read(System.getProperty("standin.queries", QueryEndpoints.DATA));
		final PrintEndpoints p = new PrintEndpoints(data, queries);
		String phone = StandInServer.BASE + "/phone/";
		s.register(phone + "omsOrderQuery.action", r -> p.omsOrder(r.param("txlogisticid"), "txlogisticid"));
		s.register(phone + "queryHistoryOrder.action", r -> p.omsOrder(r.param("mailno"), "mailno"));
		s.register(phone + "addOmsOrderList.action", p::addOmsOrders);
		s.register(phone + "updateHistoryOrder.action", p::updateOmsOrder);
		s.register(phone + "queryOmsFee.action", p::fee);
		s.register(phone + "addCzjOrderList.action", p::addOmsOrders);
		s.register(phone + "getCzjOrderByParams.action", p::stationOrders);
		s.register(phone + "updateCzjOrderByParams.action", p::updateStationOrder);
		CzjServer.register(s, data);
	}

	private static JsonObject read(String file) throws IOException {
		Path path = Paths.get(file);
		if (!Files.isRegularFile(path)) {
			throw new IOException("stand-in data not found: " + path.toAbsolutePath());
		}
		return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** params: an order with the number or waybill named by key; data: the order held under it. */
	private synchronized Reply omsOrder(String value, String key) {
		JsonObject order = find(omsOrders, key, value);
		return order == null ? Reply.fail(NO_DATA, "no order " + value) : Reply.ok(FOUND, order.deepCopy());
	}

	/**
	 * params: an array of orders. A new one (orderFlag "0") is added unless its waybill is held
	 * already; a changed one replaces the order of its number unless that is audited (flag 1).
	 * data on failure: the waybills refused, one a line.
	 */
	private synchronized Reply addOmsOrders(Request r) {
		if (!r.params().isJsonArray()) {
			return Reply.fail(BAD_INPUT, "no orders");
		}
		StringBuilder refused = new StringBuilder();
		for (JsonElement e : r.params().getAsJsonArray()) {
			JsonObject order = e.getAsJsonObject();
			String mailno = Store.text(order, "mailno");
			JsonObject held = find(omsOrders, "txlogisticid", Store.text(order, "txlogisticid"));
			boolean change = "1".equals(Store.text(order, "orderFlag")) && held != null;
			if (mailno == null || !change && find(omsOrders, "mailno", mailno) != null
					|| change && held.has("flag") && held.get("flag").getAsInt() == 1) {
				refused.append(refused.length() > 0 ? "\n" : "").append(mailno);
				continue;
			}
			if (change) {
				order.addProperty("id", Store.text(held, "id"));
				order.addProperty("flag", held.has("flag") ? held.get("flag").getAsInt() : 0);
				omsOrders.remove(held);
			} else {
				order.addProperty("id", String.valueOf(++lastId));
				order.addProperty("orderFlag", "1");
				order.addProperty("flag", 0);
			}
			omsOrders.add(order.deepCopy());
		}
		if (refused.length() > 0) {
			JsonObject reply = new JsonObject();
			reply.addProperty("success", false);
			reply.addProperty("code", String.valueOf(NOT_ADDED));
			reply.addProperty("data", refused.toString());
			reply.addProperty("desc", "waybills held already");
			return Reply.bytes(Reply.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
		}
		return Reply.ok(ADDED);
	}

	/** params: an order reprinted, by its waybill: it replaces the order held unless that is audited. */
	private synchronized Reply updateOmsOrder(Request r) {
		JsonObject order = r.paramsObject();
		JsonObject held = find(omsOrders, "mailno", Store.text(order, "mailno"));
		if (held == null) {
			return Reply.fail(NO_BILL, "no order of " + Store.text(order, "mailno"));
		}
		if (held.has("flag") && held.get("flag").getAsInt() == 1) {
			return Reply.fail(NOT_UPDATED, "order audited");
		}
		for (Map.Entry<String, JsonElement> field : order.entrySet()) {
			if (!"id".equals(field.getKey()) && !"flag".equals(field.getKey())) {
				held.add(field.getKey(), field.getValue().deepCopy());
			}
		}
		return Reply.ok(UPDATED);
	}

	/**
	 * params: Freight {fromProv, fromCity, toProv, toCity, weight, productType}; data: the fee of
	 * the product's fare, by the cities when both are the same, else by the provinces.
	 */
	private Reply fee(Request r) {
		String fromCity = r.param("fromCity");
		String toCity = r.param("toCity");
		boolean sameCity = fromCity != null && fromCity.equals(toCity);
		String from = sameCity ? fromCity : r.param("fromProv");
		String to = sameCity ? toCity : r.param("toProv");
		BigDecimal weight;
		try {
			weight = new BigDecimal(r.param("weight"));
		} catch (RuntimeException e) {
			return Reply.fail(BAD_INPUT, "bad weight");
		}
		if (from == null || to == null || weight.signum() <= 0) {
			return Reply.fail(BAD_INPUT, "places and weight are needed");
		}
		JsonArray fares = QueryEndpoints.fares(queries, from, to, weight);
		if (fares != null) {
			for (JsonElement e : fares) {
				if (Store.text(e.getAsJsonObject(), "type").equals(r.param("productType"))) {
					return Reply.ok(FOUND, Store.text(e.getAsJsonObject(), "fFees"));
				}
			}
		}
		return Reply.fail(NO_FARE, "no fare of " + r.param("productType") + " from " + from + " to " + to);
	}

	/** params: CzjOrder {userCode, siteCode, status}; data: the site's station orders in that status. */
	private synchronized Reply stationOrders(Request r) {
		String siteCode = r.param("siteCode");
		String status = r.param("status");
		JsonArray list = new JsonArray();
		for (JsonObject o : stationOrders) {
			if (siteCode != null && siteCode.equals(Store.text(o, "siteCode")) && status != null
					&& status.equals(Store.text(o, "status"))) {
				list.add(o.deepCopy());
			}
		}
		return Reply.ok(FOUND, list);
	}

	/** params: a station order by creOrderId with the fields the terminal synced. */
	private synchronized Reply updateStationOrder(Request r) {
		JsonObject order = r.paramsObject();
		JsonObject held = find(stationOrders, "creOrderId", Store.text(order, "creOrderId"));
		if (held == null) {
			return Reply.fail(NO_DATA, "no station order " + Store.text(order, "creOrderId"));
		}
		for (Map.Entry<String, JsonElement> field : order.entrySet()) {
			held.add(field.getKey(), field.getValue().deepCopy());
		}
		return Reply.ok(UPDATED);
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		for (JsonObject o : list) {
			if (value != null && value.equals(Store.text(o, key))) {
				return o;
			}
		}
		return null;
	}
}
