/*
 * Parcelable creator that rebuilds saved pager state from a parcel. Both createFromParcel
 * overloads end in the two-argument one.
 */
package ui.behavior;

import android.os.Parcel;
import android.os.Parcelable;

import app.browser.pager.ViewPagerSavedState;

/**
 * Parcelable creator with several roles; the mode picks what it builds. Mode 6:
 * ViewPagerSavedState.CREATOR.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int mode;

    public SavedStateCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (mode) {
            case 6:
            default:
                // Every mode, not just 6, builds a ViewPagerSavedState.
                return new ViewPagerSavedState(parcel, classLoader);
        }
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // No loader is known here, so null is passed on.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        // The array type is ViewPagerSavedState whatever the mode.
        return new ViewPagerSavedState[size];
    }
}
