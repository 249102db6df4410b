// Plain stand-in for the cloud speech service's set-up, written for this app: no service, so the app id is not used.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
