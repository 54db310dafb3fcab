package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.StubServer.ACTIONS;
import static stubserver.StubServer.ok;

/** Part of the stub server (a stand-in for the app's backend): inquiries: the industry list (the catalogue's), and each user's inquiries with their lines and options. */
public class Inquiries {
    /** Every inquiry sent, with the email of the user who sent it under "user". */
    public static final JSONArray inquiries = new JSONArray();

    static void register() {
        ACTIONS.put("industrylist", request -> {
            Accounts.user(request);
            JSONArray list = new JSONArray();
            for (int i = 0; i < Catalogue.industries.length(); i++) {
                list.put(new JSONObject().put("value", Catalogue.industries.get(i)));
            }
            return ok(new JSONObject().put("list", list), "ok");
        });
        ACTIONS.put("subInquiry", Inquiries::submit);
        ACTIONS.put("orderlist", request -> {
            JSONObject user = Accounts.user(request);
            JSONArray list = new JSONArray();
            for (int i = inquiries.length() - 1; i >= 0; i--) {
                JSONObject inquiry = inquiries.getJSONObject(i);
                if (inquiry.getString("user").equals(user.getString("email"))) {
                    list.put(new JSONObject().put("id", inquiry.get("id")).put("status", inquiry.get("status")).put("code", inquiry.get("code"))
                            .put("time", inquiry.get("time")).put("other", inquiry.get("other")).put("url", inquiry.get("url")));
                }
            }
            return ok(new JSONObject().put("list", list), "ok");
        });
        ACTIONS.put("orderdtllist", request -> {
            JSONObject user = Accounts.user(request);
            for (int i = 0; i < inquiries.length(); i++) {
                JSONObject inquiry = inquiries.getJSONObject(i);
                if (inquiry.getInt("id") == request.optInt("oid") && inquiry.getString("user").equals(user.getString("email"))) {
                    JSONObject result = new JSONObject(inquiry, new String[]{"msg", "username", "industry", "area", "status", "contacts", "phone"});
                    return ok(result.put("list", inquiry.get("list")), "ok");
                }
            }
            throw new StubServer.Refusal("询价单不存在");
        });
    }

    /** Keeps an inquiry: the form's fields and a line per product with its options and count. */
    private static synchronized JSONObject submit(JSONObject request) throws Exception {
        JSONObject user = Accounts.user(request);
        for (String field : new String[]{"area", "username", "contacts", "phone"}) {
            if (request.optString(field).trim().isEmpty()) {
                throw new StubServer.Refusal("询价信息不完整");
            }
        }
        JSONArray lines = StubServer.list(request, "list");
        if (lines.length() == 0) {
            throw new StubServer.Refusal("请添加产品");
        }
        JSONArray list = new JSONArray();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject product = Catalogue.product(line.getInt("productid"));
            list.put(new JSONObject().put("productid", line.getInt("productid")).put("url", Catalogue.url(product))
                    .put("name", product.getString("name")).put("realnum", String.valueOf(line.getInt("num")))
                    .put("driver", line.optString("driver")).put("material", line.optString("material"))
                    .put("industry", line.optString("industry")).put("type", line.optString("type")));
            names.append(i == 0 ? "" : "、").append(product.getString("name"));
        }
        int id = inquiries.length() + 1;
        Date now = new Date();
        JSONObject inquiry = new JSONObject().put("id", id).put("user", user.getString("email"))
                .put("code", "XJ" + new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", id))
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now)).put("status", "待报价")
                .put("other", names.toString()).put("url", list.getJSONObject(0).getString("url")).put("list", list);
        for (String field : new String[]{"msg", "username", "industry", "area", "contacts", "phone"}) {
            inquiry.put(field, request.optString(field));
        }
        inquiries.put(inquiry);
        return ok(new JSONObject().put("id", id), "询价单已提交");
    }
}
