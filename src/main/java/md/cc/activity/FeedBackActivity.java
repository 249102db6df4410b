/*
 * Collects feedback text, a checkbox flag and optional pictures, and posts them. Pictures arrive
 * either one by one from the picker callback or as a batch read from GalleryActivity in onResume.
 * Each path is appended to imgPaths and shown as a thumbnail inserted just before the add button
 * in the same row. Submitting compresses the pictures and uploads them strictly one after another,
 * storing each returned short URL in shortUrls. Only after the last upload is the final request
 * sent, with the text and the comma-joined URLs. The header's back button and the system back key
 * both ask before discarding typed text.
 */
package md.cc.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;
import com.l1512.frame.utils.HuiToolCtx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.ImageInfo;
import md.cc.utils.BitmapUtil;
import md.cc.utils.HttpRequest;
import md.cc.utils.PreferencesUtils;

/**
 * func: 意见反馈
 */
public class FeedBackActivity extends SectActivity {

    public static final String BUG = "FeedBackActivity";

    /**
     * Kept so onBackPressed can run the same confirmation as the header's back button.
     */
    private Button btn_left;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.radio)
    CheckBox radio;
    @BindView(R.id.liner_evalAddImg)
    LinearLayout linerEvalAddImg;
    @BindView(R.id.img_addCommit)
    ImageView img_addCommit;

    private md.cc.bean.Module bean;
    /**
     * Local picture paths in the order their thumbnails were added. Deletion removes from it,
     * compression reads it, and the preview pager gets it.
     */
    private ArrayList<String> imgPaths;
    /**
     * Short URLs returned by the uploads, in upload order, and joined by getImgAllUrl for the
     * final request.
     */
    private ArrayList<String> shortUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setingfeed);
        unbinder = ButterKnife.bind(this);
        bean = (md.cc.bean.Module) getIntentValue();
        // The listeners set up here touch imgPaths and shortUrls only when clicked, which is after
        // the lists below exist.
        oninit();
        imgPaths = new ArrayList<>();
        shortUrls = new ArrayList<>();
    }

    @Override
    protected void initialHeader(final Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        this.btn_left = btn_left;
        btn_center.setText("反馈");
        btn_right.setText("历史记录");
        btn_right.setTextSize(14);
        btn_right.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        btn_right.setTextColor(Color.WHITE);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback history page in a web view, with the stored access token
                // appended as a query parameter.
                startActivity(WebViewActivity.class, HttpRequest.URL
                        + "/mobile/home/feedbackHistory?access_token="
                        + PreferencesUtils.getAccessToken(This));
            }
        });

        //退出提示
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks only when some text was typed; with an empty box the screen closes at once.
                if (et_content.length() > 0) {
                    showAlertDialog("确定要返回吗?", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the header button's handler so the same confirmation
        // applies.
        btn_left.performClick();
    }

    @Override
    public void onInit() {
        super.onInit();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the typed length against 100, e.g. "37/100"; this label only reports the
                // count.
                tv_count.setText(s.length() + "/100");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up pictures chosen in GalleryActivity each time this screen resumes, and null
        // means there is nothing to add.
        List<ImageInfo> infos = GalleryActivity.getMediaInfos();
        if(infos != null){
            for (ImageInfo info : infos) {
                imgPaths.add(info.path);
                setBmpWithAddLayout(info.path);
            }
        }
    }

    private void oninit() {
        /**
         * 添加图片事件
         */
        img_addCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five children means four thumbnails plus the add button, which stays last
                // because thumbnails are inserted before it.
                if (linerEvalAddImg.getChildCount() == 5) {
                    showText("最多添加4图片哦");
                    return;
                }
                HuiFuns.pickImageMulti(getCtxProxy(), false,
                        new HuiFuns.FunsCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap, final String imgPath) {
                        imgPaths.add(imgPath);
                        setBmpWithAddLayout(imgPath);
                    }

                    @Override
                    public void onFailed(String msg) {
                        HuiComments.showText(This, msg);
                    }
                }, new HuiFuns.OnMultiSelectCallback() {
                    @Override
                    public void onAction() {
                        // Tells the gallery how many more pictures fit. For example, two
                        // thumbnails plus the add button give 5 - 3 = 2.
                        CacheValue.push(GalleryActivity.class.getName(),
                                5 - linerEvalAddImg.getChildCount());
                        startActivity(GalleryActivity.class);
                    }
                });
            }
        });
        /**
         * 问题反馈
         */
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text blocks submission even when pictures were added.
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    showText("请输入反馈意见！");
                } else {
                    HuiComments.showAlertDialog(This, "提示", "是否提交?", "确定", "取消",
                            new DialogCallback() {
                        @Override
                        public void callback() {
                            // Cleared first so URLs from an earlier, interrupted attempt are not
                            // sent with this one.
                            shortUrls.clear();
                            // 提交反馈
                            if (imgPaths != null && imgPaths.size() > 0) {
                                // With pictures, compression runs first and its new paths start
                                // the upload chain at index 0. Without pictures, submit() runs
                                // straight away with an empty URL string.
                                new BitmapUtil()
                                        .executeCompressTask(FeedBackActivity.this, imgPaths,
                                        new BitmapUtil.CompressCallback() {
                                    @Override
                                    public void onCallback(List<String> newPaths) {
                                        uploadImage(newPaths, 0);
                                    }
                                });
                            } else {
                                submit();
                            }
                        }
                    }, new DialogCallback() {
                        @Override
                        public void callback() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Joins the short URLs with commas, e.g. [a, b] gives "a,b". An empty list returns "" before
     * deleteCharAt could run on an empty builder.
     */
    private String getImgAllUrl() {
        if (shortUrls.isEmpty()) return "";
        StringBuilder builder = new StringBuilder();
        for (String url : shortUrls) {
            builder.append(url).append(",");
        }
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    private void setBmpWithAddLayout(final String path) {
        int pxs = HuiToolCtx.getInstance().getPxs(80);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pxs, pxs);
        params.rightMargin = HuiToolCtx.getInstance().getPxs(6);
        final ImageView imgView = new ImageView(this);
        imgView.setLayoutParams(params);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HuiImage.getInstance().from(this, path).loader(imgView);
        // Inserted at childCount - 1 so the add button remains the last child of the row.
        linerEvalAddImg.addView(imgView, linerEvalAddImg.getChildCount() - 1);
        imgView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAlertDialog("是否删除该处图片?", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Drops the path from the list and the thumbnail from the row together, so
                        // that the count check and the upload both see the smaller set.
                        imgPaths.remove(path);
                        linerEvalAddImg.removeView(imgView);
                    }
                });
                return true;
            }
        });
        //图片预览
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int per = 0;
                int childCount = linerEvalAddImg.getChildCount();
                // Finds the tapped thumbnail's index among the row's children and opens the pager
                // on imgPaths at that index.
                for (int i = 0; i < childCount; i++) {
                    if (linerEvalAddImg.getChildAt(i) == v) {
                        per = i;
                        CacheValue.push(ImagePagerActivity.class.getName(),
                                new Object[]{imgPaths, per, true});
                        startActivity(ImagePagerActivity.class);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Uploads newPaths[num] and, from the success callback, calls itself with num + 1, so only one
     * upload is in flight at a time. For example, three paths upload 0, 1 and 2, and submit()
     * follows the third.
     */
    private void uploadImage(final List<String> newPaths, final int num) {
        final String path = newPaths.get(num);
        HttpCallback<String> figResultKey =
                new HttpCallback<String>(
                ) {
            @Override
            public void onResponse(RespEntity<String> response) {
                String shortUrl = response.getResult();
                shortUrls.add(shortUrl);
                if (num + 1 < newPaths.size()) {
                    uploadImage(newPaths, num + 1);
                } else {
                    submit();
                }
            }

            @Override
            public void inProgress(float progress) {
                // Shows per-picture progress, e.g. num 1 with progress 0.42 shows picture 2 at
                // 42%.
                setDaisyMsg("正在上传第" + (num + 1) + "张图片" + ((int) (progress * 100)) + "%");
            }

            @Override
            public void handlerFailed(CodeException ce) {
                super.handlerFailed(ce);
            }
        }.figResultKey("shorturl");//自定义json的key
        // Sent as a multipart upload whose file field is named "file".
        httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(path), figResultKey);
    }

    private void submit() {
        // Sends 1 when the checkbox is ticked and 0 otherwise, along with the text and the joined
        // URLs, which are empty when there are no pictures.
        httpPostToken(HttpRequest.feedback_ask(radio.isChecked() ? 1 : 0,
                et_content.getText().toString(), getImgAllUrl()),
                new HttpCallback() {
            @Override
            public void onResponse(RespEntity response) {
                showText(response.getMsg());
                // The server's message is shown and the screen closes only on a successful
                // response.
                finish();
            }

            @Override
            public void handlerFailed(CodeException ce) {
                super.handlerFailed(ce);
            }
        });
    }

    @Override
    public void onLoad() {
    }
}
