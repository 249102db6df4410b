/*
 * Shows one task question for a person and collects the answer plus one kind of attachment (up to
 * four pictures, a single voice recording or a single video), a remark and a completion time, then
 * sends it as a completion or a cancellation. setSubject picks the answer layout from the question
 * type; setIcon keeps the three attachment buttons mutually exclusive once something is attached.
 * On confirmation subFile uploads the attachment first (video, then its thumbnail; or voice; or
 * each picture in turn), and only the last upload callback calls submit. Submit builds a
 * one-element JSON list from the shared path and URL fields and posts it to the endpoint chosen by
 * isSubmit.
 */
package md.cc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;
import com.l1512.frame.utils.HuiToolCtx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.ImageInfo;
import md.cc.bean.TaskOldman;
import md.cc.bean.TaskOldmanDrug;
import md.cc.bean.TaskOldmanSubject;
import md.cc.bean.oldmantask.ScheduleTask;
import md.cc.moments.RecordVideoActivity;
import md.cc.moments.VideoPlayActivity;
import md.cc.utils.BitmapUtil;
import md.cc.utils.FileUtil;
import md.cc.utils.HttpRequest;
import md.cc.utils.MediaPlayerUtils;
import md.cc.view.DatePickerViewDialog;
import md.cc.view.OldmanTaskLayout;
import md.cc.view.Ques_DateLayout;
import md.cc.view.Ques_drugLayout;
import md.cc.view.Ques_inputLayout;
import md.cc.view.Ques_multipleLayout;
import md.cc.view.Ques_singleLayout;
import md.cc.view.VoiceView;

public class TaskDetail2Activity extends SectActivity {

    @BindView(R.id.tv_date)
    TextView tvDate;

    public static final String BUG= TaskDetail2Activity.class.getSimpleName();

    @BindView(R.id.tv_complete)
    TextView tvComplete;

    @BindView(R.id.iv_video)
    ImageView ivVideo;

    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    @BindView(R.id.iv_pacture)
    ImageView ivPacture;

    @BindView(R.id.et_text)
    EditText etText;

    @BindView(R.id.tv_title_subject)
    TextView tv_title_subject;
    @BindView(R.id.ll_subject)
    LinearLayout ll_subject;

    @BindView(R.id.ll_selection)
    LinearLayout ll_selection;

    @BindView(R.id.cb_visible)
    CheckBox cbVisible;

