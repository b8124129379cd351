package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's main server, which can't be had: the invoice endpoints. Invoice requests
 * and taxpayers are kept as sent; the taxpayer look-up answers from them.
 */
final class InvoicePayEndpoints {

    static final int FOUND = 200;
    static final int ADDED = 210;
    static final int NO_USER = 304;
    static final int BAD_INPUT = 400;

    private final Store store;
    private final List<JsonObject> invoices = new ArrayList<JsonObject>();
    private final List<JsonObject> taxpayers = new ArrayList<JsonObject>();

    private InvoicePayEndpoints(Store store) {
        this.store = store;
    }

    static void register(StandInServer s) {
        InvoicePayEndpoints e = new InvoicePayEndpoints(s.store());
        s.register(StandInServer.BASE + "/phone/insertFaPiao.action", e::insertInvoice);
        s.register(StandInServer.BASE + "/phone/insertNsr.action", e::insertTaxpayer);
        s.register(StandInServer.BASE + "/phone/findTaxpayer.action", e::findTaxpayer);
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

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
