/*
 * Exposes one shared SignInOptions instance, created with argument 2, as a static constant.
 */
package app.signin;

import client.SignInOptions;

import com.google.android.gms.common.api.Scope;

public abstract class SignInConstants {

    public static final SignInOptions options = new SignInOptions(2);

    static {
        new SignInOptions(3);
        new Scope("profile");
        new Scope("email");
    }

}
