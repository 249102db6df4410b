/*
 * Shows the detail of one payment record. The value passed in through the intent is used only for
 * its id, which the screen posts to the history-detail request. The returned record replaces that
 * value, fills a header view placed above the RecyclerView, and supplies the list items. The first
 * fetch runs from onCreate, and each pull-down runs the same fetch again. If the request fails
 * with code 0, the screen closes and sends a notification under CostManagerActivity's class name.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;
import md.cc.adapter.CostHistoryDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.PrepayDetail;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class CostHistoryDetailActivity extends SectActivity {

    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @BindView(R.id.lv)
    RecyclerView lv;

    /**
     * Holds the intent value at first, then each server result. Every later fetch reads its id, so
     * a refresh asks for whatever id the last response carried.
     */
    private PrepayDetail data;
    private CostHistoryDetailAdapter adapter;
    private ImageView iv_user;
    private TextView tv_name,tv_price,tv_sex,tv_yu_price,tv_ya_price,tv_date;

    private LinearLayout ll_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_history_detail);
        unbinder = ButterKnife.bind(this);
        refresh.setStyle(0);
        data = (PrepayDetail) getIntentValue();
        // The header is inflated with no parent, so it would carry no layout params of its own.
        // The next line gives it full width and wrapped height before it goes into the list.
        View head = View.inflate(This,R.layout.layout_cost_details_top,null);
        head.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        iv_user = head.findViewById(R.id.iv_user);
        tv_name = head.findViewById(R.id.tv_name);
        tv_price = head.findViewById(R.id.tv_price);
        tv_sex =  head.findViewById(R.id.tv_sex);
        tv_yu_price =  head.findViewById(R.id.tv_yu_price);
        tv_ya_price =  head.findViewById(R.id.tv_ya_price);
        ll_date =  head.findViewById(R.id.ll_date);
        tv_date =  head.findViewById(R.id.tv_date);
        adapter = (CostHistoryDetailAdapter) new CostHistoryDetailAdapter(this, lv).figList(0, null, 0f);
        adapter.setHeaderView(head);
        adapter.build();
        // Runs the first fetch after the header fields are found, because initData writes into
        // them. Pull-to-refresh is wired separately in onLoad.
        setData();
    }

    @Override
    public void onLoad() {
        refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                setData();
            }
        });
    }

    @Override
    protected void initialHeader(Button titleLeft, Button titleCenter, Button titleRight) {
        super.initialHeader(titleLeft, titleCenter, titleRight);
        titleCenter.setText("缴费详情");
    }

    private void setData() {
        // With no intent value, no request is sent and the header and list stay empty.
        if (data==null)
            return;
        httpPost(HttpRequest.payment_historydetail(data.id), new HttpCallback<PrepayDetail>(false) {
            @Override
            public void onResponse(RespEntity<PrepayDetail> response) {
                data = response.getResult();
                initData();
                refresh.refreshComplete();
            }

            @Override
            public void handlerFailed(CodeException e) {
                super.handlerFailed(e);
                refresh.refreshComplete();
                // Code 0 closes this screen and broadcasts under CostManagerActivity's class name,
                // the name one of that activity's watches is registered with. Any other code only
                // stops the refresh indicator.
                if (e.getCode()==0) {
                    finish();
                    broadWatch(CostManagerActivity.class.getName(), true);
                }
            }
        });
    }

    private void initData() {
//标题
        HuiImage.getInstance().from(This, HttpRequest.IMAGEURL+data.oldman_img)
                .figLoading(R.drawable.default_user_image).loaderCircle(iv_user);
        tv_name.setText(data.oldman_name);
        tv_yu_price.setText(data.oldman_money+"元");
        tv_ya_price.setText(data.oldman_deposit+"元");
        // The age is written into the sex badge, whose background and colour come from the switch
        // below.
        tv_sex.setText(data.oldman_age+"");
        // Shows money minus less, so money 500 and less 50 give 450 after the "¥ " prefix.
        tv_price.setText("¥ "+(data.money-data.less));
        // A gender other than these two cases skips both branches, leaving the badge's layout
        // background and text colour.
        switch (ConsHB.orEmpty(data.oldman_gender)) {
            case "男":
                tv_sex.setBackgroundResource(R.drawable.icon_sex_nan);
                tv_sex.setTextColor(0xff81daff);
                break;
            case "女":
                tv_sex.setBackgroundResource(R.drawable.icon_sex_nv);
                tv_sex.setTextColor(0xffda5a60);
                break;
        }
        tv_date.setText(data.paytime);
//内容
        adapter.setDatas(data.list);
    }
}
