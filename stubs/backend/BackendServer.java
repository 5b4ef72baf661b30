// Stand-in for the app's HTTP backend (Constant.BASEURL, not to be had here): a small server on
// 127.0.0.1, any free port, with the users in memory. The start and the tests point
// Constant.BASEURL and Constant.USER_IMAGE at it. No images are kept: user_image/ answers 404.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
    private static final AtomicInteger lastUserId = new AtomicInteger();
    /** The users by userid, each a map of userid, username, device_id, quickblox_id and status. */
    public final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    private final HttpServer server;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], URLDecoder.decode(parts.length > 1 ? parts[1] : "", "UTF-8"));
        }
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1), query);
        } catch (JSONException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> query) throws JSONException {
        Map<String, String> user = users.get(String.valueOf(query.get("userid")));
        if (path.equals("new_user.php") && query.containsKey("username") && query.containsKey("device_id")) {
            user = new ConcurrentHashMap<>(query);
            user.put("userid", String.valueOf(lastUserId.incrementAndGet()));
            user.put("status", "0");
            users.put(user.get("userid"), user);
            return pick(user, "userid");
        }
        if (path.equals("user_info.php")) {
            for (Map<String, String> known : users.values()) {
                if (known.containsKey("quickblox_id") && known.get("quickblox_id").equals(query.get("quickblox_id"))) {
                    return pick(known, "userid", "username", "quickblox_id");
                }
            }
            return null;
        }
        if (user == null) {
            return null;
        }
        switch (path) {
            case "update_quickblox.php":
                return update(user, query, "quickblox_id", "userid", "quickblox_id");
            case "session_start.php":
                user.put("status", "1");
                return pick(user, "status");
            case "update_session.php":
                return update(user, query, "status", "status");
            case "update_user.php":
                return update(user, query, "username", "userid", "username");
            case "update_device.php":
                return update(user, query, "device_id", "userid", "device_id");
            case "user_list.php":
                JSONArray list = new JSONArray();
                for (Map<String, String> other : users.values()) {
                    if ("1".equals(other.get("status")) && other != user && other.containsKey("quickblox_id")) {
                        list.put(new JSONObject(pick(other, "userid", "username", "quickblox_id")));
                    }
                }
                return new JSONObject().put("users", list).toString();
            default:
                return null;
        }
    }

    private static String update(Map<String, String> user, Map<String, String> query, String field,
                                 String... answer) throws JSONException {
        if (!query.containsKey(field)) {
            return null;
        }
        user.put(field, query.get(field));
        return pick(user, answer);
    }

    private static String pick(Map<String, String> user, String... keys) throws JSONException {
        JSONObject object = new JSONObject();
        for (String key : keys) {
            object.put(key, user.get(key));
        }
        return object.toString();
    }
}
