/*
 * Shows one resident's drug record and lets the user act on it. onCreate binds the views and reads
 * the OldManDrug passed in the intent. It then builds a centred popup for logging a single dose,
 * fills the screen through setData and registers watchers; onLoad wires each click. oldManDrug is
 * the shared state: each watcher that receives an updated drug replaces it and calls setData
 * again, so any field shown must be set in setData to stay current. Stop and release results
 * instead close the screen after telling OldManListActivity to refresh.
 */
package md.cc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.Arrays;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.DocAdviceDrug;
import md.cc.bean.Drug;
import md.cc.bean.OldManDrug;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.ConsHB;
import md.cc.utils.DateTimePickDialogUtil;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;

//药品详情
public class DrugDetailsActivity extends SectActivity {
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_use_way)
    TextView tvUseWay;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_packges)
    TextView tvPackges;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_less)
    TextView tvLess;
    @BindView(R.id.tv_less_day)
    TextView tvLessDay;
    @BindView(R.id.tv_adjust_text)
    TextView tvAdjustText;
    @BindView(R.id.tv_library_record)
    TextView tvLibraryRecord;
    @BindView(R.id.tv_library_adjust)
    TextView tvLibraryAdjust;
    /**
     * The popup holds ll_time, tv_cancel, tv_time and tv_ok. These come from the inflated popup
     * layout, not from ButterKnife, so onCreate looks them up by hand.
     */
    private AppWindow appWindow;
    private LinearLayout ll_time;
    private TextView tv_cancel, tv_time, tv_ok;
    private OldManDrug oldManDrug;
    @BindView(R.id.tv_stop)
    TextView tv_stop;
    @BindView(R.id.tv_send_advice)
    TextView tv_send_advice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_details);
        unbinder = ButterKnife.bind(this);
        // getIntentValue must yield an OldManDrug, because setData, the visibility rules below and
        // initialHeader all use it without a null check.
        oldManDrug = (OldManDrug) getIntentValue();
        View view1 = View.inflate(This, R.layout.layout_use_drug, null);
        appWindow = new AppWindow(This, view1, Gravity.CENTER);
        ll_time = view1.findViewById(R.id.ll_time);
        tv_cancel = view1.findViewById(R.id.tv_cancel);
        tv_time = view1.findViewById(R.id.tv_time);
        tv_ok = view1.findViewById(R.id.tv_ok);
        // The dose time starts as the current date from DateUtils; the picker later overwrites it
        // in yyyy-MM-dd HH:mm form.
        String format = DateUtils.getCurrentDate();
        tv_time.setText(format);
        setData();
        //权限控制
        tv_stop.setVisibility(getUserBean().all_module.contains("fn010") && oldManDrug.disabled == 0 ? View.VISIBLE : View.GONE);
        //没停止过显示停止没开始显示开始
        tv_send_advice.setVisibility(oldManDrug.disabled == 0 ? View.GONE : View.VISIBLE);
        // When a cached advice title is present, the button is relabelled as 发布 (publish) followed
        // by that title; otherwise the layout's label stays.
        String docadviceName = (String) CacheValue.get("docadvice_title");
        if (!TextUtils.isEmpty(docadviceName))
            tv_send_advice.setText("发布" + docadviceName);
        // The input, public input and selection screens send an edited drug under this class's
        // name. Each callback swaps the record and redraws it.
        watch(InputDrugNameActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug data) {
                oldManDrug = data;
                setData();
            }
        });
        watch(PublicInputActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug data) {
                oldManDrug = data;
                setData();
            }
        });
        watch(PublicSelectedActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug data) {
                oldManDrug = data;
                setData();
            }
        });
        // DrugChangeActivity sends an edited resident's drug under this class's name.
        watch(DrugChangeActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug data) {
                oldManDrug = data;
                setData();
            }
        });
        // Unlike the other watchers, this one listens under DrugLibraryAdjustActivity's own name.
        // That matches the key its submit passes to broadWatch along with the adjusted drug.
        watch(DrugLibraryAdjustActivity.class, DrugLibraryAdjustActivity.class.getName(), new ActivityWatch.WatchBack<OldManDrug>() {
            @Override
            public void receive(OldManDrug data) {
                oldManDrug = data;
                setData();
            }
        });
        // Once the advice is stopped, the resident list is told to reload (true) and this screen
        // closes. The release watcher below does the same.
        watch(DocAdviceStopActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object data) {
                broadWatch(OldManListActivity.class.getName(), true);
                finish();
            }
        });
        watch(DocAdviceReleaseActivity.class, DrugDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object data) {
                broadWatch(OldManListActivity.class.getName(), true);
                finish();
            }
        });
    }

    @Override
    public void onLoad() {
        // Tapping the time row opens a picker bound to a throwaway TextView; only the string
        // passed to the callback reaches tv_time.
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePickDialogUtil util = new DateTimePickDialogUtil(This, null);
                util.setDateFormatTemplate("yyyy-MM-dd HH:mm");
                util.dateTimePicKDialog(new TextView(This));
                util.setDateTimePickCallback(new DateTimePickDialogUtil.DateTimePickCallback() {
                    @Override
                    public void onDateChanged(String datetime) {
                        tv_time.setText(datetime);
                    }
                });

            }
        });
        // Only id and name are copied into the DocAdviceDrug handed to the stop screen.
        tv_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocAdviceDrug docAdviceDrug = new DocAdviceDrug();
                docAdviceDrug.id = oldManDrug.id;
                docAdviceDrug.name = oldManDrug.name;
                startActivity(DocAdviceStopActivity.class, docAdviceDrug);
            }
        });
        tv_send_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A drug without a dose unit is not published; the toast asks the user to edit the
                // drug's dose unit first.
                if (TextUtils.isEmpty(oldManDrug.dose_unit)) {
                    showText("请先修改药品计量单位");
                    return;
                }
                // The drug reaches DocAdviceAddDrugActivity through CacheValue under the key
                // oldManDrug rather than through the intent.
                CacheValue.push("oldManDrug", oldManDrug);
                startActivity(DocAdviceAddDrugActivity.class);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindow.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds are appended as :00, so a picked time ending 08:30 is sent ending
                // 08:30:00. The popup closes only once onResponse runs, after the server message
                // is shown.
                httpPost(HttpRequest.drug_oldmanusesingledrug(oldManDrug.id, tv_time.getText().toString() + ":00"), new HttpCallback() {
                    @Override
                    public void onResponse(RespEntity entity) {
                        showText(entity.getMsg());
                        appWindow.dismiss();
                    }
                });
            }
        });
        tvLibraryRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DrugStoreHistoryActivity.class, oldManDrug);
            }
        });
        // tvStart is visible only when necessary == 1 (see setData), so only those drugs can open
        // the dose popup.
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appWindow.show();
            }
        });
        llChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change screen gets a bare Drug carrying only the id, plus
                // ConsHB.DRUG_CHANGE_OLD as a second value.
                Drug drug = new Drug();
                drug.id = oldManDrug.id;
                startActivity(DrugChangeActivity.class, drug, ConsHB.DRUG_CHANGE_OLD);
            }
        });
        tvLibraryAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager comes from the ConsHB cache under the key oldman; if nothing is
                // cached, the tap does nothing.
                OldManDrugManager drugManager = (OldManDrugManager) ConsHB.getCdaCache("oldman");
                if (null != drugManager)
                    startActivity(DrugLibraryAdjustActivity.class, drugManager, oldManDrug);
            }
        });
        ivTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single image path is wrapped as a one-item list and opened at index 0; a
                // drug with no img ignores the tap.
                if (null != oldManDrug && null != oldManDrug.img) {
                    ImagePagerActivity.setArgument(Arrays.asList(oldManDrug.img), 0, false);
                    startActivity(ImagePagerActivity.class);
                }
            }
        });
    }

    /**
     * The title comes from oldManDrug.name, so oldManDrug must already be set when the base class
     * calls this; orEmpty covers a null name.
     */
    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText(ConsHB.orEmpty(oldManDrug.name));
    }

    /**
     * Redraws every shown field from oldManDrug and is called on create and after each watcher
     * update. The image URL is IMAGEURL followed by img, with icon_default_img shown while it
     * loads.
     */
    private void setData() {
        HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + oldManDrug.img)
                .figLoading(R.drawable.icon_default_img)
                .loader(ivTitle);
        tvName.setText(ConsHB.orEmpty(oldManDrug.name));
        tvNum.setText(ConsHB.orEmpty(oldManDrug.barcode));
        tvUseWay.setText(ConsHB.orEmpty(oldManDrug.use_way));
        tvType.setText(ConsHB.orEmpty(oldManDrug.type));
        tvPackges.setText(ConsHB.orEmpty(oldManDrug.packages));
        tvUnit.setText(ConsHB.orEmpty(oldManDrug.unit));
        // Stock carries the unit: a stock of 12 with unit 片 reads 12片.
        tvLess.setText(oldManDrug.getStock() + ConsHB.orEmpty(oldManDrug.unit));
        tvLessDay.setText(ConsHB.orEmpty(oldManDrug.last_day));
        // With use_per 2 and unit 片, the text starts 2片/次, followed by day_unit_string, day_per
        // and 次.
        tvAdjustText.setText(oldManDrug.getUse_per() + ConsHB.orEmpty(oldManDrug.unit) + "/次    " + oldManDrug.day_unit_string + oldManDrug.day_per + "次");
        // getHeaderCenter is checked for null, so retitling is skipped when no header button is
        // available.
        if (null != getHeaderCenter()) {
            getHeaderCenter().setText(ConsHB.orEmpty(oldManDrug.name));
        }
        tvStart.setVisibility(oldManDrug.necessary == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate; the binding's unbind throws if it
        // runs a second time.
        unbinder.unbind();
    }
}
