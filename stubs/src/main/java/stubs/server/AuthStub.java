// Stands in for the auth (sign-in) API the app calls under tConfig auth_api_url: user registration, login
// (/user/isregistered), password change, the version call and the app-features purchase gate. A plain stand-in:
// users live in memory, none are seeded, and no app features are granted except by a test's own Java call.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.server.Http.Fail;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

public final class AuthStub {
    public static final String FIRST_LOGIN = "FIRST_LOGIN";
    public static final String VERSION = "1.0.0";
    public static final String ROLE = "FM";
    public static final int PAGE_SIZE = 100;

    private static final class User {
        final int id; final String name, alias, deviceSn, deviceName;
        String password; boolean mustChange;
        final List<String> features = new ArrayList<>();
        User(int id, String name, String password, String alias, String deviceSn, String deviceName) {
            this.id = id; this.name = name; this.password = password; this.alias = alias;
            this.deviceSn = deviceSn; this.deviceName = deviceName;
        }
    }

    private final String fleetUrl;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    AuthStub(String fleetUrl) { this.fleetUrl = fleetUrl; }

    synchronized Reply route(Req r) throws IOException {
        switch (r.path) {
            case "/user/create": r.need("POST"); return create(r.jsonObject());
            case "/user/isregistered": r.need("POST"); return login(r.jsonObject());
            case "/user/changepassword": r.need("POST"); return changePassword(r.jsonObject());
            case "/system/version": r.need("GET"); return version();
            case "/user/appfeatures": r.need("GET"); return features(r.query.get("auth_user_id"));
            default: throw new Fail(404, "Nieznana ścieżka: " + r.path);
        }
    }

    private Reply create(JsonObject b) {
        String name = Http.str(b, "user_name"), pwd = Http.str(b, "user_password"), alias = Http.str(b, "client_alias");
        if (Http.blank(name) || Http.blank(pwd) || Http.blank(alias))
            return Http.json(srsFailure("Nazwa użytkownika, hasło i alias klienta są wymagane", 2));
        if (users.containsKey(name.trim()))
            return Http.json(srsFailure("Użytkownik " + name.trim() + " już istnieje", 1));
        User u = new User(users.size() + 1, name.trim(), pwd, alias.trim(), Http.str(b, "device_sn"), Http.str(b, "device_name"));
        users.put(u.name, u);
        return Http.json(Http.ok(null, "Użytkownik " + u.name + " został zarejestrowany"));
    }

    private Reply login(JsonObject b) {
        User u = check(b);
        if (u == null) return Http.json(srsFailure("Nieprawidłowa nazwa użytkownika lub hasło", 0));
        if (u.mustChange) return Http.json(srsFailure(FIRST_LOGIN, 0));
        String token = newToken();
        tokens.put(token, u);
        JsonObject d = new JsonObject();
        d.addProperty("auth_user_id", u.id);
        d.addProperty("flota_user_id", u.id);
        d.addProperty("flota_api_url", fleetUrl);
        d.addProperty("flota_page_size", PAGE_SIZE);
        d.addProperty("flota_user_rola", ROLE);
        d.addProperty("flota_api_token", token);
        return Http.json(Http.ok(d, "Zalogowano"));
    }

    private Reply changePassword(JsonObject b) {
        User u = check(b);
        if (u == null) return Http.json(srsFailure("Nieprawidłowa nazwa użytkownika lub hasło", 0));
        String newPwd = Http.str(b, "user_new_password");
        if (Http.blank(newPwd)) return Http.json(srsFailure("Nowe hasło jest wymagane", 2));
        u.password = newPwd;
        u.mustChange = false;
        return Http.json(Http.ok(null, "Hasło zostało zmienione"));
    }

    private Reply version() {
        JsonObject d = new JsonObject();
        d.addProperty("klucz", "AUTH_API_VERSION");
        d.addProperty("wartosc", VERSION);
        d.addProperty("opis", "Wersja API logowania");
        return Http.json(Http.ok(d, "OK"));
    }

    private Reply features(String authUserId) {
        Integer id = Http.parseInt(authUserId);
        if (id == null) throw new Fail(400, "Parametr auth_user_id jest wymagany");
        JsonArray a = new JsonArray();
        for (User u : users.values()) {
            if (u.id != id) continue;
            for (int i = 0; i < u.features.size(); i++) {
                JsonObject f = new JsonObject();
                f.addProperty("af_id", i + 1);
                f.addProperty("af_name", u.features.get(i));
                a.add(f);
            }
        }
        return Http.json(Http.list(a, a.size()));
    }

    private User check(JsonObject b) {
        String name = Http.str(b, "user_name");
        User u = name == null ? null : users.get(name.trim());
        return u != null && u.password.equals(Http.str(b, "user_password")) ? u : null;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject srsFailure(String exception, int code) {
        JsonObject o = Http.failure(exception);
        o.addProperty("exceptionCode", code);
        return o;
    }

    /** True when the Authorization value ("Bearer x", "x" or "Bearer Bearer x") carries a token issued here. */
    public synchronized boolean isValidToken(String authorization) {
        String t = authorization == null ? "" : authorization.trim();
        while (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        return !t.isEmpty() && tokens.containsKey(t);
    }

    // ---- for tests' own calls ----

    /** Grants an app feature (e.g. "app_feature_licznik") to a registered user; only tests call this. */
    public synchronized void grantFeature(String userName, String featureName) {
        User u = user(userName);
        if (!u.features.contains(featureName)) u.features.add(featureName);
    }

    /** Marks a registered user as needing a new password: logins answer FIRST_LOGIN until /user/changepassword. */
    public synchronized void requirePasswordChange(String userName) { user(userName).mustChange = true; }

    public synchronized boolean isRegistered(String userName) { return users.containsKey(userName); }

    private User user(String name) {
        User u = users.get(name);
        if (u == null) throw new IllegalArgumentException("Unknown user: " + name);
        return u;
    }
}