    @BindView(R.id.tv_over)
    TextView tvOver;

    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.ll_add)
    LinearLayout llAdd;
    @BindView(R.id.ll_drug)
    LinearLayout llDrug;

    /**
     * The question being answered, read from the intent in onCreate; its listAnswers and indx go
     * into the submitted record.
     */
    private TaskOldmanSubject mTask;

    @BindView(R.id.tv_timeout)
    TextView tvTimeout;
    /**
     * One name view per drug row built by getTypeView3; its size is compared with mTask.list to
     * decide whether rows still need to be created.
     */
    private List<TextView> drugTextViews = new ArrayList<>();
    /**
     * Recorder of the dialog that is currently open; it is null when no recording is active, which
     * releaseRecorder relies on.
     */
    private MediaRecorder mRecorder;
    @BindView(R.id.ll_date)
    LinearLayout llDate;
    private TaskOldman oldman;
    private ScheduleTask scheduleTask;
    /**
     * Local paths of the chosen pictures, in display order; the picker refuses new picks once four
     * are held.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Voice duration in whole seconds, set by prepareRecord and sent as voicelength; 0 when no
     * voice is attached.
     */
    private int voiceTime;
    private String pathVoice;
    private String pathVideo;
    /**
     * URLs returned by the upload calls, in upload order; cleared at the start of each subFile so
     * a retried submit does not carry old URLs.
     */
    private List<String> imageUrls = new ArrayList<>();
    private String pathVideoUrl;
    private String pathVoiceUrl;
    /**
     * Temp file holding the video thumbnail; in the video branch it is the only picture uploaded,
     * and its URL becomes donevideoimage.
     */
    private String pathVideoImage;
    /**
     * Chooses the endpoint in submit: true posts to the submit call, false to the cancel call.
     */
    private boolean isSubmit = true;//true完成，false取消


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail2);
        unbinder = ButterKnife.bind(this);
        // Intent value 0 is the question and value 1 is the person; scheduleTask must be in
        // CacheValue under "schedule_task" because submit reads select_schedule.id from it.
        mTask = (TaskOldmanSubject) getIntentValue();
        oldman = (TaskOldman) getIntentValue(1);
        scheduleTask = (ScheduleTask) CacheValue.get("schedule_task");
        ll.removeAllViews();
        llDrug.setVisibility(View.GONE);
        setSubject();
        // Default time is now, as "yyyy-MM-dd HH:mm"; submit appends ":00" to this text, so any
        // picker writing into tvDate must keep this format.
        tvDate.setText(DateFormat.format("yyyy-MM-dd HH:mm", Calendar.getInstance()));
    }

    /**
     * Every layout gets the same question and index 0; any type not matched by the cases,
     * including plain text, falls to the input layout.
     */
    private void setSubject(){
        this.tv_title_subject.setText(this.mTask.name);
        switch (mTask.type){
            case TaskOldmanSubject.SINGLE_CHOICE:
                Ques_singleLayout ques_singleLayout = new Ques_singleLayout(this);
                ques_singleLayout.setData(this.mTask,0);
                ll_selection.addView(ques_singleLayout);
                break;
            case TaskOldmanSubject.DRUG_CHOICE:
                Ques_drugLayout ques_drugLayout = new Ques_drugLayout(this);
                ques_drugLayout.setData(this.mTask,0);
                ll_selection.addView(ques_drugLayout);
                break;
            case TaskOldmanSubject.MULTI_CHOICE:
                Ques_multipleLayout ques_multipleLayout = new Ques_multipleLayout(this);
                ques_multipleLayout.setData(this.mTask,0);
                ll_selection.addView(ques_multipleLayout);
                break;
            case TaskOldmanSubject.TEXT_DATE:
                Ques_DateLayout ques_dateLayout = new Ques_DateLayout(this);
                ques_dateLayout.setData(this.mTask,0);
                ll_selection.addView(ques_dateLayout);
                break;
            default:
                Ques_inputLayout ques_inputLayout = new Ques_inputLayout(this);
                ques_inputLayout.setData(this.mTask,0);
                ll_selection.addView(ques_inputLayout);
                break;

        }
    }

    @Override
    public void onLoad() {
        // Both confirm dialogs only set isSubmit and start the same upload chain, so cancel and
        // complete send identical data to different endpoints.
        tvOver.setOnClickListener(view -> showAlertDialog("确认取消这个任务吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                isSubmit = false;
                subFile();
            }
        }));
        tvComplete.setOnClickListener(view -> showAlertDialog("确认完成这个任务吗？", "确定", "取消", new DialogCallback() {
            @Override
            public void callback() {
                isSubmit = true;
                subFile();
            }
        }));
        ivPacture.setOnClickListener(view -> {

            // Images are counted before the picker opens; with 4 held, no picker is shown.
            if (images.size() >= 4) {
                showText("最多只能添加4张照片");
                return;
            }
            HuiFuns.pickImageMulti(getCtxProxy(), false, new HuiFuns.FunsCallback() {
                @Override
                public void onSuccess(Bitmap bitmap, String localPath) {
                    images.add(localPath);
                    setImage();
                }

                @Override
                public void onFailed(String msg) {
                    HuiComments.showText(This, msg);
                }
            }, () -> {
                // Passes how many more the gallery may return, e.g. 1 image held gives 3; the
                // gallery's picks arrive later through onResume.
                CacheValue.push(GalleryActivity.class.getName(), 4 - images.size());
                startActivity(GalleryActivity.class);

            });
        });
        ivVoice.setOnClickListener(view -> {
            initRecordDialog();
        });
        ivVideo.setOnClickListener(view -> {
            initVideoDialog();
        });
        llDate.setOnClickListener(view -> {
            new DatePickerViewDialog(This, tvDate).show();
        });
    }

    @Override
    protected void initialHeader(Button btnBack, Button btnForward, Button btnMenu) {
        super.initialHeader(btnBack, btnForward, btnMenu);
        // Reads mTask, so the question must already be set when the header is built.
        btnForward.setText(mTask.name);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Gallery picks are appended to images each time the screen resumes with a non-null list,
        // then the thumbnails are rebuilt.
        List<ImageInfo> mediaInfos = GalleryActivity.getMediaInfos();
        if (mediaInfos != null) {
            for (ImageInfo imageInfo : mediaInfos) {
                images.add(imageInfo.imgPath);
            }
            setImage();
        }

    }

    /**
     * Branches are checked in priority order video, voice, pictures; setIcon normally allows only
     * one of them to be filled. Every branch ends in submit, either directly or after the last
     * upload.
     */
    private void subFile() {
        imageUrls.clear();
        if (!TextUtils.isEmpty(pathVideo)) { // 视频
            httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(pathVideo), new HttpCallback<String>() {
                @Override
                public void onResponse(RespEntity<String> entity) {
                    pathVideoUrl = entity.getResult();
                    BitmapUtil bitmapUtil = new BitmapUtil();
                    // After the video uploads, its thumbnail is compressed and sent through
                    // subImage, so imageUrls ends up holding the thumbnail URL.
                    bitmapUtil.executeCompressTask(This, Arrays.asList(pathVideoImage), new BitmapUtil.CompressCallback() {
                        @Override
                        public void onCallback(List<String> imgPaths) {
                            subImage(imgPaths, 0);
                        }
                    });
                }

                @Override
                public void inProgress(float progress) {
                    // Progress is a fraction, e.g. 0.42 shows 42%.
                    setDaisyMsg("正在上传视频" + ((int) (progress * 100)) + "%");
                }
            }.figResultKey("shorturl"));
        } else if (!TextUtils.isEmpty(pathVoice)) {//语音
            httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(pathVoice), new HttpCallback<String>() {
                @Override
                public void onResponse(RespEntity<String> entity) {
                    pathVoiceUrl = entity.getResult();
                    submit();
                }

                @Override
                public void inProgress(float progress) {
                    setDaisyMsg("正在上传语音" + ((int) (progress * 100)) + "%");
                }
            }.figResultKey("shorturl"));
        } else { // 图片
            if (images != null && images.size() > 0) {
                BitmapUtil bitmapUtil = new BitmapUtil();
                bitmapUtil.executeCompressTask(this, images, new BitmapUtil.CompressCallback() {
                    @Override
                    public void onCallback(List<String> imgPaths) {
                        subImage(imgPaths, 0);
                    }
                });
            } else {
                // With no attachment the answer is posted straight away.
                submit();
            }
        }

    }

    /**
     * Uploads imgPaths one at a time by recursion: each response stores its URL, then either
     * uploads index + 1 or, after the last one, calls submit. For three paths the calls run 0, 1,
     * 2, then submit. imgPaths must not be empty, since index 0 is read without a check.
     */
    private void subImage(final List<String> imgPaths, final int index) {
        httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(imgPaths.get(index)), new HttpCallback<String>() {
            @Override
            public void onResponse(RespEntity<String> entity) {
                imageUrls.add(entity.getResult());
                if (index + 1 < imgPaths.size()) {
                    subImage(imgPaths, index + 1);
                } else {
                    submit();
                }
            }


            @Override
            public void inProgress(float progress) {
                // Shows the picture number, e.g. index 0 reads as the first picture; the progress
                // value itself is not shown.
                setDaisyMsg("正在上传第" + (index + 1) + "张图片");
            }
        }.figResultKey("shorturl"));
    }

    private void submit() {
        String answers = null,urls=null;

        // Answers are joined with commas and the trailing comma removed, e.g. ["A","B"] becomes
        // "A,B,", then "A,B". With no answers donevalue stays null.
        if(mTask.listAnswers!=null&&mTask.listAnswers.size()>0) {
            StringBuilder sb = new StringBuilder();
            for (String s : mTask.listAnswers) {
                sb.append(s);
                sb.append(",");
            }
            sb.delete(sb.length() - 1, sb.length());
            answers = sb.toString();
        }
        if(imageUrls!=null&&imageUrls.size()>0){
            StringBuilder sb = new StringBuilder();
            for (String s : imageUrls) {
                sb.append(s);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            urls = sb.toString();
        }
        // Turns "yyyy-MM-dd HH:mm" into a full timestamp with zero seconds.
        String time = tvDate.getText().toString() + ":00";
        Map<String, Object> map = new HashMap<>();
        map.put("indx", this.mTask.indx);
        map.put("donevideo", pathVideoUrl);
        map.put("donevoice", pathVoiceUrl);
        map.put("voicelength", voiceTime + "");
        map.put("doneremark", etText.getText().toString());
        map.put("donetime", time);
        map.put("donevalue", answers);
        // The same joined URL list is sent under a different key: with a video it is the thumbnail
        // URL, so it goes to donevideoimage; otherwise it is the picture list under doneimage.
        if(TextUtils.isEmpty(pathVideoUrl))
            map.put("doneimage", urls);
        else
            map.put("donevideoimage", urls);

        List<Map<String, Object>> list = new ArrayList<>();
        list.add(map);

        Gson gson = new Gson();
        // Gson's default setup leaves out null fields, so unused keys such as donevideo or
        // doneimage are absent from the JSON rather than sent as null.
        String s = gson.toJson(list);

        HttpRequest.HashMap url;
        if (isSubmit) {
            // oldman and scheduleTask.select_schedule must be non-null here; both ids are sent as
            // strings.
            url = HttpRequest.oldmantasksubmit(oldman.id + "", scheduleTask.select_schedule.id + "", s);
        } else {
            url = HttpRequest.oldmantask_cancel(oldman.id + "", scheduleTask.select_schedule.id + "", s);
        }
        httpPostToken(url, new HttpCallback() {
            @Override
            public void onResponse(RespEntity entity) {
                showText(entity.getMsg());
                // Tells the task list and the task manager screens to refresh before this screen
                // closes.
                broadWatch(TaskList3Activity.class.getName(), mTask);
                broadWatch(TaskManagerActivity2.class.getName(), null);
                finish();
            }
        });

    }

    private void setImage() {
        // An empty list returns without touching llAdd or the icons, so clearing happens in the
        // delete handler instead.
        if (images.size() <= 0) {
            return;
        }
        llAdd.removeAllViews();
        setIcon(3);
        // Four thumbnails share the screen width minus getPxs(30); e.g. a width of 1080 with
        // getPxs(30) returning 90 gives (1080 - 90) / 4 = 247 by integer division.
        int width = (HuiToolCtx.getInstance().getScreenWidth() - HuiToolCtx.getInstance().getPxs(30)) / 4;
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        ((LinearLayout.LayoutParams) params).leftMargin = HuiToolCtx.getInstance().getPxs(6);
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            // View.setTag with a key needs a resource id, so the drawable id is used as the key
            // for the path.
            iv.setTag(R.drawable.icon_default_img, path);

            HuiImage.getInstance().from(this, images.get(i)).figLoading(R.drawable.icon_default_img).loader(iv);
            iv.setOnClickListener(view -> {
                // The pager opens at the first position holding this path, so duplicate paths open
                // at the first copy.
                ImagePagerActivity.setArgument(images, images.indexOf(path), true);
                startActivity(ImagePagerActivity.class);
            });
            iv.setOnLongClickListener(view -> {

                showAlertDialog("确定删除这张图片吗？", "确定", "取消", new DialogCallback() {

                    @Override
                    public void callback() {
                        // Removes the first matching path and its view; once the list is empty all
                        // three attachment buttons are enabled again.
                        images.remove(path);
                        llAdd.removeView(iv);
                        setIcon(images.size()>0?3:0);
                    }
                });

                return false;
            });
            llAdd.addView(iv);
        }
    }

    private void setVoice() {
        if(TextUtils.isEmpty(pathVoice)) return;
        llAdd.removeAllViews();
        setIcon(2);
        VoiceView voiceView = new VoiceView(this);
        voiceView.setDuration(voiceTime + "");
        // The player path comes from OldmanTaskLayout, not from pathVoice; the recording is always
        // written to the fixed "cda" file.
        voiceView.setVoicePath(OldmanTaskLayout.getFilePathIfFileExist("cda", 5));
        llAdd.addView(voiceView);

        voiceView.getImageViewPlayer().setOnLongClickListener(view -> {
            showAlertDialog("确定删除这段录音吗？", "确定", "取消", new DialogCallback() {

                @Override
                public void callback() {
                    // Clearing pathVoice makes subFile skip the voice branch, and stopping the
                    // player ends any playback of the deleted file.
                    voiceTime = 0;
                    pathVoice="";
                    llAdd.removeAllViews();
                    setIcon(0);
                    MediaPlayerUtils.getInstance().stop();
                }
            });

            return false;
        });

    }
    private void setVideo() {
        if(TextUtils.isEmpty(pathVideo)) return;
        // Only the video button stays enabled while a video is attached.
        setIcon(1);
        llAdd.removeAllViews();
        View view = View.inflate(This, R.layout.layout_task_video, null);
        ImageView iv=view.findViewById(R.id.iv_player);

        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(pathVideo, MediaStore.Video.Thumbnails.MINI_KIND);
        // The thumbnail is saved to a temp file here, because subFile later compresses and uploads
        // it from that path.
        pathVideoImage = FileUtil.getInstance().saveBitmapToTempFile(null,bitmap);
        iv.setImageBitmap(bitmap);
        llAdd.addView(view);

        view.setOnLongClickListener(view1 -> {
            showAlertDialog("确定删除这段视频吗？", "确定", "取消", new DialogCallback() {

                @Override
                public void callback() {
                    // Only pathVideo is cleared; pathVideoImage is left, but subFile reads it only
                    // in the video branch.
                    pathVideo="";
                    llAdd.removeAllViews();
                    setIcon(0);
                }
            });

            return false;
        });
        view.setOnClickListener(v -> {
            VideoPlayActivity.startThis(this, pathVideo);
        });

    }
    /**
     * Disables all three buttons and shows their inactive icons, then re-enables according to
     * type: 0 all, 1 video, 2 voice, 3 picture. Any other value leaves all three disabled.
     */
    private void setIcon(int type){
        ivVideo.setImageResource(R.drawable.icon_video_task_no);
        ivVoice.setImageResource(R.drawable.icon_voice_task_no);
        ivPacture.setImageResource(R.drawable.icon_picture_task_no);
        ivVideo.setEnabled(false);
        ivVoice.setEnabled(false);
        ivPacture.setEnabled(false);
        switch (type){
            case 0://全部
                ivVideo.setImageResource(R.drawable.icon_video_task);
                ivVoice.setImageResource(R.drawable.icon_voice_task);
                ivPacture.setImageResource(R.drawable.icon_picture_task);
                ivVideo.setEnabled(true);
                ivVoice.setEnabled(true);
                ivPacture.setEnabled(true);
                break;
            case 1://视频
                ivVideo.setImageResource(R.drawable.icon_video_task);
                ivVideo.setEnabled(true);

                break;
            case 2://语音
                ivVoice.setImageResource(R.drawable.icon_voice_task);
                ivVoice.setEnabled(true);

                break;
            case 3://图片
                ivPacture.setImageResource(R.drawable.icon_picture_task);
                ivPacture.setEnabled(true);
                break;
            default:
                break;

        }
    }

    /**
     * Builds drug rows while the number of stored name views differs from the size of
     * this.mTask.list, which is the field and not the mTask parameter. Once the counts match, a
     * call only refreshes the name at index, so index must be below drugTextViews.size(). A row
     * click flips the disabled checkbox and sets type to 1 when checked or -1 when unchecked.
     */
    public void getTypeView3(TaskOldmanDrug mTask, int index){
        if(drugTextViews.size()!=this.mTask.list.size()) {
            View title = View.inflate(This, R.layout.layout_task_list_left_3, null);
            TextView tvName = (TextView) title.findViewById(R.id.tv_name);
            TextView tvCount = (TextView) title.findViewById(R.id.tv_count);
            TextView tvType = (TextView) title.findViewById(R.id.tv_type);
            TextView tvRight = (TextView) title.findViewById(R.id.tv_right);
            final CheckBox ck_drug = (CheckBox) title.findViewById(R.id.ck_drug);
            ck_drug.setEnabled(false);
            tvRight.setVisibility(View.GONE);
            title.setBackgroundColor(Color.WHITE);
            tvType.setText(mTask.use_way);
            tvCount.setText(mTask.use_per + mTask.unit);
            tvName.setText(mTask.name);
            drugTextViews.add(tvName);
            title.setOnClickListener(view -> {
                if (ck_drug.isChecked()) {
                    ck_drug.setChecked(false);
                    mTask.type= -1;
                } else {
                    ck_drug.setChecked(true);
                    mTask.type = 1;
                }
                getTypeView3(mTask, index);
            });
            ll.addView(title);

        }
        TextView textView = drugTextViews.get(index);

        textView.setText(mTask.name);
    }

    private void showDrugDialog(TaskOldmanDrug mTask, int index){
        // Offers one option that flips the current state: type -1 offers "需要用药" (needs medication)
        // and sets type 1, anything else offers "不需要用药" (no medication) and sets -1.
        HuiComments.showSelectDialog("", this, new String[]{mTask.type==-1?"需要用药":"不需要用药"}, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int position, String text) {
                if (text.equals("不需要用药")) {
                    mTask.type = -1;
                } else {
                    mTask.type = 1;
                }
                getTypeView3(mTask, index);
            }
        });
    }

    private void initRecordDialog() {
        final Dialog dialog = new Dialog(This, R.style.MyDialog);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(HuiToolCtx.getInstance().getPxs(300), HuiToolCtx.getInstance().getPxs(300));
        View view = LayoutInflater.from(This).inflate(R.layout.dialog_record, null);
        Button tvAlbum = (Button) view.findViewById(R.id.tv_album);
        Chronometer chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        Button tvCancle = (Button) view.findViewById(R.id.tv_cancle);
        // The fixed "cda" file name means each new recording overwrites the previous one.
        final String filepath = HuiCache.getInstance().getPathToAudio() + "cda";
        mRecorder = new MediaRecorder();
        // 设置麦克风
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(filepath);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            mRecorder.prepare();
            // Recording starts as soon as the dialog is built. Prepare must come before start, and
            // a failure in either one releases the recorder and returns before the dialog is
            // shown.
            chronometer.start();
            mRecorder.start();
        } catch (IOException e) {
            Log.e("cqy", "prepare() failed : " + e.getMessage());
            releaseRecorder();
            showText("录音失败，请在系统设置中打开录音权限!");
            return;
        } catch (RuntimeException e) {
            HuiComments.showLog(e.getMessage() + "=====>" + e.toString());
            releaseRecorder();
            showText("录音失败，请在系统设置中打开录音权限!");
            return;
        }

        tvCancle.setOnClickListener(view1 -> {
            chronometer.stop();
            releaseRecorder();
            // Cancel deletes the "cda" file, so a rejected recording is not left on disk.
            HandOverWorkAddActivity.deleteFileIfExist("cda");
            dialog.dismiss();
        });

        tvAlbum.setOnClickListener(view12 -> {
            try {
                // The recorder must be stopped before release so the file is complete when
                // prepareRecord reads its duration. Only IllegalStateException is caught; if stop
                // throws it, mRecorder stays set and onDestroy still releases it.
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                prepareRecord(filepath);
                setIcon(2);
                setVoice();
            }
            catch (IllegalStateException e){
                showText("录音失败，请在系统设置中打开录音权限!");
            }
            dialog.dismiss();

        });

        dialog.setContentView(view, params);
        // Back or an outside tap releases the recorder, but the file and the voice fields are left
        // as they were.
        dialog.setOnCancelListener(d -> releaseRecorder());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.mystyle);  //添加动画
        dialog.show();
    }

    private void releaseRecorder() {
        if (mRecorder == null) return;
        HandOverWorkAddActivity.stopAndRelease(mRecorder);
        mRecorder = null;
    }

    /**
     * Reads the length with a temporary MediaPlayer and sets pathVoice only after that works.
     * MediaPlayer.create returns null when the file cannot be opened, so getDuration then throws
     * and neither field changes. The length is truncated to seconds, e.g. 4500 ms gives 4.
     */
    private void prepareRecord(String path) {
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(This, Uri.fromFile(new File(path)));
            voiceTime = mp.getDuration() / 1000;
            pathVoice = path;
        } catch (RuntimeException e) {
            HuiComments.showLog(e.getMessage() + "=====>" + e.toString());
        }finally {
            if(mp!=null) mp.release();
        }
    }

    private void initVideoDialog() {
        HuiComments.showSelectDialog("", this, new String[]{"拍摄"}, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int position, String text) {
                RecordVideoActivity.startRecordVideo(TaskDetail2Activity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; an empty returned path leaves the screen unchanged
        // because setVideo returns early.
        if(requestCode==RecordVideoActivity.REQ_VIDEO_CODE){
            pathVideo = RecordVideoActivity.getDataPath(data);
            setVideo();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a recorder still running if the screen closes while the record dialog is open.
        releaseRecorder();
        unbinder.unbind();
    }
}
