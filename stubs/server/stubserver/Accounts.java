package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.ACTIONS;
import static stubserver.StubServer.list;
import static stubserver.StubServer.ok;

/** Part of the stub server (a stand-in for the app's backend): the stub server's users (seeded from accounts.json), their passwords and tokens. */
public class Accounts {
    public static final JSONArray users = StubServer.list(StubServer.seed("accounts.json"), "users");
    public static final Map<String, JSONObject> tokens = new HashMap<>();
    /** The user fields the app reads. */
    private static final String[] PUBLIC = {"id", "email", "name", "phone", "type", "sex", "company", "position", "zip", "address"};

    static void register() {
        ACTIONS.put("login", Accounts::login);
        ACTIONS.put("userdata", request -> ok(new JSONObject().put("user", view(user(request))), "ok"));
        ACTIONS.put("vcode", Accounts::vcode);
        ACTIONS.put("register", Accounts::registerUser);
        ACTIONS.put("lostpsw", Accounts::lostpsw);
        ACTIONS.put("changepsw", Accounts::changepsw);
        ACTIONS.put("modify", Accounts::modify);
        ACTIONS.put("addresslist", request -> ok(new JSONObject().put("list", list(user(request), "addresses")), "ok"));
        ACTIONS.put("address", request -> saveAddress(request, null));
        ACTIONS.put("updateaddress", request -> saveAddress(request, request.optString("id")));
    }

    /** Verification codes mailed out, by email (lower case). */
    public static final Map<String, String> codes = new HashMap<>();
    private static int nextAddressId = 100;

    /** Mails a new six-digit code to the email (the outbox). */
    private static synchronized JSONObject vcode(JSONObject request) throws Exception {
        String email = request.optString("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new StubServer.Refusal("邮箱格式不正确");
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        codes.put(email.toLowerCase(), code);
        Map<String, String> mail = new HashMap<>();
        mail.put("to", email);
        mail.put("subject", "验证码");
        mail.put("body", "您的验证码是 " + code);
        StubServer.outbox.add(mail);
        return ok(null, "验证码已发送到您的邮箱");
    }

    /** Refuses unless the code mailed to the email is given; a code is used once. */
    private static void checkCode(String email, String code) {
        if (code.isEmpty() || !code.equals(codes.get(email.toLowerCase()))) {
            throw new StubServer.Refusal("验证码错误");
        }
        codes.remove(email.toLowerCase());
    }

    /** Refuses an empty password or two that differ. */
    private static String newPassword(JSONObject request) {
        String psw = request.optString("psw");
        if (psw.isEmpty() || !psw.equals(request.optString("psws"))) {
            throw new StubServer.Refusal("两次输入密码不一致");
        }
        return psw;
    }

    private static synchronized JSONObject registerUser(JSONObject request) throws Exception {
        String email = request.optString("email").trim();
        for (String key : new String[]{"email", "name", "phone"}) {
            if (request.optString(key).trim().isEmpty()) {
                throw new StubServer.Refusal("请填写完整的注册信息");
            }
        }
        if (byEmail(email) != null) {
            throw new StubServer.Refusal("该邮箱已注册");
        }
        String psw = newPassword(request);
        checkCode(email, request.optString("vcode"));
        JSONObject user = new JSONObject().put("id", users.length() + 1).put("email", email).put("psw", psw)
                .put("type", 2).put("sex", request.optInt("sex")).put("address", request.optString("receipt"))
                .put("reco", request.optString("reco")).put("addresses", new JSONArray());
        for (String key : new String[]{"name", "phone", "company", "position", "zip"}) {
            user.put(key, request.optString(key));
        }
        if (!request.optString("receipt").isEmpty()) {
            user.getJSONArray("addresses").put(new JSONObject().put("id", nextAddressId++).put("name", user.get("name"))
                    .put("phone", user.get("phone")).put("address", user.get("address")).put("zip", user.get("zip"))
                    .put("lable", "注册地址").put("is_reg", 1));
        }
        users.put(user);
        return ok(new JSONObject().put("token", issueToken(user)).put("user", view(user)), "注册成功");
    }

    private static synchronized JSONObject lostpsw(JSONObject request) throws Exception {
        JSONObject user = byEmail(request.optString("email").trim());
        if (user == null) {
            throw new StubServer.Refusal("该邮箱未注册");
        }
        String psw = newPassword(request);
        checkCode(user.getString("email"), request.optString("vcode"));
        user.put("psw", psw);
        return ok(null, "密码已重置，请用新密码登录");
    }

    private static synchronized JSONObject changepsw(JSONObject request) throws Exception {
        JSONObject user = user(request);
        if (!user.getString("psw").equals(request.optString("oldpsw"))) {
            throw new StubServer.Refusal("原密码错误");
        }
        user.put("psw", newPassword(request));
        return ok(null, "密码修改成功");
    }

    private static synchronized JSONObject modify(JSONObject request) throws Exception {
        JSONObject user = user(request);
        if (request.optString("name").trim().isEmpty() || request.optString("phone").trim().isEmpty()) {
            throw new StubServer.Refusal("姓名和手机号不能为空");
        }
        for (String key : new String[]{"name", "phone", "company", "position"}) {
            user.put(key, request.optString(key));
        }
        for (String key : new String[]{"address", "zip"}) {
            if (request.has(key)) {
                user.put(key, request.getString(key));
            }
        }
        user.put("sex", request.optInt("sex"));
        return ok(new JSONObject().put("user", view(user)), "个人信息已修改");
    }

    /** Adds an address (at most three) or, given an id, changes one of the user's own. */
    private static synchronized JSONObject saveAddress(JSONObject request, String id) throws Exception {
        JSONArray addresses = list(user(request), "addresses");
        user(request).put("addresses", addresses);
        JSONObject address = null;
        for (int i = 0; id != null && i < addresses.length(); i++) {
            if (addresses.getJSONObject(i).optString("id").equals(id)) {
                address = addresses.getJSONObject(i);
            }
        }
        if (id != null && address == null) {
            throw new StubServer.Refusal("地址不存在");
        }
        if (address == null) {
            if (addresses.length() >= 3) {
                throw new StubServer.Refusal("最多只能保存三个收货地址");
            }
            address = new JSONObject().put("id", nextAddressId++).put("is_reg", 0);
            addresses.put(address);
        }
        for (String key : new String[]{"name", "phone", "address", "zip", "lable"}) {
            address.put(key, request.optString(key));
        }
        return ok(new JSONObject().put("id", address.get("id")), id == null ? "地址已添加" : "地址已修改");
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
