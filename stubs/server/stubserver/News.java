package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.PAGES;
import static stubserver.StubServer.send;

/** Part of the stub server (a stand-in for the app's backend): the app's version (/api/appver) and the news (/api/AndroidNews and its pages). */
public class News {
    private static final JSONObject seed = StubServer.seed("news.json");
    public static final JSONObject appver = seed.optJSONObject("appver");
    public static final JSONArray news = StubServer.list(seed, "news");

    static void register() {
        PAGES.put("/api/appver", exchange -> send(exchange, 200, "application/json", appver.toString()));
        PAGES.put("/api/AndroidNews", exchange -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.optJSONObject(i);
                list.put(new JSONObject().put("news_id", item.get("news_id")).put("news_title", item.get("news_title"))
                        .put("news_time", item.get("news_time")).put("news_content", "http://news.example/news/" + item.get("news_id") + ".html"));
            }
            send(exchange, 200, "application/json", list.toString());
        });
        PAGES.put("/news/", exchange -> {
            String id = exchange.getRequestURI().getPath().replaceAll("\\D", "");
            for (int i = 0; i < news.length(); i++) {
                JSONObject item = news.optJSONObject(i);
                if (item.optString("news_id").equals(id)) {
                    StubServer.html(item.optString("news_title"), item.optString("text")).handle(exchange);
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no such news");
        });
    }
}
