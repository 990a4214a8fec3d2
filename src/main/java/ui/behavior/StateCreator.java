/*
 * Parcelable creator that restores the shared empty saved state. Both createFromParcel overloads
 * end in the two-argument one, and every mode takes the same path.
 */
package ui.behavior;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SuperSavedState;

/**
 * Parcelable creator with several roles; the mode picks what it builds. Mode 3:
 * SuperSavedState.CREATOR, which only reads back an absent super state as EMPTY_STATE.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int mode;

    public StateCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (mode) {
            case 3:
            default:
                // The super state is read and must be absent; any non-null value throws
                // IllegalStateException.
                if (parcel.readParcelable(classLoader) != null) {
                    throw new IllegalStateException("superState must be null");
                }
                // The shared EMPTY_STATE is returned, so callers get the same instance each time.
                return SuperSavedState.EMPTY_STATE;
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // A null loader is passed on to readParcelable, which then uses the default class loader.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new SuperSavedState[size];
    }
}
