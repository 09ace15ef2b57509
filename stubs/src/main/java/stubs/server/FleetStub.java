// Stands in for the fleet API (flota_api_url) as a working replacement: vehicles, fuel cards, employees, equipment,
// codes, configs and the fleet-manager contact are loaded from fleet-seed.json and kept in memory; the wizards'
// insert -> savebufer/savebuffer/save_wypos -> commit sequences buffer a job and the commit applies it to the stored
// vehicle; /document/protokol renders HTML from a buffered job. The endpoints served are the paths that
// route() below lists, each answering in the reply shape that the app's tasks parse.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.Http.Fail;
import stubs.server.Http.Part;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

public final class FleetStub {
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String APP_PREFIX = "ESOFTRA_REST_API_APP_";
    private static final Pattern JOB_PATH = Pattern.compile("/(przydzial|licznik|szkoda|autoryz)/(insert|commit)");
    private static final Pattern SEED_DATE = Pattern.compile("today(?:([+-])(\\d+))?");
    private static final String[] PRAC = {"prac_id", "prac_email", "prac_imie", "prac_nazwisko", "prac_telefon_kom", "prac_nr_prac"};

    /** A buffered job of one wizard send (kind przydzial, licznik, szkoda or autoryz). */
    public static final class Job {
        public final int job_id; public final String kind, userId, userRole; public final JsonObject data;
        public final JsonArray damages = new JsonArray(), equipment = new JsonArray();
        public final List<Attachment> attachments = new ArrayList<>();
        public boolean committed;
        Job(int id, String kind, JsonObject data, String userId, String userRole) {
            job_id = id; this.kind = kind; this.data = data; this.userId = userId; this.userRole = userRole;
        }
        public Integer pojazdId() { return Http.integer(data, "pojazd_id"); }
    }

    /** A stored file: with a job (savebufer, jobId set) or directly with a vehicle (addzalacznik, jobId null). */
    public static final class Attachment {
        public final Integer jobId, pojazdId; public final String grupa, tytul, opis, fileName, partFileName, contentType;
        public final byte[] data;
        Attachment(Integer jobId, Integer pojazdId, Map<String, Part> f, Part file, String fileName) {
            this.jobId = jobId; this.pojazdId = pojazdId; this.fileName = fileName;
            grupa = Http.field(f, "grupa"); tytul = Http.field(f, "tytul"); opis = Http.field(f, "opis");
            partFileName = file.filename; contentType = file.contentType; data = file.data;
        }
    }

    private final Predicate<String> tokenCheck;
    private final Map<Integer, JsonObject> cars = new LinkedHashMap<>();
    private final List<JsonObject> employees, equipment, codes, appConfig, apiVersion, contacts;
    private final JsonObject flotaConfig;
    private final Map<Integer, Job> jobs = new LinkedHashMap<>();
    private final List<Attachment> carAttachments = new ArrayList<>();
    private final Map<Integer, Map<Integer, String>> equipmentState = new HashMap<>();
    private final Map<String, String> resourceNames = new HashMap<>();
    private final Map<String, byte[]> resources = new HashMap<>();
    private int nextJobId = 1001;

