/*
 * Shows the current user's received red packets as a paged list topped by a header with the user's
 * avatar, name, total amount and count. onViews looks up the list and refresh container and
 * inflates the header, onCreate builds the adapter around them, and onLoad requests page 1.
 * Scrolling to the end calls getData with the next page number. Each response rewrites the header
 * and replaces or extends the list.
 */
package md.cc.moments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.listener.OnLoadMoreListener;
import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.views.PtrClassicFrameLayout;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.base.SectFragment;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

/**
 *  收到的红包
 */
public class RedpacketHistoryReceiveFragment extends SectFragment {
	public static final String BUG = "RedpacketHistoryFragment";
	
	private RedpacketHistoryAdapter adapter;
	private PtrClassicFrameLayout refreshLayout;
	/**
	 * Inflated on its own and attached as the adapter's header; its three text views are rewritten
	 * on every response.
	 */
	private View header;
	private ImageView img_user;
	private TextView tvName,tvMoney,tvCount;
	private RecyclerView rv;
	private UserBean userBean;
	
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fra_redpacket_history, null);
	}

	@Override
	public void onViews() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
		rv = (RecyclerView) findViewById(R.id.recyclerView);
		header = View.inflate(getActivity(), R.layout.redpacket_history_header, null);
		img_user = (ImageView) header.findViewById(R.id.img_view);
		tvName = (TextView) header.findViewById(R.id.tv_name);
		tvMoney = (TextView) header.findViewById(R.id.tv_money);
		tvCount = (TextView) header.findViewById(R.id.tv_count);
	}

	@Override
	public void onCreate() {
		// The host activity must be a SectActivity or this cast throws; getData further needs it
		// to be a RedpacketHistoryActivity.
		userBean = ((SectActivity)getActivity()).getUserBean();
		adapter = new RedpacketHistoryAdapter(getActivity(), rv);
		adapter.figList(0, null, 0.5F);
		adapter.build();
		adapter.setHeaderView(header);
		HuiImage.getInstance().from(getActivity(), HttpRequest.IMAGEURL + userBean.img)
							.figLoading(R.drawable.default_user_image).loaderCircle(img_user);
	}

	@Override
	public void onListener() {
		// Pull-down just ends the refresh animation at once; it does not request page 1 again.
		refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
			@Override
			public void onRefreshDown() {
				refreshLayout.refreshComplete();
			}
		});
		// Next page from the loaded count at 20 per page: 40 rows give (40+19)/20 = 2, plus 1, so
		// page 3 is requested.
		refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// 每页20条，计算下一页页码
				getData((adapter.getDatas().size() + 19)/20 + 1);
			}
		});
	}

	@Override
	public void onLoad() {
		getData(1);
	}
	
	private void getData(final int page) {
		((RedpacketHistoryActivity)getActivity()).httpPostToken(HttpRequest.redpkgHistory(page), 
				new HttpCallback<RedpkgHistory>(page==1) {
			@Override
			public void onResponse(RespEntity<RedpkgHistory> t) {
				RedpkgHistory result = t.getResult();
				tvName.setText(userBean.realname + "共收到");
				// Double division, so a total of 1250 shows as "12.5".
				tvMoney.setText("" + result.reds_receive_totals/100);
				tvCount.setText(result.reds_receive_count + "个");
				// Page 1 replaces the list, so a reload drops earlier pages; later pages are
				// appended.
				if(page == 1) {
					adapter.setDatas(result.reds_receive);
				}else {
					adapter.addDatas(result.reds_receive);
				}
				// A short page ends loading more; exactly 20 rows keeps it open, so one more
				// request follows.
				if(result.reds_receive.size() < 20) {
					refreshLayout.loadMoreComplete();
				}
			}
		});
	}
	
}
