/*
 * Shows financial totals for the entry whose id arrives as the intent extra. One
 * token-authenticated request fills seven labels. The labels draw on three parts of the response:
 * deposit figures, cash-flow money figures, and an income map. The views are looked up before the
 * request, because the callback writes to them when it arrives. Two rows open the same prestore
 * screen with 1 or 2 as the argument, and a third row opens the live-income screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.StatisticsFinance;
import md.cc.utils.HttpRequest;

public class StatisticsFinanceActivity extends SectActivity {
	private TextView tv_deposit_total,tv_deposit_live,tv_medical_deposit,tv_cash_money,
			tv_prestore_money,tv_expend_money,tv_zhuyang_money;
	private LinearLayout ll_prestore,ll_zhichu,ll_income_money;
	@Override public void onLoad() {

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_statistics_finance);

		tv_deposit_total = ((TextView) findViewById(R.id.tv_deposit_total));
		tv_deposit_live = ((TextView) findViewById(R.id.tv_deposit_live));
		tv_medical_deposit = ((TextView) findViewById(R.id.tv_medical_deposit));
		tv_cash_money = ((TextView) findViewById(R.id.tv_cash_money));
		tv_prestore_money = ((TextView) findViewById(R.id.tv_prestore_money));
		tv_expend_money = ((TextView) findViewById(R.id.tv_expend_money));
		tv_zhuyang_money = ((TextView) findViewById(R.id.tv_zhuyang_money));
		ll_prestore = ((LinearLayout) findViewById(R.id.ll_prestore));
		ll_zhichu = ((LinearLayout) findViewById(R.id.ll_zhichu));
		ll_income_money = ((LinearLayout) findViewById(R.id.ll_income_money));
		// The extra is unboxed to int; from the statistics menu it is the finance entry's id,
		// which is 1. String concatenation then turns it into the text "1" for the request.
		int extra = (int) getIntentValue();
		httpPostToken(HttpRequest.totalAnalysis(extra+""), new HttpCallback<StatisticsFinance>() {
			@Override public void onResponse(RespEntity<StatisticsFinance> entity) {
				StatisticsFinance finance= entity.getResult();
				tv_deposit_total.setText(finance.deposit.sum_money);
				tv_deposit_live.setText(finance.deposit.money_live_in);
				tv_medical_deposit.setText(finance.deposit.money_care);
				tv_cash_money.setText(finance.money.sum_money);
				tv_prestore_money.setText(finance.money.income);
				tv_expend_money.setText(finance.money.outlay);
				// The income total is read from the map by the key moneyCount; a missing key
				// yields null text.
				tv_zhuyang_money.setText(finance.income.get("moneyCount"));
			}
		});
		ll_prestore.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// The prestore row and the expense row open the same activity, and only this
				// number (1 here, 2 below) differs between them.
				startActivity(StatisticsPrestoreActivity.class,1);
			}
		});
		ll_zhichu.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(StatisticsPrestoreActivity.class,2);
			}
		});
		ll_income_money.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(StatisticsLiveIncomeActivity.class);
			}
		});
	}

	@Override protected void initialHeader(Button ibFinish, Button tvTitle, Button btMenu) {
		super.initialHeader(ibFinish,tvTitle,btMenu);
		tvTitle.setText("财务统计");
	}
}
