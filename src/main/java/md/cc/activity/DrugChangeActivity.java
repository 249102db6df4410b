/*
 * Shows a drug's details as a list of DrugDetail rows, with a photo header and, in the two add
 * modes, a footer save button. Each row can be edited through another screen, a date picker or an
 * image upload. The intent's tag picks the endpoints: the drug endpoints for DRUG_ADD/DRUG_CHANGE
 * and the old-man drug endpoints for DRUG_ADD_OLD/DRUG_CHANGE_OLD. In add modes the rows live in
 * the shared "add_drug" cache until addDrug posts them, while in change modes each date or image
 * edit is posted at once. Watch callbacks from the editing screens store their result and call
 * upData to redraw, and the cache entry is cleared on save and in onDestroy.
 */
package md.cc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiFuns;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.DrugChangeAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.DateTimePickDialogUtil;
import md.cc.utils.HttpRequest;

public class DrugChangeActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    /**
     * Holds the rows and the header and footer views. adapterItemClick reads the row to edit from
     * it by the clicked position.
     */
    private DrugChangeAdapter adapter;
    private ImageView imgAddCommit;
    private TextView tv_ok;
    /**
     * Source of field values for the cached rows and of the id passed to editing screens and
     * requests. upData sets it to null once its values have been copied into the cache.
     */
    private Drug drug;
    /**
     * Screen mode from intent extra 1, compared against the four ConsHB.DRUG_* constants; it picks
     * the title, the endpoints and whether edits are cached or posted at once.
     */
    private int tag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_change);
        unbinder = ButterKnife.bind(this);
        drug = (Drug) getIntentValue();
        tag = (int) getIntentValue(1);

        // The header holds the drug photo (img_addCommit), and the footer holds the save button
        // (tv_ok).
        View view = View.inflate(This, R.layout.layout_drug_change_top, null);
        View view1 = View.inflate(This, R.layout.layout_drug_change_foot, null);
        tv_ok = (TextView) view1.findViewById(R.id.tv_ok);
        imgAddCommit = (ImageView) view.findViewById(R.id.img_addCommit);

        // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, so both views span the full
        // width at their natural height; they share this one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        view.setLayoutParams(layoutParams);
        view1.setLayoutParams(layoutParams);

        adapter = (DrugChangeAdapter) new DrugChangeAdapter(This, lv).figList(0, null, 0.5f);
        adapter.setHeaderView(view);
        // The footer and its save button are attached only in the two add modes, because change
        // modes post each edit immediately and have nothing left to save.
        if (tag == ConsHB.DRUG_ADD || tag == ConsHB.DRUG_ADD_OLD) {
            if (tag == ConsHB.DRUG_ADD)
                tv_ok.setText("保存");
            else if (tag == ConsHB.DRUG_ADD_OLD)
                tv_ok.setText("登记新药");
            adapter.setFooterView(view1);
        }
        adapter.build();

        upData();

        // These three watchers receive a whole Drug under this class's name and replace drug with
        // it. If the cache holds rows, upData then copies the new field values into them.
        watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                upData();
            }
        });
        watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                upData();
            }
        });
        watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                upData();
            }
        });
        // These three watchers receive an OldManDrug under DrugDetailsActivity's name and copy
        // only its id into the current drug, so drug must be non-null when they fire.
        watch(PublicInputActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug oldManDrug) {
                drug.id = oldManDrug.id;
                upData();
            }
        });
        watch(PublicSelectedActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug oldManDrug) {
                drug.id = oldManDrug.id;
                upData();
            }
        });
        watch(InputDrugNameActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug oldManDrug) {
                drug.id = oldManDrug.id;
                upData();
            }
        });
    }

    @Override
    public void onLoad() {
        // The save button asks for confirmation first, and only the dialog's confirm callback runs
        // addDrug.
        tv_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showAlertDialog("确定保存药品吗?", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        addDrug();
                    }
                });
            }
        });
        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                adapterItemClick(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        imgAddCommit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                imageChange();
            }
        });
    }

    @Override
    protected void initialHeader(Button header_btn_left, Button header_btn_right, Button header_btn_search) {
        super.initialHeader(header_btn_left, header_btn_right, header_btn_search);

        // A tag outside the four modes leaves the title empty.
        String text = "";
        switch (tag) {
            case ConsHB.DRUG_ADD:
                text = "添加药品";
                break;
            case ConsHB.DRUG_CHANGE:
                text = "修改药品信息";
                break;
            case ConsHB.DRUG_ADD_OLD:
                text = "登记新药";
                break;
            case ConsHB.DRUG_CHANGE_OLD:
                text = "修改药品信息";
                break;
        }

        header_btn_right.setText(text);
    }

    /**
     * Rebuilds the form rows. When ConsHB.isNotEmpty(list) holds, the rows come from the "add_drug"
     * cache; otherwise they are fetched from the server.
     */
    private void upData() {
        List<DrugDetail> list = (List<DrugDetail>) ConsHB.getCdaCache("add_drug");
        // Cache path: no network request is made while "add_drug" holds rows.
        if (ConsHB.isNotEmpty(list)) { //从缓存中取药品的信息
            List<DrugDetail> list2 = new ArrayList<>();
            // With a pending drug, each row's value is read by reflection from the Drug field
            // whose name equals the row's name. For example, a row named "pdate" takes drug.pdate.
            // A null field gives "", and so does a name that matches no field declared on Drug
            // itself or an inaccessible field, because the exception is caught.
            if (drug != null) {
                for (DrugDetail drugDetail : list) {
                    try {
                        Object object = drug.getClass().getDeclaredField(drugDetail.name).get(drug);
                        // This writes into the cached DrugDetail objects themselves, so the cache
                        // keeps the copied values.
                        drugDetail.value = object != null ? object.toString() : "";
                    } catch (Exception e) {
                        e.printStackTrace();
                        drugDetail.value = "";             //bean类和json应格式要一致;
                    }
                }
                // The "img" row is not listed. Its non-empty value is appended to IMAGEURL and
                // loaded into the header photo, and an empty value shows the placeholder icon.
                for (DrugDetail drugDetail : list) {
                    if (drugDetail.name.equals("img")) {
                        if (!TextUtils.isEmpty(drugDetail.value)) {
                            HuiImage.getInstance()
                                    .from(This, HttpRequest.IMAGEURL + drugDetail.value)
                                    .figLoading(R.drawable.icon_default_img)
                                    .loader(imgAddCommit);
                        } else {
                            imgAddCommit.setImageResource(R.drawable.icon_photo);
                        }
                    } else {
                        list2.add(drugDetail);
                    }
                }
                adapter.setDatas(list2);
                // Clearing drug stops later upData calls from overwriting cached edits with the
                // same Drug fields again. From here on, adapterItemClick passes id 0 to the
                // editing screens.
                drug = null;
            } else {
                for (DrugDetail drugDetail : list) {
                    if (drugDetail.name.equals("img")) {
                        if (!TextUtils.isEmpty(drugDetail.value)) {
                            HuiImage.getInstance()
                                    .from(This, HttpRequest.IMAGEURL + drugDetail.value)
                                    .figLoading(R.drawable.icon_default_img)
                                    .loader(imgAddCommit);
                        } else {
                            imgAddCommit.setImageResource(R.drawable.icon_photo);
                        }
                    } else {
                        list2.add(drugDetail);
                    }
                }
                adapter.setDatas(list2);
            }
            return;
        }
        // The empty prefix turns the numeric id into request text: drug.id 12 gives "12", and no
        // drug gives "".
        String id   =   "";
        HttpRequest.HashMap hashMap;        //tag 0、1 药品接口; tag 2、3 老人用药接口
        // An unknown tag returns without loading anything.
        switch (tag) {
            case ConsHB.DRUG_ADD:
            case ConsHB.DRUG_CHANGE:
                hashMap = HttpRequest.drug_edit(drug != null ? id+drug.id : id);
                break;
            case ConsHB.DRUG_ADD_OLD:
            case ConsHB.DRUG_CHANGE_OLD:
                hashMap = HttpRequest.drug_oldmandrugedit(drug != null ? id+drug.id : id);
                break;
            default:
                return;
        }
        httpPost(hashMap, new HttpCallback<List<DrugDetail>>() {
            @Override
            public void onResponse(RespEntity<List<DrugDetail>> resp) {
                List<DrugDetail> result = resp.getResult();
                // Only add modes cache the fetched rows, so later date and image edits and addDrug
                // can work on them. Change modes keep the cache empty, so every upData call
                // fetches again.
                if (tag == ConsHB.DRUG_ADD || tag == ConsHB.DRUG_ADD_OLD)
                    ConsHB.cdaCache.put("add_drug", resp.getResult());

                List<DrugDetail> list2 = new ArrayList<>();
                for (DrugDetail drugDetail : result) {
                    if (drugDetail.name.equals("img")) {
                        if (!TextUtils.isEmpty(drugDetail.value)) {
                            HuiImage.getInstance()
                                    .from(This, HttpRequest.IMAGEURL + drugDetail.value)
                                    .figLoading(R.drawable.icon_default_img)
                                    .loader(imgAddCommit);
                        } else {
                            imgAddCommit.setImageResource(R.drawable.icon_photo);
                        }
                    } else {
                        list2.add(drugDetail);
                    }
                }
                adapter.setDatas(list2);
            }
        });
    }

    private void addDrug() {        // 保存药品
        // Does nothing when the cache is empty.
        List<DrugDetail> list = (List<DrugDetail>) ConsHB.getCdaCache("add_drug");
        if (ConsHB.isNotEmpty(list)) { // 从缓存中取  药品的信息
            HttpRequest.HashMap hashMap;
            // Only the two add modes post anything; any other tag falls through the switch.
            switch (tag) {
                case ConsHB.DRUG_ADD:
                    hashMap = HttpRequest.drug_save();
                    for (DrugDetail drugDetail : list) {
                        // The use_rule row is expanded from value2 into use_per, day_unit_string
                        // and day_pers, and day_pers is times.toString() with its first and last
                        // characters removed. For example, a list that prints "[8, 12]" gives "8,
                        // 12", and an empty times gives "".
                        if (drugDetail.name.equals("use_rule")) {
                            String times = drugDetail.value2.times.toString();
                            String day_pers = ConsHB.isNotEmpty(drugDetail.value2.times) ? times.substring(1, times.length() - 1) : "";
                            hashMap.put("use_per", drugDetail.value2.use_per + "");
                            hashMap.put("day_unit_string", drugDetail.value2.day_unit_string);
                            hashMap.put("day_pers", day_pers);
                        } else {
                            // Every other row is sent with its row name as the key and its value
                            // as the value, including the "img" row.
                            hashMap.put(drugDetail.name, drugDetail.value);          //bean类和json应格式要一致;
                        }
                    }
                    // On response the server message is shown and the saved Drug is broadcast
                    // under this class's name. The cache is then emptied so the next add screen
                    // fetches fresh rows, and the screen closes.
                    httpPost(hashMap, new HttpCallback<Drug>() {
                        @Override
                        public void onResponse(RespEntity<Drug> resp) {
                            showText(resp.getMsg());
                            broadWatch(DrugChangeActivity.class.getName(), resp.getResult());
                            ConsHB.cdaCache.put("add_drug", null);
                            finish();
                        }
                    });
                    break;
                case ConsHB.DRUG_ADD_OLD:
                    hashMap = HttpRequest.drug_oldmandrugsave();
                    // The "oldman" cache entry supplies oldman_id. The key is left out when that
                    // entry is missing.
                    OldManDrugManager manager = (OldManDrugManager) ConsHB.getCdaCache("oldman");
                    if (manager != null)
                        hashMap.put("oldman_id", manager.id);
                    for (DrugDetail drugDetail : list) {
                        if (drugDetail.name.equals("use_rule")) {
                            String times = drugDetail.value2.times.toString();
                            String day_pers = ConsHB.isNotEmpty(drugDetail.value2.times) ? times.substring(1, times.length() - 1) : "";
                            hashMap.put("use_per", drugDetail.value2.use_per + "");
                            hashMap.put("day_unit_string", drugDetail.value2.day_unit_string);
                            hashMap.put("day_pers", day_pers);
                        } else {
                            hashMap.put(drugDetail.name, drugDetail.value);          //bean类和json应格式要一致;
                        }
                    }
                    httpPost(hashMap, new HttpCallback<Drug>() {
                        @Override
                        public void onResponse(RespEntity<Drug> resp) {
                            showText(resp.getMsg());
                            // The old-man variant broadcasts under DrugDetailsActivity's name
                            // instead, matching the second group of watchers in onCreate.
                            broadWatch(DrugDetailsActivity.class.getName(), resp.getResult());
                            ConsHB.cdaCache.put("add_drug", null);
                            finish();
                        }
                    });
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here also covers leaving without saving, so an abandoned add does not leave
        // rows for the next screen.
        ConsHB.cdaCache.put("add_drug", null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * adapter中条目的点击事件
     *
     * @param position
     */
    private void adapterItemClick(int position) {
        final DrugDetail drugDetail = adapter.getDatas().get(position);
        // Type 0 opens a text editor: InputDrugNameActivity for the "name" row and
        // PublicInputActivity for the others. Type 1 opens PublicSelectedActivity, type 4 opens a
        // date picker, and any other type does nothing. Each screen gets the row, the drug id (or
        // 0) and tag.
        switch (drugDetail.input_type) {
            case 0:                //input_type 可编辑文本
                if (drugDetail.name.equals("name")) {
                    startActivity(InputDrugNameActivity.class, drugDetail, drug != null ? drug.id : 0, tag);
                } else {
                    startActivity(PublicInputActivity.class, drugDetail, drug != null ? drug.id : 0, tag);
                }
                break;
            case 1:                //input_type 下拉列表
                startActivity(PublicSelectedActivity.class, drugDetail, drug != null ? drug.id : 0, tag);
                break;
            case 4:
                //日期选择
                DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(This, null);
                // Only the date is picked, and it is formatted as yyyy-MM-dd, for example
                // "2020-03-05".
                dateTimePicKDialog.setDateFormatTemplate("yyyy-MM-dd");
                dateTimePicKDialog.setShowTimePicker(false);
                // The TextView is never shown; the picked date arrives through the callback set
                // below.
                dateTimePicKDialog.dateTimePicKDialog(new TextView(This));

                dateTimePicKDialog.setDateTimePickCallback(new DateTimePickDialogUtil.DateTimePickCallback() {
                    @Override
                    public void onDateChanged(final String value) {
                        // First switch: add modes store the date locally.
                        switch (tag) {
                            case ConsHB.DRUG_ADD:
                            case ConsHB.DRUG_ADD_OLD:
                                List<DrugDetail> list = (List<DrugDetail>) ConsHB.getCdaCache("add_drug");
                                if (ConsHB.isNotEmpty(list)) { // 从缓存中取 上次药品的信息
                                    // With no drug or id 0, the date goes into the cached row
                                    // named "pdate" (the name is trimmed first). Otherwise it goes
                                    // into drug.pdate, which upData's reflection step then copies
                                    // into that row.
                                    if (drug == null || drug.id == 0) {
                                        for (DrugDetail drugDetail2 : list) {
                                            if (drugDetail2.name.trim().equals("pdate")) {
                                                drugDetail2.value = value;
                                            }
                                        }
                                    } else {
                                        if (drug != null) {
                                            drug.pdate = value;
                                        }
                                    }

                                    ConsHB.cdaCache.put("add_drug", list);
                                    // Broadcasts null under this class's name before redrawing.
                                    broadWatch(DrugChangeActivity.class.getName(), null);
                                    upData();
                                }
                                break;
                        }
                        // Second switch: change modes post only id and pdate right away. The
                        // response then drives upData, which fetches from the server because
                        // change modes keep the cache empty.
                        switch (tag) {
                            case ConsHB.DRUG_CHANGE:
                                HttpRequest.HashMap hashMap1 = HttpRequest.drug_save();
                                if (drug != null)
                                    hashMap1.put("id", drug.id);
                                hashMap1.put("pdate", value);

                                httpPost(hashMap1, new HttpCallback<Drug>() {
                                    @Override
                                    public void onResponse(RespEntity<Drug> resp) {
                                        // The returned Drug replaces drug, so the refetch in
                                        // upData uses its id.
                                        drug = resp.getResult();
                                        upData();
                                        broadWatch(DrugChangeActivity.class.getName(), drug);
                                    }
                                });
                                break;
                            case ConsHB.DRUG_CHANGE_OLD:
                                HttpRequest.HashMap hashMap = HttpRequest.drug_oldmandrugsave();
                                OldManDrugManager manager = (OldManDrugManager) ConsHB.getCdaCache("oldman");
                                if (manager != null)
                                    hashMap.put("oldman_id", manager.id);
                                if (drug != null)
                                    hashMap.put("id", drug.id);

                                hashMap.put("pdate", value);
                                httpPost(hashMap, new HttpCallback<OldManDrug>() {
                                    @Override
                                    public void onResponse(RespEntity<OldManDrug> resp) {
                                        OldManDrug result = resp.getResult();
                                        // Only the id is taken from the returned OldManDrug, so
                                        // drug must still be non-null here.
                                        drug.id = result.id;
                                        upData();
                                        broadWatch(DrugDetailsActivity.class.getName(), result);
                                    }
                                });

                                break;
                        }
                    }
                });
                break;
        }
    }

    private void imageChange() {        //选择图片并上传
        HuiFuns.FunsCallback callback = new HuiFuns.FunsCallback() {

            @Override
            public void onSuccess(Bitmap bitmap, String path) {
                // The picked file is uploaded under the part name "file". Because of
                // figResultKey("shorturl"), the string result is read from that key, and it is the
                // path that upData later appends to IMAGEURL.
                httpUpload(HttpRequest.IMAGE_UPLOAD, null, "file", new File(path), new HttpCallback<String>() {
                    @Override
                    public void onResponse(RespEntity<String> resp) {
                        final String value = resp.getResult();
                        // Dispatches like the date picker: add modes write the path into the
                        // cached "img" row, and change modes post id and img immediately.
                        switch (tag) {
                            case ConsHB.DRUG_ADD:
                            case ConsHB.DRUG_ADD_OLD:
                                List<DrugDetail> list = (List<DrugDetail>) ConsHB.getCdaCache("add_drug");
                                if (ConsHB.isNotEmpty(list)) { // 从缓存中取 上次药品的信息
                                    for (DrugDetail drugDetail : list) {
                                        // The row name is trimmed before comparing, so a name with
                                        // surrounding spaces still matches "img".
                                        if (drugDetail.name.trim().equals("img")) {
                                            drugDetail.value = value;
                                        }
                                    }
                                    ConsHB.cdaCache.put("add_drug", list);
                                    broadWatch(DrugChangeActivity.class.getName(), null);
                                    upData();
                                }
                                break;
                            case ConsHB.DRUG_CHANGE:
                                HttpRequest.HashMap hashMap1 = HttpRequest.drug_save();
                                if (drug != null)
                                    hashMap1.put("id", drug.id);
                                hashMap1.put("img", value);

                                httpPost(hashMap1, new HttpCallback<Drug>() {
                                    @Override
                                    public void onResponse(RespEntity<Drug> resp) {
                                        drug = resp.getResult();
                                        upData();
                                        broadWatch(DrugChangeActivity.class.getName(), drug);
                                    }
                                });
                                break;
                            case ConsHB.DRUG_CHANGE_OLD:
                                HttpRequest.HashMap hashMap = HttpRequest.drug_oldmandrugsave();
                                OldManDrugManager manager = (OldManDrugManager) ConsHB.getCdaCache("oldman");
                                if (manager != null)
                                    hashMap.put("oldman_id", manager.id);
                                if (drug != null)
                                    hashMap.put("id", drug.id);

                                hashMap.put("img", value);
                                httpPost(hashMap, new HttpCallback<OldManDrug>() {
                                    @Override
                                    public void onResponse(RespEntity<OldManDrug> resp) {
                                        OldManDrug result = resp.getResult();
                                        drug.id = result.id;
                                        upData();
                                        broadWatch(DrugDetailsActivity.class.getName(), result);
                                    }
                                });
                                break;
                        }
                    }
                }.figResultKey("shorturl"));
            }

            @Override
            public void onFailed(String string) {
                // A failed pick only shows the message, and nothing is uploaded.
                HuiComments.showText(This, string);
            }
        };
        HuiFuns.pickImage(getCtxProxy(), true, callback);
    }

}
