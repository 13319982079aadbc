/*
 * Holds one shared Gson that serializes only fields marked with @Expose and leaves characters such
 * as < and & unescaped. If that call throws JsonSyntaxException, toJson prints the stack trace and
 * returns null.
 */
package app.mirror.core.MirrorSplitCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create();

    static {
        new JsonParser();
    }

    public static String toJson(Object obj) {
        try {
            return gson.toJson(obj);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
