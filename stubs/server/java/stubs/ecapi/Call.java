// Stand-in for the app's ECAPI server, used by the tests and the start command.
package stubs.ecapi;

import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * One parsed request: form fields (url-encoded or multipart), uploaded files and the session token.
 * Fields holding JSON text stay strings; the endpoint that needs them parses them.
 */
final class Call {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Charset LATIN_1 = Charset.forName("ISO-8859-1");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"?)([^\";]+)\\1");
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)");

    /** A multipart file part. */
    static final class Upload {
        final String filename;
        final String contentType;
        final byte[] data;

        Upload(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String path;
    final EcapiState state;
    final Map<String, String> params = new HashMap<String, String>();
    final Map<String, Upload> uploads = new HashMap<String, Upload>();
    /** Value of X-ECAPI-Authorization, null when absent. */
    final String token;
    /** When set, sent back in the X-New-Authorization header. */
    String newToken;
    private final String baseUrl;

    Call(String path, Headers headers, byte[] body, EcapiState state, String baseUrl) {
        this.path = path;
        this.state = state;
        this.baseUrl = baseUrl;
        this.token = headers.getFirst("X-ECAPI-Authorization");
        String type = headers.getFirst("Content-Type");
        Matcher boundary = type == null ? null : BOUNDARY.matcher(type);
        if (type != null && type.toLowerCase().startsWith("multipart/form-data") && boundary.find()) {
            parseMultipart(body, boundary.group(2));
        } else {
            parseForm(new String(body, UTF_8));
        }
    }

    /** One entry of a batch: fields from a JSON object (each value as its text, nulls left out), no uploads. */
    Call(String path, JSONObject fields, String token, Call batch) {
        this.path = path;
        this.state = batch.state;
        this.baseUrl = batch.baseUrl;
        this.token = token;
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = fields.opt(key);
            if (value != null && value != JSONObject.NULL) {
                params.put(key, String.valueOf(value));
            }
        }
    }

    /** The form field, or null when absent. */
    String param(String name) {
        return params.get(name);
    }

    /** The form field as an int; fallback when absent or not a number. */
    int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** True when the field is absent or empty (no filter) or equals value. */
    boolean matches(String name, String value) {
        String filter = params.get(name);
        return filter == null || filter.isEmpty() || filter.equals(value);
    }

    /** The signed-in user's record; throws NOT_SIGNED_IN without a known token. */
    JSONObject user() {
        JSONObject user = state.userByToken(token);
        if (user == null) {
            throw new EcapiError(EcapiError.NOT_SIGNED_IN, EcapiError.NOT_SIGNED_IN_DESC);
        }
        return user;
    }

    /** Stores the file part `field` so GET /files/NAME serves it; returns its URL, or null if absent. */
    String saveFile(String field) {
        Upload upload = uploads.get(field);
        if (upload == null) {
            return null;
        }
        String name = state.nextId() + "-" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        state.files.put(name, upload);
        return baseUrl + "/files/" + name;
    }

    private void parseForm(String body) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // Parts are "--B\r\n<headers>\r\n\r\n<data>\r\n", the body ends with "--B--".
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(LATIN_1);
        byte[] nextPart = ("\r\n--" + boundary).getBytes(LATIN_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN_1), start);
            if (headerEnd < 0) {
                return;
            }
            String partHeaders = new String(body, start, headerEnd - start, UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = indexOf(body, nextPart, dataStart);
            if (dataEnd < 0) {
                return;
            }
            byte[] data = Arrays.copyOfRange(body, dataStart, dataEnd);
            Matcher name = NAME.matcher(partHeaders);
            if (name.find()) {
                Matcher filename = FILENAME.matcher(partHeaders);
                if (filename.find()) {
                    Matcher partType = PART_TYPE.matcher(partHeaders);
                    String contentType = partType.find() ? partType.group(1) : "application/octet-stream";
                    uploads.put(name.group(1), new Upload(filename.group(1), contentType, data));
                } else {
                    params.put(name.group(1), new String(data, UTF_8));
                }
            }
            pos = dataEnd + 2;
        }
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = from; i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
