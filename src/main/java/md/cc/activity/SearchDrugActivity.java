/*
 * Lists the drugs that match a keyword passed in the intent, with pull-to-refresh and page-by-page
 * loading. onCreate builds the list adapter and a popup menu, loads page 1 and registers callbacks
 * that reload page 1. onLoad then attaches the click, refresh and load-more listeners to those
 * objects. upData fetches one page: page 1 replaces the list, and later pages are appended to it.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.ActivityWatch;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.List;

import md.cc.R;
import md.cc.adapter.DispensaryManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;
import md.cc.view.AppWindow;

public class SearchDrugActivity extends SectActivity {

	@BindView(R.id.lv)
	RecyclerView lv;
	@BindView(R.id.refresh)
	PtrClassicFrameLayout refresh;
	@BindView(R.id.activity_dispensary_manager)
	LinearLayout activityDispensaryManager;
	@BindView(R.id.line)
	View line;
	@BindView(R.id.rl_null)
	RelativeLayout rlNull;
	private DispensaryManagerAdapter adapter;
	/**
	 * The search keyword from the intent; it is also shown as the screen title.
	 */
	private String key;
	private AppWindow appWindow;
	private TextView tvAdd;
	private TextView tvCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_drug);
		unbinder = ButterKnife.bind(this);
		key = (String) getIntentValue();
		adapter = (DispensaryManagerAdapter) new DispensaryManagerAdapter(This, lv).figList(0, null, 0f);
		adapter.build();
		View view = View.inflate(This, R.layout.layout_dispensary_manager_menu, null);
		tvAdd = (TextView) view.findViewById(R.id.tv_add);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		appWindow = new AppWindow(This, view);
		upData(1);

		// Each registered callback ignores its payload and reloads page 1.
		watch(DispensaryDetailsActivity.class, DispensaryManagerActivity.class.getName(), new ActivityWatch.WatchBack<Object>() {
			@Override
			public void receive(Object result) {
				upData(1);
			}
		});

		watch(PublicInputActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
			@Override
			public void receive(Drug result) {
				upData(1);
			}
		});

		watch(PublicSelectedActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
			@Override
			public void receive(Drug result) {
				upData(1);
			}
		});

		watch(DrugChangeActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
			@Override
			public void receive(Drug result) {
				upData(1);
			}
		});

		watch(InputDrugNameActivity.class, DrugChangeActivity.class.getName(), new ActivityWatch.WatchBack<Drug>() {
			@Override
			public void receive(Drug result) {
				upData(1);
			}
		});
	}


	@Override
	protected void initialHeader(Button left, Button title, Button right) {
		super.initialHeader(left, title, right);
		title.setText(key);
	}


	@Override
	public void onLoad() {
		// Uses tvAdd, tvCancel, appWindow and adapter, so onCreate must have set them first.
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appWindow.dismiss();
				// Closes the popup, then opens DrugChangeActivity with ConsHB.DRUG_ADD.
				startActivity(DrugChangeActivity.class, null, ConsHB.DRUG_ADD);
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				appWindow.dismiss();
			}
		});

		refresh.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override
			public void onRefreshDown() {
				upData(1);
			}
		});
		refresh.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Works out the next page from the items loaded so far, at 20 per page: 0 items
				// gives 19/20+1 = 1, 20 gives 39/20+1 = 2, and 40 gives 59/20+1 = 3.
				upData((adapter.getDatas().size() + 19) / 20 + 1);
			}
		});
		adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				startActivity(DispensaryDetailsActivity.class, adapter.getDatas().get(position));
				// This screen closes once a drug's details screen is opened.
				finish();
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}
		});
	}

	private void upData(final int page) {
		// Only the keyword and the page change between requests; the three other arguments are
		// always empty strings.
		httpPost(HttpRequest.drug_list(ConsHB.orEmpty(key), "", "", "", page), new HttpCallback<List<Drug>>(false) {
			@Override
			public void onResponse(RespEntity<List<Drug>> resp) {
				List<Drug> result = resp.getResult();
				// Page 1 replaces the whole list and ends the pull-down indicator. The empty-state
				// view shows when the result is null or has no items.
				if (page == 1) {
					adapter.setDatas(result);
					refresh.refreshComplete();
					if (resp.getResult()!=null&&resp.getResult().size()>0){
						rlNull.setVisibility(View.GONE);
					}else {
						rlNull.setVisibility(View.VISIBLE);
					}
				} else {
					// An empty later page means the end: a message is shown and the load-more
					// indicator stops.
					if (result == null || result.size() == 0) {
						showText("没有更多内容了");
						refresh.loadMoreComplete();
					}
					adapter.addDatas(result);
				}
			}

			@Override
			public void handlerFailed(CodeException e) {
				super.handlerFailed(e);
				// Stops whichever indicator this request belongs to, so a failed load does not
				// leave it spinning.
				if (page == 1) refresh.refreshComplete();
				else refresh.loadMoreComplete();
			}
		});
	}


}
