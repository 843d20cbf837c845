/*
 * Serves each request under /Client/ through handle. handle parses the body, reads the session
 * ticket from the X-Authorization header and lets answer choose the call by path. It writes back
 * the envelope that ok or error builds, with that envelope's code also used as the HTTP status.
 * The three account maps share one Account object per player.
 */
package playfab;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the PlayFab server (its Client API and the title's two leaderboard CloudScript
 * functions): a small HTTP server on 127.0.0.1 answering the five calls {@link PlayFabService}
 * makes, from what it was sent, kept in memory. Accounts are found or made by device id and carry
 * a session ticket per login (earlier ones stay valid), a display name and an avatar url;
 * statistics keep each player's best value per name; "getLeaderBoard" and
 * "getLeaderboardAroundPlayer" rank them. Every player is placed in country "US". Start:
 * {@code java playfab.PlayFabServer [port]} (0 or none = a free port).
 */
public class PlayFabServer {

    static class Account {
        String id, ticket, name, avatar;
    }

    final HttpServer server;
    final Map<String, Account> byDevice = new HashMap<>(), byTicket = new HashMap<>(), byId = new HashMap<>();
    /** statistic name -> (PlayFabId -> best value) */
    final Map<String, Map<String, Long>> stats = new HashMap<>();

    public static void main(String[] args) throws IOException {
        PlayFabServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("PlayFab stand-in on " + s.url());
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one); requests run one at a time. */
    public static PlayFabServer start(int port) throws IOException {
        return new PlayFabServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
    }

    PlayFabServer(HttpServer server) {
        this.server = server;
        server.createContext("/Client/", this::handle);
        server.start();
    }

