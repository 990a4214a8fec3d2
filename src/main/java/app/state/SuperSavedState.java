/*
 * Parcelable base for saved view state that wraps the parent's saved state. EMPTY_STATE stands for
 * "no parent state". The parcel constructor turns a missing parcelable into EMPTY_STATE, and the
 * Parcelable constructor maps EMPTY_STATE back to null while rejecting a real null.
 */
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

import ui.behavior.StateCreator;

public abstract class SuperSavedState implements Parcelable {
    public static final Parcelable.Creator<SuperSavedState> CREATOR = new StateCreator(3);
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public final Parcelable superState;

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parent state is written first, matching the read in the parcel constructor.
        parcel.writeParcelable(this.superState, flags);
    }

    public SuperSavedState() {
        this.superState = null;
    }

    public SuperSavedState(Parcel parcel, ClassLoader classLoader) {
        Parcelable readParcelable = parcel.readParcelable(classLoader);
        // A parcel with no parent state yields EMPTY_STATE, so superState is never null on this
        // path.
        this.superState = readParcelable == null ? EMPTY_STATE : readParcelable;
    }

    public SuperSavedState(Parcelable parcelable) {
        if (parcelable != null) {
            this.superState = parcelable == EMPTY_STATE ? null : parcelable;
            return;
        }
        throw new IllegalArgumentException("superState must not be null");
    }
}
