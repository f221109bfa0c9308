// Stand-in for GroMore's SDK entry: no ad network here. It only remembers that it was set up,
// without which the stand-in ads fail to load.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public class GMMediationAdSdk {

    private static GMAdConfig config;

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
        Log.i("GroMore", "initialize appId=" + adConfig.appId + " appName=" + adConfig.appName);
    }

    /**
     * True once initialize ran; the real one reports whether the fetched ad config has loaded.
     */
    public static boolean configLoadSuccess() {
        return config != null;
    }
}
