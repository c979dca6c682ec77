package stubsupport;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Shared by the stand-ins in stubs/ (not an outside SDK): the account that the stand-ins sign in,
 * named by the system property stub.account, the ids made from it, and delivery on the main looper.
 */
public class StubAccount {

    /** The account to sign in, or null when none is set: sign-in then fails or is cancelled. */
    public static String account() {
        String account = System.getProperty("stub.account");
        return account == null || account.trim().isEmpty() ? null : account.trim();
    }

    /** An id of the given kind (uid, token, session...) made from the account. */
    public static String id(String kind) {
        return UUID.nameUUIDFromBytes((kind + ":" + account()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** A numeric id made from the account. */
    public static int number(String kind) {
        return (id(kind).hashCode() & 0x7fffffff) % 100000000;
    }

    /** Answers later on the main looper, as the SDKs do. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
