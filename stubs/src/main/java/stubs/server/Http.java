// Stand-in server plumbing: request/reply helpers, JSON envelopes and a small multipart/form-data parser shared by
// the auth API stand-in (AuthStub) and the fleet API stand-in (FleetStub) on the JDK HttpServer.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private Http() { }

    /** An error answered as a non-2xx status with a failure envelope. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    static final class Reply {
        final int status; final String type; final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        Reply header(String name, String value) { headers.put(name, value); return this; }
    }

    interface Route { Reply route(Req r) throws IOException; }

    static final class Req {
        final HttpExchange ex; final String method, path; final Map<String, String> query;
        private byte[] body;

        Req(HttpExchange ex, String prefix) {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath().substring(prefix.length());
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            query = parseQuery(ex.getRequestURI().getRawQuery());
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        byte[] body() throws IOException {
            if (body == null) body = ex.getRequestBody().readAllBytes();
            return body;
        }

        JsonElement json() throws IOException {
            try {
                JsonElement e = JsonParser.parseString(new String(body(), StandardCharsets.UTF_8));
                if (e.isJsonNull()) throw new Fail(400, "Brak danych w treści żądania");
                return e;
            } catch (com.google.gson.JsonParseException e) {
                throw new Fail(400, "Nieprawidłowy JSON: " + e.getMessage());
            }
        }

        JsonObject jsonObject() throws IOException {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new Fail(400, "Oczekiwano obiektu JSON");
            return e.getAsJsonObject();
        }

        JsonArray jsonArray() throws IOException {
            JsonElement e = json();
            if (!e.isJsonArray()) throw new Fail(400, "Oczekiwano tablicy JSON");
            return e.getAsJsonArray();
        }

        void need(String m) { if (!method.equals(m)) throw new Fail(405, "Metoda " + method + " niedozwolona"); }
    }

    static void serve(HttpExchange ex, String prefix, Route route) throws IOException {
        Reply reply;
        try {
            reply = route.route(new Req(ex, prefix));
        } catch (Fail f) {
            reply = json(f.status, failure(f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = json(500, failure("Błąd serwera: " + e));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(reply.body); }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    // ---- envelopes ----

    static JsonObject failure(String exception) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", exception);
        o.addProperty("exception", exception);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        o.add("exception", JsonNull.INSTANCE);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject list(JsonArray data, int total) {
        JsonObject o = ok(data, "OK");
        o.addProperty("total", total);
        return o;
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(JsonElement body) { return json(200, body); }

    // ---- JSON field access ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        return parseInt(s);
    }

    static Integer parseInt(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    // ---- multipart/form-data ----

    static final class Part {
        final String name, filename, contentType; final byte[] data;
        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name; this.filename = filename; this.contentType = contentType; this.data = data;
        }
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    static Map<String, Part> multipart(Req r) throws IOException {
        String ct = r.header("Content-Type");
        Matcher bm = BOUNDARY.matcher(ct == null ? "" : ct);
        if (ct == null || !ct.toLowerCase().startsWith("multipart/form-data") || !bm.find())
            throw new Fail(400, "Oczekiwano multipart/form-data");
        byte[] body = r.body(), delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start), hdrEnd = indexOf(body, sep, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) throw new Fail(400, "Uszkodzona treść multipart");
            String name = null, filename = null, type = null;
            for (String line : new String(body, start, hdrEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    // Only quoted parameter values are read here, so an unquoted token value such
                    // as name=file, which the Content-Disposition syntax also allows, leaves the
                    // name or filename unset.
                    Matcher pm = PARAM.matcher(line);
                    while (pm.find()) {
                        if (pm.group(1).equalsIgnoreCase("name")) name = pm.group(2);
                        else if (pm.group(1).equalsIgnoreCase("filename")) filename = pm.group(2);
                    }
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            int end = Math.max(hdrEnd + 4, next - 2);
            // Parts are keyed by name, so when a form repeats a field name, as multipart/form-data
            // permits, only the last part with that name is kept, and a part with no name
            // parameter is dropped.
            if (name != null) parts.put(name, new Part(name, filename, type, Arrays.copyOfRange(body, hdrEnd + 4, end)));
            pos = next;
        }
        return parts;
    }

    static String field(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? null : p.text();
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }
}
