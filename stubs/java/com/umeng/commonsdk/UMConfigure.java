// Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common). The served SDK's bytecode does not
// load on a JVM, and analytics are not rebuilt here: init accepts the call and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
