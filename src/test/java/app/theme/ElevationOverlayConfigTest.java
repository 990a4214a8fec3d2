/*
 * Builds ElevationOverlayConfig from contexts themed with the Material Components dark and light
 * themes and with a plain platform theme. It checks that the elevation flag and the overlay,
 * surface and accent colours come from the theme. The dark theme enables overlays with a white
 * overlay on a 0xFF121212 surface, and the light theme leaves them off over a white surface.
 */
package app.theme;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ElevationOverlayConfigTest {
    /**
     * Wrapping the application context makes attribute lookups resolve against the given theme.
     */
    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    @Test
    public void readsOverlaySettingsFromTheTheme() {
        ElevationOverlayConfig dark = new ElevationOverlayConfig(themed(com.google.android.material.R.style.Theme_MaterialComponents));
        assertTrue(dark.elevationEnabled);
        assertEquals(0xFFFFFFFF, dark.overlayColor);
        assertEquals(0xFF121212, dark.surfaceColor);
        ElevationOverlayConfig light = new ElevationOverlayConfig(themed(com.google.android.material.R.style.Theme_MaterialComponents_Light));
        assertFalse(light.elevationEnabled);
        assertEquals(0xFFFFFFFF, light.surfaceColor);
        // Attributes the theme does not set fall back to the defaults.
        ElevationOverlayConfig plain = new ElevationOverlayConfig(themed(android.R.style.Theme_DeviceDefault));
        assertFalse(plain.elevationEnabled);
        assertEquals(0, plain.accentColor);
    }
}
