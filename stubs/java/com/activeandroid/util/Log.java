// Small working replacement of the ActiveAndroid ORM's Log, written for this app: hands on to android.util.Log.
package com.activeandroid.util;

public final class Log {

    private Log() {
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
