/*
 * Static pass-throughs to android.util.Log at info and error level, with the tag and message
 * passed unchanged.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, over android.util.Log.
 */
public class AppLogger {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
