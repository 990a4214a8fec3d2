/*
 * Checks SdkAwareFactory's choice by overwriting the static SdkVersion.sdkInt: 33 gives
 * LegacyDelegate, while 34 and null both give ModernDelegate. The saved value is put back in
 * finally so other tests see the original.
 */
package app.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import delegates.LegacyDelegate;
import modern.ModernDelegate;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SdkAwareFactoryTest {
    @Test
    public void factoryPicksLegacyDelegateOnlyBelowSdk34() {
        Integer saved = SdkVersion.sdkInt;
        try {
            SdkAwareFactory factory = new SdkAwareFactory();
            SdkVersion.sdkInt = 33;
            assertTrue(factory.createDelegate() instanceof LegacyDelegate);
            SdkVersion.sdkInt = 34;
            assertTrue(factory.createDelegate() instanceof ModernDelegate);
            SdkVersion.sdkInt = null;
            assertTrue(factory.createDelegate() instanceof ModernDelegate);
        } finally {
            SdkVersion.sdkInt = saved;
        }
    }
}