    FleetStub(Predicate<String> tokenCheck) {
        this.tokenCheck = tokenCheck;
        JsonObject seed;
        try (InputStream in = FleetStub.class.getResourceAsStream("/fleet-seed.json")) {
            if (in == null) throw new IllegalStateException("fleet-seed.json not on the classpath");
            seed = resolveDates(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject c : Http.objects(seed.getAsJsonArray("cars"))) cars.put(c.get("pojazd_id").getAsInt(), c);
        employees = Http.objects(seed.getAsJsonArray("employees"));
        equipment = Http.objects(seed.getAsJsonArray("equipment"));
        codes = Http.objects(seed.getAsJsonArray("codes"));
        appConfig = Http.objects(seed.getAsJsonArray("app_config"));
        apiVersion = Http.objects(seed.getAsJsonArray("api_version"));
        contacts = Http.objects(seed.getAsJsonArray("contacts"));
        flotaConfig = seed.getAsJsonObject("flota_config");
    }

    /** Seed strings "today", "today+N", "today-N" become yyyy-MM-dd'T'00:00:00 of that day. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(resolveDates(en.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolveDates(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = SEED_DATE.matcher(e.getAsString());
            if (m.matches()) {
                long days = m.group(1) == null ? 0 : Long.parseLong(m.group(2)) * (m.group(1).equals("-") ? -1 : 1);
                return new JsonPrimitive(LocalDate.now().plusDays(days).atStartOfDay().format(DATE_TIME));
            }
        }
        return e;
    }

    synchronized Reply route(Req r) throws IOException {
        if (r.path.equals("/system/apiversion")) { r.need("GET"); return Http.json(Http.list(array(apiVersion), apiVersion.size())); }
        if (r.path.startsWith("/document/")) { r.need("GET"); return document(r); }
        if (!tokenCheck.test(r.header("Authorization"))) throw new Fail(401, "Brak autoryzacji: nieprawidłowy token");
        Matcher jm = JOB_PATH.matcher(r.path);
        if (jm.matches()) {
            r.need("POST");
            return jm.group(2).equals("insert") ? insert(jm.group(1), r) : commit(jm.group(1), r.jsonObject());
        }
        switch (r.path) {
            case "/system/getresource": r.need("GET"); return resource(r.query.get("type"));
            case "/system/appconfig": r.need("POST"); return appConfig(r.jsonArray());
            case "/system/flotaconfig": r.need("GET"); return Http.json(Http.ok(flotaConfig.deepCopy(), "OK"));
            case "/kody/list": r.need("GET"); return codes(r.query.get("grupa"));
            case "/cars/list": r.need("GET"); return carsList(r.query);
            case "/pracownik/lista": r.need("GET"); return employees(r.query.get("nazwisko"));
            case "/pojwypos/wyposlist": r.need("GET"); return equipmentList(r.query.get("pojazd_id"));
            case "/kontakt/list": r.need("GET"); return Http.json(Http.list(array(contacts), contacts.size()));
            case "/zalacznik/savebufer": r.need("POST"); return saveBuffer(r);
            case "/zalacznik/addzalacznik": r.need("POST"); return addAttachment(r);
            case "/uszkodzenia/savebuffer": r.need("POST"); bufferedJob(r.header("job_id")).damages.addAll(objectsOnly(r.jsonArray())); return done();
            case "/przydzial/save_wypos": r.need("POST"); bufferedJob(r.header("bufor_id")).equipment.addAll(objectsOnly(r.jsonArray())); return done();
            default: throw new Fail(404, "Nieznana ścieżka: " + r.path);
        }
    }

    // ---- dictionaries and configuration ----

    private Reply resource(String type) {
        String name = resourceNames.get(type == null ? "" : type);
        if (name == null) throw new Fail(404, "Brak zasobu");
        return new Reply(200, "application/octet-stream", resources.get(type)).header("Res_filename", name);
    }

    private Reply appConfig(JsonArray keys) {
        JsonArray out = new JsonArray();
        for (JsonElement k : keys) {
            String key = k.isJsonNull() ? "" : k.getAsString();
            for (JsonObject c : appConfig)
                if (c.get("klucz").getAsString().equals(APP_PREFIX + key) || c.get("klucz").getAsString().equals(key)) out.add(c.deepCopy());
        }
        return Http.json(Http.list(out, out.size()));
    }

    private Reply codes(String group) {
        if (Http.blank(group)) throw new Fail(400, "Parametr grupa jest wymagany");
        JsonArray out = new JsonArray();
        for (JsonObject k : codes) if (k.get("grupa").getAsString().equals(group)) out.add(k.deepCopy());
        return Http.json(Http.list(out, out.size()));
    }

    private Reply carsList(Map<String, String> q) {
        Integer pageNo = q.containsKey("page_no") ? Http.parseInt(q.get("page_no")) : Integer.valueOf(1);
        Integer pageSize = q.containsKey("page_size") ? Http.parseInt(q.get("page_size")) : Integer.valueOf(100);
        if (pageNo == null || pageNo < 1 || pageSize == null || pageSize < 1) throw new Fail(400, "Nieprawidłowe page_no lub page_size");
        String role = q.getOrDefault("userrole", "FM");
        Integer userId = Http.parseInt(q.get("userid"));
        List<JsonObject> visible = new ArrayList<>();
        for (JsonObject c : cars.values())
            if (role.isEmpty() || role.equalsIgnoreCase("FM") || (userId != null && userId.equals(Http.integer(c, "prac_id")))) visible.add(c);
        JsonArray page = new JsonArray();
        for (long i = (long) (pageNo - 1) * pageSize; i < Math.min(visible.size(), (long) pageNo * pageSize); i++)
            page.add(visible.get((int) i).deepCopy());
        return Http.json(Http.list(page, visible.size()));
    }

    private Reply employees(String surname) {
        String prefix = surname == null ? "" : surname.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonObject p : employees)
            if (String.valueOf(Http.str(p, "nazwisko")).toLowerCase(Locale.ROOT).startsWith(prefix)) out.add(p.deepCopy());
        return Http.json(Http.list(out, out.size()));
    }

    private Reply equipmentList(String pojazdId) {
        Integer id = Http.parseInt(pojazdId);
        if (id == null) throw new Fail(400, "Parametr pojazd_id jest wymagany");
        storedCar(id);
        Map<Integer, String> state = equipmentState.getOrDefault(id, new HashMap<>());
        JsonArray out = new JsonArray();
        for (JsonObject w : equipment) {
            Integer only = Http.integer(w, "pojazd_id");
            if (only != null && !only.equals(id)) continue;
            JsonObject o = new JsonObject();
            o.add("pwypos_id", w.get("pwypos_id"));
            o.add("wypos_nazwa", w.get("wypos_nazwa"));
            o.addProperty("wartosc", state.getOrDefault(w.get("pwypos_id").getAsInt(), "N"));
            o.add("opis", w.get("opis"));
            out.add(o);
        }
        return Http.json(Http.list(out, out.size()));
    }

    // ---- wizard jobs: insert -> uploads -> commit ----

    private Reply insert(String kind, Req r) throws IOException {
        JsonObject body = r.jsonObject();
        Integer pojazdId = Http.integer(body, "pojazd_id");
        if (pojazdId == null) throw new Fail(400, "Pole pojazd_id jest wymagane");
        storedCar(pojazdId);
        if (kind.equals("przydzial")) {
            Integer rodzaj = Http.integer(body, "przy_rodzaj");
            if (rodzaj == null || (rodzaj != 0 && rodzaj != 1)) throw new Fail(400, "Pole przy_rodzaj musi mieć wartość 0 lub 1");
        }
        if (kind.equals("licznik") && Http.integer(body, "licznik") == null) throw new Fail(400, "Pole licznik jest wymagane");
        Job job = new Job(nextJobId++, kind, body, r.header("flota_user_id"), r.header("flota_user_role"));
        jobs.put(job.job_id, job);
        JsonObject d = new JsonObject();
        d.addProperty("job_id", job.job_id);
        d.addProperty("job_name", kind.toUpperCase(Locale.ROOT) + "_" + job.job_id);
        d.addProperty("message", "OK");
        d.addProperty("success", true);
        return Http.json(Http.ok(d, "OK"));
    }

    private Reply commit(String kind, JsonObject body) {
        Job job = bufferedJob(Http.str(body, "job_id"));
        if (!job.kind.equals(kind)) throw new Fail(400, "Zadanie " + job.job_id + " nie jest typu " + kind);
        if (job.committed) throw new Fail(409, "Zadanie " + job.job_id + " zostało już zatwierdzone");
        JsonObject car = storedCar(job.pojazdId());
        JsonObject d = job.data;
        job.committed = true;
        if (kind.equals("licznik")) {
            car.addProperty("akt_stan_licz", Http.integer(d, "licznik"));
        } else if (kind.equals("przydzial")) {
            boolean issue = Http.integer(d, "przy_rodzaj") == 0;
            Integer odometer = Http.integer(d, issue ? "wy_licznik" : "zd_licznik");
            if (odometer != null) car.addProperty("akt_stan_licz", odometer);
            for (String f : PRAC) car.add(f, JsonNull.INSTANCE);
            car.add("data_wyd", JsonNull.INSTANCE);
            if (issue) {
                Integer pracId = Http.integer(d, "prac_id");
                car.addProperty("prac_id", pracId);
                car.addProperty("prac_nazwisko", Http.str(d, "nazwisko"));
                car.addProperty("prac_imie", Http.str(d, "imie"));
                car.addProperty("prac_nr_prac", Http.str(d, "nr_prac"));
                car.addProperty("data_wyd", Http.str(d, "wy_data"));
                for (JsonObject p : employees)
                    if (pracId != null && pracId.equals(Http.integer(p, "prac_id"))) {
                        car.addProperty("prac_email", Http.str(p, "email"));
                        car.addProperty("prac_telefon_kom", Http.str(p, "telefon_kom"));
                    }
            }
            if (job.equipment.size() > 0) {
                Map<Integer, String> state = new HashMap<>();
                for (JsonObject w : Http.objects(job.equipment)) state.put(Http.integer(w, "pwypos_id"), Http.str(w, "wartosc"));
                equipmentState.put(job.pojazdId(), state);
            }
            return Http.json(Http.ok(car.deepCopy(), "OK"));
        }
        return done();
    }

    private Reply saveBuffer(Req r) throws IOException {
        Job job = bufferedJob(r.header("job_id"));
        Map<String, Part> f = Http.multipart(r);
        Part file = f.get("plik");
        if (file == null) throw new Fail(400, "Brak pliku (plik)");
        job.attachments.add(new Attachment(job.job_id, job.pojazdId(), f, file, Http.field(f, "file_name")));
        return done();
    }

    private Reply addAttachment(Req r) throws IOException {
        Map<String, Part> f = Http.multipart(r);
        Integer pojazdId = Http.parseInt(Http.field(f, "link_id"));
        if (pojazdId == null) throw new Fail(400, "Pole link_id jest wymagane");
        storedCar(pojazdId);
        Part file = f.get("file_name");
        if (file == null) throw new Fail(400, "Brak pliku (file_name)");
        String name = Http.field(f, "file_name2");
        carAttachments.add(new Attachment(null, pojazdId, f, file, Http.blank(name) ? file.filename : name));
        return done();
    }

    private static JsonArray objectsOnly(JsonArray a) {
        for (JsonElement e : a) if (!e.isJsonObject()) throw new Fail(400, "Oczekiwano tablicy obiektów JSON");
        return a;
    }

    private static Reply done() { return Http.json(Http.ok(null, "OK")); }

    private JsonObject storedCar(Integer pojazdId) {
        JsonObject c = pojazdId == null ? null : cars.get(pojazdId);
        if (c == null) throw new Fail(404, "Nie znaleziono pojazdu " + pojazdId);
        return c;
    }

    private Job bufferedJob(String id) {
        Integer jobId = Http.parseInt(id);
        if (jobId == null) throw new Fail(400, "Brak identyfikatora zadania (job_id)");
        Job job = jobs.get(jobId);
        if (job == null) throw new Fail(404, "Nie znaleziono zadania " + jobId);
        return job;
    }

    // ---- protocol document ----

    private Reply document(Req r) {
        if (!r.path.equals("/document/protokol")) throw new Fail(404, "Brak dokumentu " + r.path.substring(10));
        Job job = bufferedJob(r.query.get("bufor_id"));
        JsonObject d = job.data, car = cars.get(job.pojazdId());
        boolean przydzial = job.kind.equals("przydzial"), issue = przydzial && Http.integer(d, "przy_rodzaj") == 0;
        String p = issue ? "wy_" : "zd_";
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Protokół</title></head><body>");
        h.append("<h2>").append(przydzial ? (issue ? "Protokół wydania pojazdu" : "Protokół zdania pojazdu") : "Protokół: " + job.kind)
                .append("</h2><p>Nr dokumentu: ").append(job.job_id).append("</p><table border=\"1\" cellpadding=\"3\">");
        row(h, "Nr rejestracyjny", car == null ? Http.str(d, "rejestr") : Http.str(car, "rejestr"));
        row(h, "Marka", car == null ? Http.str(d, "marka") : Http.str(car, "marka"));
        if (car != null) row(h, "VIN", Http.str(car, "nr_vin"));
        if (przydzial) {
            row(h, "Kierowca", join(Http.str(d, "imie"), Http.str(d, "nazwisko")));
            row(h, "Nr pracownika", Http.str(d, "nr_prac"));
            row(h, issue ? "Data wydania" : "Data zdania", date(Http.str(d, p + "data")));
            row(h, "Stan licznika [km]", Http.str(d, p + "licznik"));
            row(h, "Stan paliwa", Http.str(d, p + "stan_pal"));
            row(h, "Uwagi", Http.str(d, p + "uwagi"));
        } else {
            for (Map.Entry<String, JsonElement> e : d.entrySet()) row(h, e.getKey(), Http.str(d, e.getKey()));
        }
        h.append("</table><h3>Wyposażenie</h3><table border=\"1\" cellpadding=\"3\"><tr><th>Element</th><th>Jest</th><th>Uwagi</th></tr>");
        for (JsonObject w : Http.objects(job.equipment))
            h.append("<tr><td>").append(esc(Http.str(w, "wypos_nazwa"))).append("</td><td>")
                    .append("T".equals(Http.str(w, "wartosc")) ? "tak" : "nie").append("</td><td>").append(esc(Http.str(w, "opis"))).append("</td></tr>");
        h.append("</table><h3>Uszkodzenia</h3><table border=\"1\" cellpadding=\"3\"><tr><th>Strona</th><th>Rodzaj</th><th>Uwagi</th></tr>");
        for (JsonObject u : Http.objects(job.damages))
            h.append("<tr><td>").append(esc(Http.str(u, "strona"))).append("</td><td>").append(esc(codeName("sb1026", Http.str(u, "uszkodz_kod"))))
                    .append("</td><td>").append(esc(Http.str(u, "uwagi"))).append("</td></tr>");
        h.append("</table><p>Załączniki: ").append(job.attachments.size()).append("</p></body></html>");
        return new Reply(200, "text/html; charset=utf-8", h.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String codeName(String group, String kod) {
        for (JsonObject k : codes)
            if (group.equals(Http.str(k, "grupa")) && k.get("kod").getAsString().equals(kod)) return kod + " - " + Http.str(k, "znaczenie");
        return kod;
    }

    private static void row(StringBuilder h, String label, String value) {
        h.append("<tr><th align=\"left\">").append(esc(label)).append("</th><td>").append(esc(value)).append("</td></tr>");
    }

    private static String join(String a, String b) { return ((a == null ? "" : a) + " " + (b == null ? "" : b)).trim(); }

    private static String date(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s, DATE_TIME).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (RuntimeException e) {
            return s;
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o.deepCopy());
        return a;
    }

    // ---- for tests' own checks ----

    /** The stored vehicle (a copy), or null. */
    public synchronized JsonObject car(int pojazdId) {
        JsonObject c = cars.get(pojazdId);
        return c == null ? null : c.deepCopy();
    }

    /** Adds or replaces a vehicle (e.g. enough of them for the car list to span pages). */
    public synchronized void putCar(JsonObject car) { cars.put(car.get("pojazd_id").getAsInt(), car.deepCopy()); }

    public synchronized List<JsonObject> cars() { return Http.objects(array(new ArrayList<>(cars.values()))); }

    public synchronized List<Job> jobs() { return new ArrayList<>(jobs.values()); }

    public synchronized Job job(int jobId) { return jobs.get(jobId); }

    /** Every stored file: those of buffered jobs and those attached directly to vehicles. */
    public synchronized List<Attachment> attachments() {
        List<Attachment> all = new ArrayList<>();
        for (Job j : jobs.values()) all.addAll(j.attachments);
        all.addAll(carAttachments);
        return all;
    }

    /** Stores a resource for /system/getresource?type= (e.g. type "logo"); without one the call answers 404. */
    public synchronized void putResource(String type, String filename, byte[] data) {
        resourceNames.put(type, filename);
        resources.put(type, data);
    }
}
