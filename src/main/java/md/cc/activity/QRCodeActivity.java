/*
 * Extends the zxing CaptureActivity scanner, forwards lifecycle events to a HuiCtxProxy, and
 * decides what to do with each decoded text. With no "scan_key" extra it acts as a general
 * scanner. Text starting with "http" offers to open in WebViewActivity, text starting with
 * "yunzhuyang" opens LoginPcActivity, and other text is shown in a dialog. When the key equals
 * InspectRoomActivity's class name, it returns the text as a result and closes. The dialogs
 * restart the camera preview when the user stays on the scanner.
 */
package md.cc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.result.ResultHandler;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.libf.HuiCtxProxy;

import md.cc.activity.inspectroom.InspectRoomActivity;

/**
 * 这是一个二维码的类
 * 主要功能是通过引用zxing的类来实现二维码的识别
 */
public class QRCodeActivity extends CaptureActivity {

    HuiCtxProxy ctxProxy;
    public static final String BUG = "QRCodeActivity";
    /**
     * Acts both as the mode switch and as the extra name under which the result is returned.
     */
    private String scanKey;

    @Override
    public void onCreate(Bundle extras) {
        super.onCreate(extras);
        ctxProxy = new HuiCtxProxy(this).onCreate();
        scanKey = getIntent().getStringExtra("scan_key");

    }

    @Override
    protected void onStop() {
        ctxProxy.onStop();
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // The proxy is told after super.finish(), so the finish request has already been made.
        ctxProxy.onFinish();
    }

    @Override
    protected void onDestroy() {
        ctxProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        ctxProxy.onResume();
        super.onResume();
    }

    @Override
    protected void handleDecodeResult(ResultHandler rawResult) {
        if (rawResult != null) {
            String codeResult = rawResult.getDisplayContents().toString();
            Log.d(BUG, "codeResult: " + codeResult);

            // No key means general mode; a key other than InspectRoomActivity's name leads to no
            // action at all.
            if (TextUtils.isEmpty(scanKey)) {
                // The "http" prefix also matches "https" addresses, and it is checked before the
                // "yunzhuyang" prefix.
                if (codeResult.startsWith("http")) {
                    showHttpDialog(codeResult);
                } else if (codeResult.startsWith("yunzhuyang")) {
                    Intent intent = new Intent(this, LoginPcActivity.class);
                    intent.putExtra("codeResult", codeResult);
                    startActivity(intent);
                } else {
                    showQRCodeDialog(codeResult);
                }
            } else {
                if (TextUtils.equals(scanKey, InspectRoomActivity.class.getName())) {
                    setCodeResult(codeResult);
                    finish();
                }
            }
        }
    }

    private void setCodeResult(String result) {
        Intent intent = new Intent();
        // Example: with scan_key set to InspectRoomActivity's name, the caller reads the scanned
        // text under that same name.
        intent.putExtra(scanKey, result);
        setResult(RESULT_OK, intent);
    }


    /**
     * 解析http二维码的结果
     *
     * @param result http地址
     */
    private void showHttpDialog(final String result) {
        new AlertDialog.Builder(QRCodeActivity.this)
                .setTitle("提示")
                .setMessage("是否查看该网站：" + result)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int arg1) {
                        d.dismiss();

                        Intent intent = new Intent(QRCodeActivity.this, WebViewActivity.class);
                        // The URL travels through CacheValue under the DEFAULT_INTENT_VALUE key,
                        // not as an intent extra, and is pushed before startActivity so
                        // WebViewActivity can read it on start.
                        CacheValue.push(WebViewActivity.class.getName(), "DEFAULT_INTENT_VALUE", new Object[]{result});
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int arg1) {
                        d.dismiss();
                        // Declining resumes scanning at once (zero delay) instead of leaving the
                        // scanner paused on this result.
                        restartPreviewAfterDelay(0L);
                    }
                })
                .show().setCancelable(false);
    }


    /**
     * 解析普通二维码结果
     *
     * @param result 二维码的信息
     */
    private void showQRCodeDialog(String result) {
        new AlertDialog.Builder(QRCodeActivity.this)
                .setTitle("扫码成功")
                .setMessage(result)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int arg1) {
                        d.dismiss();
                        // After the message is read, scanning resumes with no delay.
                        QRCodeActivity.this.restartPreviewAfterDelay(0L);
                    }
                })
                .show().setCancelable(false);
    }
}
