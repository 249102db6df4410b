// Plain stand-in for the cloud speech service's init listener, written for this app.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
