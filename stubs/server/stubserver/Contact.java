package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.PAGES;
import static stubserver.StubServer.send;

/**
 * Part of the stub server (a stand-in for the app's backend): the contact form (POST /contact/api/MailSend, and api/MailSend): a form or multipart POST of
 * name, email, phone, city, content and an optional voice file. A complete message goes to the
 * outbox (the voice file under "voice" = its name and "voice.base64" = its bytes) and the reply
 * is {"result":1}; a missing field is refused with HTTP 400 and {"result":0}.
 */
public class Contact {
    static void register() {
        PAGES.put("/contact/api/MailSend", Contact::mailSend);
        PAGES.put("/api/MailSend", Contact::mailSend);
    }

    private static void mailSend(HttpExchange exchange) throws Exception {
        Map<String, String> mail = new HashMap<>();
        byte[] voice = null;
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = StubServer.multipart(exchange);
            for (Map.Entry<String, byte[]> part : parts.entrySet()) {
                if (!part.getKey().startsWith("voice")) {
                    mail.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
                }
            }
            if (parts.containsKey("voice.filename")) {
                voice = parts.get("voice");
                mail.put("voice", new String(parts.get("voice.filename"), StandardCharsets.UTF_8));
                mail.put("voice.base64", Base64.getEncoder().encodeToString(voice));
            }
        } else {
            mail.putAll(StubServer.form(new String(StubServer.body(exchange), StandardCharsets.UTF_8)));
        }
        for (String field : new String[]{"name", "email", "phone", "city"}) {
            if (mail.getOrDefault(field, "").trim().isEmpty()) {
                refuse(exchange, "missing " + field);
                return;
            }
        }
        if (!mail.get("email").matches(".+@.+\\..+")) {
            refuse(exchange, "bad email");
            return;
        }
        if (mail.getOrDefault("content", "").trim().isEmpty() && voice == null) {
            refuse(exchange, "no message");
            return;
        }
        mail.put("to", "contact@customer-service.example");
        mail.put("subject", "留言 " + mail.get("name") + " (" + mail.get("city") + ")");
        mail.put("body", mail.getOrDefault("content", ""));
        synchronized (StubServer.outbox) {
            StubServer.outbox.add(mail);
        }
        send(exchange, 200, "application/json", new JSONObject().put("result", 1).put("msg", "sent").toString());
    }

    private static void refuse(HttpExchange exchange, String msg) throws Exception {
        send(exchange, 400, "application/json", new JSONObject().put("result", 0).put("msg", msg).toString());
    }
}
