package com.example.yichengxuetang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrerex.sdk.LiveServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric against the stand-in servers (the app's and the live platform's) and prints what
 * the screen shows:
 * the launcher, or -Dscreen=ACTIVITY_CLASS with -Dextras=key=value,key=value (see the README).
 */
public class StartApp extends ServerTest {

    @Test
    public void start() throws Exception {
        // Starts the live platform's server before the activity is built.
        LiveServerTest.liveServer();
        Class<? extends Activity> screen = Class.forName(System.getProperty("screen", MainActivity.class.getName()))
                .asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras are split on commas, then at the first '='. A value may contain '=' but not ','.
        // Entries without '=' are skipped, and every value is put as a String.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("=")) {
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs for a fixed three seconds rather than waiting for a condition, idling every 20 ms.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            // gives the screen time to show the server's answers
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        for (TextView view : find(activity.getWindow().getDecorView(), TextView.class)) {
            // Only shown, non-empty texts are printed, in layout order.
            if (view.isShown() && view.getText().length() > 0) {
                System.out.println(view.getText());
            }
        }
    }
}
