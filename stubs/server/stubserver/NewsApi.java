package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The stub server's part for the news calls of the app's ServiceManager (each a POST of a JSON
 * body to service_url + its name) and its uploads, from data/news: the categories, the articles of
 * each category (FormId) paged newest first, and the static files under /files/ (pictures, the
 * app's web page). What is posted is kept in the store folder, under news/.
 */
class NewsApi {

    static final int PAGE_SIZE = 10;
    private static final Gson gson = new Gson();

    static void register(StubServer stub) {
        File store = new File(stub.store, "news");

        stub.handle("/GetNewsCategories", exchange -> StubServer.json(exchange, stub.read("news/categories.json")));

        stub.handle("/GetNewsArticles", exchange -> StubServer.json(exchange, gson.toJson(articlesPage(stub, request(exchange)))));

        stub.handle("/GetNewsPushArticle", exchange -> {
            JsonObject article = findArticle(stub, string(request(exchange), "ContentItemId"));
            if (article == null) {
                StubServer.send(exchange, 404, "text/plain", "no such article");
                return;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Value", string(article, "Body"));
            reply.add("Article", article);
            StubServer.json(exchange, gson.toJson(reply));
        });

        // Short URLs are kept as "code<TAB>url" lines; the same URL keeps its code.
        File shortUrls = new File(store, "short-urls.txt");
        stub.handle("/GetNewsShortURL", exchange -> {
            String url = string(request(exchange), "URL");
            if (url.isEmpty()) {
                StubServer.json(exchange, gson.toJson("-1"));
                return;
            }
            String code;
            synchronized (NewsApi.class) {
                List<String> lines = shortUrls.exists() ? Files.readAllLines(shortUrls.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
                code = null;
                for (String line : lines) {
                    if (line.substring(line.indexOf('\t') + 1).equals(url)) code = line.substring(0, line.indexOf('\t'));
                }
                if (code == null) {
                    code = Integer.toString(lines.size() + 1, 36);
                    lines.add(code + "\t" + url);
                    store.mkdirs();
                    Files.write(shortUrls.toPath(), lines, StandardCharsets.UTF_8);
                }
            }
            StubServer.json(exchange, gson.toJson("http://" + exchange.getRequestHeaders().getFirst("Host") + "/ns/" + code));
        });
        stub.handle("/ns/", exchange -> {
            String code = exchange.getRequestURI().getPath().substring("/ns/".length());
            if (shortUrls.exists()) {
                for (String line : Files.readAllLines(shortUrls.toPath(), StandardCharsets.UTF_8)) {
                    if (line.startsWith(code + "\t")) {
                        exchange.getResponseHeaders().set("Location", line.substring(code.length() + 1));
                        StubServer.send(exchange, 302, "text/plain", "");
                        return;
                    }
                }
            }
            StubServer.send(exchange, 404, "text/plain", "no such short url");
        });

        stub.handle("/SendNewsContactUs", exchange -> {
            JsonObject form = request(exchange);
            File folder = new File(store, "contact-us");
            folder.mkdirs();
            String id = UUID.randomUUID().toString();
            Files.write(new File(folder, id + ".json").toPath(), gson.toJson(form).getBytes(StandardCharsets.UTF_8));
            StubServer.json(exchange, gson.toJson(id));
        });

        // The upload is the file's raw bytes; its answer is the reference the details then name.
        File uploads = new File(store, "uploads");
        stub.handle("/Upload", exchange -> {
            byte[] file = StubServer.body(exchange);
            if (file.length == 0) {
                StubServer.send(exchange, 400, "text/plain", "");
                return;
            }
            uploads.mkdirs();
            String ref = UUID.randomUUID().toString();
            Files.write(new File(uploads, ref + ".bin").toPath(), file);
            StubServer.json(exchange, gson.toJson(ref));
        });
        stub.handle("/SendNewsUploadDetails", exchange -> {
            JsonObject details = JsonParser.parseString(string(request(exchange), "PostStringObj")).getAsJsonObject();
            String ref = string(details, "GUIDRef");
            if (ref.isEmpty() || ref.contains("/") || !new File(uploads, ref + ".bin").exists()) {
                StubServer.json(exchange, gson.toJson("-1"));
                return;
            }
            Files.write(new File(uploads, ref + ".json").toPath(), gson.toJson(details).getBytes(StandardCharsets.UTF_8));
            StubServer.json(exchange, gson.toJson(ref));
        });

        stub.handle("/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            File file = new File(stub.data, "news/files/" + name);
            if (name.contains("..") || !file.isFile()) {
                StubServer.send(exchange, 404, "text/plain", "no such file");
                return;
            }
            StubServer.send(exchange, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream",
                    Files.readAllBytes(file.toPath()));
        });
    }

    /**
     * The articles of the request's category (and search text) newest first: the newest page
     * (StartingItemId 0), all those newer than StartingItemId, or, with IsLoadMore 1, a page of
     * those from StartingItemId on. LastItemId is the page's last article and HasMoreItems tells
     * whether older ones follow it.
     */
    static JsonObject articlesPage(StubServer stub, JsonObject request) throws Exception {
        int formId = request.get("FormId").getAsInt();
        String searchText = string(request, "SearchText").toLowerCase(Locale.ROOT);
        boolean loadMore = request.get("IsLoadMore").getAsInt() == 1;
        int startingItemId = request.get("StartingItemId").getAsInt();

        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : articles(stub)) {
            JsonObject article = element.getAsJsonObject();
            int id = Integer.parseInt(string(article, "ContentItemId"));
            boolean inWindow = loadMore ? id <= startingItemId : startingItemId == 0 || id > startingItemId;
            boolean hasText = searchText.isEmpty() || string(article, "Title").toLowerCase(Locale.ROOT).contains(searchText)
                    || string(article, "Body").toLowerCase(Locale.ROOT).contains(searchText);
            if (article.get("FormId").getAsInt() == formId && inWindow && hasText) matches.add(article);
        }
        matches.sort((a, b) -> Integer.parseInt(string(b, "ContentItemId")) - Integer.parseInt(string(a, "ContentItemId")));

        boolean newer = !loadMore && startingItemId > 0;
        List<JsonObject> page = newer ? matches : matches.subList(0, Math.min(PAGE_SIZE, matches.size()));
        JsonArray list = new JsonArray();
        for (JsonObject article : page) list.add(article);
        JsonObject reply = new JsonObject();
        reply.addProperty("HasMoreItems", matches.size() > page.size() ? 1 : 0);
        reply.addProperty("LastItemId", page.isEmpty() ? 0 : Integer.parseInt(string(page.get(page.size() - 1), "ContentItemId")));
        reply.add("Articles", list);
        return reply;
    }

    private static JsonArray articles(StubServer stub) throws Exception {
        return JsonParser.parseString(stub.read("news/articles.json")).getAsJsonArray();
    }

    private static JsonObject findArticle(StubServer stub, String contentItemId) throws Exception {
        for (JsonElement element : articles(stub)) {
            if (string(element.getAsJsonObject(), "ContentItemId").equals(contentItemId)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject request(HttpExchange exchange) throws Exception {
        JsonElement body = JsonParser.parseString(new String(StubServer.body(exchange), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
