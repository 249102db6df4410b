// Plain stand-in for the cloud speech recogniser, written for this app: no audio is recorded; it hands on only the words given to speak(), as the service's result JSON.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

    /** Words spoken while no recogniser listens, heard by the next one that starts. */
    private static String pending;
    private static SpeechRecognizer listening;

    private RecognizerListener listener;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** The words said to the device: the listening recogniser, or the next one to start, hands them on. */
    public static void speak(String words) {
        pending = words;
        if (listening != null) {
            listening.hear();
        }
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = this;
        if (pending != null) {
            hear();
        }
        return 0;
    }

    public void stopListening() {
        if (listening == this) {
            listening = null;
        }
    }

    public void cancel() {
        stopListening();
    }

    public boolean destroy() {
        stopListening();
        return true;
    }

    private void hear() {
        final String words = pending;
        pending = null;
        listening = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(toIat(words)), true);
            }
        });
    }

    /** The service's dictation result: {"sn":1,"ls":true,"ws":[{"cw":[{"w":words}]}]}. */
    private static String toIat(String words) {
        try {
            JSONObject cw = new JSONObject().put("w", words);
            JSONObject ws = new JSONObject().put("cw", new JSONArray().put(cw));
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
