/*
 * Screen for composing a post around one video, with tagged people and text, then uploading it. A
 * video path arrives from RecordVideoActivity through a watch callback, or from GalleryActivity's
 * media list on resume. In both cases a cover image path is stored beside it in bmpPath. The Send
 * button runs a chain: upload the video, compress and upload the cover, post the record with both
 * results, then cache the video locally and broadcast "submit". videoPath, bmpPath, oldmanList and
 * oldManBean are shared by the click handlers and that chain.
 */
package md.cc.moments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiComments;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.activity.GalleryActivity;
import md.cc.base.SectActivity;
import md.cc.bean.ImageInfo;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.BitmapUtil;
import md.cc.utils.FileUtil;
import md.cc.utils.HttpRequest;

/**
 * 描    述：视频编辑页
 */

public class VideoPreviewActivity extends SectActivity {

    private FrameLayout fl_video;
    private VideoView videoViewShow;
    private ImageView imageView;
    private EditText et_content;
    private CheckBox radio;
    /**
     * People picked in TakeNotesOldmanActivity. It stays null until the first result arrives, is
     * handed back when the picker reopens, and its ids are joined by getOldmanIds for the request.
     */
    private List<OldManDrugManager> oldmanList;

    /**
     * Local path of the attached video. Null or empty means none is attached, which turns an image
     * tap into the add-video dialog and blocks sending.
     */
    private String videoPath;

    private static final int REQ_CODE = 0x6e;
    private static final int RES_CODE = 0x6f;
    private static final String LOG_TAG = "VideoPreviewActivity";

    TextView tv_oldmans;
    TextView tv_oldmans_str;
    TextView tv_oldman_count;
    LinearLayout layout_oldman;
    /**
     * Read from the intent in onLoad; when present its id is sent as the record's owner id,
     * otherwise "-1" is sent.
     */
    private OldManBean oldManBean;

