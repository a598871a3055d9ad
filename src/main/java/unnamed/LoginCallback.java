/*
 * Callback LoginManager runs once after a sign-in success broadcast.
 */
package unnamed;

/**
 * Runs once, when sign-in succeeds.
 */
public interface LoginCallback {

    void onLoginOK(LoginManager loginManager);
}
