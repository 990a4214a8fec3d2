/*
 * Round-trips pager saved state through a Parcel and checks the super-state rules. A nested
 * ViewPagerSavedState keeps its position and Bundle, and the EMPTY_STATE sentinel comes back as
 * the very same object. A null super state is refused at construction, and the base creator
 * accepts only an absent super state.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browser.pager.ViewPagerSavedState;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    @Test
    public void pagerStateSurvivesParcel() {
        // The outer state wraps another pager state, which wraps EMPTY_STATE, so reading it back
        // exercises nested super states two levels deep.
        ViewPagerSavedState state = new ViewPagerSavedState(new ViewPagerSavedState(SuperSavedState.EMPTY_STATE));
        state.position = 2;
        state.state = new Bundle();
        ViewPagerSavedState read = ViewPagerSavedState.CREATOR.createFromParcel(roundTrip(state));
        assertEquals(2, read.position);
        assertTrue(read.state instanceof Bundle);
        // EMPTY_STATE is written as null and read back as EMPTY_STATE.
        assertSame(SuperSavedState.EMPTY_STATE, ((ViewPagerSavedState) read.superState).superState);
    }

    @Test
    public void invalidSuperStatesAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new ViewPagerSavedState((Parcelable) null));
        // The base creator only reads back an absent super state.
        assertSame(SuperSavedState.EMPTY_STATE, SuperSavedState.CREATOR.createFromParcel(roundTrip(SuperSavedState.EMPTY_STATE)));
        assertThrows(IllegalStateException.class,
                () -> SuperSavedState.CREATOR.createFromParcel(roundTrip(new ViewPagerSavedState(new Bundle()))));
    }

    /**
     * After writing, the parcel is rewound to position 0 so the creator reads from the start.
     */
    private static Parcel roundTrip(Parcelable state) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }
}
