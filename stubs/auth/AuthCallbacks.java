package auth;

/** Stand-in for an unidentified Play services sign-in callback type that app.signin.SignInCallbacks extends; no member is used. */
public interface AuthCallbacks {
}
