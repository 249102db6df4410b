/*
 * Builds the statistics dashboard from a single menu request. Each returned entry is routed by its
 * id: 1 fills a one-column finance summary, 2 fills two columns of resident counts, and 3 fills
 * two columns of quality items plus an accident total. Three heading labels share one click
 * listener. The finance heading only navigates once entry 1 has arrived, because that entry is
 * stored as the label's tag.
 */
package md.cc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.StatisticsResult;
import md.cc.utils.GridLayoutHelper;
import md.cc.utils.HttpRequest;

public class StatisticsMainActivity extends SectActivity {
	private GridLayout gridlayout_1,oldman_gridlayout,quality_gridlayout;
	private TextView tv_accident_count,tv_finance,tv_oldman_statistics,tv_quality_statistics;

	@Override public void onLoad() {

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_main2);

		gridlayout_1 = (GridLayout) findViewById(R.id.gridlayout_1);
		oldman_gridlayout = (GridLayout) findViewById(R.id.oldman_gridlayout);
		quality_gridlayout = (GridLayout) findViewById(R.id.quality_gridlayout);
		tv_accident_count = (TextView) findViewById(R.id.tv_accident_count);

		tv_finance = ((TextView) findViewById(R.id.tv_finance));
		tv_oldman_statistics = ((TextView) findViewById(R.id.tv_oldman_statistics));
		tv_quality_statistics = ((TextView) findViewById(R.id.tv_quality_statistics));
		tv_finance.setOnClickListener(clickListener);
		tv_oldman_statistics.setOnClickListener(clickListener);
		tv_quality_statistics.setOnClickListener(clickListener);
		// Entries with any other id are ignored. Cells are added without clearing the grid, so two
		// entries with the same id would add two sets of cells.
		httpPostToken(HttpRequest.statisticsMenu(), new HttpCallback<List<StatisticsResult>>() {
			@Override public void onResponse(RespEntity<List<StatisticsResult>> entity) {
				List<StatisticsResult> datas=entity.getResult();
				for (StatisticsResult data:datas) {
					if (data.id==1){
						List<String> list = new ArrayList<>();
						list.add("押金总额：" + data.deposit_count);
						list.add("现金流水：" + data.money_count);
						list.add("住养收入总额：" + data.income_count);
						setSingleLayout(list,gridlayout_1);
						// The tag carries the entry to the click handler; before the reply the tag
						// is null and tapping does nothing.
						tv_finance.setTag(data);
					}else if (data.id==2){
						List<String> list = new ArrayList<>();
						list.add("今日接待：" + data.now_reception_count);
						list.add("接待总量：" + data.reception_count);
						list.add("今日入住：" + data.now_in_time);
						list.add("在院总数：" + data.in_oldman_count);
						list.add("今日离院：" + data.now_out_time);
						list.add("离院总数：" + data.out_time_count);
						setDoubleLayout(list,oldman_gridlayout);
					}else if (data.id==3){
						List<String> list = new ArrayList<>();
						// Each map becomes one "text：count" cell; text A with count 3 gives "A：3".
						for (HashMap map:data.list) {
							list.add((String) map.get("text")+"："+(String) map.get("count"));
						}
						setDoubleLayout(list,quality_gridlayout);
						// The accident total goes to its own label rather than into the grid.
						tv_accident_count.setText("事故总数："+data.accident_count);
					}
				}
			}
		});

	}
	/**
	 * One listener serves all three headings and tells them apart by view identity.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override public void onClick(View v) {
			if (v==tv_finance){
				StatisticsResult data = (StatisticsResult) tv_finance.getTag();
				if (data!=null){
					// The entry's id is passed as the intent extra, read as an int there.
					startActivity(StatisticsFinanceActivity.class,data.id);
				}
			}else if (v==tv_oldman_statistics){
				startActivity(OldmanStatisticsActivity.class);
			}else if (v==tv_quality_statistics){
				startActivity(QualityStatisticsActivity.class);
			}
		}
	};

	//单列
	private void setSingleLayout(List<String> list, GridLayout gridLayout) {
		// Cells are placed by index through the helper; every row gets the height returned by
		// getPxs(42), and a 14 left padding comes from getPxs too.
		GridLayoutHelper helper=new GridLayoutHelper(1,1,0);
		helper.mHeight = HuiToolCtx.getInstance().getPxs(42);
		int pxs= HuiToolCtx.getInstance().getPxs(14);
		for (int i = 0; i < list.size(); i++) {
			GridLayout.LayoutParams params = helper.getLayoutParams(i);
			TextView textView=new TextView(this);
			textView.setPadding(pxs,0,0,0);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setText(list.get(i));
			textView.setBackgroundColor(Color.WHITE);
			gridLayout.addView(textView, params);
		}
	}

	//双列
	private void setDoubleLayout(List<String> list, GridLayout gridLayout) {
		// Same setup as the single column, but cells are laid out in two columns by index: six
		// labels fill three rows.
		GridLayoutHelper helper=new GridLayoutHelper(2,1,0);
		helper.mHeight = HuiToolCtx.getInstance().getPxs(42);
		int pxs=HuiToolCtx.getInstance().getPxs(14);
		for (int i = 0; i < list.size(); i++) {
			GridLayout.LayoutParams params = helper.getLayoutParams(i);
			TextView textView=new TextView(this);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setText(list.get(i));
			textView.setBackgroundColor(Color.WHITE);
			// Only even indices get left padding, so in the six-label case cells 0, 2 and 4 are
			// inset while 1, 3 and 5 are not.
			if (i%2==0){
				textView.setPadding(pxs,0,0,0);
			}
			gridLayout.addView(textView, params);
		}
	}

	@Override protected void initialHeader(Button ibFinish, Button tvTitle, Button btMenu) {
		super.initialHeader(ibFinish,tvTitle,btMenu);
		tvTitle.setText("统计分析");
	}
}
