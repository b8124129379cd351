package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's main server, which can't be had: what an endpoint answers. Mostly the
 * app's JSON reply {"success":..,"code":"<number>","data":..,"desc":".."}; the app parses the code
 * as an integer, so codes are ints here. A reply can instead be raw bytes (a file download).
 */
public final class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final boolean success;
    private final int code;
    private final JsonElement data;
    private final String desc;
    private final byte[] bytes;
    private final String contentType;

    private Reply(boolean success, int code, JsonElement data, String desc, byte[] bytes, String contentType) {
        this.success = success;
        this.code = code;
        this.data = data;
        this.desc = desc;
        this.bytes = bytes;
        this.contentType = contentType;
    }

    /** A success; data is a JsonElement or anything Gson can turn into one. */
    public static Reply ok(int code, Object data) {
        JsonElement tree = data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
        return new Reply(true, code, tree, "success", null, null);
    }

    /** A success without data. */
    public static Reply ok(int code) {
        return new Reply(true, code, null, "success", null, null);
    }

    /** A call that worked but whose answer is no: success with a code other than the success code, and why. */
    public static Reply refuse(int code, String desc) {
        return new Reply(true, code, null, desc, null, null);
    }

    public static Reply fail(int code, String desc) {
        return new Reply(false, code, null, desc, null, null);
    }

    /** Raw bytes, sent as they are; the server honours a Range header on them. */
    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(true, 200, null, null, body, contentType);
    }

    public boolean success() {
        return success;
    }

    public int code() {
        return code;
    }

    public JsonElement data() {
        return data;
    }

    public String desc() {
        return desc;
    }

    /** The raw body, or null for a JSON reply. */
    public byte[] bytes() {
        return bytes;
    }

    public String contentType() {
        return bytes != null ? contentType : "application/json;charset=UTF-8";
    }

    public String toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", String.valueOf(code));
        if (data != null && !data.isJsonNull()) {
            o.add("data", data);
        }
        o.addProperty("desc", desc);
        return GSON.toJson(o);
    }
}