    /**
     * Local cover file path. It is null while the Glide frame is still loading, and Send refuses
     * to run until it is set.
     */
    private String bmpPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_attestation_upload);
        findViews();
        // Receives the list from the people picker. A null object leaves the display as it is; an
        // empty list resets the row to its unselected colour and icon.
        watch(TakeNotesOldmanActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {

            @Override
            public void receive(Object object) {
                if (object != null) {
                    oldmanList = (List<OldManDrugManager>) object;
                    if (oldmanList.size() > 0) {
                        StringBuilder sbHeads = new StringBuilder();
                        for (OldManDrugManager item : oldmanList) {
                            sbHeads.append(item.realname);
                            sbHeads.append(",");
                        }
                        tv_oldmans.setTextColor(ContextCompat.getColor(This, R.color.ThemeColor));
                        tv_oldmans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_take_oldman, 0, 0, 0);
                        // The trailing comma is removed after joining; names "A" and "B" build
                        // "A,B," and become "A,B". The size check above guarantees there is a
                        // comma to delete.
                        tv_oldmans_str.setText(sbHeads.deleteCharAt(sbHeads.length() - 1).toString());
                        tv_oldman_count.setText(oldmanList.size() + "人");

                    } else {
                        tv_oldmans.setTextColor(ContextCompat.getColor(This, R.color.defaultTextColor333333));
                        tv_oldmans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_take_oldman_no, 0, 0, 0);
                        tv_oldmans_str.setText(null);
                        tv_oldman_count.setText(null);
                    }
                }

            }
        });
        // Each recorded video replaces the path and triggers a fresh cover extraction.
        watch(RecordVideoActivity.class, getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object object) {
                videoPath = (String) object;
                getVideoFrameBitmap();

            }
        });
    }

    private void findViews() {
        layout_oldman = (LinearLayout) findViewById(R.id.layout_oldman);
        tv_oldmans_str = (TextView) findViewById(R.id.tv_oldmans_str);
        tv_oldmans = (TextView) findViewById(R.id.tv_oldmans);
        tv_oldman_count = (TextView) findViewById(R.id.tv_oldman_count);
        videoViewShow = (VideoView) findViewById(R.id.videoView_show);
        imageView = (ImageView) findViewById(R.id.imageView_show);
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        et_content = (EditText) findViewById(R.id.et_content);
        radio = (CheckBox) findViewById(R.id.radio);
        // The label only changes text here; the checked state is read at send time and sent as 0
        // when checked and 1 when not.
        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radio.isChecked()) {
                    radio.setText("分享到晨光圈(所有人可见)");
                } else radio.setText("分享到晨光圈");
            }
        });


        layout_oldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selection is passed so the picker can start from it.
                startActivity(TakeNotesOldmanActivity.class, oldmanList);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap plays the attached video, or offers record-or-gallery when there is none.
                if (!TextUtils.isEmpty(videoPath)) {
                    VideoPlayActivity.startThis(VideoPreviewActivity.this, videoPath);
                } else
                    selectVideo();
            }
        });
        // Deletion is offered only when a video exists. In that case the handler returns true and
        // consumes the press; otherwise it returns false, so the long press falls through to the
        // click handler.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(videoPath))
                    showAlertDialog("确定要删除此视频吗？", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            // Only the video path and the placeholder image are reset here.
                            videoPath = null;
                            imageView.setImageResource(R.drawable.ic_add_video);
                        }
                    });
                return !TextUtils.isEmpty(videoPath);
            }
        });
    }

    /**
     * Reads the "path" extra into videoPath, using "" when the key is absent.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getExtras().getString("path", "");
        }
    }

    private void getVideoFrameBitmap() {
        // Cleared first so Send waits until the new frame's file has been written. Glide decodes a
        // bitmap from the video path, shows it, and saves it to a temp file.
        bmpPath = null;
        Glide.with(this).load(videoPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
                bmpPath = FileUtil.getInstance().saveBitmapToTempFile(null, resource);
            }
        });

    }

    private void selectVideo() {
        HuiComments.showSelectDialog("添加方式", This,
                new String[]{"拍摄", "相册选取"}, new HuiComments.SelectCallback() {
                    @Override
                    public void onSelect(int index, String type) {
                        // Index 0 ("拍摄") opens the recorder; any other index sets
                        // GalleryActivity's static scan_video flag to true before opening the
                        // gallery.
                        if (index == 0)
                            startActivity(RecordVideoActivity.class);
                        else {
                            GalleryActivity.scan_video = true;
                            startActivity(GalleryActivity.class);
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped whenever the screen leaves the foreground.
        videoViewShow.stopPlayback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!videoViewShow.isPlaying())
            videoViewShow.start();
        // Picks up a gallery selection. Its first item supplies both the video path and a ready
        // cover path, so no Glide extraction runs on this route.
        List<ImageInfo> ids = GalleryActivity.getMediaInfos();
        if (ids != null) {
            ImageInfo info = ids.get(0);
            videoPath = info.path;
            bmpPath = info.imgPath;
            HuiImage.getInstance().from(this, info.imgPath).figLoading(R.drawable.icon_default_img).loader(imageView);
        }
    }

    @Override
    protected void initialHeader(Button btnBack, Button btnTitle, Button btnSet) {
        super.initialHeader(btnBack, btnTitle, btnSet);
        btnTitle.setText("添加记录");
        btnSet.setText("发送");
        btnSet.setVisibility(View.VISIBLE);
        btnSet.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two guards run in order: no video means nothing to send, and no cover means
                // extraction is still running.
                if (TextUtils.isEmpty(videoPath)) {
                    showText("请添加视频");
                    return;
                }
                if (TextUtils.isEmpty(bmpPath)) {
                    showText("正在生成视频封面，请稍候");
                    return;
                }
                // The keyboard is hidden before the confirmation dialog appears over the text
                // field.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                HuiComments.showAlertDialog(This, "提示", "是否添加该记录？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Step one uploads the raw video. Because of figResultKey("shorturl"), the
                        // result read from the response is the value under that key, kept as
                        // mVieo.
                        httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(videoPath), new HttpCallback<String>() {
                            @Override
                            public void onResponse(RespEntity<String> entity) {
                                final String mVieo = entity.getResult();
                                // Step two compresses the cover and uploads only the first
                                // compressed path.
                                new BitmapUtil().executeCompressTask(This, Arrays.asList(bmpPath),
                                        new BitmapUtil.CompressCallback() {
                                            @Override
                                            public void onCallback(List<String> paths) {
                                                httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(paths.get(0)), new HttpCallback<String>() {
                                                    @Override
                                                    public void onResponse(RespEntity<String> entity) {
                                                        String mBmp = entity.getResult();
                                                        // The request carries the owner id or "-1", the
                                                        // typed text, "video,cover" joined by a comma,
                                                        // visibility 0 or 1 from the checkbox, the constant
                                                        // 1, and the comma-joined ids or null.
                                                        HttpRequest.HashMap map = HttpRequest.old_life_edit(null, oldManBean != null ? "" + oldManBean.getId() : "-1",
                                                                et_content.getText().toString(), mVieo + "," + mBmp, null, radio.isChecked() ? 0 : 1, 1, getOldmanIds());
                                                        httpPostToken(map, new HttpCallback<TakeNoteBean>() {

                                                            @Override
                                                            public void onResponse(RespEntity<TakeNoteBean> entity) {
                                                                // After posting, the server message is shown, the
                                                                // video is cached under its uploaded key, "submit"
                                                                // is broadcast as true, and the screen closes.
                                                                showText(entity.getMsg());
                                                                saveVideo(mVieo);
                                                                broadWatch("submit", true);
                                                                finish();
                                                            }

                                                            @Override
                                                            public void inProgress(float progress) {
                                                                // The post step shows a fixed message instead of a
                                                                // percentage.
                                                                setDaisyMsg("正在发布到生活圈");
                                                            }
                                                        });


                                                    }
                                                });
                                            }
                                        });
                            }

                            @Override
                            public void inProgress(float progress) {
                                // The progress fraction is shown as a whole percent; 0.456 becomes
                                // 45%.
                                setDaisyMsg("正在上传视频" + ((int) (progress * 100)) + "%");
                            }
                        }.figResultKey("shorturl"));
                    }
                });

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button uses the same exit confirmation as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Returns null when no one is selected, otherwise the ids joined by commas; ids 3 and 7 give
     * "3,7".
     */
    private String getOldmanIds() {
        String strIds = null;
        if (oldmanList != null && oldmanList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (OldManDrugManager item : oldmanList) {
                sb.append(item.id).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            strIds = sb.toString();
        }
        return strIds;
    }

    /**
     * Streams the local video file into HuiCache, keyed by the uploaded url. A missing file is
     * only logged, and the stream is closed in finally whenever it was opened.
     */
    private void saveVideo(String mVieo) {
        File file = new File(videoPath);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            HuiCache.getInstance().saveVideo(mVieo, fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only the "是" button closes the screen; "否" keeps the edit.
        showAlertDialog("是否退出此编辑", "是", "否", new DialogCallback() {
            @Override
            public void callback() {
                finish();
            }
        });
    }

    @Override
    public void onLoad() {
        // The share checkbox is shown only when an owner bean came with the intent.
        oldManBean = (OldManBean) getIntent().getSerializableExtra("oldManBean");
        if (oldManBean != null) {
            radio.setVisibility(View.VISIBLE);
        } else {
            radio.setVisibility(View.GONE);
        }

    }
}
