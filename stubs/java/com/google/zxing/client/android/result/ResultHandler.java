// Plain stand-in for the scanner app's result handler, written for this app: it shows a decoded code's contents.
package com.google.zxing.client.android.result;

import com.google.zxing.client.result.ParsedResult;

public class ResultHandler {

    private final ParsedResult result;

    public ResultHandler(ParsedResult result) {
        this.result = result;
    }

    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }
}
