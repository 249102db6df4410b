/*
 * Joins the recognised words of one speech-dictation result into plain text.
 */
package md.cc.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析
 */
public class JsonParser {

    /**
     * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"今天"}]},{"cw":[{"w":"天气"}]}]} -> "今天天气".
     * Each ws entry adds the first candidate word of its cw list.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        // Malformed input is caught and logged; words appended before the error are still
        // returned, so bad JSON yields partial text or "" instead of an exception.
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // An empty cw list adds nothing for that position.
                if (items.length() > 0)
                    ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
