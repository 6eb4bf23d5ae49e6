/*
 * Keeps a view's saved state plus a map of named Bundles, so extra state survives parcelling.
 * writeToParcel stores the parent state, the entry count, a key array and a Bundle array. The
 * Parcel constructor reads them back in that same order to rebuild the map.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.SavedStateCreator;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * A custom view state implementation that can hold additional states.
 */
public final class ExtendableSavedState extends AbsSavedState {

    /**
     * Keys are cast to String and values to Bundle when written, so every entry must have those
     * types.
     */
    public final SimpleArrayMap states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap();
    }

    @Override
    public String toString() {
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states+ "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getSuperState(), flags);
        // Keys and values are split into parallel arrays at matching indices, so entry i pairs
        // keys[i] with values[i].
        final int N = states.size();
        dest.writeInt(N);
        final String[] keys = new String[N];
        final Bundle[] values = new Bundle[N];
        for (int i = 0; i < N; i++) {
            keys[i] = (String) states.keyAt(i);
            values[i] = (Bundle) states.valueAt(i);
        }
        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR
            = new SavedStateCreator(11);

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count is read first to size both arrays, and the map is sized to it; a count of zero
        // gives an empty map.
        final int N = in.readInt();
        final String[] keys = new String[N];
        in.readStringArray(keys);
        final Bundle[] values = new Bundle[N];
        in.readTypedArray(values, Bundle.CREATOR);
        states = new SimpleArrayMap(N);
        for (int i = 0; i < N; i++) {
            states.put(keys[i], values[i]);
        }
    }

}
