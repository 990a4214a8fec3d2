/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent, which no package registry serves.
 * It has no session to flush and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
