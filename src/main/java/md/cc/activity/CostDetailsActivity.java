/*
 * Shows one resident's pending charges: a header with photo, name, age, balances, stay dates and
 * total, above a checkable list of charge items with a running total and a submit button. setData
 * posts payment_predetail, and initData renders the reply. The field data is shared by every path
 * and is replaced by each response and by the adapter's onRefresh callback. Watches close the
 * screen after a confirmation and reload it after an item is added.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.CostDetailsAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.PrepayDetail;
import md.cc.bean.PrepayDetailItem;
import md.cc.utils.ConsHB;
import md.cc.utils.DateUtils;
import md.cc.utils.HttpRequest;
import md.cc.utils.MathUtils;

public class CostDetailsActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.cb_all)
    CheckBox cbAll;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.activity_cist_details)
    LinearLayout activityCistDetails;

    private CostDetailsAdapter adapter;

    private PrepayDetail data;
    private ImageView iv_user;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_sex;
    private TextView tv_yu_price;
    private TextView tv_ya_price;
    private TextView tv_date;
    /**
     * Sum of (money - less) over the selected items, rebuilt from zero on every checkbox change.
     */
    private double count_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cist_details);
        unbinder = ButterKnife.bind(this);
        refresh.setStyle(0);
        data = (PrepayDetail) getIntentValue();
        // The header fields are looked up on the separately inflated header view, because the
        // header is handed to the adapter and is not part of the activity layout.
        View view = View.inflate(This, R.layout.layout_cost_details_top, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv_user = (ImageView) view.findViewById(R.id.iv_user);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        tv_yu_price = (TextView) view.findViewById(R.id.tv_yu_price);
        tv_ya_price = (TextView) view.findViewById(R.id.tv_ya_price);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        adapter = (CostDetailsAdapter) new CostDetailsAdapter(this, lv).figList(0, null, 0);
        adapter.setHeaderView(view);
        adapter.build();
        setData();
        //监听确认完成
        watch(CostConfirmActivity.class, CostDetailsActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object object) {
                finish();
            }
        });
        //新增缴费项
        watch(CostAddItemActivity.class, CostAddItemActivity.class.getName(), new ActivityWatch.WatchBack() {
            @Override
            public void receive(Object object) {
                setData();
            }
        });
    }

    @Override
    public void onLoad() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PrepayDetailItem> datas = adapter.getDatas();
                // selected stays true only when no item is checked, so the prompt appears for an
                // empty or all-unchecked list. Otherwise the whole list, checked and unchecked
                // items alike, goes to CostConfirmActivity. The data passed with it is the field,
                // because the loop variable of that name is out of scope there.
                boolean selected = true;
                for (PrepayDetailItem data : datas) {
                    if(data.selected){
                        selected = false;
                    }
                }
                if(selected){
                    showText("请选择消费");
                }else{
                    startActivity(CostConfirmActivity.class,datas,data);
                }
            }
        });
        adapter.setCheckedChangeListener(new CostDetailsAdapter.CheckedChangeListener() {
            @Override
            public void onCheckedChanged() {
                // The total is built with MathUtils add and subtract. Example: items with money
                // 100, less 10 and money 50, less 0, both checked, total 140, which concatenation
                // of the double prints as 140.0元. Unchecking either item clears cbSelect and
                // therefore the select-all box. An empty list leaves cbSelect true, so the box
                // ends up checked.
                count_price = 0D;
                List<PrepayDetailItem> datas = adapter.getDatas();
                boolean cbSelect = true;
                for (PrepayDetailItem data : datas) {
                    if(data.selected){
                        count_price = MathUtils.add(count_price, MathUtils.subtract(data.money, data.less));
                    }else{
                        cbSelect = false;
                    }
                }
                tvPrice.setText(count_price +"元");
                cbAll.setChecked(cbSelect);

            }

            @Override
            public void onRefresh(PrepayDetail data) {
                // The adapter can hand back a new PrepayDetail. It replaces the field, and the
                // header is redrawn from it without a network request.
                CostDetailsActivity.this.data = data;
                initData();
            }
        });
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all copies the box's current checked state onto every item, then redraws
                // the list.
                for (PrepayDetailItem data : adapter.getDatas()) {
                    data.selected =cbAll.isChecked();
                }
                adapter.notifyDataSetChanged();
            }
        });
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override
			public void onRefreshDown() {
				setData();
			}
		});
    }

    @Override
    protected void initialHeader(Button header_left_btn, Button header_center_btn, Button header_right_btn) {
        super.initialHeader(header_left_btn, header_center_btn, header_right_btn);
        header_center_btn.setText("缴纳费用");
        header_right_btn.setVisibility(View.VISIBLE);
        header_right_btn.setText("缴费历史");
        header_right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(CostHistoryActivity.class,data);
            }
        });
    }

    private void setData() {
        if(data==null){
            return;
        }
        // On success the reply replaces data and the header and list are redrawn. refreshComplete
        // is called on both the success and the failure path, so the pull-to-refresh indicator
        // stops either way.
        httpPost(HttpRequest.payment_predetail(data.id), new HttpCallback<PrepayDetail>(false) {
            @Override
            public void onResponse(RespEntity<PrepayDetail> entity) {
                data = entity.getResult();
                initData();
                refresh.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException exception) {
                super.handlerFailed(exception);
                refresh.refreshComplete();
                // A failure with code 0 closes the screen and broadcasts true to watchers keyed by
                // CostManagerActivity's name. Other failures keep the screen open with its
                // previous data.
                if(exception.getCode()==0){
                    finish();
                    broadWatch(CostManagerActivity.class.getName() ,true);
                }
            }
        });
    }

    private void initData() {
        HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + data.oldman_img).figLoading(R.drawable.default_user_image).loaderCircle(iv_user);
        tv_name.setText(data.oldman_name);
        tv_yu_price.setText(data.oldman_money + "元");
        tv_ya_price.setText(data.oldman_deposit + "元");
        tv_sex.setText(data.oldman_age + "");
        tv_price.setText("¥ " + (data.money - data.less));
        // A stay range is shown only when both the in time and the out time are non-empty.
        // Otherwise the labelled in time is shown alone.
        if(!TextUtils.isEmpty(data.in_time)&&!TextUtils.isEmpty(data.out_time)){
            tv_date.setText(DateUtils.subYearHHmm(data.in_time)+" ~ "+DateUtils.subYearHHmm(data.out_time));
        }else{
            tv_date.setText("入住时间 "+DateUtils.subYearHHmm(data.in_time));
        }
        // Switching on a null String throws NullPointerException, so the switch needs a non-null
        // argument. Values other than the two listed keep the age view's existing background and
        // text color.
        switch (ConsHB.orEmpty(data.oldman_gender)){
            case "男":
                tv_sex.setBackgroundResource(R.drawable.icon_sex_nan);
                tv_sex.setTextColor(0xff81daff);
                break;
            case "女":
                tv_sex.setBackgroundResource(R.drawable.icon_sex_nv);
                tv_sex.setTextColor(0xffda5a60);
                break;
        }
        // The adapter receives both the item list and the whole PrepayDetail.
        adapter.setDatas(data.list);
        adapter.setPrepayDetail(data);
    }

}
