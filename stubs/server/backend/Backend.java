/*
 * Stand-in for the app's backend: an HTTP server on 127.0.0.1 answering the six /app/*.html calls from a
 * users file, with the follows and video rooms kept in memory, and serving the files beside the users file
 * (the head images). start() points the JVM's proxy setting at it, so the address the app names is never called.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {

    /** A video room: who pays, who is paid, and whether the call connected. */
    public static class Room {
        public final int id;
        public final String userId;
        public final String anchorId;
        boolean connected;

        Room(int id, String userId, String anchorId) {
            this.id = id;
            this.userId = userId;
            this.anchorId = anchorId;
        }
    }

    private final File dir;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Set<String> follows = new HashSet<>();
    public final List<Room> rooms = new ArrayList<>();
    private int lastRoomId;
    private final HttpServer server;

    private Backend(File usersFile) throws IOException {
        dir = usersFile.getAbsoluteFile().getParentFile();
        for (JsonElement user : JsonParser.parseString(Files.readString(usersFile.toPath())).getAsJsonArray()) {
            users.put(user.getAsJsonObject().get("t_id").getAsString(), user.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(File usersFile) throws IOException {
        Backend backend = new Backend(usersFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The user of that id in the users file, or null. */
    public JsonObject user(String id) {
        return users.get(id);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] out;
        int code = 200;
        if (path.startsWith("/app/")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            for (String field : body.split("&")) {
                if (field.startsWith("param=")) {
                    JsonObject json = JsonParser.parseString(URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8)).getAsJsonObject();
                    json.keySet().forEach(k -> params.put(k, json.get(k).getAsString()));
                }
            }
            JsonObject reply = answer(path.substring(5), params);
            out = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            File file = new File(dir, path);
            if (path.contains("..") || !file.isFile()) {
                code = 404;
                out = new byte[0];
            } else {
                out = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String call, Map<String, String> p) {
        switch (call) {
            case "getUserData.html": {
                JsonObject actor = users.get(p.get("coverUserId"));
                if (actor == null) {
                    return reply(0, null, null);
                }
                JsonObject profile = actor.deepCopy();
                profile.remove("t_gold");
                profile.remove("t_price");
                profile.remove("t_disturb");
                profile.addProperty("isFollow", follows.contains(p.get("userId") + ">" + p.get("coverUserId")) ? 1 : 0);
                return reply(1, null, profile);
            }
            case "saveFollow.html": {
                if (!users.containsKey(p.get("userId")) || !users.containsKey(p.get("coverFollowUserId"))) {
                    return reply(0, null, null);
                }
                follows.add(p.get("userId") + ">" + p.get("coverFollowUserId"));
                return reply(1, "关注成功", null);
            }
            case "getVideoChatAutograph.html": {
                Room room = new Room(++lastRoomId, p.get("userId"), p.get("anthorId"));
                rooms.add(room);
                JsonObject sign = new JsonObject();
                sign.addProperty("roomId", room.id);
                sign.addProperty("onlineState", number(p.get("userId"), "t_gold") < 2 * number(p.get("anthorId"), "t_price") ? 1 : 0);
                return reply(1, null, sign);
            }
            case "userHangupLink.html": {
                String userId = p.get("userId");
                rooms.removeIf(r -> r.userId.equals(userId) || r.anchorId.equals(userId));
                return reply(1, null, null);
            }
            case "launchVideoChat.html":
                return launch(p.get("userId"), p.get("coverLinkUserId"), p.get("roomId"));
            case "anchorLaunchVideoChat.html":
                return launch(p.get("anchorUserId"), p.get("userId"), p.get("roomId"));
            default:
                return reply(0, "no such call", null);
        }
    }

    private JsonObject launch(String caller, String callee, String roomId) {
        if (!users.containsKey(caller)) {
            return reply(-4, null, null);
        }
        Room room = null;
        for (Room r : rooms) {
            Set<String> two = Set.of(r.userId, r.anchorId);
            if (String.valueOf(r.id).equals(roomId) && two.contains(caller) && two.contains(callee)) {
                room = r;
            }
        }
        if (room == null) {
            return reply(0, null, null);
        }
        if (number(callee, "t_onLine") != 0) {
            return reply(-1, null, null);
        }
        for (Room r : rooms) {
            if (r.connected && (r.userId.equals(callee) || r.anchorId.equals(callee))) {
                return reply(-2, null, null);
            }
        }
        if (number(callee, "t_disturb") == 1) {
            return reply(-3, null, null);
        }
        room.connected = true;
        return reply(1, null, null);
    }

    /** A number field of a user; 0 for an unknown user or a missing field. */
    private int number(String id, String field) {
        JsonObject user = users.get(id);
        return user == null || !user.has(field) ? 0 : user.get(field).getAsInt();
    }

    private static JsonObject reply(int status, String message, JsonElement object) {
        JsonObject reply = new JsonObject();
        reply.addProperty("m_istatus", status);
        reply.addProperty("m_strMessage", message);
        reply.add("m_object", object);
        return reply;
    }
}
