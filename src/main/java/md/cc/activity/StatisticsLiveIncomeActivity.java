/*
 * Shows live-in income grouped by period in an expandable list, under an overall total. One
 * request fills both the total and the adapter. Every group is then expanded, so all months are
 * visible without tapping. Tapping a month opens its detail screen, passing that month and its
 * amount.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.adapter.StatisticsLiveIncomeAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.PrestoreIncome;
import md.cc.utils.HttpRequest;

public class StatisticsLiveIncomeActivity extends SectActivity {
	private ExpandableListView lv;
	private TextView tv_total_money;
	private StatisticsLiveIncomeAdapter adapter;

	@Override public void onLoad() {

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_statistics_live_income);
		lv = (ExpandableListView) findViewById(R.id.lv);
		tv_total_money = (TextView) findViewById(R.id.tv_total_money);
		// Starts with no data; the list is filled in the callback.
		adapter = new StatisticsLiveIncomeAdapter(this, null);
		lv.setAdapter(adapter);
		httpPostToken(HttpRequest.totalLiveIn(), new HttpCallback<IncomeMoney>() {
			@Override public void onResponse(RespEntity<IncomeMoney> entity) {
				IncomeMoney incomeMoney = entity.getResult();
				tv_total_money.setText(incomeMoney.countMoney.get("countMoney"));
				adapter.setData(incomeMoney.list);
				// Groups are expanded only after setData, so that each index refers to a group the
				// adapter already holds.
				if (incomeMoney.list!=null && incomeMoney.list.size()>0){
					for (int i = 0; i < incomeMoney.list.size(); i++) {
						lv.expandGroup(i);
					}
				}
			}
		});
		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Children are raw maps; the month and money values are passed in the order the
				// detail screen reads them, at positions 0 and 1.
				HashMap child = adapter.getChild(groupPosition, childPosition);
				startActivity(StatisticsLiveIncomDetailActivity.class,child.get("month"),child.get("money"));
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
	}

	@Override protected void initialHeader(Button ibFinish, Button tvTitle, Button btMenu) {
		super.initialHeader(ibFinish,tvTitle,btMenu);
		tvTitle.setText("住养收入统计");
	}

	/**
	 * Response shape: countMoney holds the total under the key countMoney, and list holds the
	 * grouped rows.
	 */
	public static class IncomeMoney {
		public HashMap<String, String> countMoney;
		public List<PrestoreIncome> list;
	}
}
