package stubserver;

import org.json.JSONObject;

/** Part of the stub server (a stand-in for the app's backend): the knowledge page of the tools screen (/braneto/news/MKnowledge). */
public class Knowledge {
    static void register() {
        JSONObject seed = StubServer.seed("knowledge.json");
        StubServer.PAGES.put("/braneto/news/MKnowledge", StubServer.html(seed.optString("title"), seed.optString("text")));
    }
}
