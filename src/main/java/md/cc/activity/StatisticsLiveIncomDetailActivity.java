/*
 * Lists the payment details for one period in pages of 20. The caller passes the period (yearmm)
 * and a money text. A header row shows "yearmm年：money" at first, and each reply then overwrites it
 * with the server's money_count. Page 1 replaces the rows and later pages append. An empty or
 * missing list ends load-more.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.StatisticsLiveIncomDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreIncomeDetail;
import md.cc.utils.HttpRequest;

public class StatisticsLiveIncomDetailActivity extends SectActivity {
	private PtrClassicFrameLayout refreshLayout;
	private StatisticsLiveIncomDetailAdapter adapter;
	private String yearmm;
	private RecyclerView lv;
	private TextView tv_year_tag;

	@Override public void onLoad() {

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_live_incom_detail);
		refreshLayout = ((PtrClassicFrameLayout) findViewById(R.id.refreshLayout));
		lv = (RecyclerView) findViewById(R.id.recyclerView);
		// Extra positions 0 and 1 match the order StatisticsLiveIncomeActivity passes them: month,
		// then money.
		yearmm = (String) getIntentValue(0);
		String money= (String) getIntentValue(1);
		// The header is inflated without a parent and handed to the adapter before build, so it
		// sits above the rows.
		View headerView = View.inflate(this, R.layout.item_statistics_prestore_group, null);
		tv_year_tag = (TextView) headerView.findViewById(R.id.tv_year_tag);
		tv_year_tag.setText(yearmm+"年："+money);
		adapter = new StatisticsLiveIncomDetailAdapter(this, lv);
		adapter.setHeaderView(headerView);
		adapter.figList(0,null,0.5f).build();
		refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override public void onRefreshDown() {
				getData(1);
			}
		});
		refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
			@Override public void onLoadMore() {
				// Same rounding as elsewhere: 20 rows loaded gives 39/20 = 1, so page 2 is asked
				// for next.
				getData((adapter.getDatas().size()+19)/20+1);
			}
		});
		getData(1);
	}

	private void getData(final int page) {
		httpPostToken(HttpRequest.paymentList(yearmm, page), new HttpCallback<MonthStored>() {
			@Override public void onResponse(RespEntity<MonthStored> entity) {
				MonthStored monthStored = entity.getResult();
				// This replaces the caller's money text, so that text only shows until the first
				// reply arrives.
				tv_year_tag.setText(yearmm+"年："+monthStored.money_count);
				if (page==1){
					adapter.setDatas(monthStored.list);
					refreshLayout.refreshComplete();
				}else {
					adapter.addDatas(monthStored.list);
				}
				// Only an empty or null page ends load-more; a short final page therefore triggers
				// one more request, and that request returns empty.
				if (monthStored.list==null || monthStored.list.isEmpty()){
					refreshLayout.loadMoreComplete();
				}
			}
		});
	}

	@Override protected void initialHeader(Button ibFinish, Button tvTitle, Button btMenu) {
		super.initialHeader(ibFinish,tvTitle,btMenu);
		tvTitle.setText(yearmm);
	}

	/**
	 * Response shape for one period: a total as text, and the page's detail rows, which may be
	 * null.
	 */
	public static class MonthStored {
		public String money_count;
		public List<PrestoreIncomeDetail> list;
	}
}
