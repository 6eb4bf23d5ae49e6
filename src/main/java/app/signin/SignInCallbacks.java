package app.signin;

import auth.AuthCallbacks;
import result.AuthResult;

/**
 * Callbacks for sign-in handling.
 */
public interface SignInCallbacks extends AuthCallbacks {

    /**
     * Called on user successful sign-in.
     */
    void onSignedIn();

    /**
     * Called on user sign-in failed.
     * @param result failure result
     */
    void onSignInFailed(AuthResult result);

}
