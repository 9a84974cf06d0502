// Stand-in for the school's attendance server, which can't be had here. It listens on
// 127.0.0.1:38082, reads its schools, accounts, cards, banners, albums and app version from
// stubs/server/data.json (or the file named by -Dschoolserver.data), keeps machines, sessions,
// sign-ins, machine info and photos in memory, computes every reply from them and logs one line
// per request. The tests and the start command's runner start it in-process.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolServer {
    public static final int PORT = 38082;

    public static class App {
        public String name;
        public int type;
        public String versionCode;
        public String versionName;
        public String appPath;
        public int force;
    }

    public static class School {
        public long id;
        public String name;
        public String district;
        public String address;
        public List<String> banners;
        public List<Map<String, Object>> albums;
    }

    public static class Account {
        public String userName;
        public String password;
        public long school;
    }

    public static class Card {
        public long onlyId;
        public String cardSignature;
        public Integer userType;
        public String userName;
        public String relation;
        public Long classId;
        public String className;
        public long school;
    }

    public static class Data {
        public String imageServerUrl;
        public App app;
        public List<School> schools;
        public List<Account> accounts;
        public List<Card> cards;
    }

    private final Gson gson = new Gson();
    private final File dataFile;
    private HttpServer http;
    public Data data;
    /** machine signature to the id of the school it is bound to */
    public final Map<String, Long> machines = new ConcurrentHashMap<>();
    /** session id to machine signature */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> signIns = new ArrayList<>();
    public final Map<String, Map<String, String>> machineInfo = new ConcurrentHashMap<>();
    public final Map<String, byte[]> photos = new ConcurrentHashMap<>();

    public SchoolServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
    }

    /** Reads the data file again and forgets machines, sessions, sign-ins and photos. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, Data.class);
        }
        machines.clear();
        sessions.clear();
        signIns.clear();
        machineInfo.clear();
        photos.clear();
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
        http.start();
        log("school server listening on 127.0.0.1:" + PORT + " with " + dataFile);
    }

    public void stop() {
        http.stop(0);
    }

    private static void log(String line) {
        System.out.println("[server] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod())) {
                serveFile(ex, path);
                return;
            }
            if (path.equals(new java.net.URL(data.imageServerUrl).getPath())) {
                JsonObject reply = upload(ex.getRequestHeaders().getFirst("Content-type"), body);
                log("POST " + path + " " + body.length + " bytes -> ret " + reply.get("ret"));
                send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
            String machine = sessions.get(cookie(ex));
            JsonObject reply = route(ex, path, params, machine);
            if (reply == null) {
                log("POST " + path + " " + params + " -> 404");
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            log("POST " + path + " " + params + " -> "
                    + (reply.has("state") ? "state " + reply.get("state") : "status " + reply.get("status")));
            send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject route(HttpExchange ex, String path, Map<String, String> p, String machine) {
        JsonObject r = new JsonObject();
        switch (path) {
            case "/app/upgradeByNameAndType": {
                App app = data.app;
                if (app != null && app.name.equals(p.get("name")) && String.valueOf(app.type).equals(p.get("type"))) {
                    r.addProperty("state", 1);
                    r.addProperty("appPath", app.appPath);
                    r.addProperty("versionName", app.versionName);
                    r.addProperty("versionCode", app.versionCode);
                    r.addProperty("force", app.force);
                } else {
                    r.addProperty("state", 2);
                }
                return r;
            }
            case "/attendance/machineOnline": {
                String signature = p.get("machineSignature");
                newSession(ex, signature);
                School school = school(machines.get(signature));
                if (school == null) {
                    r.addProperty("state", -2);
                } else {
                    r.addProperty("state", 1);
                    r.addProperty("schoolName", school.name);
                    r.addProperty("address", school.address);
                    r.addProperty("district", school.district);
                    r.addProperty("imageServerUrl", data.imageServerUrl);
                }
                return r;
            }
            case "/attendance/machineLogin": {
                String signature = p.get("machineSignature");
                newSession(ex, signature);
                Account account = account(p.get("userName"));
                if (account == null) {
                    r.addProperty("state", -3);
                } else if (!account.password.equalsIgnoreCase(String.valueOf(p.get("password")))) {
                    r.addProperty("state", -4);
                } else if (signature == null || machines.containsKey(signature)) {
                    r.addProperty("state", -5);
                } else {
                    machines.put(signature, account.school);
                    r.addProperty("state", 1);
                }
                return r;
            }
            case "/attendance/machineLogout":
                if (machine == null) {
                    r.addProperty("state", -6);
                } else if (machines.remove(machine) == null) {
                    r.addProperty("state", -2);
                } else {
                    r.addProperty("state", 1);
                }
                return r;
            case "/attendance/heartbeat":
                if (machine != null && machines.containsKey(machine)) {
                    r.addProperty("state", 1);
                    r.addProperty("time", System.currentTimeMillis());
                } else {
                    r.addProperty("state", -6);
                }
                return r;
            case "/attendanceCard/getCardUserList": {
                School school = machine == null ? null : school(machines.get(machine));
                if (school == null) {
                    r.addProperty("state", -6);
                    return r;
                }
                JsonArray users = new JsonArray();
                for (Card card : data.cards) {
                    if (card.school == school.id && card.userName != null) {
                        users.add(gson.toJsonTree(card));
                    }
                }
                r.addProperty("state", 1);
                r.add("cardUsers", users);
                return r;
            }
            case "/attendanceCard/check": {
                Card card = card(p.get("cardSignature"));
                if (card == null) {
                    r.addProperty("state", -7);
                } else if (card.userName == null) {
                    r.addProperty("state", -8);
                } else {
                    r = gson.toJsonTree(card).getAsJsonObject();
                    r.addProperty("state", 1);
                }
                return r;
            }
            case "/attendanceCard/uploads":
                return uploads(p.get("cardList"), machine);
            case "/machineInfo/uploadMachineInfo":
                machineInfo.put(machine == null ? "unknown" : machine, new HashMap<>(p));
                r.addProperty("state", 1);
                return r;
            case "/photoAlbum_findByUserName.action":
            case "/attendance_getBanners.action": {
                Account account = account(p.get("userName"));
                School school = account == null ? null : school(account.school);
                if (school == null) {
                    r.addProperty("status", 2);
                } else if (path.startsWith("/photoAlbum")) {
                    r.addProperty("status", 1);
                    r.add("photoAlbums", gson.toJsonTree(school.albums));
                } else {
                    r.addProperty("status", 1);
                    r.addProperty("picture", String.join(",", school.banners));
                }
                return r;
            }
            default:
                return null;
        }
    }

    private JsonObject uploads(String cardList, String machine) {
        List<Map<String, Object>> list = gson.fromJson(cardList, new TypeToken<List<Map<String, Object>>>() { }.getType());
        Long schoolId = machine == null ? null : machines.get(machine);
        JsonArray success = new JsonArray(), none = new JsonArray(), other = new JsonArray(),
                unbind = new JsonArray(), error = new JsonArray();
        for (Map<String, Object> item : list == null ? new ArrayList<Map<String, Object>>() : list) {
            String onlyId = String.valueOf(((Number) item.get("onlyId")).longValue());
            Card card = card((String) item.get("cardSignature"));
            if (schoolId == null) {
                error.add(onlyId);
            } else if (card == null) {
                none.add((String) item.get("cardSignature"));
            } else if (card.school != schoolId) {
                other.add(card.cardSignature);
            } else if (card.userName == null) {
                unbind.add(card.cardSignature);
            } else {
                Map<String, Object> signIn = new HashMap<>(item);
                signIn.put("machine", machine);
                signIn.put("userName", card.userName);
                signIns.add(signIn);
                success.add(onlyId);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("state", schoolId == null ? 5 : 0);
        r.add("success", success);
        r.add("none", none);
        r.add("otherSchool", other);
        r.add("unbind", unbind);
        r.add("error", error);
        return r;
    }

    /** A multipart/form-data body whose first part is the photo. */
    private JsonObject upload(String contentType, byte[] body) throws Exception {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int b = contentType == null || !contentType.startsWith("multipart/form-data") ? -1 : contentType.indexOf("boundary=");
        String delimiter = b < 0 ? null : "--" + contentType.substring(b + 9);
        int start = delimiter == null || !text.startsWith(delimiter + "\r\n") ? -1 : text.indexOf("\r\n\r\n");
        int end = start < 0 ? -1 : text.indexOf("\r\n" + delimiter, start + 4);
        byte[] photo = end < 0 ? new byte[0] : java.util.Arrays.copyOfRange(body, start + 4, end);
        JsonObject r = new JsonObject();
        if (photo.length == 0) {
            JsonObject err = new JsonObject();
            err.addProperty("code", 1);
            err.addProperty("message", "empty file");
            r.addProperty("ret", false);
            r.add("error", err);
            return r;
        }
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(photo)));
        photos.put(md5, photo);
        JsonObject info = new JsonObject();
        info.addProperty("md5", md5);
        r.addProperty("ret", true);
        r.add("info", info);
        return r;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] stored = photos.get(name);
        File file = new File(new File(dataFile.getParentFile(), "pictures"), name);
        if (stored == null && file.isFile() && !name.startsWith(".")) {
            stored = Files.readAllBytes(file.toPath());
        }
        log("GET " + path + " -> " + (stored == null ? 404 : 200));
        if (stored == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", stored);
        }
    }

    private void newSession(HttpExchange ex, String signature) {
        String id = UUID.randomUUID().toString().replace("-", "");
        if (signature != null) {
            sessions.put(id, signature);
        }
        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Domain=.example; Path=/");
    }

    private static String cookie(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private School school(Long id) {
        for (School s : data.schools) {
            if (id != null && s.id == id) {
                return s;
            }
        }
        return null;
    }

    private Account account(String userName) {
        for (Account a : data.accounts) {
            if (a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    private Card card(String signature) {
        for (Card c : data.cards) {
            if (c.cardSignature.equals(signature)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=UTF-8"));
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
