package result;

/** Stand-in for an unidentified Play services sign-in result that app.signin.SignInCallbacks hands on; no member is used. */
public final class AuthResult {
}
