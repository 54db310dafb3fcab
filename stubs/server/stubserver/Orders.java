package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.StubServer.ACTIONS;
import static stubserver.StubServer.PAGES;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.send;

/**
 * Part of the stub server (a stand-in for the app's backend): the shop's orders: submit (subonline), the list and the detail, the payment voucher
 * (/api/Upload), confirm receipt and refund; also the seller's bank data for the invoice and the
 * contract and refund pages (seeded from orders.json). Each order keeps its user, lines, address,
 * invoice data, total and status (statusnum: 1 to pay, 2 paid, 4 shipped, 5 received, 6 refund).
 */
public class Orders {
    private static final JSONObject seed = StubServer.seed("orders.json");
    public static final JSONArray orders = new JSONArray();
    private static final String[] INVOICE = {"invoice", "company", "texer", "registad", "registphone", "bank", "bankno",
            "fpuser", "fpphone", "fpaddress", "fpzip"};

    static void register() {
        ACTIONS.put("subonline", Orders::submit);
        ACTIONS.put("onlinelist", Orders::list);
        ACTIONS.put("onlinedtllist", Orders::detail);
        ACTIONS.put("receipt", request -> move(order(Accounts.user(request), request.optInt("oid")), 4, 5));
        ACTIONS.put("refund", request -> move(order(Accounts.user(request), request.optInt("oid")), 4, 6));
        PAGES.put("/api/Upload", Orders::voucher);
        PAGES.put("/api/Info/bankinfo", exchange -> send(exchange, 200, "application/json", seed.getJSONObject("bankinfo").toString()));
        PAGES.put("/contract.html", StubServer.html("购销合同", seed.optString("contract")));
        PAGES.put("/shop/refund.html", StubServer.html("退货协议", seed.optString("refund")));
    }

    private static JSONObject submit(JSONObject request) throws Exception {
        JSONObject user = Accounts.user(request);
        JSONObject address = null;
        JSONArray addresses = StubServer.list(user, "addresses");
        for (int i = 0; i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).optInt("id") == request.optInt("addressId", -1)) {
                address = addresses.getJSONObject(i);
            }
        }
        if (address == null) {
            throw new StubServer.Refusal("请选择收货地址");
        }
        JSONObject order = new JSONObject().put("user", user.get("id")).put("address", new JSONObject()
                .put("name", address.get("name")).put("address", address.get("address")).put("zip", address.get("zip")).put("phone", address.get("phone")));
        for (String key : INVOICE) {
            if (request.optString(key).isEmpty()) {
                throw new StubServer.Refusal("发票信息不全");
            }
            order.put(key, request.getString(key));
        }
        JSONArray lines = new JSONArray();
        int total = 0;
        for (int i = 0; i < StubServer.list(request, "list").length(); i++) {
            JSONObject line = request.getJSONArray("list").getJSONObject(i);
            JSONObject product = Catalogue.product(line.optInt("productid"));
            if (line.optInt("num") < 1 || line.optInt("price") != product.optInt("price")) {
                throw new StubServer.Refusal("产品或价格有误");
            }
            total += line.getInt("num") * line.getInt("price");
            lines.put(new JSONObject().put("productid", product.get("id")).put("name", product.get("name")).put("url", Catalogue.url(product))
                    .put("num", line.getInt("num")).put("price", line.getInt("price")));
        }
        if (lines.length() == 0 || total != request.optInt("total", -1)) {
            throw new StubServer.Refusal("订单金额有误");
        }
        int id = orders.length() + 1;
        orders.put(order.put("id", id).put("code", String.format("GM%06d", id)).put("lines", lines).put("total", total)
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).put("statusnum", 1));
        return ok(new JSONObject().put("id", id), "订单已提交");
    }

    private static JSONObject list(JSONObject request) throws Exception {
        JSONObject user = Accounts.user(request);
        JSONArray list = new JSONArray();
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getInt("user") == user.getInt("id")) {
                JSONArray lines = order.getJSONArray("lines");
                StringBuilder other = new StringBuilder();
                for (int j = 0; j < lines.length(); j++) {
                    other.append(j == 0 ? "" : "，").append(lines.getJSONObject(j).getString("name")).append("×").append(lines.getJSONObject(j).getInt("num"));
                }
                list.put(new JSONObject().put("id", order.get("id")).put("code", order.get("code")).put("time", order.get("time"))
                        .put("statusnum", order.get("statusnum")).put("status", status(order)).put("other", other.toString())
                        .put("url", lines.getJSONObject(0).get("url")).put("total", String.valueOf(order.get("total"))));
            }
        }
        return ok(new JSONObject().put("list", list), "ok");
    }

    private static JSONObject detail(JSONObject request) throws Exception {
        JSONObject order = order(Accounts.user(request), request.optInt("oid"));
        JSONArray list = new JSONArray();
        JSONArray lines = order.getJSONArray("lines");
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            list.put(new JSONObject().put("name", line.get("name")).put("url", line.get("url")).put("num", line.get("num"))
                    .put("proprice", String.valueOf(line.get("price"))).put("total", line.getInt("num") * line.getInt("price")));
        }
        return ok(new JSONObject().put("list", list).put("address", order.get("address")).put("status", status(order)), "ok");
    }

    /** The payment voucher: multipart token, oid and img; an order to pay moves to paid. */
    private static void voucher(com.sun.net.httpserver.HttpExchange exchange) throws Exception {
        Map<String, byte[]> parts = StubServer.multipart(exchange);
        JSONObject reply;
        try {
            JSONObject user = Accounts.user(new JSONObject().put("token", text(parts, "token")));
            JSONObject order = order(user, Integer.parseInt(text(parts, "oid")));
            if (parts.get("img") == null || parts.get("img").length == 0) {
                throw new StubServer.Refusal("请选择付款凭证");
            }
            reply = move(order, 1, 2);
            order.put("voucher", parts.get("img").length);
        } catch (StubServer.Refusal | NumberFormatException e) {
            reply = StubServer.fail(e.getMessage());
        }
        send(exchange, 200, "application/json", reply.toString());
    }

    /** The seller ships a paid order (the seller's side, which the app has no screen for). */
    public static void ship(int id) throws Exception {
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getInt("id") == id) {
                move(orders.getJSONObject(i), 2, 4);
            }
        }
    }

    private static JSONObject order(JSONObject user, int id) throws Exception {
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getInt("id") == id && order.getInt("user") == user.getInt("id")) {
                return order;
            }
        }
        throw new StubServer.Refusal("订单不存在");
    }

    private static JSONObject move(JSONObject order, int from, int to) throws Exception {
        if (order.getInt("statusnum") != from) {
            throw new StubServer.Refusal("订单状态为" + status(order) + "，不能办理");
        }
        order.put("statusnum", to);
        return ok(null, status(order));
    }

    private static String status(JSONObject order) throws Exception {
        return seed.getJSONObject("status").getString(String.valueOf(order.getInt("statusnum")));
    }

    private static String text(Map<String, byte[]> parts, String name) {
        return parts.get(name) == null ? "" : new String(parts.get(name), StandardCharsets.UTF_8);
    }
}
