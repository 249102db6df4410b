/*
 * Shows one of three resident statistics pages (reception, residing or departed), chosen by a
 * string in the fragment arguments. Data loads lazily. onLoad fetches at once if the page is
 * already visible; otherwise it sets a flag so that setUserVisibleHint fetches the first time the
 * page becomes visible. onUserVisible clears that flag, so later visibility changes do not fetch
 * again. The response fills a title and a total, a header row of today's figures built in code,
 * and a list of titled grids of text/count cells. Requests go through the host
 * OldmanStatisticsActivity.
 */
package md.cc.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import md.cc.R;
import md.cc.activity.OldmanStatisticsActivity;
import md.cc.base.SectFragment;
import md.cc.bean.statistics.StatisticsOldmanResult;
import md.cc.utils.GridLayoutHelper;
import md.cc.utils.HttpRequest;

public class OldmanStatisticsFragment extends SectFragment {

    private OldmanStatisticsActivity activity;
    private TextView tv_title, tv_count;
    private LinearLayout ll_header, ll_item;
    /**
     * Set only when onLoad ran while the page was hidden. This stops setUserVisibleHint from
     * fetching before the views exist.
     */
    private boolean isFirstUserVisible = false;

    @Override
    public void onCreate() {
        activity = (OldmanStatisticsActivity) getActivity();
    }

    @Override
    public void onViews() {
        View view = getView();
        ll_header = (LinearLayout) view.findViewById(R.id.ll_header);
        ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_count = (TextView) view.findViewById(R.id.tv_count);         //右上角的老人数量
    }

    @Override
    public void onLoad() {
        if (getUserVisibleHint()) {
            onUserVisible();
        } else {
            // Defer the first fetch until the pager reports this page as visible.
            isFirstUserVisible = true;
        }
    }

