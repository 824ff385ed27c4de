package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Twitter's API, which can't be had: the three calls twitter4j makes for the app
 * (request token, access token, status update) under /twitter/, and the authorization page the
 * login web view opens, which approves at once and sends the browser back to the app's callback
 * with a verifier. Each call must carry a signed OAuth header with a token the server issued; the
 * tokens are kept in the store folder under twitter/, and each tweet posted under twitter/tweets/.
 */
class TwitterApi {

    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    static void register(StubServer stub) {
        File folder = new File(stub.store, "twitter");
        File tokens = new File(folder, "tokens.properties");

        stub.handle("/twitter/oauth/request_token", exchange -> {
            Map<String, String> oauth = oauth(exchange, form(exchange));
            if (oauth == null || !oauth.containsKey("oauth_callback")) {
                refuse(exchange);
                return;
            }
            String token = "request-" + UUID.randomUUID(), secret = UUID.randomUUID().toString();
            keep(tokens, token, oauth.get("oauth_callback"));
            StubServer.send(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + secret);
        });

        stub.handle("/twitter/oauth/authorize", exchange -> {
            String token = StubServer.query(exchange).get("oauth_token");
            String callback = token == null ? null : load(tokens).getProperty(token);
            if (callback == null) {
                StubServer.send(exchange, 404, "text/plain", "no such request token");
                return;
            }
            String verifier = UUID.randomUUID().toString();
            keep(tokens, "verifier." + token, verifier);
            exchange.getResponseHeaders().set("Location", callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + verifier);
            StubServer.send(exchange, 302, "text/plain", "");
        });

        stub.handle("/twitter/oauth/access_token", exchange -> {
            Map<String, String> oauth = oauth(exchange, form(exchange));
            String token = oauth == null ? null : oauth.get("oauth_token");
            if (token == null || oauth.get("oauth_verifier") == null || !oauth.get("oauth_verifier").equals(load(tokens).getProperty("verifier." + token))) {
                refuse(exchange);
                return;
            }
            String access = "access-" + UUID.randomUUID(), secret = UUID.randomUUID().toString();
            keep(tokens, access, secret);
            StubServer.send(exchange, 200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + secret);
        });

        stub.handle("/twitter/1.1/statuses/update.json", exchange -> {
            Map<String, String> form = form(exchange);
            Map<String, String> oauth = oauth(exchange, form);
            String token = oauth == null ? null : oauth.get("oauth_token");
            // Any status is accepted here, unlike Twitter, which refuses a status over its
            // character limit or one that repeats the account's last status.
            if (token == null || !token.startsWith("access-") || load(tokens).getProperty(token) == null || form.get("status") == null) {
                refuse(exchange);
                return;
            }
            File tweets = new File(folder, "tweets");
            JsonObject tweet = new JsonObject();
            synchronized (TwitterApi.class) {
                tweets.mkdirs();
                String[] posted = tweets.list();
                long id = posted == null ? 1 : posted.length + 1;
                tweet.addProperty("id", id);
                tweet.addProperty("text", form.get("status"));
                Files.write(new File(tweets, id + ".json").toPath(), tweet.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Answers only id and text, where Twitter's tweet object also carries id_str,
            // created_at, user and more.
            StubServer.json(exchange, tweet.toString());
        });
    }

    /**
     * The OAuth parameters of the header and of the form posted, or null when the header has no
     * consumer key or no signature.
     */
    private static Map<String, String> oauth(HttpExchange exchange, Map<String, String> form) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("OAuth ")) return null;
        Map<String, String> params = new HashMap<>(form);
        Matcher matcher = OAUTH_PARAM.matcher(header);
        while (matcher.find()) params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), "UTF-8"));
        // Only checks that a consumer key and a signature are present in this stub, unlike
        // Twitter, which recomputes the HMAC-SHA1 signature from the consumer and token secrets
        // and refuses a mismatch.
        boolean signed = !params.getOrDefault("oauth_consumer_key", "").isEmpty() && !params.getOrDefault("oauth_signature", "").isEmpty();
        return signed ? params : null;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(StubServer.body(exchange), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void refuse(HttpExchange exchange) throws IOException {
        // Always error code 89 here, where Twitter answers a bad signature with code 32 instead.
        StubServer.send(exchange, 401, "application/json; charset=utf-8", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
    }

    private static synchronized Properties load(File tokens) throws IOException {
        Properties properties = new Properties();
        if (tokens.exists()) {
            try (InputStream in = new FileInputStream(tokens)) {
                properties.load(in);
            }
        }
        return properties;
    }

    private static synchronized void keep(File tokens, String key, String value) throws IOException {
        Properties properties = load(tokens);
        properties.setProperty(key, value);
        tokens.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(tokens)) {
            properties.store(out, null);
        }
    }
}
