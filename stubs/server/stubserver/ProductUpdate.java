package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import static stubserver.StubServer.PAGES;
import static stubserver.StubServer.send;

/**
 * Part of the stub server (a stand-in for the app's backend): the offline selector's catalogue update (/api/MUpdateProduct/&lt;date&gt;: the products changed after
 * that date, and the newest date) and the products' pictures (/img/...).
 */
public class ProductUpdate {
    /** Each product as the app parses it, with the "date" (yyyy-MM-dd) it last changed. */
    public static final JSONArray products = StubServer.list(StubServer.seed("products.json"), "products");

    static void register() {
        PAGES.put("/api/MUpdateProduct/", exchange -> {
            String since = exchange.getRequestURI().getPath().substring("/api/MUpdateProduct/".length());
            JSONArray changed = new JSONArray();
            String date = since;
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("date").compareTo(since) > 0) {
                    changed.put(product);
                }
                date = product.getString("date").compareTo(date) > 0 ? product.getString("date") : date;
            }
            send(exchange, 200, "application/json", new JSONObject().put("date", date).put("products", changed).toString());
        });
        PAGES.put("/img/", exchange -> send(exchange, 200, "image/png", StubServer.resource("product.png")));
    }
}
