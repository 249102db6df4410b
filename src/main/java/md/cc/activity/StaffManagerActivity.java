/*
 * Lists staff users in pages of 20, with pull-to-refresh and load-more. Refresh and the first load
 * fetch page 1 and replace the adapter's data. Load-more works out the next page from how many
 * rows are already held, and appends the result. A reply with fewer than 20 rows ends load-more. A
 * failed request stops both indicators.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.StaffManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

public class StaffManagerActivity extends SectActivity {
	private PtrClassicFrameLayout refreshLayout;
	private StaffManagerAdapter adapter;

	@Override public void onLoad(){}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_manager);
		refreshLayout = ((PtrClassicFrameLayout) findViewById(R.id.refreshLayout));
		refreshLayout.setStyle(0);
		RecyclerView lv = (RecyclerView) findViewById(R.id.recyclerView);
		adapter = new StaffManagerAdapter(this, lv);
		adapter.figList(0,null,0.5f).build();
		refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override public void onRefreshDown() {
				getData(1);
			}
		});
		refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
			@Override public void onLoadMore() {
				// The next page is the number of pages already loaded, rounded up, plus one: 40
				// rows gives 59/20 = 2, so page 3 is asked for; 45 rows gives 64/20 = 3, so page
				// 4.
				getData((adapter.getDatas().size()+19)/20+1);
			}
		});
		getData(1);
	}

	private void getData(final int page) {
		httpPost(HttpRequest.userlist(page), new HttpCallback<List<UserBean>>(true) {
			@Override public void onResponse(RespEntity<List<UserBean>> entity) {
				// Page 1 replaces the list and stops the pull indicator; any other page only
				// appends.
				if (page==1){
					adapter.setDatas(entity.getResult());
					refreshLayout.refreshComplete();
				}else {
					adapter.addDatas(entity.getResult());
				}
				// A page shorter than 20 rows is taken as the last one; for example 13 rows stops
				// further load-more calls.
				if (entity.getResult().size()<20){
					refreshLayout.loadMoreComplete();
				}
			}

			// Both indicators are reset because the failing call may have come from either
			// gesture, and otherwise a spinner would stay visible.
			@Override public void handlerFailed(CodeException ce) {
				super.handlerFailed(ce);
				refreshLayout.refreshComplete();
				refreshLayout.loadMoreComplete();
			}
		});
	}

	@Override protected void initialHeader(Button ibFinish, Button tvTitle, Button btMenu) {
		super.initialHeader(ibFinish,tvTitle,btMenu);
		tvTitle.setText("员工管理");
	}
}
