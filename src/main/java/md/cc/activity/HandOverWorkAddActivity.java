/*
 * Composes one handover entry and posts it. The user picks OldManDrugManager entries on
 * OldmanList3Activity, types text and may record one audio clip; when is_notice is 1 an event type
 * from the "handover_notice" base data is also required. The picked list comes back through the
 * watch registered in onCreate and is flattened into ids. The recording dialog writes a fixed
 * "cda" file in the audio cache, and prepareRecord then stores its path and length. On submit a
 * recording is uploaded first and its result goes into voic; the entry is posted after that, and
 * success notifies HandOverWorkActivity and closes this screen.
 */
package md.cc.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;
import com.l1512.frame.utils.HuiToolUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import md.cc.R;
import md.cc.base.Basedates;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;
import md.cc.view.DatePickerViewDialog;
import md.cc.view.OldmanTaskLayout;
import md.cc.view.SelectOldmanLayout;

public class HandOverWorkAddActivity extends SectActivity {

    /**
     * Comma-joined ids of the picked entries, or null when none are picked; it is passed back to
     * the picker each time the picker is opened.
     */
    private String ids;
    /**
     * Length of the kept recording in whole seconds, as text; set by prepareRecord and cleared by
     * the dialog's cancel button.
     */
    private String time;
    /**
     * Result of uploading the recording; it is set only inside the upload callback, so it stays
     * null when nothing was recorded.
     */
    private String voic;
    /**
     * Local file of the kept recording; a non-empty value makes submit upload it before posting.
     */
    private String path;

