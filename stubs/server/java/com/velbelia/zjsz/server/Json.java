/* Part of the stand-in backend: the reply shape of the app's JsonHttpHelper and the data files it serves. */
package com.velbelia.zjsz.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Json {
    private Json() {
    }

    /** {IsSuccess:true, ReturnValue:<value as text>}; JSON values travel as their text, as the app parses them. */
    public static String ok(Object value) throws JSONException {
        return new JSONObject().put("IsSuccess", true).put("ReturnValue", String.valueOf(value))
                .put("ErrorCode", 0).put("ErrorMessage", "").toString();
    }

    /** {IsSuccess:false, ErrorCode, ErrorMessage}; code 8 makes the app show the message. */
    public static String fail(int code, String message) throws JSONException {
        return new JSONObject().put("IsSuccess", false).put("ReturnValue", "")
                .put("ErrorCode", code).put("ErrorMessage", message).toString();
    }

    /** Reads stubs/server/data/{name}.json (folder from -Dzjsz.serverData). */
    public static String text(String name) throws Exception {
        String dir = System.getProperty("zjsz.serverData", "stubs/server/data");
        return new String(Files.readAllBytes(Paths.get(dir, name + ".json")), StandardCharsets.UTF_8);
    }

    public static JSONArray array(String name) throws Exception {
        return new JSONArray(text(name));
    }

    public static JSONObject object(String name) throws Exception {
        return new JSONObject(text(name));
    }

    /** Items {@code page} (1-based) of {@code size} from {@code all}. */
    public static JSONArray page(JSONArray all, int page, int size) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.length() && out.length() < size; i++) {
            out.put(all.get(i));
        }
        return out;
    }
}
