/*
 * Keeps the station orders in one list, copied from the data at construction, which each handler
 * changes in place. An order's status moves only forward: 0 to 1 by bindOrder, 1 to 2 by
 * submitPrice, and 2 to 3 by payByCash. A call made out of that order gets a failure object back.
 * Every JSON call passes through signed, which checks the appId header and a signature of the
 * current or the previous minute, parses the body, and then runs the handler under the instance
 * lock. upload checks the same headers itself. Prices are computed in BigDecimal from the tariff's
 * first and extra amounts.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the station-order server (加车计), which can't be had: it speaks that server's own
 * format, a raw JSON body signed with the app's secret (header "signature": Base64 of the MD5 of
 * body + secret + the minute yyyyMMddHHmm; a file upload signs the secret and minute alone), and
 * plain JSON replies. It holds the station orders and takes each through its course: a waybill is
 * bound (待绑定 to 待确认), the freight confirmed by the weight (to 待支付), paid in cash (to 待揽件);
 * a WeChat payment link is given for an order to be paid, receipt pictures are kept.
 */
final class CzjServer {

	static final String BASE = "/cre/";
	static final String BOUND = "1";
	static final String TO_PAY = "2";
	static final String PAID = "3";

	private final String appId;
	private final String appSecret;
	private final BigDecimal first;
	private final BigDecimal extra;
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final List<String> pictures = new ArrayList<String>();
	private int lastUpload;

	private CzjServer(JsonObject data) {
		JsonObject app = data.getAsJsonObject("czjApp");
		appId = Store.text(app, "appId");
		appSecret = Store.text(app, "appSecret");
		JsonObject tariff = data.getAsJsonObject("stationTariff");
		first = tariff.get("first").getAsBigDecimal();
		extra = tariff.get("extra").getAsBigDecimal();
		for (JsonElement e : data.getAsJsonArray("stationOrders")) {
			orders.add(e.getAsJsonObject().deepCopy());
		}
	}

	static void register(StandInServer s, JsonObject data) {
		final CzjServer c = new CzjServer(data);
		s.register(BASE + "rest/ordermanage/queryOrder", r -> c.signed(r, c::queryOrder));
		s.register(BASE + "rest/ordermanage/queryPrice", r -> c.signed(r, c::queryPrice));
		s.register(BASE + "rest/ordermanage/submitPrice", r -> c.signed(r, c::submitPrice));
		s.register(BASE + "rest/ordermanage/bindOrder", r -> c.signed(r, c::bindOrder));
		s.register(BASE + "rest/ordermanage/orderPayByCash", r -> c.signed(r, c::payByCash));
		s.register(BASE + "rest/ordermanage/getWXPayQRCode", r -> c.signed(r, c::payCode));
		s.register(BASE + "upload/mbatchUploadImg", c::upload);
	}

	private interface Call {
		JsonElement answer(JsonObject body);
	}

	/** Checks the app id and the signature of the body, then answers it. */
	private Reply signed(Request r, Call call) {
		String body = new String(r.body(), StandardCharsets.UTF_8);
		if (!appId.equals(r.header("appId")) || !signatureOk(r.header("signature"), body + appSecret)) {
			return json(failure("签名错误"));
		}
		JsonObject order;
		try {
			order = JsonParser.parseString(body).getAsJsonObject();
		} catch (JsonParseException | IllegalStateException e) {
			return json(failure("请求格式错误"));
		}
		synchronized (this) {
			return json(call.answer(order));
		}
	}

	/** {creOrderId} or {creWaybillNo}: {"orderList": [the orders that match]}. */
	private JsonElement queryOrder(JsonObject q) {
		String id = Store.text(q, "creOrderId");
		String waybill = Store.text(q, "creWaybillNo");
		JsonArray list = new JsonArray();
		for (JsonObject o : orders) {
			if (id != null && id.equals(Store.text(o, "creOrderId"))
					|| id == null && waybill != null && waybill.equals(Store.text(o, "creWaybillNo"))) {
				list.add(o.deepCopy());
			}
		}
		JsonObject reply = new JsonObject();
		reply.add("orderList", list);
		return reply;
	}

