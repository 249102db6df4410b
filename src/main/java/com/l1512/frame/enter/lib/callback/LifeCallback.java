/*
 * Empty lifecycle hooks for subclasses to override as needed.
 */
package com.l1512.frame.enter.lib.callback;

import android.content.Intent;

/**
 * 生命周期回调
 */
public class LifeCallback {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onLifeString(String str) {

    }
}
