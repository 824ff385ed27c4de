package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The stub server's part for the ad SDK's calls (com.lorrevo.management.GetMPConfiguration and
 * GetAdsModule): each app, by the guid it sends, has its configuration and its ads by size in
 * data/ads/&lt;guid&gt;.json. The ads version is worked out from the ad list, so a changed list is
 * fetched again.
 */
class AdsApi {

    static void register(StubServer stub) {
        stub.handle("/ads/GetMPConfiguration", exchange -> {
            JsonObject app = app(stub, exchange);
            if (app == null) return;
            JsonObject configuration = app.getAsJsonObject("Configuration");
            configuration.addProperty("AdsVersion", adsVersion(app));
            StubServer.json(exchange, configuration.toString());
        });
        stub.handle("/ads/GetAdsModule", exchange -> {
            JsonObject app = app(stub, exchange);
            if (app == null) return;
            JsonArray ads = new JsonArray();
            for (Map.Entry<String, JsonElement> size : app.getAsJsonObject("Ads").entrySet()) {
                for (JsonElement ad : size.getValue().getAsJsonArray()) {
                    JsonObject sized = ad.getAsJsonObject().deepCopy();
                    sized.addProperty("Size", size.getKey());
                    ads.add(sized);
                }
            }
            JsonObject module = new JsonObject();
            module.addProperty("AdsVersion", adsVersion(app));
            module.add("Ads", ads);
            StubServer.json(exchange, module.toString());
        });
    }

    /** The app's data, or null after answering 404 for an unknown guid. */
    private static JsonObject app(StubServer stub, HttpExchange exchange) throws IOException {
        String guid = StubServer.query(exchange).get("guid");
        if (guid == null || !guid.matches("[A-Za-z0-9-]+") || !new File(stub.data, "ads/" + guid + ".json").isFile()) {
            StubServer.send(exchange, 404, "text/plain", "unknown app " + guid);
            return null;
        }
        return JsonParser.parseString(stub.read("ads/" + guid + ".json")).getAsJsonObject();
    }

    private static String adsVersion(JsonObject app) {
        return Integer.toHexString(app.get("Ads").toString().hashCode());
    }
}