	/** {creOrderId, cargoWeight}: the order with the freight its weight costs. */
	private JsonElement queryPrice(JsonObject q) {
		JsonObject order = order(Store.text(q, "creOrderId"));
		BigDecimal price = price(Store.text(q, "cargoWeight"));
		if (order == null || price == null) {
			return failure(order == null ? "订单不存在" : "重量不正确");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("creOrderId", Store.text(order, "creOrderId"));
		reply.addProperty("cargoWeight", Store.text(q, "cargoWeight"));
		reply.addProperty("price", price.toPlainString());
		return reply;
	}

	/** The order with its weight and sizes: the freight is confirmed at the price of the weight. */
	private JsonElement submitPrice(JsonObject q) {
		JsonObject order = order(Store.text(q, "creOrderId"));
		if (order == null) {
			return failure("订单不存在");
		}
		if (!BOUND.equals(Store.text(order, "status"))) {
			return failure("0".equals(Store.text(order, "status")) ? "请先绑定单号" : "运价已确认");
		}
		BigDecimal price = price(Store.text(q, "cargoWeight"));
		if (price == null) {
			return failure("重量不正确");
		}
		for (String size : new String[] { "cargoWeight", "cargoLength", "cargoWidth", "cargoHeight" }) {
			order.addProperty(size, Store.text(q, size));
		}
		order.addProperty("price", price.toPlainString());
		order.addProperty("status", TO_PAY);
		return ok();
	}

	/** The order with the express waybill printed for it (expressWaybillNo). */
	private JsonElement bindOrder(JsonObject q) {
		JsonObject order = order(Store.text(q, "creOrderId"));
		String express = Store.text(q, "expressWaybillNo");
		if (order == null) {
			return failure("订单不存在");
		}
		if (express == null || express.trim().isEmpty()) {
			return failure("请输入打印单号");
		}
		if (!"0".equals(Store.text(order, "status"))) {
			return failure("订单已绑定");
		}
		order.addProperty("expressWaybillNo", express.trim());
		order.addProperty("status", BOUND);
		return ok();
	}

	private JsonElement payByCash(JsonObject q) {
		JsonObject order = order(Store.text(q, "creOrderId"));
		if (order == null || !TO_PAY.equals(Store.text(order, "status"))) {
			return failure(order == null ? "订单不存在" : "订单不是待支付状态");
		}
		order.addProperty("payMethod", "现金");
		order.addProperty("status", PAID);
		return ok();
	}

	/** {creOrderId}: the link a WeChat payment of the order's freight is made through. */
	private JsonElement payCode(JsonObject q) {
		JsonObject order = order(Store.text(q, "creOrderId"));
		if (order == null || !TO_PAY.equals(Store.text(order, "status"))) {
			return failure(order == null ? "订单不存在" : "订单不是待支付状态");
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("payUrl", "weixin://wxpay/bizpayurl?order=" + Store.text(order, "creOrderId")
				+ "&fee=" + Store.text(order, "price"));
		return reply;
	}

	/** Multipart: creWaybillNo and the pictures (file parts): [{uploadId, orgFileName}] per picture. */
	private synchronized Reply upload(Request r) {
		if (!appId.equals(r.header("appId")) || !signatureOk(r.header("signature"), appSecret)) {
			return json(failure("签名错误"));
		}
		String waybill = r.field("creWaybillNo");
		JsonObject order = null;
		for (JsonObject o : orders) {
			if (waybill != null && waybill.equals(Store.text(o, "creWaybillNo"))) {
				order = o;
			}
		}
		if (order == null || r.files().isEmpty()) {
			return json(failure(order == null ? "运单不存在" : "没有图片"));
		}
		JsonArray uploads = new JsonArray();
		for (Map.Entry<String, Request.FilePart> file : r.files().entrySet()) {
			JsonObject upload = new JsonObject();
			upload.addProperty("uploadId", String.valueOf(++lastUpload));
			upload.addProperty("orgFileName", file.getValue().filename());
			uploads.add(upload);
			pictures.add(waybill + "/" + file.getValue().filename());
		}
		return json(uploads);
	}

	private JsonObject order(String creOrderId) {
		for (JsonObject o : orders) {
			if (creOrderId != null && creOrderId.equals(Store.text(o, "creOrderId"))) {
				return o;
			}
		}
		return null;
	}

	/** First kilogram plus each further kilogram begun; null for a weight that is not above 0. */
	private BigDecimal price(String weight) {
		BigDecimal w;
		try {
			w = new BigDecimal(weight.trim());
		} catch (RuntimeException e) {
			return null;
		}
		if (w.signum() <= 0) {
			return null;
		}
		BigDecimal further = w.subtract(BigDecimal.ONE).max(BigDecimal.ZERO).setScale(0, RoundingMode.CEILING);
		return first.add(extra.multiply(further)).stripTrailingZeros();
	}

	/** The signature of the current or the previous minute. */
	private static boolean signatureOk(String signature, String signed) {
		if (signature == null) {
			return false;
		}
		long now = System.currentTimeMillis();
		for (long t : new long[] { now, now - 60000 }) {
			String minute = new SimpleDateFormat("yyyyMMddHHmm").format(new Date(t));
			if (signature.equals(md5Base64(signed + minute))) {
				return true;
			}
		}
		return false;
	}

	private static String md5Base64(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(digest);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject ok() {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", "OK");
		return reply;
	}

	private static JsonObject failure(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("result", "FAIL");
		reply.addProperty("code", "20000");
		reply.addProperty("message", message);
		return reply;
	}

	private static Reply json(JsonElement body) {
		return Reply.bytes(Reply.GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}
}
