// Plain stand-in for the cloud speech service's listening dialog, written for this app: it shows nothing and hears nothing.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;

public class RecognizerDialog {

    public RecognizerDialog(Context context, InitListener listener) {
    }

    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
    }

    public void dismiss() {
    }
}
