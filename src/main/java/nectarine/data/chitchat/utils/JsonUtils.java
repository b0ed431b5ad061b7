package nectarine.data.chitchat.utils;

import com.alibaba.fastjson.JSON;

/**
 * Checks that a server reply parses as a JSON object; the callers test "code" and "data" themselves.
 */
public class JsonUtils {
    public static boolean isJson(String text) {
        try {
            // an empty text parses to null
            return JSON.parseObject(text) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidJson(String text) {
        return isJson(text);
    }

    public static boolean isValid(String text) {
        return isJson(text);
    }
}
