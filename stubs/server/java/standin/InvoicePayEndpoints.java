package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's main server and the billing service behind it, which can't be had: the
 * invoice endpoints (invoice requests and taxpayers are kept as sent; the taxpayer look-up answers
 * from them) and the payment endpoints. A QR request makes an unpaid payment order for the bill and
 * amount sent, with a QR image that encodes the order's pay link; the order stays unpaid until that
 * link is posted to, which only a test (or a person trying the server) does. The fee a bill must be
 * paid with comes from the seed's "waybillFees".
 */
final class InvoicePayEndpoints {

    static final int FOUND = 200;
    static final int ADDED = 210;
    static final int NO_USER = 304;
    static final int NO_DATA = 300;
    static final int BAD_INPUT = 400;

    static final String UNPAID = "待支付";
    static final String PAID = "已支付";

    private final Store store;
    private final String baseUrl;
    private final List<JsonObject> invoices = new ArrayList<JsonObject>();
    private final List<JsonObject> taxpayers = new ArrayList<JsonObject>();
    private final List<JsonObject> payOrders = new ArrayList<JsonObject>();

    private InvoicePayEndpoints(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    static void register(StandInServer s) {
        InvoicePayEndpoints e = new InvoicePayEndpoints(s.store(), s.baseUrl());
        s.register(StandInServer.BASE + "/phone/insertFaPiao.action", e::insertInvoice);
        s.register(StandInServer.BASE + "/phone/insertNsr.action", e::insertTaxpayer);
        s.register(StandInServer.BASE + "/phone/findTaxpayer.action", e::findTaxpayer);
        s.register(StandInServer.BASE + "/phone/getQRCode.action", e::createOrder);
        s.register(StandInServer.BASE + "/phone/quaryPayType.action", e::queryOrder);
        s.register(StandInServer.BASE + "/pay/qrcode", e::qrImage);
        s.register(StandInServer.BASE + "/pay/confirm", e::confirm);
    }

    /** The fee the seed gives a bill, or null. */
    static String fee(Store store, String billcode) {
        for (JsonElement e : store.seed().getAsJsonArray("waybillFees")) {
            if (billcode.equals(Store.text(e.getAsJsonObject(), "billcode"))) {
                return Store.text(e.getAsJsonObject(), "sumfee");
            }
        }
        return null;
    }

    /** params: Fapiao {userCode, siteCode, billCode, accept_name, ...}; kept as sent. */
    synchronized Reply insertInvoice(Request r) {
        JsonObject invoice = r.paramsObject();
        if (isEmpty(Store.text(invoice, "billCode")) || isEmpty(Store.text(invoice, "accept_name"))) {
            return Reply.fail(BAD_INPUT, "invoice without bill code or title");
        }
        if (store.user(Store.text(invoice, "siteCode"), Store.text(invoice, "userCode")) == null) {
            return Reply.fail(NO_USER, "no such user at this site");
        }
        invoices.add(invoice);
        return Reply.ok(ADDED, Store.text(invoice, "billCode"));
    }

    /** params: FapiaoNsr {userName, siteName, nsrName, nsrSbh, ...}; kept as sent. */
    synchronized Reply insertTaxpayer(Request r) {
        JsonObject taxpayer = r.paramsObject();
        if (isEmpty(Store.text(taxpayer, "nsrName")) || isEmpty(Store.text(taxpayer, "nsrSbh"))) {
            return Reply.fail(BAD_INPUT, "taxpayer without name or tax id");
        }
        taxpayers.add(taxpayer);
        return Reply.ok(ADDED, Store.text(taxpayer, "nsrSbh"));
    }

    /** params: FapiaoNsr {siteName, nsrName}; data: the site's taxpayers whose name holds nsrName. */
    synchronized Reply findTaxpayer(Request r) {
        String name = r.param("nsrName");
        String siteName = r.param("siteName");
        if (isEmpty(name)) {
            return Reply.fail(BAD_INPUT, "no name");
        }
        JsonArray found = new JsonArray();
        for (JsonObject t : taxpayers) {
            String n = Store.text(t, "nsrName");
            if (n != null && n.contains(name.trim()) && siteName != null && siteName.equals(Store.text(t, "siteName"))) {
                found.add(t.deepCopy());
            }
        }
        return Reply.ok(FOUND, found);
    }

    /** params: Pay {amount, freight, userCode, siteCode, billcode, scanType}; data: the new order {orderId, qrcode, ...}. */
    synchronized Reply createOrder(Request r) {
        JsonObject pay = r.paramsObject();
        String billcode = Store.text(pay, "billcode");
        BigDecimal amount = amount(Store.text(pay, "amount"));
        if (isEmpty(billcode) || amount == null || amount.signum() <= 0) {
            return Reply.fail(BAD_INPUT, "no bill code or no amount");
        }
        if (store.user(Store.text(pay, "siteCode"), Store.text(pay, "userCode")) == null) {
            return Reply.fail(NO_USER, "no such user at this site");
        }
        String orderId = String.format("ZF%08d", payOrders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNo", orderId);
        order.addProperty("billcode", billcode);
        order.addProperty("amount", amount.toPlainString());
        order.addProperty("freight", Store.text(pay, "freight"));
        order.addProperty("userCode", Store.text(pay, "userCode"));
        order.addProperty("siteCode", Store.text(pay, "siteCode"));
        order.addProperty("scanType", Store.text(pay, "scanType"));
        order.addProperty("qrcode", baseUrl + "/pay/qrcode?orderId=" + orderId);
        order.addProperty("payState", UNPAID);
        order.addProperty("payStatus", "NOTPAY");
        payOrders.add(order);
        return Reply.ok(FOUND, order.deepCopy());
    }

    /**
     * params: Pay {orderNo, billcode}; data: the order with that number, else the bill's paid order,
     * else its latest; none when the bill has no order yet.
     */
    synchronized Reply queryOrder(Request r) {
        String orderNo = r.param("orderNo");
        String billcode = r.param("billcode");
        JsonObject found = null;
        for (JsonObject o : payOrders) {
            if (!isEmpty(orderNo)) {
                if (orderNo.equals(Store.text(o, "orderId"))) {
                    found = o;
                }
            } else if (billcode != null && billcode.equals(Store.text(o, "billcode"))
                    && (found == null || !PAID.equals(Store.text(found, "payState")))) {
                found = o;
            }
        }
        if (found == null && !isEmpty(orderNo)) {
            return Reply.fail(NO_DATA, "no such order");
        }
        return Reply.ok(FOUND, found == null ? null : found.deepCopy());
    }

    /** ?orderId=: a PNG of the QR code that holds the order's pay link. */
    synchronized Reply qrImage(Request r) throws Exception {
        JsonObject order = order(r.field("orderId"));
        if (order == null) {
            return Reply.fail(NO_DATA, "no such order");
        }
        BitMatrix m = new QRCodeWriter().encode(baseUrl + "/pay/confirm?orderId=" + Store.text(order, "orderId"),
                BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Reply.bytes(png.toByteArray(), "image/png");
    }

    /** POST ?orderId=: the payer has paid the order (what scanning the QR code and paying does). */
    synchronized Reply confirm(Request r) {
        JsonObject order = order(r.field("orderId"));
        if (!"POST".equalsIgnoreCase(r.method()) || order == null) {
            return Reply.fail(BAD_INPUT, "no such order");
        }
        order.addProperty("payState", PAID);
        order.addProperty("payStatus", "SUCCESS");
        return Reply.ok(FOUND, order.deepCopy());
    }

    private JsonObject order(String orderId) {
        for (JsonObject o : payOrders) {
            if (orderId != null && orderId.equals(Store.text(o, "orderId"))) {
                return o;
            }
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
