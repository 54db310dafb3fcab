package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.StubServer.ACTIONS;
import static stubserver.StubServer.PAGES;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.send;

/**
 * Part of the stub server (a stand-in for the app's backend): the user centre: each user's daily sign-ins, and the product information, training tree and
 * activities seeded from centre.json, with the pages, PDF, video and pictures their items show.
 */
public class Centre {
    private static final JSONObject seed = StubServer.seed("centre.json");
    /** The days each user signed in, by user id. */
    public static final Map<Integer, Set<LocalDate>> signs = new HashMap<>();
    /** The last draw each user was sent: the item each of the three wheels stops on, by user id. */
    public static final Map<Integer, String> draws = new HashMap<>();
    private static final Random random = new Random();

    static void register() {
        ACTIONS.put("usersign", Centre::sign);
        for (String[] names : new String[][]{{"product", "products"}, {"train", "train"}, {"event", "events"}}) {
            ACTIONS.put(names[0], request -> {
                Accounts.user(request);
                return ok(new JSONObject().put("list", StubServer.list(seed, names[1])), "ok");
            });
            ACTIONS.put(names[0] + "one", request -> {
                Accounts.user(request);
                for (JSONObject item : items(seed.get(names[1]))) {
                    if (item.optString("id").equals(request.optString("id"))) {
                        return ok(new JSONObject().put("item", item), "ok");
                    }
                }
                throw new StubServer.Refusal("没有此条目");
            });
        }
        PAGES.put("/centre/pages/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            for (JSONObject item : items(seed)) {
                if (item.getString("url").endsWith(path)) {
                    StubServer.html(item.getString("title"), item.optString("text")).handle(exchange);
                    return;
                }
            }
            send(exchange, 404, "text/plain", "no such page");
        });
        PAGES.put("/centre/files/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/centre/files/".length());
            send(exchange, 200, name.endsWith(".pdf") ? "application/pdf" : "video/mp4", file(name));
        });
        PAGES.put("/centre/img/", exchange -> send(exchange, 200, "image/png", file("item.png")));
    }

    /** Records today's sign-in; count is 1 when the user had already signed in today. */
    private static JSONObject sign(JSONObject request) throws Exception {
        JSONObject user = Accounts.user(request);
        Set<LocalDate> days = signs.computeIfAbsent(user.getInt("id"), id -> new HashSet<>());
        boolean again = !days.add(LocalDate.now());
        String list = random.nextInt(6) + "," + random.nextInt(6) + "," + random.nextInt(6);
        draws.put(user.getInt("id"), list);
        return ok(new JSONObject().put("list", list).put("count", again ? 1 : 0),
                again ? "您今日已签到" : "签到成功，累计签到" + days.size() + "天");
    }

    /** The items (objects with a url) anywhere under node. */
    private static List<JSONObject> items(Object node) {
        List<JSONObject> found = new ArrayList<>();
        if (node instanceof JSONObject && ((JSONObject) node).has("url")) {
            found.add((JSONObject) node);
        } else if (node instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext(); ) {
                found.addAll(items(((JSONObject) node).opt(keys.next())));
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                found.addAll(items(((JSONArray) node).opt(i)));
            }
        }
        return found;
    }

    private static byte[] file(String name) throws Exception {
        return StubServer.resource("centre/" + name);
    }
}
