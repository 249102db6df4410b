/*
 * Static helpers that send messages to logcat, toasts, snackbars, progress dialogs and alert or
 * list dialogs. The log helpers fall back to TAG when no tag is given and turn null or empty
 * values into visible text before logging. The alert-dialog overloads funnel into two full
 * versions, one with one button and one with two. Both default a blank title, and each button runs
 * its DialogCallback only when one was supplied. The list dialog reports the tapped index and its
 * item text through SelectCallback, and a shared Gson instance is exposed as a static field.
 */
package com.l1512.frame.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.l1512.frame.enter.lib.callback.DialogCallback;

public class HuiComments {
    public static final String TAG = "framelog";
    public static Gson gson = new Gson();

    /**
     * Logs at debug level, and a null info is replaced with the text "null" first.
     */
    public static void showLog(String tag, Object info) {
        if(info==null){
            info = "null";
        }
        // 空字符串显示为 ""
        Log.d(tag,String.valueOf("".equals(info) ? "\"\"" : info));
    }

    public static void showLog(Object info) {
        showLog(TAG,info);
    }

    public static void showError(Throwable ex) {
        showError(TAG,ex);
    }

    /**
     * A null throwable logs a fixed message and returns early; otherwise the three-argument Log.e
     * also writes the throwable's stack trace after its message.
     */
    public static void showError(String tag, Throwable ex) {
        if (ex == null) {
            Log.e(tag, "Error Ex：e is Null");
            return;
        }
        Log.e(tag, "Error Ex：" + ex.getMessage(), ex);
    }

    public static void showText(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void showTextSnack(View container, String info) {
        Snackbar.make(container, info, Snackbar.LENGTH_SHORT).show();
    }

    public static void showTextSnack(View container, String info, View.OnClickListener listener) {
        Snackbar.make(container, info, Snackbar.LENGTH_SHORT)
                .setAction("Action", listener).show();
    }

    /**
     * Builds the dialog but does not show it; because it is non-cancelable with an empty title,
     * the caller must dismiss it. progressDialogShow wraps this and calls show.
     */
    public static ProgressDialog progressDialogCreate(Activity ctx, String info) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle("");
        progressDialog.setMessage(info);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(null);
        return progressDialog;
    }

    public static ProgressDialog progressDialogShow(Activity ctx, String info) {
        ProgressDialog progressDialog = progressDialogCreate(ctx, info);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * 对话框
     * @param ctx
     * @param msg
     */
    public static void showAlertDialog(Activity ctx, String msg) {
        // Passes a null title, so the full overload puts in the default heading, and a null
        // callback, so the button only closes the dialog.
        showAlertDialog(ctx,null,msg, "确定", null);
    }

    /**
     * 对话框
     * @param ctx
     * @param title
     * @param msg
     */
    public static void showAlertDialog(Activity ctx, String title, String msg, final DialogCallback positiveCallback) {
        showAlertDialog(ctx,title,msg, "确定", positiveCallback);
    }

    /**
     * 对话框
     * @param ctx
     * @param title
     * @param msg
     * @param posistText
     */
    public static void showAlertDialog(Activity ctx, String title, String msg, String posistText, final DialogCallback positiveCallback) {
        // When HuiToolUtils.isBlank reports the title blank, a fixed default heading is used
        // instead.
        if (HuiToolUtils.isBlank(title)) {
            title = "提示";
        }

        // setCancelable(false) is applied to the already-shown dialog, so the back key and outside
        // taps do not dismiss it; only the button does.
        new android.app.AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posistText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (positiveCallback != null) positiveCallback.callback();
                    }

                }).show().setCancelable(false);
    }

    /**
     * Two-button variant with no negative callback, so the negative button just closes the dialog.
     */
    public static void showAlertDialog(Activity ctx, String title, String msg, String posistText, String negativeText, final DialogCallback positiveCallback) {
        showAlertDialog(ctx,title,msg,posistText,negativeText,positiveCallback,null);
    }

    /**
     * 确认对话框
     * @param ctx
     * @param title
     * @param msg
     * @param posistText
     * @param negativeText
     * @param positiveCallback
     */
    public static void showAlertDialog(Activity ctx, String title, String msg, String posistText,
                                       String negativeText, final DialogCallback positiveCallback, final DialogCallback nagativeCallback) {
        if (HuiToolUtils.isBlank(title)) {
            title = "提示";
        }

        // Same title defaulting and non-cancelable behaviour as the one-button version; each
        // button runs its own callback only when it is non-null, and then the dialog closes.
        new android.app.AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(posistText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (positiveCallback != null) positiveCallback.callback();
                    }

                }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (nagativeCallback != null) nagativeCallback.callback();
            }
        }).show().setCancelable(false);
    }

    /**
     * 打开方式对话框
     */
    public static Dialog showSelectDialog(String title,Context context, final String[] items, final SelectCallback callback) {
        // The tapped position is used to index the items array that was passed in, so both the
        // index and its label reach the callback; the shown dialog is returned so the caller can
        // dismiss it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(callback!=null) callback.onSelect(which,items[which]);
            }
        });
        return builder.show();
    }

    /**
     * Receives the tapped position and the matching label from showSelectDialog.
     */
    public interface SelectCallback{
        void onSelect(int i,String item);
    }


}
