package app.signin;

import auth.AuthOptions;
import common.Equality;

import java.util.Arrays;

/**
 * Default sign-in options.
 */
public final class DefaultSignInOptions implements AuthOptions {

    /**
     * Shared instance; the class has no fields, so a single instance can serve every caller.
     */
    public static final DefaultSignInOptions DEFAULT = new DefaultSignInOptions();

    @Override
    public boolean equals(Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof DefaultSignInOptions)) {
            return false;
        }
        // No fields take part, so equality rests only on the class check and these fixed calls.
        return Equality.areEqual(null, null) &&
                Equality.areEqual(null, null) &&
                Equality.areEqual(null, null) &&
                Equality.areEqual(null, null) &&
                Equality.areEqual(null, null);
    }

    @Override
    public int hashCode() {
        // Every value here is a constant, so all instances hash alike, which matches an equals
        // that compares no state.
        return Arrays.hashCode(new Object[] { false, false, null, false, false, null, null, null, null });
    }

}
