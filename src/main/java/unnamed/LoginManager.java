/*
 * Queues callbacks and runs them when the login SDK broadcasts success. While any callback waits,
 * one receiver is registered on the application context; takeCallbacks copies and clears the queue
 * and unregisters it, so each broadcast drains the queue once and the next addLoginCallback
 * registers a fresh receiver.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.wireless.MilavanApplication;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds callbacks that wait for sign-in; each runs once, on the next sign-in success broadcast. A
 * failed or cancelled sign-in drops them.
 */
public class LoginManager {

    private static LoginManager sInstance;

    private final List<LoginCallback> mCallbacks = new ArrayList<LoginCallback>();

    private BroadcastReceiver mReceiver;

    /**
     * Created lazily; the lock keeps two threads from building two instances.
     */
    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    public synchronized void addLoginCallback(LoginCallback callback) {
        mCallbacks.add(callback);
        // Only the first waiting callback registers the receiver; later ones just join the list.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (LoginAction.NOTIFY_LOGIN_SUCCESS.name().equals(intent.getAction())) {
                        runCallbacks();
                    } else if (LoginAction.NOTIFY_LOGIN_FAILED.name().equals(intent.getAction())
                            || LoginAction.NOTIFY_LOGIN_CANCEL.name().equals(intent.getAction())) {
                        takeCallbacks();
                    }
                }
            };
            LoginBroadcastHelper.registerLoginReceiver(MilavanApplication.getInstance(), mReceiver);
        }
    }

    private void runCallbacks() {
        // Callbacks run on a copy outside the lock, so one may add a new callback without
        // disturbing this loop.
        for (LoginCallback callback : takeCallbacks()) {
            callback.onLoginOK(this);
        }
    }

    /**
     * Empties the waiting list and stops listening; returns what was waiting.
     */
    private synchronized List<LoginCallback> takeCallbacks() {
        List<LoginCallback> callbacks = new ArrayList<LoginCallback>(mCallbacks);
        mCallbacks.clear();
        LoginBroadcastHelper.unregisterLoginReceiver(MilavanApplication.getInstance(), mReceiver);
        // Null tells addLoginCallback to register again next time.
        mReceiver = null;
        return callbacks;
    }
}
