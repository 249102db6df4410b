// Plain stand-in for the speech service's usage statistics, written for this app: nothing is collected.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
