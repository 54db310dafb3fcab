package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;


import static stubserver.StubServer.ACTIONS;
import static stubserver.StubServer.PAGES;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.send;

/**
 * Part of the stub server (a stand-in for the app's backend): the online catalogue (seeded from catalogue.json): categories and their products ({@code plist}),
 * a product's detail ({@code pdtl}), its inquiry options ({@code inquiry}), the product images and
 * the help page. Type-1 products are sold on inquiry, the others bought at their price.
 */
public class Catalogue {
    private static final JSONObject seed = StubServer.seed("catalogue.json");
    public static final JSONArray categories = StubServer.list(seed, "categories");
    public static final JSONArray products = StubServer.list(seed, "products");
    /** Names of the industries, also the choices of an inquiry. */
    public static final JSONArray industries = StubServer.list(seed, "industries");
    private static final String IMAGES = "/Upload/product/";

    static void register() {
        ACTIONS.put("plist", Catalogue::plist);
        ACTIONS.put("pdtl", request -> {
            JSONObject product = product(request.optInt("id"));
            if (product.getInt("type") != request.optInt("type")) {
                throw new StubServer.Refusal("不存在: " + request);
            }
            return ok(new JSONObject().put("item", new JSONObject().put("url", url(product)).put("text", product.getString("text"))), "ok");
        });
        ACTIONS.put("inquiry", Catalogue::options);
        PAGES.put(IMAGES, exchange -> {
            String path = exchange.getRequestURI().getPath();
            product(Integer.parseInt(path.substring(IMAGES.length()).replace(".png", "")));
            send(exchange, 200, "image/png", StubServer.resource("product.png"));
        });
        PAGES.put("/Info/Help", StubServer.html("购物帮助", "选择产品类别, 可购买的产品加入购物车后结算; 询价产品选好规格后加入询价单再提交询价。"));
    }

    /** Type 0: the categories; otherwise the products of the category with that id. */
    private static JSONObject plist(JSONObject request) throws Exception {
        int category = request.optInt("type");
        if (category == 0) {
            return ok(new JSONObject().put("typelist", categories), "ok");
        }
        find(categories, category);
        JSONArray list = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getInt("category") == category) {
                list.put(new JSONObject().put("id", p.get("id")).put("type", p.get("type")).put("name", p.get("name"))
                        .put("remark", p.get("remark")).put("url", url(p)).put("price", p.get("price")));
            }
        }
        return ok(new JSONObject().put("list", list), "ok");
    }

    /** The options of an inquiry product: its type, material and driver choices, and the industries. */
    private static JSONObject options(JSONObject request) throws Exception {
        JSONObject product = product(request.optInt("id"));
        JSONObject options = product.optJSONObject("options");
        JSONObject result = new JSONObject();
        for (String key : new String[]{"type", "material", "driver", "industry"}) {
            JSONArray names = key.equals("industry") ? industries : options == null ? new JSONArray() : StubServer.list(options, key);
            JSONArray items = new JSONArray();
            for (int i = 0; i < names.length(); i++) {
                items.put(new JSONObject().put("item_id", String.valueOf(i + 1)).put("pro_id", product.get("id").toString()).put("item_name", names.get(i)));
            }
            result.put(key, items);
        }
        return ok(result, "ok");
    }

    /** The product with that id; refused when there is none. */
    public static JSONObject product(int id) {
        return find(products, id);
    }

    private static JSONObject find(JSONArray array, int id) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optInt("id") == id) {
                return array.optJSONObject(i);
            }
        }
        throw new StubServer.Refusal("不存在: " + id);
    }

    public static String url(JSONObject product) {
        return "http://app.example" + IMAGES + product.optInt("id") + ".png";
    }
}
