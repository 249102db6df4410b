/*
 * Lists the red packets the current user has sent, 20 per page. onViews finds the views and
 * inflates a header; onCreate builds the adapter with that header and fills in the avatar and
 * name; onLoad fetches page 1. getData posts redpkgHistory(page) through the hosting activity,
 * updates the header totals, replaces the list for page 1 and appends it for later pages.
 * Load-more asks for the next page, while pull-down only ends the refresh without fetching again.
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

public class RedpacketHistoryFragment extends SectFragment{

    public static final String BUG = "RedpacketHistoryFragment";

    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView rv;
    private ImageView img_user;
    private TextView tvName, tvMoney, tvCount;
    private View header;

    private RedpacketHistoryAdapter adapter;
    private UserBean userBean;

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_redpacket_history, null);
    }

    @Override
    public void onViews() {
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        header =  View.inflate(getActivity(), R.layout.redpacket_history_header, null);
        img_user = (ImageView) header.findViewById(R.id.img_view);
        tvName = (TextView) header.findViewById(R.id.tv_name);
        tvMoney = (TextView) header.findViewById(R.id.tv_money);
        tvCount = (TextView) header.findViewById(R.id.tv_count);
    }

    @Override
    public void onCreate() {
        // This relies on onViews having already assigned rv and header, since the adapter is built
        // on both.
        userBean = ((SectActivity)getActivity()).getUserBean();

        adapter = new RedpacketHistoryAdapter(getActivity(), rv);
        adapter.figList(0, null, 0.5f);
        adapter.build();
        adapter.setHeaderView(header);

        // 加载图片
        HuiImage.getInstance()
                .from(getActivity(), HttpRequest.IMAGEURL+userBean.img)
                .figLoading(R.drawable.default_user_image)
                .loaderCircle(img_user);

        tvName.setText(userBean.realname);
    }

    @Override
    public void onListener() {
        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {
                // Pull-down ends the refresh at once without fetching data again.
                refreshLayout.refreshComplete();
            }
        });
        refreshLayout.setOnLoaderMoreListener(adapter, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page comes from the item count: 20 items give (39)/20 + 1 = 2, and 40
                // give 3.
                getData((adapter.getDatas().size()+19)/20+1);
            }
        });
    }

    @Override
    public void onLoad() {
        // 首次加载
        getData(1);
    }

    private void getData(final int page) {
        ((RedpacketHistoryActivity)getActivity()).httpPostToken(HttpRequest.redpkgHistory(page), new HttpCallback<RedpkgHistory>(page == 1) {
            @Override
            public void onResponse(RespEntity<RedpkgHistory> resp) {
                RedpkgHistory history = resp.getResult();
                tvName.setText(userBean.realname+"共发出");
                // The header totals arrive in fen and are shown in yuan.
                tvMoney.setText(history.reds_send_totals / 100.0+"");
                tvCount.setText(history.reds_send_count + "个");
                if (page == 1){
                    adapter.setDatas(history.reds_send);
                }else {
                    adapter.addDatas(history.reds_send);
                }
                // A page with fewer than 20 items is treated as the last one and ends load-more.
                if (history.reds_send.size() < 20)
                    refreshLayout.loadMoreComplete();
            }
        });
    }
}
