/*
 * Saved view state that carries one checked flag alongside the parent view's state; writeToParcel
 * and the Parcel constructor must write and read fields in the same order.
 */
package app.button;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.widget.SavedStateCreator;

import androidx.customview.view.AbsSavedState;

final public class CheckableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<CheckableSavedState> CREATOR = new SavedStateCreator(8);
    public boolean checked;

    public CheckableSavedState(Parcelable superState) {
        super(superState);
    }

    @Override // AbsSavedState
    public final void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(getSuperState(), flags);
        // Stored as 1 or 0; the reading constructor treats only 1 as true.
        out.writeInt(this.checked ? 1 : 0);
    }

    public CheckableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.checked = source.readInt() == 1;
    }

}
