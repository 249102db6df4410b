/*
 * Lets the user write a note with text and pictures, choose whether it is shared, attach people
 * picked on another screen, and submit it. The picture grid's data list always ends with a
 * placeholder entry: tapping it adds pictures, tapping any other entry previews them, and most
 * index checks in this class depend on that entry staying last. Pictures come back either from the
 * picker callback or from the gallery screen, which is read in onResume. Confirming compresses the
 * pictures and uploads them one at a time, collecting short URLs. Only after the last upload
 * succeeds is the note posted, carrying those URLs, the sharing flag and the chosen ids.
 */
package md.cc.moments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import md.cc.R;
import md.cc.activity.GalleryActivity;
import md.cc.activity.ImagePagerActivity;
import md.cc.adapter.GridImageViewAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.ImageInfo;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.BitmapUtil;
import md.cc.utils.HttpRequest;

public class TakeNoteDetailsActivity extends SectActivity {

    @BindView(R.id.radio)
    CheckBox radio;
    @BindView(R.id.et_content)
    TextView et_content;

    @BindView(R.id.tv_oldmans_str)
    TextView tv_oldmans_str;
    @BindView(R.id.tv_oldmans)
    TextView tv_oldmans;
    @BindView(R.id.tv_oldman_count)
    TextView tv_oldman_count;
    @BindView(R.id.layout_oldman)
    LinearLayout layout_oldman;
    @BindView(R.id.line)
    View line;


    private GridImageViewAdapter imageViewAdapter;
    /**
     * Sharing flag sent with the note: 0 when the checkbox is checked and 1 when it is unchecked.
     * It starts at 0 unless setData loads a stored value.
     */
    private int privately;
    /**
     * Note passed in under "takeNoteDetail". When it is non-null, the header shows the edit label
     * and the form is prefilled.
     */
    private TakeNoteBean takeNoteBean;
    /**
     * When this is present, the share checkbox and its divider are shown and its id is posted.
     * When it is absent, -1 is posted instead.
     */
    private OldManBean oldManBean;
    /**
     * Short URLs returned by the uploads, in upload order. The list is cleared at the start of
     * every submit.
     */
    private ArrayList<String> imgFilePaths_shorturl = new ArrayList<>();
    /**
     * People selected on TakeNotesOldmanActivity. It stays null until that screen reports a
     * selection, and it is handed back to that screen when it is reopened.
     */
    private List<OldManDrugManager> oldmanList;

    public static final String BUG = "TakeNoteDetailsActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_details);
        unbinder = ButterKnife.bind(this);

