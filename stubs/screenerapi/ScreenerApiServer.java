// Stand-in for the screener REST API server, which can't be had here: a small working replacement
// for the calls the app makes, serving the data in screener-data.json beside this file. Each
// call's X-Signature is checked, tokens are issued and revoked, and each user sees only the
// screenings granted to them.
// Run: ScreenerApiServer [port]
package screenerapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ScreenerApiServer {
    private static final String DIR = "stubs/screenerapi/";
    private static final long TOKEN_LIFETIME = 24 * 60 * 60 * 1000L;

    private final JsonObject mData;
    private final Map<String, JsonObject> mUsersByToken = new ConcurrentHashMap<>();
    private final HttpServer mServer;

    public ScreenerApiServer(int port) throws IOException {
        mData = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DIR + "screener-data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        ScreenerApiServer server = new ScreenerApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Screener API stand-in on http://127.0.0.1:" + server.getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/thumbnail.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "thumbnail.png")));
            return;
        }
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String signature = exchange.getRequestHeaders().getFirst("X-Signature");
        if (!sign("/v3" + path + query.get("issued")).equals(signature)) {
            sendError(exchange, 401, "bad signature");
        } else if (path.equals("/resources")) {
            sendJson(exchange, mData.get("resources"));
        } else if (path.equals("/oauth/token")) {
            issueToken(exchange);
        } else {
            String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
            JsonObject user = (token != null) ? mUsersByToken.get(token) : null;
            if (user == null) {
                sendError(exchange, 401, "unknown token");
            } else if (path.equals("/oauth/revoke")) {
                mUsersByToken.remove(token);
                sendJson(exchange, new JsonObject());
            } else if (path.equals("/screeners")) {
                sendScreenings(exchange, user);
            } else if (path.startsWith("/screeners/")) {
                sendScreening(exchange, user, path.substring("/screeners/".length()));
            } else {
                sendError(exchange, 404, "not found");
            }
        }
    }

    private void issueToken(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        for (JsonElement element : mData.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if ("authorization_code".equals(form.get("grant_type")) &&
                    user.get("access_code").getAsString().equals(form.get("auth_code"))) {
                String token = UUID.randomUUID().toString();
                mUsersByToken.put(token, user);
                JsonObject answer = new JsonObject();
                answer.addProperty("access_token", token);
                answer.addProperty("expiration", System.currentTimeMillis() + TOKEN_LIFETIME);
                sendJson(exchange, answer);
                return;
            }
        }
        sendError(exchange, 401, "unknown access code");
    }

    private void sendScreenings(HttpExchange exchange, JsonObject user) throws IOException {
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonArray screenings = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("screeners")) {
            JsonObject data = mData.getAsJsonObject("screeners").getAsJsonObject(id.getAsString());
            JsonObject screening = new JsonObject();
            screening.add("id", id);
            for (String key : new String[] {"title", "description", "duration"}) {
                screening.add(key, data.get(key));
            }
            if (data.has("thumbnail")) {
                screening.addProperty("thumbnail", host + data.get("thumbnail").getAsString());
            }
            screenings.add(screening);
        }
        JsonObject answer = new JsonObject();
        answer.add("screeners", screenings);
        sendJson(exchange, answer);
    }

    private void sendScreening(HttpExchange exchange, JsonObject user, String id) throws IOException {
        if (!user.getAsJsonArray("screeners").contains(new JsonPrimitive(id))) {
            sendError(exchange, 404, "no such screener");
            return;
        }
        JsonObject data = mData.getAsJsonObject("screeners").getAsJsonObject(id);
        JsonObject answer = new JsonObject();
        for (String key : new String[] {"pcode", "domain", "embed_code"}) {
            answer.add(key, data.get(key));
        }
        answer.addProperty("embed_token", UUID.randomUUID().toString());
        answer.add("watermark", user.get("name"));
        sendJson(exchange, answer);
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(mData.get("api_secret").getAsString().getBytes(StandardCharsets.UTF_8),
                    "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception exc) {
            throw new IllegalStateException(exc);
        }
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], "UTF-8"),
                        parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        send(exchange, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange exchange, JsonElement answer) throws IOException {
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