    /** The base URL to give PlayFabService, e.g. http://127.0.0.1:8090 */
    public String url() {
        // Plain HTTP on loopback, unlike PlayFab's HTTPS title endpoints.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange x) throws IOException {
        // Bodies come as libGDX writes them (keys unquoted), which JsonReader reads.
        JsonValue body = new JsonReader().parse(x.getRequestBody());
        String op = x.getRequestURI().getPath().substring("/Client/".length());
        JsonValue reply = answer(op, body, x.getRequestHeaders().getFirst("X-Authorization"));
        byte[] bytes = reply.toJson(JsonWriter.OutputType.json).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(reply.getInt("code"), bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    JsonValue answer(String op, JsonValue body, String ticket) {
        JsonValue data = new JsonValue(JsonValue.ValueType.object);
        if (op.equals("LoginWithAndroidDeviceID")) {
            Account a = byDevice.get(body.getString("AndroidDeviceId"));
            data.addChild("NewlyCreated", new JsonValue(a == null));
            // Unlike PlayFab, where this login makes an account only when the request sets
            // CreateAccount, this stub makes one for any unknown device id. It ignores
            // CreateAccount and TitleId.
            if (a == null) {
                a = new Account();
                a.id = UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase();
                byDevice.put(body.getString("AndroidDeviceId"), a);
                byId.put(a.id, a);
            }
            a.ticket = a.id + "-" + UUID.randomUUID();
            byTicket.put(a.ticket, a);
            JsonValue titleInfo = new JsonValue(JsonValue.ValueType.object);
            put(titleInfo, "DisplayName", a.name);
            put(titleInfo, "AvatarUrl", a.avatar);
            JsonValue account = new JsonValue(JsonValue.ValueType.object);
            account.addChild("PlayFabId", new JsonValue(a.id));
            account.addChild("TitleInfo", titleInfo);
            JsonValue payload = new JsonValue(JsonValue.ValueType.object);
            payload.addChild("AccountInfo", account);
            data.addChild("SessionTicket", new JsonValue(a.ticket));
            data.addChild("PlayFabId", new JsonValue(a.id));
            data.addChild("InfoResultPayload", payload);
            return ok(data);
        }
        Account me = byTicket.get(ticket);
        if (me == null) return error(401, "Unauthorized", "NotAuthenticated", 1074, "This API method requires a valid session ticket");
        switch (op) {
            case "UpdateUserTitleDisplayName":
                me.name = body.getString("DisplayName");
                data.addChild("DisplayName", new JsonValue(me.name));
                return ok(data);
            case "UpdateAvatarUrl":
                me.avatar = body.getString("ImageUrl");
                return ok(data);
            case "UpdatePlayerStatistics":
                for (JsonValue s : body.get("Statistics"))
                    stats.computeIfAbsent(s.getString("StatisticName"), k -> new HashMap<>()).merge(me.id, s.getLong("Value"), Math::max);
                return ok(data);
            case "ExecuteCloudScript":
                String function = body.getString("FunctionName");
                JsonValue result = leaderboard(function, body.get("FunctionParameter"), me);
                if (result == null) return error(400, "BadRequest", "CloudScriptNotFound", 1352, "No function named " + function);
                data.addChild("FunctionName", new JsonValue(function));
                data.addChild("FunctionResult", result);
                return ok(data);
        }
        return error(404, "NotFound", "APINotFound", 1324, "No API " + op);
    }

    /** The FunctionResult of the title's leaderboard functions: the statistic ranked best first. */
    JsonValue leaderboard(String function, JsonValue p, Account me) {
        String stat = p.getString("StatisticName");
        int max = p.getInt("MaxResultsCount");
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(stats.getOrDefault(stat, new HashMap<>()).entrySet());
        ranked.sort((a, b) -> a.getValue().equals(b.getValue()) ? a.getKey().compareTo(b.getKey()) : Long.compare(b.getValue(), a.getValue()));
        JsonValue result = new JsonValue(JsonValue.ValueType.object);
        int start;
        if (function.equals("getLeaderBoard")) {
            result.addChild("cmd", new JsonValue("GetLeaderboard"));
            result.addChild("BoardName", new JsonValue(stat));
            start = p.getInt("StartPosition");
        } else if (function.equals("getLeaderboardAroundPlayer")) {
            result.addChild("cmd", new JsonValue("GetLeaderboardAroundPlayer"));
            result.addChild("BoardName", new JsonValue(stat));
            String id = p.getString("PlayFabId", "").isEmpty() ? me.id : p.getString("PlayFabId");
            int at = 0;
            while (at < ranked.size() && !ranked.get(at).getKey().equals(id)) at++;
            // A player with no value yet stands last, with 0.
            if (at == ranked.size()) ranked.add(new AbstractMap.SimpleEntry<>(id, 0L));
            start = Math.max(0, Math.min(at - max / 2, ranked.size() - max));
        } else {
            return null;
        }
        JsonValue board = new JsonValue(JsonValue.ValueType.array);
        JsonValue shown = p.get("ProfileConstraints");
        for (int i = start; i < Math.min(ranked.size(), start + max); i++) {
            Account a = byId.get(ranked.get(i).getKey());
            JsonValue profile = new JsonValue(JsonValue.ValueType.object);
            profile.addChild("PlayerId", new JsonValue(a.id));
            if (shown.getBoolean("ShowDisplayName", false)) put(profile, "DisplayName", a.name);
            if (shown.getBoolean("ShowAvatarUrl", false)) put(profile, "AvatarUrl", a.avatar);
            if (shown.getBoolean("ShowLocations", false)) {
                JsonValue location = new JsonValue(JsonValue.ValueType.object);
                location.addChild("CountryCode", new JsonValue("US"));
                JsonValue locations = new JsonValue(JsonValue.ValueType.array);
                locations.addChild(location);
                profile.addChild("Locations", locations);
            }
            JsonValue entry = new JsonValue(JsonValue.ValueType.object);
            entry.addChild("PlayFabId", new JsonValue(a.id));
            put(entry, "DisplayName", a.name);
            entry.addChild("StatValue", new JsonValue(ranked.get(i).getValue()));
            entry.addChild("Position", new JsonValue(i));
            entry.addChild("Profile", profile);
            board.addChild(entry);
        }
        result.addChild("Leaderboard", board);
        return result;
    }

    /** Adds the field only when it has a value, as PlayFab leaves out unset fields. */
    static void put(JsonValue parent, String name, String value) {
        if (value != null) parent.addChild(name, new JsonValue(value));
    }

    static JsonValue ok(JsonValue data) {
        JsonValue reply = new JsonValue(JsonValue.ValueType.object);
        reply.addChild("code", new JsonValue(200));
        reply.addChild("status", new JsonValue("OK"));
        reply.addChild("data", data);
        return reply;
    }

    static JsonValue error(int code, String status, String error, int errorCode, String message) {
        JsonValue reply = new JsonValue(JsonValue.ValueType.object);
        reply.addChild("code", new JsonValue(code));
        reply.addChild("status", new JsonValue(status));
        reply.addChild("error", new JsonValue(error));
        reply.addChild("errorCode", new JsonValue(errorCode));
        reply.addChild("errorMessage", new JsonValue(message));
        return reply;
    }
}