        // Either extra may be missing. A missing oldManBean hides the sharing option entirely.
        oldManBean = (OldManBean) getIntent().getSerializableExtra("oldManBean");
        takeNoteBean = (TakeNoteBean) getIntent().getSerializableExtra("takeNoteDetail");
        if (oldManBean != null) {
            radio.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            radio.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Runs whenever TakeNotesOldmanActivity reports a selection for this class. A null report
        // is ignored, while an empty list resets the label.
        watch(TakeNotesOldmanActivity.class, this.getClass().getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object data) {
                if (data != null) {
                    oldmanList = (List<OldManDrugManager>) data;
                    if (oldmanList.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (OldManDrugManager key : oldmanList) {
                            builder.append(key.realname).append(",");
                        }
                        tv_oldmans.setTextColor(ContextCompat.getColor(This, R.color.ThemeColor));
                        tv_oldmans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_take_oldman, 0, 0, 0);
                        // Drops the comma left after the last name; size > 0 guarantees there is
                        // one. For names A and B the label reads "A,B" and the count reads "2人".
                        tv_oldmans_str.setText(builder.deleteCharAt(builder.length() - 1).toString());
                        tv_oldman_count.setText(oldmanList.size() + "人");
                    } else {
                        // With nothing selected, the label returns to the default colour and the
                        // "no selection" icon, and both texts are cleared.
                        tv_oldmans.setTextColor(ContextCompat.getColor(This, R.color.defaultTextColor333333));
                        tv_oldmans.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_take_oldman_no, 0, 0, 0);
                        tv_oldmans_str.setText(null);
                        tv_oldman_count.setText(null);
                    }

                }
            }
        });
        setImageViewAdapter();

        // Storage access is requested up front so that picking and compressing pictures can read
        // and write files.
        getPermissions();
    }


    private void setImageViewAdapter() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        imageViewAdapter = new GridImageViewAdapter(this, recyclerView);
        imageViewAdapter.figGrid(-1, null, 4, 3).build();
        final List<String> list = new ArrayList<>();
        // the last item is the "add image" placeholder
        list.add("2131230838");
        imageViewAdapter.setDatas(list);
        imageViewAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last position is the placeholder. A size of 10 means nine pictures plus the
                // placeholder, so no more are offered.
                if (position == imageViewAdapter.getDatas().size() - 1) {
                    if (imageViewAdapter.getDatas().size() == 10) {
                        showText("最多添加9张图片长按可以删除");
                        return;
                    }
                    HuiFuns.pickImageMulti(getCtxProxy(), false, new HuiFuns.FunsCallback() {
                        @Override
                        public void onSuccess(Bitmap bitmap, String imgPath) {
                            // Inserting at size - 1 puts the new picture just before the
                            // placeholder, keeping the placeholder last.
                            imageViewAdapter.getDatas().add(imageViewAdapter.getDatas().size() - 1, imgPath);
                            imageViewAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String errMsg) {
                            HuiComments.showText(This, errMsg);
                        }
                    }, new HuiFuns.OnMultiSelectCallback() {
                        @Override
                        public void onAction() {
                            // Tells the gallery how many slots are left. With 3 pictures plus the
                            // placeholder, size is 4, so the gallery is told 10 - 4 = 6.
                            CacheValue.push(GalleryActivity.class.getName(), 10 - imageViewAdapter.getDatas().size());
                            startActivity(GalleryActivity.class);
                        }
                    });

                } else {
                    List<String> data = imageViewAdapter.getDatas();
                    // The preview gets the list without the placeholder, the tapped index and
                    // true. The index is valid in the shortened list because the placeholder is
                    // never previewed.
                    Object[] pushs = new Object[]{data.subList(0, data.size() - 1), position, true};
                    CacheValue.push(ImagePagerActivity.class.getName(), pushs);
                    startActivity(ImagePagerActivity.class);
                }
            }

            @Override
            public void onItemLongClick(View view, final int position) {
                // The placeholder cannot be deleted. The position captured here is the one removed
                // once the dialog is confirmed.
                if (position != imageViewAdapter.getDatas().size() - 1) {
                    showAlertDialog("是否删除该处图片", "确定", "取消", new DialogCallback() {
                        @Override
                        public void callback() {
                            imageViewAdapter.getDatas().remove(position);
                            imageViewAdapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void initialHeader(Button btnHdBack, Button btnHdFuntion, Button btnAdd) {
        super.initialHeader(btnHdBack, btnHdFuntion, btnAdd);
        // setData fills et_content and radio, so the views must already be bound by the time this
        // header setup runs.
        if (takeNoteBean != null) {
            btnHdFuntion.setText("修改记录");
            setData();
        } else
            btnHdFuntion.setText("添加记录");


        btnHdBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setText("确认");
        btnAdd.setTextSize(14);
        btnAdd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        btnAdd.setTextColor(Color.WHITE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuiComments.showAlertDialog(This, "提示", "是否添加该记录？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                                hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                        // Short urls of an earlier attempt are dropped, as every image is uploaded
                        // again. One entry or fewer means only the placeholder, so the note is
                        // posted with no upload.
                        imgFilePaths_shorturl.clear();
                        List<String> filePaths = imageViewAdapter.getDatas();
                        // A null or placeholder-only list skips compression and upload.
                        if (filePaths == null || filePaths.size() <= 1) {
                            sendHttp();
                            return;
                        }
                        // Excludes the placeholder. The compressed copies are then uploaded
                        // starting from index 0.
                        List<String> img_paths = filePaths.subList(0, filePaths.size() - 1);
                        BitmapUtil bitmapUtil = new BitmapUtil();
                        bitmapUtil.executeCompressTask(TakeNoteDetailsActivity.this, img_paths, new BitmapUtil.CompressCallback() {
                            @Override
                            public void onCallback(List<String> distFiles) {
                                uploadImage(distFiles, 0);
                            }
                        });
                    }
                });
            }
        });

        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the state after this click toggled it.
                if (radio.isChecked()) {
                    privately = 0;
                    radio.setText("分享到曜阳圈(所有人可见)");
                } else {
                    privately = 1;
                    radio.setText("分享到曜阳圈");
                }
            }
        });


        btnHdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes without asking only when the grid holds just the placeholder and the text is
        // empty. Otherwise it asks for confirmation first.
        if (imageViewAdapter.getDatas().size() <= 1 && (TextUtils.isEmpty(et_content.getText().toString()))) {
            finish();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        } else {
            showAlertDialog("是否退出此编辑", "是", "否", new DialogCallback() {
                @Override
                public void callback() {
                    finish();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                }
            });

        }

    }

    private void setData() {
        et_content.setText(takeNoteBean.getContent());
        // Overwrites the default 0 with the stored flag so that a resubmit keeps it unless the
        // checkbox is clicked.
        privately = takeNoteBean.getPrivately();
        // Checked stands for 0, as in the click handler. Values other than 0 and 1 leave the
        // checkbox as it is.
        switch (privately) {
            case 0:
                radio.setChecked(true);
                break;
            case 1:
                radio.setChecked(false);
                break;

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pictures chosen in the gallery are inserted before the placeholder, at size - 1, in the
        // order the gallery lists them.
        List<ImageInfo> imageInfos = GalleryActivity.getMediaInfos();
        if (imageInfos != null && imageInfos.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (ImageInfo info : imageInfos)
                list.add(info.imgPath);
            imageViewAdapter.getDatas().addAll(imageViewAdapter.getDatas().size() - 1, list);

            imageViewAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onLoad() {
        layout_oldman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection, which is null before the first pick, so the
                // selection screen can start from it.
                startActivity(TakeNotesOldmanActivity.class, oldmanList);
            }
        });
    }

    /**
     * Uploads list[num] and reads the "shorturl" key of the reply. Each success starts the next
     * upload, and the note is posted after the last one. For three files the order is 0, then 1,
     * then 2, then sendHttp, so the URLs keep the list's order.
     */
    private void uploadImage(final List<String> list, final int num) {
        String img_file = list.get(num);
        httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(img_file), new HttpCallback<String>() {

            @Override
            public void onResponse(RespEntity<String> entity) {
                String img_short = entity.getResult();
                imgFilePaths_shorturl.add(img_short);
                if (num + 1 < list.size())
                    uploadImage(list, num + 1);
                else
                    sendHttp();

            }

            @Override
            public void inProgress(float progress) {
                // For example, num 1 with progress 0.45 shows "正在上传第2张图片45%".
                setDaisyMsg("正在上传第" + (num + 1) + "张图片" + (int) (progress * 100) + "%");
            }

            @Override
            public void handlerFailed(CodeException exception) {
                super.handlerFailed(exception);
            }
        }.figResultKey("shorturl"));
    }

    private void sendHttp() {
        String content = et_content.getText().toString();
        // When oldManBean is absent, "-1" is sent as the id. The image field is the comma-joined
        // short URLs, or "" when nothing was uploaded.
        httpPostToken(HttpRequest.old_life_edit(null, "" + (oldManBean != null ? oldManBean.getId() : -1), content,
                getImgFileAllPath(), null, privately, 0, getOldmanIds()), new HttpCallback() {
            @Override
            public void onResponse(RespEntity entity) {
                showText(entity.getMsg());
                // After a successful post, both watch keys are broadcast with true before this
                // screen closes.
                broadWatch("old_life_edit", true);
                broadWatch("submit", true);
                finish();
            }
        });
    }


    /**
     * 拼接所有的oldmanID字符串逗号隔开
     */
    private String getOldmanIds() {
        // Joins ids with commas, for example ids 3 and 7 give "3,7". With no selection it returns
        // null rather than "".
        if (oldmanList != null && oldmanList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (OldManDrugManager k : oldmanList)
                builder.append(k.id).append(",");
            return builder.deleteCharAt(builder.length() - 1).toString();
        }
        return null;
    }

    /**
     * Joins the short URLs with commas and no trailing comma, for example "a,b". An empty list
     * gives "".
     */
    private String getImgFileAllPath() {
        if (imgFilePaths_shorturl.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = imgFilePaths_shorturl.iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next());
            if (iterator.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }


    private void getPermissions() {
        // Below API 23, permissions are granted at install, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

        ArrayList<String> permissions = new ArrayList<>();

        //写入存储卡
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //读取
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // Only the missing permissions are requested, all in one call with request code 0.
        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 0);
        }
    }

}
