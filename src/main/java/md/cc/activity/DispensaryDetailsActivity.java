/*
 * Shows the details of one drug in the pharmacy. It takes a Drug from the launching intent,
 * fetches the full record by id, and lists it as label/value rows under a header that holds the
 * name and image. A popup menu opened from the header's right button offers edit, delete, in/out
 * record and cancel, and the two bottom buttons open the stock-out and stock-in screens. Callbacks
 * registered through watch for the edit and stock screens replace drug with the Drug they deliver
 * and call setData again, so every change is refetched from the server. Deleting posts the id,
 * broadcasts to the manager screen and closes this screen.
 */
package md.cc.activity;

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

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.DispensaryDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.bean.DrugDetail;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;

//药房管理 单个药品详情
public class DispensaryDetailsActivity extends SectActivity {
    @BindView(R.id.tv_out_library)
    TextView tvOutLibrary;
    @BindView(R.id.tv_in_library)
    TextView tvInLibrary;
    @BindView(R.id.activity_dispensary_details)
    LinearLayout activityDispensaryDetails;
    @BindView(R.id.lv)
    RecyclerView lv;
    /**
     * Current drug: it starts as the intent value and is replaced by the server result in setData
     * and by every watch callback; when it is null, setData and delData do nothing.
     */
    private Drug drug;

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;

    /**
     * Renders the header view followed by one row per DrugDetail built in setData.
     */
    private HuiAdapter adapter;
    private TextView tv_name;
    private ImageView imgAddCommit;

