package client;

/**
 * Stand-in for Play services' sign-in client builders, one class picked by
 * kind. app.signin.SignInConstants only builds them; there is no sign-in service here.
 */
public final class SignInOptions {

    public final int kind;

    public SignInOptions(int kind) {
        this.kind = kind;
    }
}
