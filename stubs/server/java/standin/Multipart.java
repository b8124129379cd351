package standin;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's main server, which can't be had: a small byte-level parser of a
 * multipart/form-data body, as the app's HTTP client sends it. Parts without a filename become
 * text fields, parts with one become file parts.
 */
final class Multipart {

    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] BLANK_LINE = {'\r', '\n', '\r', '\n'};

    private Multipart() {
    }

    static void parse(byte[] body, String boundary, Map<String, String> fields, Map<String, Request.FilePart> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] separator = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new IllegalArgumentException("multipart body without its boundary");
        }
        pos += delimiter.length;
        while (!startsWith(body, pos, new byte[] {'-', '-'})) {
            int lineEnd = indexOf(body, CRLF, pos);
            if (lineEnd < 0) {
                throw new IllegalArgumentException("multipart part cut short");
            }
            pos = lineEnd + 2;
            int start;
            String headerText;
            if (startsWith(body, pos, CRLF)) {
                headerText = "";
                start = pos + 2;
            } else {
                int headersEnd = indexOf(body, BLANK_LINE, pos);
                if (headersEnd < 0) {
                    throw new IllegalArgumentException("multipart part headers cut short");
                }
                headerText = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
                start = headersEnd + 4;
            }
            int end = indexOf(body, separator, start);
            if (end < 0) {
                throw new IllegalArgumentException("multipart part without closing boundary");
            }
            addPart(headers(headerText), Arrays.copyOfRange(body, start, end), fields, files);
            pos = end + separator.length;
        }
    }

    private static void addPart(Map<String, String> headers, byte[] content,
            Map<String, String> fields, Map<String, Request.FilePart> files) {
        String disposition = headers.get("content-disposition");
        String name = disposition == null ? null : param(disposition, "name");
        if (name == null) {
            return;
        }
        String type = headers.get("content-type");
        String filename = param(disposition, "filename");
        if (filename != null) {
            files.put(name, new Request.FilePart(filename, type, content));
        } else {
            String charset = type == null ? null : param(type, "charset");
            fields.put(name, new String(content, charset == null ? StandardCharsets.UTF_8 : Charset.forName(charset)));
        }
    }

    private static Map<String, String> headers(String text) {
        Map<String, String> headers = new HashMap<String, String>();
        for (String line : text.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** A parameter of a header value such as {@code form-data; name="data"} or {@code text/plain; charset=UTF-8}. */
    static String param(String headerValue, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|;)\\s*" + Pattern.quote(key) + "\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))")
                .matcher(headerValue);
        if (!m.find()) {
            return null;
        }
        return m.group(1) != null ? m.group(1) : m.group(2).trim();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            if (startsWith(data, i, pattern)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean startsWith(byte[] data, int at, byte[] pattern) {
        if (at < 0 || at + pattern.length > data.length) {
            return false;
        }
        for (int j = 0; j < pattern.length; j++) {
            if (data[at + j] != pattern[j]) {
                return false;
            }
        }
        return true;
    }
}
