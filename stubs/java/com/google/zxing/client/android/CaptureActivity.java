// Plain stand-in for the scanner app's camera screen, written for this app: the camera's frame is a picture given to setFrame(), decoded by zxing core.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import java.util.Collections;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

public class CaptureActivity extends Activity {

    /** What the camera sees; it stays in front of the camera until another picture is given. */
    private static Bitmap frame;
    private static CaptureActivity resumed;

    private final Handler handler = new Handler();
    private ImageView preview;
    private boolean scanning;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!scanning || frame == null) {
                return;
            }
            preview.setImageBitmap(frame);
            Result result = decode(frame);
            if (result != null) {
                scanning = false;
                handleDecodeResult(new ResultHandler(ResultParser.parseResult(result)));
            }
        }
    };

    /** Puts a picture in front of the camera; a screen that is scanning looks at it at once. */
    public static void setFrame(Bitmap picture) {
        frame = picture;
        if (resumed != null && resumed.scanning) {
            resumed.handler.post(resumed.scan);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        preview = new ImageView(this);
        setContentView(preview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = this;
        restartPreviewAfterDelay(0L);
    }

    @Override
    protected void onPause() {
        scanning = false;
        handler.removeCallbacks(scan);
        if (resumed == this) {
            resumed = null;
        }
        super.onPause();
    }

    protected void handleDecodeResult(ResultHandler resultHandler) {
    }

    public void restartPreviewAfterDelay(long delayMS) {
        scanning = true;
        handler.removeCallbacks(scan);
        handler.postDelayed(scan, delayMS);
    }

    private static Result decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(bitmap);
        } catch (NotFoundException e) {
            // a clean picture with no finder pattern found: read it again as a pure barcode
            try {
                return new MultiFormatReader().decode(bitmap, Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
            } catch (NotFoundException again) {
                return null;
            }
        }
    }
}
