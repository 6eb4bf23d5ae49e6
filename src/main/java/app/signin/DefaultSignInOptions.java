/*
 * Sign-in options with no fields, so any two instances are equal and all share one hash code.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

/**
 * Default sign-in options.
 */
public final class DefaultSignInOptions implements Api.ApiOptions.Optional {

    public static final DefaultSignInOptions DEFAULT = new DefaultSignInOptions();

    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof DefaultSignInOptions)) {
            return false;
        }
        // Each comparison is between two nulls, so once the type check passes the result is true.
        return Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null) &&
                Objects.equal(null, null);
    }

    @Override
    public int hashCode() {
        // The hash is built from fixed values, so it never varies.
        return Arrays.hashCode(new Object[] { false, false, null, false, false, null, null, null, null });
    }

}