    @BindView(R.id.tv_oldman_num)
    TextView tvOldmanNum;
    @BindView(R.id.tv_text)
    EditText tvText;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_start)
    ImageView ivStart;
    @BindView(R.id.ll_vocie)
    LinearLayout llVocie;
    @BindView(R.id.layout_oldman)
    SelectOldmanLayout layout_oldman;
    @BindView(R.id.ll_other)
    LinearLayout ll_other;
    @BindView(R.id.rl_eventtype)
    RelativeLayout rl_eventtype;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.tv_event_type)
    TextView tv_event_type;
    @BindView(R.id.tv_date)
    TextView tv_date;

    /**
     * Event type options, filled on first use by showEventTypeDialog and reused afterwards.
     */
    private String[] eventBodys;
    /**
     * When 1, the extra section is shown, an event type is required before submitting and the
     * notice title is used.
     */
    private int is_notice;
    private int schedule_id;

    /**
     * One player is reused for every playback and for the stop before recording; it is released in
     * onDestroy.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Each recording dialog creates a recorder, and its buttons release it and set this field back
     * to null.
     */
    private MediaRecorder mRecorder;
    private AnimationDrawable animationDrawable;
    private String group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_over_work_add);
        unbinder = ButterKnife.bind(this);
        // Intent values are read by position: 0 is the notice flag, 1 the group id and 2 the
        // schedule id. The int casts unbox an Integer, so any other type fails here.
        is_notice = (int) getIntentValue();

        group_id = (String) getIntentValue(1);
        schedule_id = (int) getIntentValue(2);

        // The screen starts with no recording, so only the record button is visible.
        llVocie.setVisibility(View.GONE);
        ivVoice.setVisibility(View.VISIBLE);

        ll_other.setVisibility(is_notice == 1 ? View.VISIBLE : View.GONE);

        // The default time has minute precision; submitTempTask appends ":00" for the seconds.
        tv_date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date()));

        // The play icon's drawable has to be an AnimationDrawable, or this cast fails; it starts
        // stopped.
        animationDrawable = (AnimationDrawable) ivStart.getDrawable();
        animationDrawable.stop();

        // Receives the list that OldmanList3Activity sends back under this class's name.
        watch(OldmanList3Activity.class, HandOverWorkAddActivity.class.getName(), new ActivityWatch.WatchBack<Object>() {
            @Override
            public void receive(Object value) {
                ArrayList<OldManDrugManager> list = (ArrayList<OldManDrugManager>) value;
                // An empty selection resets the label and clears ids, so nothing is submitted as
                // picked.
                if (list.size() == 0) {
                    tvOldmanNum.setText("选择老人");
                    ids = null;
                    tvOldmanNum.setVisibility(View.VISIBLE);
                    layout_oldman.setVisibility(View.GONE);
                } else {
                    OldManDrugManager manager = list.get(0);
                    // Two or more picks show only a count; exactly one shows that entry's image,
                    // name, age and area code.
                    if (list.size() > 1) {
                        tvOldmanNum.setText("指定" + list.size() + "位老人");
                        tvOldmanNum.setVisibility(View.VISIBLE);
                        layout_oldman.setVisibility(View.GONE);
                    } else {
                        layout_oldman.setData(manager.image, manager.realname, manager.age + "", manager.areacode);
                        tvOldmanNum.setVisibility(View.GONE);
                        layout_oldman.setVisibility(View.VISIBLE);
                    }
                    // Each id gets a trailing comma and the last comma is removed: ids 3 and 7
                    // give "3,7," and then "3,7". The list is non-empty here, so the builder has
                    // at least one character to delete.
                    StringBuilder sb = new StringBuilder();
                    for (OldManDrugManager objectDrugManager : list) {
                        sb.append(objectDrugManager.id + ",");
                    }
                    ids = sb.deleteCharAt(sb.length() - 1).toString();
                }
            }
        });
    }

    /**
     * Options are loaded once. The base data is scanned from its end, so the last entry whose args
     * is "handover_notice" wins. If none matches, eventBodys stays null and the next call scans
     * again. The chosen text is written to tv_event_type, which the submit button checks for
     * notices.
     */
    private void showEventTypeDialog() {
        if (eventBodys == null) {
            List<Basedates> basedatas = getBasedatas();
            for (int i = basedatas.size() - 1; i >= 0; i--) {
                Basedates basedates = basedatas.get(i);
                if (basedates.args.equals("handover_notice")) {
                    eventBodys = basedates.body.toArray(new String[basedates.body.size()]);
                    break;
                }
            }
        }
        HuiComments.showSelectDialog(null, this, eventBodys, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int position, String value) {
                tv_event_type.setText(value);
            }
        });
    }

    @Override
    public void onLoad() {
        // Both the selection label and the single-entry layout open the picker with the current
        // ids, because only one of the two is visible at a time.
        rl_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerViewDialog dialog = new DatePickerViewDialog(This, tv_date);
                dialog.show();
            }
        });
        rl_eventtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEventTypeDialog();
            }
        });
        layout_oldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OldmanList3Activity.class, ids);
            }
        });
        tvOldmanNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OldmanList3Activity.class, ids);
            }
        });
        // A tap on the playback bar either plays or stops the "cda" file through start.
        llVocie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                start("cda");
            }
        });

        // After confirmation this hides the playback bar and opens a new recording, which
        // overwrites the same file. Returning true consumes the long press, so no click follows.
        llVocie.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAlertDialog("确定删除重新录制吗？",
                        "确定", "取消", new DialogCallback() {
                            @Override
                            public void callback() {
                                llVocie.setVisibility(View.GONE);
                                ivVoice.setVisibility(View.VISIBLE);
                                initRecordDialog();
                            }
                        });
                return true;
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only notices are checked before sending, and only for an event type; the text
                // and the selection are sent as they are.
                if (is_notice == 1) {
                    if (TextUtils.isEmpty(tv_event_type.getText().toString())) {
                        showText("请选择事件类型");
                        return;
                    }
                }
                submit();
            }
        });

        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initRecordDialog();
            }
        });
    }

    @Override
    protected void initialHeader(Button btnLeft, Button tvTitle, Button btnRight) {
        super.initialHeader(btnLeft, tvTitle, btnRight);
        // The title follows is_notice, which onCreate reads from the intent.
        tvTitle.setText(is_notice == 1 ? "注意事项" : "临时任务");
    }

    /**
     * Posting is done in two steps: when a recording was kept, the post runs inside the upload
     * callback, so voic already holds the upload result when submitTempTask reads it. Without a
     * recording the post runs at once with voic unchanged.
     */
    private void submit() {
        if (!TextUtils.isEmpty(path)) {

            // The upload callback is set up with the "shorturl" key, and the result it returns
            // becomes voic.
            httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(path), new HttpCallback<String>() {
                @Override
                public void onResponse(RespEntity<String> s) {
                    voic = s.getResult();
                    submitTempTask();
                }
            }.figResultKey("shorturl"));
        } else {
            submitTempTask();
        }
    }

    private void submitTempTask() {
        // An empty date sends null; otherwise seconds are added, so "14:30" at the end of the text
        // becomes "14:30:00".
        String dateTime = null;
        if (tv_date.length() > 0) {
            dateTime = tv_date.getText().toString() + ":00";
        }

        // The schedule id is sent as text. The time and voice values come from the recording, and
        // the date comes from tv_date.
        httpPostToken(HttpRequest.schedule_handoverother(ids, time, voic, tvText.getText().toString(),
                tv_event_type.getText().toString(), dateTime, group_id,
                schedule_id + "", is_notice), new HttpCallback() {
            @Override
            public void onResponse(RespEntity s) {
                // On success HandOverWorkActivity watchers receive true before this screen closes.
                broadWatch(HandOverWorkActivity.class.getName(), true);
                finish();
            }
        });
    }


    /**
     * Recording starts as soon as this method runs, before the dialog is shown, and it writes to
     * the same file each time, so a new take replaces the old one. If prepare or start fails, the
     * error is only logged and the dialog still opens.
     */
    private void initRecordDialog() {
        final Dialog dialog = new Dialog(This, R.style.MyDialog);
        // The dialog is 300 by 300 units, converted to pixels by getPxs.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(HuiToolCtx.getInstance().getPxs(300),
                HuiToolCtx.getInstance().getPxs(300));
        View view = LayoutInflater.from(This).inflate(R.layout.dialog_record, null);
        Button tvCleck = (Button) view.findViewById(R.id.tv_album);
        final Chronometer chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        Button tvCancle = (Button) view.findViewById(R.id.tv_cancle);

        // This fixed name is the same one that start plays and that the cancel button deletes.
        final String filepath = HuiCache.getInstance().getPathToAudio() + "cda";
        mRecorder = new MediaRecorder();
        // MediaRecorder needs this order: the source, then the output format, then the file and
        // encoder, then prepare before start.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);


        mRecorder.setOutputFile(filepath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            chronometer.start();
            mRecorder.start();
        } catch (IOException e) {
            Log.e("cqy", "prepare() failed : " + e.getMessage());
        } catch (RuntimeException e) {
            HuiComments.showLog(e.getMessage() + "=====>" + e.toString());
        }
        // Cancel throws the take away: the file is deleted and path and time are cleared, so
        // submit skips the upload.
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopAndRelease(mRecorder);
                chronometer.stop();
                mRecorder = null;
                // deleteFileIfExist prepends the audio folder itself
                deleteFileIfExist("cda");
                path = null;
                time = null;
                dialog.dismiss();
            }
        });
        // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; then the
        // message is shown and the views are not switched. The recorder is released and the dialog
        // closed in both cases.
        tvCleck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mRecorder.stop();
                    prepareRecord(filepath);
                    ivVoice.setVisibility(View.GONE);
                    llVocie.setVisibility(View.VISIBLE);
                } catch (RuntimeException e) {
                    showText("录音失败，请在系统设置中打开录音权限!");
                }
                mRecorder.release();
                mRecorder = null;
                dialog.dismiss();
            }
        });
        dialog.setContentView(view, params);
        // Closing the dialog with back or a tap outside counts as cancel, so the recorder is
        // released and the file removed.
        dialog.setOnCancelListener(d -> tvCancle.performClick());
        Window mWindow = dialog.getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setWindowAnimations(R.style.mystyle);
        // Any playback is stopped before the dialog shows, while the new recording is running.
        mPlayerStop();
        dialog.show();
    }


    /**
     * Reads the recording's length and marks it as kept. MediaPlayer.create returns null when the
     * file can't be opened; the getDuration call then throws, and the catch leaves time and path
     * unchanged. The duration is in milliseconds and uses integer division, so 4700 ms gives "4".
     */
    private void prepareRecord(String filename) {
        MediaPlayer player = null;
        try {
            Uri parse = Uri.fromFile(new File(filename));
            player = MediaPlayer.create(This, parse);
            time = String.valueOf(player.getDuration() / 1000);
            tvTime.setText(time);
            path = filename;
            player.release();
        } catch (RuntimeException e) {
            HuiComments.showLog(e.getMessage() + "=====>" + e.toString());
        }
    }

    /**
     * A stopped player can't be started again without reset; mPlayerStart does that reset.
     */
    public void mPlayerStop() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Toggles playback when the file exists. When it is missing, a message is shown and the screen
     * goes back to the record button.
     */
    private void start(String name) {
        if (OldmanTaskLayout.isFileExist(name, 5)) {
            if (mPlayer.isPlaying()) {
                mPlayerStop();
            } else {
                mPlayerStart(OldmanTaskLayout.getFilePathIfFileExist(name, 5));
            }
        } else {
            showText("本地无文件");
            ivVoice.setVisibility(View.VISIBLE);
            llVocie.setVisibility(View.GONE);
        }
    }

    /**
     * reset puts the player back to idle whatever its state, which setDataSource requires; prepare
     * blocks until the file is ready.
     */
    public void mPlayerStart(String mFileName) {
        try {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.setDataSource(mFileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e("cqy", "播放失败aaa" + e.toString());
        } catch (RuntimeException e) {
            HuiComments.showLog(e.getMessage() + "=====>" + e.toString());
        }
    }

    /**
     * The name is resolved in the audio cache folder; a blank name returns without touching the
     * disk.
     */
    public static void deleteFileIfExist(String fileName) {
        if (HuiToolUtils.isBlank(fileName)) {
            return;
        }

        String path = HuiCache.getInstance().getPathToAudio();

        File file = new File(path + fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /** Stops a recording, even one that failed or never started, and releases the recorder. */
    static void stopAndRelease(MediaRecorder recorder) {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            HuiComments.showLog(e.getMessage() + "=====>" + e.toString());
        }
        recorder.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the shared player, and unbind then clears the bound view fields.
        mPlayer.release();
        unbinder.unbind();
    }
}
