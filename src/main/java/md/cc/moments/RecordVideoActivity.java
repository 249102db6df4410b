/*
 * Full-screen press-and-hold video recorder. Holding the shoot button records through
 * MovieRecorderView, sliding the finger more than 100 px up cancels, and releasing after enough
 * recorded time returns the file path to the caller. Recorder callbacks are sent as messages to
 * handler, which updates the progress bar or ends the recording. resetData discards any partial
 * file and resets the camera; it runs on every resume once camera and microphone permissions are
 * confirmed, and without them the screen closes. Callers start it with startRecordVideo and read
 * the result with getDataPath.
 */
package md.cc.moments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import md.cc.R;
import md.cc.base.SectActivity;

public class RecordVideoActivity extends SectActivity {
    private static final int REQ_CODE = 110;
    private static final int RES_CODE = 111;
    private static final String LOG_TAG = RecordVideoActivity.class.getSimpleName();
    private ImageView iv_back;
    private TextView textViewUpToCancel;
    private MovieRecorderView movieRecorderView;
    private ProgressBar progressVideo;
    private boolean isTouchOnUpToCancel = false;
    private float startY;
    private int currentTime = 0;
    private static final int RECORD_PROGRESS = 100;
    private static final int RECORD_FINISH = 101;
    private Button buttonShoot;

    /**
     * Both recorder callbacks post here instead of touching views themselves, so view updates run
     * on the main thread where the activity created this handler.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_PROGRESS:
                    progressVideo.setProgress(currentTime);
                    break;
                case RECORD_FINISH:
                    // A finish that arrives while the finger is in the cancel zone discards the
                    // clip instead of returning it.
                    if (isTouchOnUpToCancel) {
                        resetData();
                    } else {
                        // The button stays disabled until resetData runs, so no new recording
                        // starts while the activity closes.
                        buttonShoot.setEnabled(false);
                        finishActivity();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_video);
        initView();
    }

    @Override
    public void onLoad() {

    }

    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        movieRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        buttonShoot = (Button) findViewById(R.id.button_shoot);
        progressVideo = (ProgressBar) findViewById(R.id.progressBar_loading);
        textViewUpToCancel = (TextView) findViewById(R.id.textView_up_to_cancel);
        // Progress values from onProgressChanged are shown directly against this maximum of 900.
        progressVideo.setMax(300 * 3);
        movieRecorderView.setOnVideoRecordListener(new MovieRecorderView.OnVideoRecordListener() {
            @Override
            public void onProgressChanged(int maxTime, int progress) {
                currentTime = progress;
                handler.sendEmptyMessage(RECORD_PROGRESS);
            }

            @Override
            public void onRecordFinish() {
                handler.sendEmptyMessage(RECORD_FINISH);
            }
        });

        buttonShoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    textViewUpToCancel.setVisibility(View.VISIBLE);
                    startY = event.getY();
                    movieRecorderView.record();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    textViewUpToCancel.setVisibility(View.GONE);
                    // Y grows downward, so startY - y above 100 means the finger moved more than
                    // 100 px up: pressed at 400 and released at 250 gives 150, which cancels.
                    if (startY - event.getY() > 100) {
                        resetData();
                    } else {
                        // A clip whose getTimeCount is 300 or less gets a toast and is discarded;
                        // a longer one ends through the handler, the same way as a finish from the
                        // recorder.
                        if (movieRecorderView.getTimeCount() > 300) {
                            handler.sendEmptyMessage(RECORD_FINISH);
                        } else {
                            Toast.makeText(RecordVideoActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                            resetData();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Applies the same 100 px rule while moving, so the hint and
                    // isTouchOnUpToCancel follow the finger; the flag is read if the recorder
                    // finishes mid-gesture.
                    if (startY - event.getY() > 100) {
                        isTouchOnUpToCancel = true;
                        if (textViewUpToCancel.getVisibility() == View.VISIBLE) {
                            textViewUpToCancel.setVisibility(View.GONE);
                        }
                    } else {
                        isTouchOnUpToCancel = false;
                        if (textViewUpToCancel.getVisibility() == View.GONE) {
                            textViewUpToCancel.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture discards whatever was recorded.
                    resetData();
                }
                // Consuming every action keeps the whole gesture with this listener, so MOVE and
                // UP arrive after DOWN.
                return true;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_switch_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movieRecorderView.switchCamera();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so permissions revoked while paused close the screen, and a
        // granted resume starts from a reset recorder.
        checkCameraPermission();
    }

    private void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            resetData();
        } else {
            Toast.makeText(this, "视频录制和录音没有授权", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Deletes any partial file, stops recording, clears progress and cancel state, enables the
     * button, hides the hint, then resets the camera; cancel, short release, finish in the cancel
     * zone and resume all route here.
     */
    private void resetData() {
        if (movieRecorderView.getRecordFile() != null) {
            movieRecorderView.getRecordFile().delete();
        }
        movieRecorderView.stop();
        currentTime = 0;
        isTouchOnUpToCancel = false;
        progressVideo.setProgress(0);
        buttonShoot.setEnabled(true);
        textViewUpToCancel.setVisibility(View.GONE);
        movieRecorderView.resetCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any recording in progress stops whenever the system saves this activity's state.
        movieRecorderView.stop();
    }

    // 删除
    private boolean deleteDir(File dir) {
        // Depth-first: children are deleted before the directory itself, and the first failure
        // stops the walk with false.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    private void finishActivity() {
        movieRecorderView.stop();
        // Expects getRecordFile to be non-null here; the absolute path goes to broadWatch with
        // VideoPreviewActivity's class name and back to the caller as the "path" extra with
        // RESULT_OK.
        String path = movieRecorderView.getRecordFile().getAbsolutePath();
        broadWatch(VideoPreviewActivity.class.getName(), path);
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child started with REQ_CODE reports RES_CODE, this screen also closes and passes
        // RES_CODE to its own caller.
        if (requestCode == REQ_CODE && resultCode == RES_CODE) {
            setResult(RES_CODE);
            finish();
        }
    }

    public static final int REQ_VIDEO_CODE = 127;

    public static void startRecordVideo(Activity activity) {
        activity.startActivityForResult(new Intent(activity, RecordVideoActivity.class), REQ_VIDEO_CODE);
    }

    public static String getDataPath(Intent data) {
        // Returns null for a null intent, as when the screen is closed without a result being set.
        if (data == null) {
            return null;
        }
        return data.getStringExtra("path");
    }
}
