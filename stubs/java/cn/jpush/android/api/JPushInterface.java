// Plain stand-in for the push service's client, written for this app: push is not rebuilt, so init does nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }
}
