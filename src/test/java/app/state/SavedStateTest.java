package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.browser.pager.ViewPagerSavedState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    @Test
    public void pagerStateSurvivesParcelWithNestedSuperState() {
        Bundle inner = new Bundle();
        inner.putString("k", "v");
        ViewPagerSavedState nested = new ViewPagerSavedState(SuperSavedState.EMPTY_STATE);
        assertNull(nested.superState);
        nested.position = 4;
        ViewPagerSavedState state = new ViewPagerSavedState(nested);
        state.position = 2;
        state.state = inner;

        ViewPagerSavedState read = ViewPagerSavedState.CREATOR.createFromParcel(roundTrip(state));
        assertEquals(2, read.position);
        assertEquals("v", ((Bundle) read.state).getString("k"));
        ViewPagerSavedState readNested = (ViewPagerSavedState) read.superState;
        assertEquals(4, readNested.position);
        assertSame(SuperSavedState.EMPTY_STATE, readNested.superState);
    }

    @Test
    public void invalidSuperStatesAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> new ViewPagerSavedState((Parcelable) null));
        // The base creator only reads back an absent super state.
        assertSame(SuperSavedState.EMPTY_STATE, SuperSavedState.CREATOR.createFromParcel(roundTrip(SuperSavedState.EMPTY_STATE)));
        assertThrows(IllegalStateException.class,
                () -> SuperSavedState.CREATOR.createFromParcel(roundTrip(new ViewPagerSavedState(new Bundle()))));
    }

    private static Parcel roundTrip(Parcelable state) {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }
}
