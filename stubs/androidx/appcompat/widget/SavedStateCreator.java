package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.button.CheckableSavedState;
import app.savedstate.ExtendableSavedState;

/**
 * Stand-in for Material's saved-state creators, one class picked by kind:
 * 8 makes app.button.CheckableSavedState, 11 app.savedstate.ExtendableSavedState.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {

    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        // Any kind other than 8, not only 11, yields ExtendableSavedState; Material's creators
        // each build one fixed class.
        return kind == 8 ? new CheckableSavedState(source, loader) : new ExtendableSavedState(source, loader);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createFromParcel(source, null);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 8 ? new CheckableSavedState[size] : new ExtendableSavedState[size];
    }
}
