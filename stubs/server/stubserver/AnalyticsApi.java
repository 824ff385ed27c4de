package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

/**
 * The stub server's part for the analytics calls (the analytics SDK, com.dordanor). Each app is a
 * data file {@code data/analytics/<app guid>.json} with its "Configuration" and its analytics
 * "Providers". What is posted is kept in {@code <store>/analytics/<app guid>/}: events and views
 * one JSON line each, live users by DeviceId and push tokens by DeviceToken.
 */
class AnalyticsApi {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    static void register(StubServer stub) {
        stub.handle("/Analytics/GetMPConfiguration", ex -> {
            JsonObject app = app(stub, ex);
            if (app != null) StubServer.json(ex, app.get("Configuration").toString());
        });
        stub.handle("/Analytics/GetAnalytics", ex -> {
            JsonObject app = app(stub, ex);
            if (app == null) return;
            JsonObject module = new JsonObject();
            module.add("GetAnalyticsResult", app.get("Providers"));
            StubServer.json(ex, module.toString());
        });
        stub.handle("/Analytics/AddAnalytic", ex -> append(stub, ex, "events.jsonl"));
        stub.handle("/Analytics/SocializeView", ex -> append(stub, ex, "views.jsonl"));
        stub.handle("/Analytics/LiveUser", ex -> {
            JsonObject post = post(ex);
            keep(stub, ex, post, "live-users.json", "DeviceId", post.get("IsLive").getAsBoolean());
        });
        stub.handle("/Analytics/RegisterPush", ex -> keep(stub, ex, post(ex), "push-tokens.json", "DeviceToken", true));
        stub.handle("/Analytics/RemovePush", ex -> keep(stub, ex, post(ex), "push-tokens.json", "DeviceToken", false));
    }

    private static JsonObject post(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The posted ApplicationGUID, kept to the characters a file name may have. */
    private static String guid(JsonObject post) {
        JsonElement guid = post.get("ApplicationGUID");
        return guid == null || guid.isJsonNull() ? "" : guid.getAsString().replaceAll("[^A-Za-z0-9_-]", "");
    }

    /** The posting app's data file; answers 404 when there is none. */
    private static JsonObject app(StubServer stub, HttpExchange ex) throws IOException {
        String guid = guid(post(ex));
        if (guid.isEmpty() || !new File(stub.data, "analytics/" + guid + ".json").isFile()) {
            StubServer.send(ex, 404, "text/plain", "unknown application");
            return null;
        }
        return JsonParser.parseString(stub.read("analytics/" + guid + ".json")).getAsJsonObject();
    }

    /** The posting app's store folder; answers 400 when the post names no app. */
    private static File folder(StubServer stub, HttpExchange ex, JsonObject post) throws IOException {
        String guid = guid(post);
        if (guid.isEmpty()) {
            StubServer.send(ex, 400, "text/plain", "no ApplicationGUID");
            return null;
        }
        File folder = new File(stub.store, "analytics/" + guid);
        folder.mkdirs();
        return folder;
    }

    private static void append(StubServer stub, HttpExchange ex, String fileName) throws IOException {
        JsonObject post = post(ex);
        File folder = folder(stub, ex, post);
        if (folder == null) return;
        Files.write(new File(folder, fileName).toPath(), (post + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        StubServer.json(ex, "true");
    }

    /** Adds the post to (or removes its key from) a JSON object kept by the value of keyName. */
    private static void keep(StubServer stub, HttpExchange ex, JsonObject post, String fileName, String keyName, boolean add) throws IOException {
        File folder = folder(stub, ex, post);
        if (folder == null) return;
        File file = new File(folder, fileName);
        JsonObject kept = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        String key = post.get(keyName).getAsString();
        if (add) kept.add(key, post);
        else kept.remove(key);
        File temp = new File(folder, fileName + ".tmp");
        Files.write(temp.toPath(), GSON.toJson(kept).getBytes(StandardCharsets.UTF_8));
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        StubServer.json(ex, "true");
    }
}
