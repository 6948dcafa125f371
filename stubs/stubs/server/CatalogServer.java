/*
 * Stands in for the organisation's catalog server that the app syncs from (the URLs in AppConfig):
 * a small HTTP server on loopback. It serves the lists its data folder holds (one JSON file per
 * list, in the envelope the app's models read), answers the "since <date>" variants with the rows
 * updated after that date, and stores what the app sends (accounts, ranks, comments, competition
 * replies, customer-content and form submits, device registrations) in files of the same folder,
 * answering from what is stored. It offers the published version (package.json) only to an app
 * whose version is older, and answers the folder's links under the base address it is serving.
 *
 * Run: java -cp <classes>:<gson.jar> stubs.server.CatalogServer [port] [data folder]
 * (README, "stubs/", gives the one command).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class CatalogServer {

    /** What a path prefix is: a list file, the changes list, or one of the writes. */
    enum Kind { LIST, CHANGES, FILE, MEDIA, REGISTER, LOGIN, LOGOUT, EDIT, RANK, SUBMIT, STORE, FORM }

    /**
     * Path prefix (under AppConfig's base address), its kind, and its file in the data folder
     * (media: its subfolder). A LIST prefix takes "{key}[/{id}][/{since}]"; a fourth column names
     * the row field that {id} selects. The longest matching prefix wins.
     */
    static final String[][] ROUTES = {
            {"api/changes/", "CHANGES", "changes"},
            {"api/menus/", "LIST", "menus"},
            {"api/contents/", "LIST", "contents", "menuId"},
            {"api/newsCategories/", "LIST", "newsCategories"},
            {"api/newsContents/", "LIST", "newsContents", "catId"},
            {"api/galleries/", "LIST", "galleries"},
            {"api/contacts/", "LIST", "contacts"},
            {"api/agencies/", "LIST", "agencies"},
            {"api/competitions/", "LIST", "competitions"},
            {"api/needfuls/", "LIST", "needfuls"},
            {"api/notifications/", "LIST", "notifications"},
            {"api/events/", "LIST", "events"},
            {"api/productiveEvents/", "LIST", "productiveEvents"},
            {"api/banners/", "LIST", "banners"},
            {"api/calendars/", "LIST", "calendars"},
            {"api/seasons/", "LIST", "seasons"},
            {"api/slogans/", "LIST", "slogans"},
            {"api/splashes/", "LIST", "splashes"},
            {"api/settings/", "LIST", "settings"},
            {"api/ads/", "LIST", "ads"},
            {"api/aboutUs/", "LIST", "aboutUs"},
            {"api/servicesCategories/", "LIST", "servicesCategories"},
            {"api/customerContents/", "LIST", "customerContents", "contentId"},
            {"api/package/", "FILE", "package"},
            {"api/devices/", "STORE", "devices"},
            {"api/register", "REGISTER", "users"},
            {"api/login", "LOGIN", "users"},
            {"api/logout", "LOGOUT", "users"},
            {"api/profile", "EDIT", "users"},
            {"api/rank/", "RANK", "ranks"},
            {"api/comment/", "STORE", "comments"},
            {"api/customerContentSubmit/", "SUBMIT", "customerContentSubmits"},
            {"competitionSubmit", "STORE", "competitionReplies"},
            {"formContent/", "FORM", "forms"},
            {"", "MEDIA", "media"},
    };

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    /** The base address the data folder's links are written under; answers carry the served base instead. */
    static final String SAMPLE_BASE = "http://127.0.0.1:8080/";

    private final File data;
    private final HttpServer http;

    public CatalogServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server-data");
        CatalogServer server = new CatalogServer(port, data).start();
        System.out.println("catalog server on http://127.0.0.1:" + server.port() + "/ serving " + data);
    }

    public CatalogServer start() {
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            serve(ex);
        } catch (RuntimeException e) {
            reply(ex, 500, GSON.toJson(failure(String.valueOf(e))));
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = readAll(ex.getRequestBody());
        String[] route = null;
        for (String[] r : ROUTES)
            if (path.startsWith(r[0]) && (route == null || r[0].length() > route[0].length()))
                route = r;
        String[] rest = path.substring(route[0].length()).split("/");
        Kind kind = Kind.valueOf(route[1]);
        String name = route[2];
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        if (kind == Kind.MEDIA) {
            File f = new File(data, path);
            if (f.isFile() && f.getCanonicalPath().startsWith(new File(data, name).getCanonicalPath())) {
                byte[] bytes = Files.readAllBytes(f.toPath());
                if (f.getName().matches(".*\\.(xml|html)"))
                    bytes = new String(bytes, StandardCharsets.UTF_8).replace(SAMPLE_BASE, base).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
            } else reply(ex, 404, "");
            return;
        }
        JsonObject in = kind == Kind.FORM ? formPart(ex, body) : parse(body);
        JsonObject out;
        switch (kind) {
            case LIST: out = list(name, route.length > 3 ? route[3] : null, rest, member(in)); break;
            case CHANGES: out = changes(name, rest); break;
            case FILE: out = load(name); out.addProperty("status", newer(out.get("version").getAsString(), rest.length > 1 ? rest[1] : "")); break;
            case REGISTER: out = register(in); break;
            case LOGIN: out = login(in); break;
            case LOGOUT: out = logout(in); break;
            case EDIT: out = edit(in); break;
            case RANK: out = rank(name, rest[0], in); break;
            case SUBMIT: out = status(true); out.addProperty("submitId", append(name, in)); out.addProperty("message", "درخواست شما ثبت شد"); break;
            case FORM: append(name, in); out = new JsonObject(); out.addProperty("status", "true"); break;
            default: append(name, in); out = status(true); break;
        }
        reply(ex, 200, GSON.toJson(out).replace(SAMPLE_BASE, base));
    }

    /** Whether version a is newer than b, by their numeric parts in turn ("1.10" is newer than "1.9"; no number reads 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    /**
     * The list file; an {id} segment keeps the rows whose byField equals it, a date the rows
     * updated after it. Subscriber rows (subscriberGroupId other than 0) go to members only.
     */
    JsonObject list(String name, String byField, String[] rest, boolean isMember) throws IOException {
        JsonObject envelope = load(name);
        String last = rest[rest.length - 1];
        String since = rest.length > 1 && last.matches("\\d{4}-\\d\\d-\\d\\d.*") ? last : null;
        String id = byField != null && rest.length > 1 && rest[1] != since ? rest[1] : null;
        for (String member : envelope.keySet()) {
            JsonElement value = envelope.get(member);
            if (!value.isJsonArray()) continue;
            JsonArray kept = new JsonArray();
            for (JsonElement row : value.getAsJsonArray()) {
                JsonObject o = row.getAsJsonObject();
                if (id != null && o.has(byField) && !o.get(byField).getAsString().equals(id)) continue;
                if (since != null && o.has("updated_at") && o.get("updated_at").getAsString().compareTo(since) <= 0)
                    continue;
                if (!isMember && o.has("subscriberGroupId") && !o.get("subscriberGroupId").getAsString().equals("0"))
                    continue;
                kept.add(o);
            }
            envelope.add(member, kept);
        }
        return envelope;
    }

    /** Whether a request carries the access token (UserToken) of a user whose token has not expired. */
    boolean member(JsonObject in) throws IOException {
        if (!in.has("token")) return false;
        JsonObject user = find(load("users").getAsJsonArray("users"), "accessToken", in.get("token").getAsString());
        return user != null && user.get("expireToken").getAsString()
                .compareTo(new SimpleDateFormat(DATE, Locale.US).format(new Date())) > 0;
    }

    /** The table versions newer than the version the app holds. */
    JsonObject changes(String name, String[] rest) throws IOException {
        JsonObject envelope = load(name);
        long held = rest.length > 1 && rest[1].matches("\\d+") ? Long.parseLong(rest[1]) : 0;
        JsonArray kept = new JsonArray();
        for (JsonElement row : envelope.getAsJsonArray("changes"))
            if (row.getAsJsonObject().get("version").getAsLong() > held) kept.add(row);
        envelope.add("changes", kept);
        return envelope;
    }

    JsonObject register(JsonObject in) throws IOException {
        JsonArray users = load("users").getAsJsonArray("users");
        if (find(users, "userName", in.get("userName").getAsString()) != null)
            return failure("این نام کاربری قبلا ثبت شده است.");
        users.add(in);
        save("users", wrap("users", users));
        return status(true);
    }

    JsonObject login(JsonObject in) throws IOException {
        JsonArray users = load("users").getAsJsonArray("users");
        JsonObject user = find(users, "userName", in.get("userName").getAsString());
        if (user == null || !user.get("password").getAsString().equals(in.get("password").getAsString()))
            return failure("نام کاربری یا رمز عبور اشتباه است.");
        user.addProperty("accessToken", UUID.randomUUID().toString());
        user.addProperty("expireToken", new SimpleDateFormat(DATE, Locale.US)
                .format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        save("users", wrap("users", users));
        return answer(user);
    }

    JsonObject logout(JsonObject in) throws IOException {
        JsonArray users = load("users").getAsJsonArray("users");
        JsonObject user = find(users, "accessToken", in.get("token").getAsString());
        if (user == null) return failure("کاربر یافت نشد.");
        user.remove("accessToken");
        user.remove("expireToken");
        save("users", wrap("users", users));
        return status(true);
    }

    JsonObject edit(JsonObject in) throws IOException {
        JsonArray users = load("users").getAsJsonArray("users");
        JsonObject user = find(users, "accessToken", in.get("token").getAsString());
        if (user == null || !user.get("password").getAsString().equals(in.get("currentPassword").getAsString()))
            return failure("رمز عبور فعلی اشتباه است.");
        user.addProperty("password", in.get("newPassword").getAsString());
        save("users", wrap("users", users));
        return answer(user);
    }

    /** Stores a frame's rank and answers the frame's average and count. */
    JsonObject rank(String name, String frameId, JsonObject in) throws IOException {
        in.addProperty("frameId", frameId);
        append(name, in);
        int sum = 0, count = 0;
        for (JsonElement row : load(name).getAsJsonArray(name)) {
            JsonObject o = row.getAsJsonObject();
            if (o.get("frameId").getAsString().equals(frameId)) {
                sum += o.get("rank").getAsInt();
                count++;
            }
        }
        JsonObject out = status(true);
        out.addProperty("rank", String.valueOf(sum / count));
        out.addProperty("rankCount", String.valueOf(count));
        return out;
    }

    /** The user as the app's User model reads it, in the Users envelope. */
    static JsonObject answer(JsonObject user) {
        JsonObject shown = user.deepCopy();
        shown.remove("password");
        JsonObject out = status(true);
        out.add("user", shown);
        return out;
    }

    static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement row : rows)
            if (row.getAsJsonObject().has(field) && row.getAsJsonObject().get(field).getAsString().equals(value))
                return row.getAsJsonObject();
        return null;
    }

    /** Appends a row to the named store file and returns its number. */
    int append(String name, JsonObject row) throws IOException {
        JsonArray rows = load(name).getAsJsonArray(name);
        row.addProperty("created_at", new SimpleDateFormat(DATE, Locale.US).format(new Date()));
        rows.add(row);
        save(name, wrap(name, rows));
        return rows.size();
    }

    /** A data file; a store not written yet is an empty list under its own name. */
    JsonObject load(String name) throws IOException {
        File f = new File(data, name + ".json");
        if (!f.isFile()) return wrap(name, new JsonArray());
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    void save(String name, JsonObject content) throws IOException {
        Files.write(new File(data, name + ".json").toPath(), GSON.toJson(content).getBytes(StandardCharsets.UTF_8));
    }

    static JsonObject wrap(String name, JsonArray rows) {
        JsonObject o = status(true);
        o.add(name, rows);
        return o;
    }

    static JsonObject status(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        return o;
    }

    static JsonObject failure(String message) {
        JsonObject o = status(false);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject parse(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    /** The JSON text of a multipart/form-data part named "0". */
    static JsonObject formPart(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split > 0 && part.substring(0, split).contains("name=\"0\""))
                return parse(part.substring(split + 4).getBytes(StandardCharsets.UTF_8));
        }
        return new JsonObject();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
