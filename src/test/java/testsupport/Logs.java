package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

/**
 * What reached the stand-ins (their log lines) and Unity (UnitySendMessage), after the main looper
 * has run what was posted to it.
 */
public class Logs {
    /**
     * Only Unity log lines with this prefix count as messages; the rest of such a line is parsed
     * as JSON.
     */
    private static final String SENT = "UnitySendMessage UAMain.dybCallback ";

    public static boolean has(String tag, String text) {
        // Run what was posted to the main looper first, so its log lines exist before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The JSON messages sent to Unity, oldest first. */
    public static List<JSONObject> unity() throws JSONException {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> sent = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(SENT)) {
                // Text after the prefix that is not JSON throws JSONException, and the whole call
                // fails.
                sent.add(new JSONObject(item.msg.substring(SENT.length())));
            }
        }
        return sent;
    }

    /** The last message sent to Unity with this code, or null. */
    public static JSONObject unity(String code) throws JSONException {
        JSONObject found = null;
        for (JSONObject json : unity()) {
            if (code.equals(json.optString("code"))) {
                // There is no break, so a later match replaces an earlier one.
                found = json;
            }
        }
        return found;
    }
}
