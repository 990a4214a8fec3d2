/*
 * Picks the delegate implementation from the recorded SDK level: level 33 gives LegacyDelegate,
 * while level 34 or a missing level gives ModernDelegate.
 */
package app.sdk;

import delegates.Delegate;
import delegates.LegacyDelegate;

import modern.ModernDelegate;

import factory.DelegateFactory;

public class SdkAwareFactory extends DelegateFactory {
    @Override
    public final Delegate createDelegate() {
        Integer currentSdkInt = SdkVersion.sdkInt;

        // Only a known SDK level below 34 gets the legacy implementation.
        if (currentSdkInt != null && currentSdkInt < 34) {
            return new LegacyDelegate();
        } else {
            return new ModernDelegate();
        }
    }
}
