package com.cynelia.login;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.cynelia.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** For the log-in jobs' tests: follows the screens a flow starts, types, reads the stand-in's SMS codes. */
final class Flow {
    private Flow() {
    }

    /** The screen the given one started last (for a result or not), built as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", started);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(type, started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the finished child's result back to its parent, as the system does. */
    static void giveBack(Activity child, Activity parent, int requestCode) {
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Types into the box, which says what it takes while empty. */
    static void type(Activity activity, int id, String text) {
        EditText box = (EditText) activity.findViewById(id);
        assertNotNull(box + " has no hint", box.getHint());
        box.setText(text);
    }

    /** The SMS code the stand-in last "sent" for this process to this number. */
    @SuppressWarnings("unchecked")
    static String smsCode(BackendServer server, String process, String phone) {
        try {
            java.lang.reflect.Field codes = server.accounts.getClass().getDeclaredField("codes");
            codes.setAccessible(true);
            return ((Map<String, String>) codes.get(server.accounts)).get(process + " " + phone);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
