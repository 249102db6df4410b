/*
 * Shows the itemised breakdown of one payment entry: a header with the entry's month and the
 * resident's name sits above a RecyclerView filled from the payment_itemdetail request. onCreate
 * reads three intent values and builds the adapter with the inflated header. Only then does it
 * call setData, because the network callback writes into that adapter.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.List;

import md.cc.R;
import md.cc.adapter.CostDetailsItemAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.CostDetailsItem;
import md.cc.bean.PrepayDetail;
import md.cc.bean.PrepayDetailItem;
import md.cc.utils.HttpRequest;

public class CostDetailItemActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;

    private CostDetailsItemAdapter adapter;
    private PrepayDetailItem prepayDetailItem;
    private PrepayDetailItem.Data data;
    private PrepayDetail prepayDetail;

    TextView tvTime;
    TextView tvUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_detail_item);
        unbinder = ButterKnife.bind(this);
        prepayDetailItem = (PrepayDetailItem) getIntentValue();
        data = (PrepayDetailItem.Data) getIntentValue(1);
        prepayDetail = (PrepayDetail) getIntentValue(2);
        // The header is inflated without a parent, so it is given explicit layout params here to
        // fill the list width and wrap its height.
        View view = View.inflate(This,R.layout.layout_cost_detail_item_top,null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvUser = (TextView) view.findViewById(R.id.tv_user);
        adapter = (CostDetailsItemAdapter) new CostDetailsItemAdapter(this,lv).figList(0,null, 0);
        adapter.setHeaderView(view);
        adapter.build();
        setData();
    }
    @Override
    protected void initialHeader(Button header_left_btn, Button header_center_btn, Button header_right_btn) {
        super.initialHeader(header_left_btn, header_center_btn, header_right_btn);
        // The screen title comes from the item passed as intent value 1.
        header_center_btn.setText(data.item);
    }
    @Override
    public void onLoad() {

    }

    private void setData() {
        // If either required intent value is missing, nothing is shown and no request is sent. The
        // resident name is optional and stays blank when intent value 2 is absent.
        if(prepayDetailItem==null || data ==null){
            return;
        }
        tvTime.setText(prepayDetailItem.month);
        if(prepayDetail!=null){
            tvUser.setText(prepayDetail.oldman_name);
        }
        httpPost(HttpRequest.payment_itemdetail(data.id), new HttpCallback<List<CostDetailsItem>>() {
            @Override
            public void onResponse(RespEntity<List<CostDetailsItem>> entity) {
                // Each response replaces the whole list rather than appending to it.
                adapter.setDatas(entity.getResult());
            }
        });
    }
}
