package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's main server, which can't be had: one parsed request. It holds the raw
 * form fields (from a multipart or url-encoded body, and from the query string), the file parts,
 * and the app's envelope: the "data" field, {"data_digest","data_params","data_out","data_systemId"},
 * whose data_params is JSON encoded once more as a string ("0" when the app sent none).
 */
public final class Request {

    /** A multipart part that carried a filename. */
    public static final class FilePart {
        private final String filename;
        private final String contentType;
        private final byte[] bytes;

        FilePart(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String filename() {
            return filename;
        }

        /** The part's Content-Type, or null. */
        public String contentType() {
            return contentType;
        }

        public byte[] bytes() {
            return bytes;
        }
    }

    private final HttpExchange exchange;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, FilePart> files = new LinkedHashMap<String, FilePart>();
    private JsonObject envelope;
    private JsonElement params = JsonNull.INSTANCE;
    private byte[] body = new byte[0];

    private Request(HttpExchange exchange) {
        this.exchange = exchange;
    }

    static Request read(HttpExchange exchange) throws IOException {
        Request r = new Request(exchange);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            r.readUrlEncoded(query, "UTF-8");
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && "POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            byte[] body = readAll(exchange.getRequestBody());
            r.body = body;
            String lower = type.toLowerCase();
            if (lower.startsWith("multipart/form-data")) {
                String boundary = Multipart.param(type, "boundary");
                if (boundary == null) {
                    throw new IllegalArgumentException("multipart request without boundary");
                }
                Multipart.parse(body, boundary, r.fields, r.files);
            } else if (lower.startsWith("application/x-www-form-urlencoded")) {
                String charset = Multipart.param(type, "charset");
                String encoding = charset == null ? "UTF-8" : charset;
                r.readUrlEncoded(new String(body, encoding), encoding);
            }
        }
        r.readEnvelope();
        return r;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** The raw body of a POST with a content type, as sent. */
    public byte[] body() {
        return body;
    }

    /** A request header, or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A raw form field, or null. */
    public String field(String name) {
        return fields.get(name);
    }

    public Map<String, String> fields() {
        return Collections.unmodifiableMap(fields);
    }

    /** A file part by its field name, or null. */
    public FilePart file(String name) {
        return files.get(name);
    }

    public Map<String, FilePart> files() {
        return Collections.unmodifiableMap(files);
    }

    /** The "data" field as a JSON object, or null when it is absent or not an object. */
    public JsonObject envelope() {
        return envelope;
    }

    /** The envelope's data_params, decoded; JsonNull when there is none. */
    public JsonElement params() {
        return params;
    }

    /** The params when they are a JSON object, else an empty object. */
    public JsonObject paramsObject() {
        return params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
    }

    /** One member of the params object as text, or null. */
    public String param(String name) {
        return Store.text(paramsObject(), name);
    }

    private void readUrlEncoded(String text, String encoding) throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, encoding), URLDecoder.decode(value, encoding));
        }
    }

    private void readEnvelope() {
        String data = fields.get("data");
        if (data == null) {
            return;
        }
        JsonElement parsed = parse(data);
        if (!parsed.isJsonObject()) {
            return;
        }
        envelope = parsed.getAsJsonObject();
        JsonElement p = envelope.get("data_params");
        if (p == null || p.isJsonNull()) {
            return;
        }
        params = p.isJsonPrimitive() && p.getAsJsonPrimitive().isString() ? parse(p.getAsString()) : p;
    }

    /** Lenient: text that is not JSON comes back as a JSON string. */
    private static JsonElement parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e == null ? JsonNull.INSTANCE : e;
        } catch (JsonParseException e) {
            return new JsonPrimitive(text);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