    /**
     * Entries of the popup menu, inflated from layout_dispensary_menu and shown inside
     * appWindowMenu.
     */
    private TextView tvChange, tvDelete, tvIoRecord, tvCancel;
    private AppWindow appWindowMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispensary_details);
        unbinder = ButterKnife.bind(this);
        // Whatever the caller passed as the intent value must be a Drug, or this cast throws
        // ClassCastException.
        drug = (Drug) getIntentValue();
        View viewMenu = View.inflate(This, R.layout.layout_dispensary_menu, null);
        tvChange = viewMenu.findViewById(R.id.tv_change);
        tvDelete = viewMenu.findViewById(R.id.tv_delete);
        tvIoRecord = viewMenu.findViewById(R.id.tv_io_record);
        tvCancel = viewMenu.findViewById(R.id.tv_cancel);
        appWindowMenu = new AppWindow(This, viewMenu);

        View viewHeader = View.inflate(This, R.layout.layout_drug_detail_top, null);
        imgAddCommit = viewHeader.findViewById(R.id.img_addCommit);
        tv_name = viewHeader.findViewById(R.id.tv_name);
        this.adapter = new DispensaryDetailAdapter(This, lv).figList(0, null, 0.0F);
        // The header's name and image views are filled in later by setData, not here.
        this.adapter.setHeaderView(viewHeader);
        this.adapter.build();
        // The first fetch uses the id of the drug from the intent.
        setData();
        // The four edit-related watches below are all keyed to DrugChangeActivity's name, and each
        // one refreshes from the delivered drug.
        watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                setData();
            }
        });
        watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                setData();
            }
        });
        watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                setData();
            }
        });
        watch(DrugChangeActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                setData();
            }
        });
        // Stock changes are keyed to DispensaryManagerActivity's name instead, but they are
        // handled the same way.
        watch(OutLibraryDispensaryActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                setData();
            }
        });
        watch(InLibraryDispensaryActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
            @Override
            public void receive(Drug data) {
                drug = data;
                setData();
            }
        });
    }

    @Override
    public void onLoad() {
        // Pull-down refresh is turned off, so the data changes only through calls to setData.
        refresh.setRefreshDownEnable(false);
        tvOutLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(OutLibraryDispensaryActivity.class, drug);
            }
        });
        tvInLibrary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(InLibraryDispensaryActivity.class, drug, false);
            }
        });
        imgAddCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only when the drug has an image. The single-image list and
                // start index 0 are pushed into CacheValue under the viewer's class name before it
                // starts.
                if (!TextUtils.isEmpty(drug.img)) {
                    List<String> mImages = new ArrayList<>();
                    mImages.add(drug.img);
                    Object[] oo = {mImages, 0};
                    CacheValue.push(ImagePagerActivity.class.getName(), oo);
                    startActivity(ImagePagerActivity.class);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, and the deletion runs only from the dialog's confirm
                // callback.
                appWindowMenu.dismiss();
                showAlertDialog("确认删除此药品吗？删除后将不可找回。", "确认", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        delData();
                    }
                });
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.dismiss();
                if (drug != null) {
                    // ConsHB.DRUG_CHANGE is passed along with the drug to the edit screen.
                    startActivity(DrugChangeActivity.class, drug, ConsHB.DRUG_CHANGE);
                }
            }
        });
        tvIoRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.dismiss();
                startActivity(IOLibraryRecordActivity.class, drug);
            }
        });
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        // The title starts as the intent drug's name, and setData resets it after each fetch.
        center.setText(drug.name);
        right.setVisibility(View.VISIBLE);
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_menu, 0);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindowMenu.show();
            }
        });
    }

    /**
     * Posts drug_detail with the id as a string. On response it replaces drug with the result and
     * builds rows by pairing keys[i] with vals[i]. Both arrays must keep the same order, and vals
     * must be at least as long as keys or the loop throws. For example, stock 20 with unit "盒"
     * becomes the value "20盒".
     */
    private void setData() {
        if (drug != null) {
            httpPost(HttpRequest.drug_detail(drug.id + ""), new HttpCallback<Drug>() {
                @Override
                public void onResponse(RespEntity<Drug> t) {
                    drug = t.getResult();
                    List<DrugDetail> drugDetails = new ArrayList<>();
                    String[] keys = {"id", "条码编号", "用法", "种类", "包装", "报销类型", "规格", "最小单位", "库存", "平均用量", "生产日期", "保质期", "销售价格(元)"};
                    // Missing text fields pass through ConsHB.orEmpty, while id, stock and
                    // out_price are concatenated directly.
                    String[] vals = {drug.id + "", ConsHB.orEmpty(drug.barcode), ConsHB.orEmpty(drug.use_way), ConsHB.orEmpty(drug.type), ConsHB.orEmpty(drug.packages), ConsHB.orEmpty(drug.sort), ConsHB.orEmpty(drug.spec), ConsHB.orEmpty(drug.unit), drug.stock + ConsHB.orEmpty(drug.unit), ConsHB.orEmpty(drug.use_per), ConsHB.orEmpty(drug.pdate), ConsHB.orEmpty(drug.exp), drug.out_price + ""};
                    for (int i = 0; i < keys.length; i++) {
                        DrugDetail dd = new DrugDetail();
                        dd.text = keys[i];
                        dd.value = vals[i];
                        drugDetails.add(dd);
                    }
                    adapter.setDatas(drugDetails);
                    count = drug.stock;
                    tv_name.setText(ConsHB.orEmpty(drug.name));
                    // The image URL is HttpRequest.IMAGEURL plus drug.img, and icon_default_img
                    // shows while it loads.
                    HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + drug.img).figLoading(R.drawable.icon_default_img).loader(imgAddCommit);
                    getHeaderCenter().setText(drug.name);
                }
            });
        }
    }

    /**
     * Runs only for a non-null drug with a non-zero id. On response it sends true to watchers of
     * DispensaryManagerActivity, shows the server message and closes this screen.
     */
    private void delData() {
        if (drug != null && drug.id != 0) {
            httpPost(HttpRequest.drug_drugdelete(drug.id), new HttpCallback() {
                @Override
                public void onResponse(RespEntity t) {
                    //broad action
                    broadWatch(DispensaryManagerActivity.class.getName(), true);
                    showText(t.getMsg());
                    finish();
                }
            });
        }
    }

    /**
     * The stock copied from the most recently fetched drug.
     */
    private int count;
}
