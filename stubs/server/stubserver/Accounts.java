package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.ACTIONS;
import static stubserver.StubServer.ok;

/** The stub server's users (seeded from accounts.json), their passwords and tokens. */
public class Accounts {
    public static final JSONArray users = StubServer.list(StubServer.seed("accounts.json"), "users");
    public static final Map<String, JSONObject> tokens = new HashMap<>();
    /** The user fields the app reads. */
    private static final String[] PUBLIC = {"id", "email", "name", "phone", "type", "sex", "company", "position", "zip", "address"};

    static void register() {
        ACTIONS.put("login", Accounts::login);
        ACTIONS.put("userdata", request -> ok(new JSONObject().put("user", view(user(request))), "ok"));
    }

    /** Login by a token the server issued, or by email and password (a new token). */
    private static JSONObject login(JSONObject request) throws Exception {
        JSONObject user;
        String token;
        if (request.has("token")) {
            user = user(request);
            token = request.getString("token");
        } else {
            user = byEmail(request.optString("email"));
            if (user == null || !user.getString("psw").equals(request.optString("psw"))) {
                throw new StubServer.Refusal("用户名或密码错误");
            }
            token = issueToken(user);
        }
        return ok(new JSONObject().put("token", token).put("user", view(user)), "登录成功");
    }

    /** The user of the request's token; refused when the token is unknown. */
    public static JSONObject user(JSONObject request) {
        JSONObject user = tokens.get(request.optString("token"));
        if (user == null) {
            throw new StubServer.Refusal("请先登录");
        }
        return user;
    }

    public static JSONObject byEmail(String email) {
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optString("email").equalsIgnoreCase(email)) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    public static String issueToken(JSONObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    public static JSONObject view(JSONObject user) throws Exception {
        JSONObject view = new JSONObject();
        for (String key : PUBLIC) {
            view.put(key, user.opt(key) == null ? "" : user.opt(key));
        }
        return view;
    }
}
