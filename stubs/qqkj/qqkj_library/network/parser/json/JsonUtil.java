// Stand-in for qqkj_library's qqkj.qqkj_library.network.parser.json.JsonUtil (not served by any registry): JSON to
// model with Gson.
package qqkj.qqkj_library.network.parser.json;

import com.google.gson.Gson;

public class JsonUtil {
    private static final JsonUtil ins = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getIns() {
        return ins;
    }

    public Object _get_json_to_object(String json, Object prototype) {
        if (json == null || json.trim().isEmpty()) {
            return prototype;
        }
        try {
            Object parsed = gson.fromJson(json, prototype.getClass());
            return parsed != null ? parsed : prototype;
        } catch (RuntimeException e) {
            return prototype;
        }
    }
}
