/*
 * Holds a view pager's saved state: the parent's state, the current position and a nested
 * Parcelable. The Parcel constructor and writeToParcel share one field order, and the creator
 * rebuilds instances from a Parcel.
 */
package app.browser.pager;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.SuperSavedState;

import ui.behavior.SavedStateCreator;

public final class ViewPagerSavedState extends SuperSavedState {
    public static final Parcelable.Creator<ViewPagerSavedState> CREATOR = new SavedStateCreator(6);
    public int position;
    public Parcelable state;

    /**
     * When no class loader is given, this class's own loader is used to read the nested state.
     */
    public ViewPagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            classLoader = ViewPagerSavedState.class.getClassLoader();
        }
        this.position = parcel.readInt();
        this.state = parcel.readParcelable(classLoader);
    }

    public final String toString() {
        return "FragmentPager.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " position=" + this.position + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The order is superState, then position, then state, and it must match what the Parcel
        // constructor and its super read back.
        parcel.writeParcelable(this.superState, flags);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.state, flags);
    }

    /**
     * Wraps a parent's state only; position stays 0 and state stays null until the caller sets
     * them.
     */
    public ViewPagerSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
