/*
 * Puts the app's singletons back to a fresh state and pumps the main looper so that tests can wait
 * for background work. reset clears cached instances by reflection and resets the login and
 * gateway state; signIn then signs in through Login and waits for the result with the polling
 * settle.
 */
package com.milavan.wireless.sendpackage;

import android.os.Looper;

import com.taobao.login4android.Login;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import mtopsdk.mtop.intf.MtopGateway;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh app state before each test (Robolectric keeps statics between tests), and
 * waiting for work handed to background threads and back to the main thread.
 */
final class TestSupport {

    static final String USER = "2088001";

    /**
     * Polled by settle(Condition) after each run of the main looper.
     */
    interface Condition {
        boolean met();
    }

    private TestSupport() {
    }

    static void reset() throws Exception {
        // The cached instance is a SQLiteOpenHelper: it is closed before its field is cleared
        // below, because once the field is null the open database can no longer be reached.
        Field cache = Class.forName("unnamed.AddressCacheManager").getDeclaredField("sInstance");
        cache.setAccessible(true);
        if (cache.get(null) != null) {
            ((android.database.sqlite.SQLiteOpenHelper) cache.get(null)).close();
        }
        // Dropping the default bus discards subscribers left behind by an earlier test's activity.
        clear(EventBus.class, "defaultInstance");
        clear(Class.forName("unnamed.DeliveryCpListModel"), "instance");
        for (String name : new String[]{"unnamed.DeleteAddressApi", "unnamed.CdssManager", "unnamed.AddressCacheManager",
                "unnamed.RemoteConfigManager", "unnamed.LoginManager",
                "com.milavan.wireless.location.CNLocationManager"}) {
            // Each named class must declare a static field sInstance, or NoSuchFieldException
            // stops the test in setUp.
            clear(Class.forName(name), "sInstance");
        }
        // Clearing the user id and the account property means no one is signed in until signIn.
        clear(Login.class, "sUserId");
        System.clearProperty(Login.ACCOUNT_PROPERTY);
        MtopGateway.reset();
    }

    private static void clear(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        // Passing null as the target works only because the fields are static.
        f.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    static boolean settle(Condition condition) throws InterruptedException {
        // 250 rounds of 20 ms cap the wait at about five seconds; a timeout gives false, which
        // signIn does not check.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Lets pending work finish when there is nothing to wait for: runs the main looper until it
     * has had nothing to do for 300 ms, for at most ten seconds.
     */
    static void settle() throws InterruptedException {
        // quiet counts rounds in a row that began with an idle looper; 15 such rounds of 20 ms
        // make the 300 ms, and 500 rounds cap the wait at ten seconds.
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 15; i++) {
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their results before the next check.
            Thread.sleep(20);
        }
    }

    static void signIn(String account) throws InterruptedException {
        // Login.login reads the account from this property and sets the user id only in a task it
        // posts to the main looper, so the wait below is needed.
        System.setProperty(Login.ACCOUNT_PROPERTY, account);
        Login.login(true);
        settle(new Condition() {
            @Override
            public boolean met() {
                return Login.getUserId() != null;
            }
        });
    }
}
