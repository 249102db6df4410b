/*
 * Runs Mandarin speech dictation with the iFlytek SDK and shows a pulsing ring behind the record
 * button while it listens. startRecord builds a RecognizerDialog and a SpeechRecognizer. The
 * recognizer's listener passes each partial result to printResult, which merges the segments by
 * their sn field in arrival order into recognizedText. On the last result the text is displayed,
 * routed or broadcast according to the launch value from, and the activity finishes. onCreate
 * starts recording at once, and tapping the record button restarts it.
 */
package md.cc.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;

import java.util.HashMap;
import java.util.LinkedHashMap;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.ConsHB;
import md.cc.utils.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceActivity extends SectActivity {

    private RecognizerDialog mDialog;

    private ImageView iv_record;
    private ImageView iv_record_bg;
    private TextView tv_content;

    private ObjectAnimator pulseAnimator;

    /**
     * Launch value that chooses where the final text goes; mRecoListener.onResult compares it with
     * ConsHB constants.
     */
    private int from;
    private String recognizedText;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_voice);

        iv_record = (ImageView) findViewById(R.id.iv_record);
        iv_record_bg = (ImageView) findViewById(R.id.iv_record_bg);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The SDK utility must exist before startRecord creates any recognizer, so this runs
        // before the first startRecord call.
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");

        iv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRecord();
            }
        });
        // Casting to int unboxes the intent value, so a null value throws NullPointerException.
        from = (int) getIntentValue();
        startRecord();
    }

    public void startRecord() {
        // Each call creates a new dialog that replaces the previous reference; its results also go
        // through printResult.
        mDialog = new RecognizerDialog(this, mInitListener);
        // 设置accent、language等参数
        mDialog.setParameter("language", "zh_cn");
        mDialog.setParameter("accent", "mandarin");
        mDialog.setListener(mRecognizerDialogListener);

        iv_record_bg.setVisibility(View.VISIBLE);
        // Cancels any pulse that is still running, so repeated taps never leave two animators
        // updating the same view.
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        pulseAnimator = ObjectAnimator.ofFloat(iv_record_bg, "654", 0.0f, 1.0f).setDuration(1500);
        // Repeats 999 times after the first run, about 25 minutes at 1.5 s per cycle, unless a
        // restart or onDestroy cancels it first.
        pulseAnimator.setRepeatCount(999);
        pulseAnimator.start();
        // Each frame sets alpha and both scales to the same fraction, so at 0.5 the ring is drawn
        // half transparent and at half size.
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (Float) animation.getAnimatedValue();
                iv_record_bg.setAlpha(cVal);
                iv_record_bg.setScaleX(cVal);
                iv_record_bg.setScaleY(cVal);
            }
        });

        // Cancels the earlier session before mIat is replaced, so only the newest recognizer
        // reports to mRecoListener.
        if (mIat != null) {
            mIat.cancel();
        }
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        mIat.setParameter("domain", "iat");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin ");
        mIat.startListening(mRecoListener);
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.e("asd", "-----------------------volume  : -" + volume);
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        // Runs once per partial result; the UI reset and the routing happen only when isLast marks
        // the final segment.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d("asd", "result:" + results.getResultString());
            printResult(results);
            if (isLast) {
                mDialog.dismiss();
                iv_record.setImageResource(R.drawable.ic_record);
                iv_record_bg.setVisibility(View.GONE);
                tv_content.setText(recognizedText);
                // FROM_DRUG opens DispensaryManagerActivity with the text and also broadcasts it
                // to SearchActivity watchers, while both oldman sources only broadcast under this
                // class's name; other values route nowhere, but the activity still finishes.
                switch (from) {
                    case ConsHB.FROM_DRUG:
                        startActivity(DispensaryManagerActivity.class, recognizedText);
                        broadWatch(SearchActivity.class.getName(), recognizedText);
                        break;
                    case ConsHB.FROM_OLDMAN_DRUG:
                    case ConsHB.FROM_OLDMAN_MANAGER:
                        broadWatch(VoiceActivity.class.getName(), recognizedText);
                        break;
                }
                finish();
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.d("asd", "error:" + error.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {


        }
    };

    /**
     * Segments keyed by sn; LinkedHashMap keeps insertion order so the text follows arrival order,
     * and a repeated sn overwrites its earlier text in place. Entries persist across startRecord
     * calls.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A non-zero code means initialization failed, and the code is shown in a toast.
            if (code != 0) {
                Toast.makeText(VoiceActivity.this, "初始化失败，错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            Toast.makeText(VoiceActivity.this, isLast + "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SpeechError speechError) {

        }
    };

    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        // If JSON parsing fails, sn stays null and the text is stored under the null key, which
        // HashMap accepts.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
            Log.e("asd", "----------------sn : ---" + sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // Rebuilds the whole text from every segment each time; segments "ab," and " 12" join to
        // "ab, 12".
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        // The joined example "ab, 12" becomes "ab12".
        recognizedText = delSignBlank(resultBuffer.toString());
        tv_content.setText(recognizedText);
    }

    public String delSignBlank(String str) {
        // Keeps only ASCII letters, digits and CJK ideographs U+4E00 to U+9FA5; spaces,
        // punctuation and other scripts are removed, so "A-1 b" becomes "A1b".
        return str.replaceAll("(?i)[^a-zA-Z0-9\u4E00-\u9FA5]", "");
    }

    @Override
    public void onLoad() {

    }

    private SpeechRecognizer mIat;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // Stops the recognizer before destroying it, so the dictation session ends along with the
        // activity.
        if (null != mIat) {
            // 退出时停止听写
            mIat.stopListening();
            mIat.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the SDK's collector sees each period the screen is in
        // the foreground.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }
}
