/*
 * Subclasses supply the button's action, which takes no arguments and returns nothing.
 */
package com.l1512.frame.enter.lib.callback;

/**
 * 对话框按钮回调，HuiComments 的对话框在按下对应按钮时调用 callback。
 */
public abstract class DialogCallback {

    public abstract void callback();
}
