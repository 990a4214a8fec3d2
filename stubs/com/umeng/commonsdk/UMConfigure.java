/*
 * Stand-in for the Umeng analytics SDK's UMConfigure, which no package registry serves.
 * It accepts the pre-init call and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    public static void preInit(Context context, String appKey, String channel) {
    }
}
