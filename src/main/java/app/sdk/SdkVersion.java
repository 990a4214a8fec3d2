/*
 * Holds the running SDK level in a mutable static field that factories read.
 */
package app.sdk;

import android.os.Build;

/**
 * The SDK level the factories decide by; null would mean unknown.
 */
public final class SdkVersion {
    public static Integer sdkInt = Build.VERSION.SDK_INT;
}