    @Override
    public View onInflaterView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fra_oldman_statistics, null);
    }

    private void getData() {
        upData();
    }

    private void upData() {
        // A missing key falls back to reception. Any value other than the two recognised ones is
        // treated as departed.
        final String key = getArguments().getString("OldmanStatisticsActivity", "接待");
        HttpRequest.HashMap parms=key.equals("接待") ? HttpRequest.reception() : (key.equals("在住") ? HttpRequest.inOldman() : HttpRequest.outOldman());
        activity.httpPostToken(parms, new HttpCallback<StatisticsOldmanResult>() {
            @Override
            public void onResponse(RespEntity<StatisticsOldmanResult> respEntity) {
                StatisticsOldmanResult result = respEntity.getResult();
                // Header labels map to today's figures. Because this is a HashMap, the iteration
                // order, and so the column order in the header, is not guaranteed to follow
                // insertion order.
                HashMap<String, String> map = new HashMap<String, String>();
                tv_count.setText(result.count);             //老人总数
                // Repeats the key test used for the request, so the title and header always match
                // the endpoint that answered.
                if (key.equals("接待")) {
                    tv_title.setText("接待总量 (次)");
                    map.put("今日接待 (人)", result.now_reception);
                    map.put("今日预约 (人)", result.now_reserve);
                } else if (key.equals("在住")) {
                    tv_title.setText("在住总数 (人)");
                    map.put("今日试住 (人)", result.try_intime_count);
                    map.put("今日入住 (人)", result.in_time_count);
                    map.put("今日请假 (人)", result.leavetime_count);
                } else {
                    tv_title.setText("离院总数 (次)");
                    map.put("今日离院 (人)", result.out_time_count);
                    map.put("今日结算 (人)", result.clearing_count);
                }
                setHeaderView(map);     //设置顶部的统计数字
                List<StatisticsOldmanResult.StatisticsOldman> list = result.list;
                setGridLayoutItem(list);
            }
        });
    }

    private void setGridLayoutItem(List<StatisticsOldmanResult.StatisticsOldman> list) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3, 1, 1);
        LayoutInflater inflater=LayoutInflater.from(activity);

        // Each group becomes an inflated card with its title and a grid, and the cards are
        // appended to ll_item in response order.
        for (StatisticsOldmanResult.StatisticsOldman statisticsOldman : list) {
            View v = inflater.inflate(R.layout.item_statistics_oldman, null);
            ((TextView) v.findViewById(R.id.tv_title)).setText(statisticsOldman.title);
            GridLayout layout = (GridLayout) v.findViewById(R.id.gridlayout);

            // Each context map supplies the cell label under "text" and the figure under "count".
            for (int i = 0; i < statisticsOldman.context.size(); i++) {
                HashMap<String, String > map = statisticsOldman.context.get(i);
                View gl = inflater.inflate(R.layout.item_statistics_oldman_grid, null);
                TextView tv_title = (TextView) gl.findViewById(R.id.tv_title);
                TextView tv_count = (TextView) gl.findViewById(R.id.tv_count);
                tv_title.setText( map.get("text"));
                tv_count.setText(map.get("count"));

                /**
                 * 使用自定义的grid布局
                 */
                layout.addView(gl, gridLayoutHelper.getLayoutParams(i));
            }
            gridLayoutHelper.setPlaceHolder(statisticsOldman.context.size(), layout);

            ll_item.addView(v);
        }
    }

    /**
     * 代码设置header
     */
    private void setHeaderView(HashMap<String, String> map) {
        FragmentActivity activity = getActivity();
        // Width 0 with weight 1 gives every header column an equal share of the row, however long
        // its label.
        LinearLayout.LayoutParams main_layout_params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        LinearLayout.LayoutParams text_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams count_layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        count_layout_params.topMargin = HuiToolCtx.getInstance().getPxs(6);
        // The divider is a thin line the full height of the row, inset by the same margin at top
        // and bottom.
        LinearLayout.LayoutParams view_layout_params = new LinearLayout.LayoutParams(HuiToolCtx.getInstance().getPxs(1), ViewGroup.LayoutParams.MATCH_PARENT);
        view_layout_params.topMargin = HuiToolCtx.getInstance().getPxs(12);
        view_layout_params.bottomMargin = HuiToolCtx.getInstance().getPxs(12);
        final Set<Map.Entry<String, String>> entrySet = map.entrySet();
        // count is the 1-based position of the entry being drawn. With three entries, dividers
        // follow only the first and second, giving two in all.
        int count = 1;
        for (Map.Entry<String, String> entry : entrySet) {
            TextView tv_title = new TextView(activity);
            tv_title.setTextColor(0xFFFFFFFF);
            tv_title.setText(entry.getKey());
            tv_title.setLayoutParams(text_layout_params);

            TextView tv_count = new TextView(activity);
            tv_count.setText(entry.getValue());
            tv_count.setTextColor(0xFFFFFFFF);
            tv_count.setTextSize(18);
            tv_count.setLayoutParams(count_layout_params);

            LinearLayout main = new LinearLayout(activity);
            main.setOrientation(LinearLayout.VERTICAL);
            main.setGravity(Gravity.CENTER);
            main.setLayoutParams(main_layout_params);
            main.addView(tv_title);
            main.addView(tv_count);

            ll_header.addView(main);

            // 除最后一项外，每项后加一条分隔线
            if (entrySet.size() > count) {
                View view = new View(activity);
                view.setBackgroundColor(0xFFFFFFFF);
                view.setLayoutParams(view_layout_params);

                ll_header.addView(view);
            }
            count++;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches only when onLoad deferred the load. A hint that arrives before onLoad finds the
        // flag false and does nothing.
        if (isVisibleToUser && isFirstUserVisible) {
            onUserVisible();
        }
    }

    public void onUserVisible() {
        getData();
        // Cleared after the request is sent, so returning to the page does not fetch again.
        isFirstUserVisible = false;
    }
}
