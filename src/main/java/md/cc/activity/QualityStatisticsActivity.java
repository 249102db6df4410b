/*
 * Shows quality statistics for adverse events: a themed header with the total count above a grid
 * of entries. onCreate builds the header first, because getHeaderView creates tv_count. It then
 * posts HttpRequest.accident() with the token. The response flattens each group's context list
 * into one list for the adapter and writes accident_count into the header.
 */
package md.cc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.QualityStatisticsAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.statistics.StatisticsQualityResult;
import md.cc.utils.HttpRequest;

/**
 * 不良事件统计界面
 */
public class QualityStatisticsActivity extends SectActivity {

    private RecyclerView rv;
    private QualityStatisticsAdapter adapter;
    /**
     * Created inside getHeaderView, so it is null until that has run.
     */
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_quality_statistics);
        rv = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new QualityStatisticsAdapter(this, rv);
        // The header must be built before the request is sent, since the response callback writes
        // into tv_count.
        adapter.setHeaderView(getHeaderView());
        adapter.figGrid(0, null, 0.5f, 0.5f, 4).build();


        httpPostToken(HttpRequest.accident(), new HttpCallback<StatisticsQualityResult>() {

            @Override
            public void onResponse(RespEntity<StatisticsQualityResult> entity) {
                StatisticsQualityResult result = entity.getResult();
                List<StatisticsQualityResult.StatisticsQuality> mlist = result.list;
                // A raw List is used so the context items of all groups can be gathered without
                // naming their type.
                List msgList = new ArrayList<>();
                for (StatisticsQualityResult.StatisticsQuality quality : mlist) {
                    // Flattening keeps group order, e.g. groups with 2 and 3 entries give 5 grid
                    // items in sequence.
                    msgList.addAll(quality.context);
                }

                tv_count.setText(result.accident_count);

                adapter.setDatas(msgList);
            }
        });

    }

    @Override
    public void onLoad() {

    }

    private LinearLayout getHeaderView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The count sits slightly below the title by a margin from HuiToolCtx.getPxs(6); the 40
        // padding below is in raw pixels.
        lp2.topMargin = HuiToolCtx.getInstance().getPxs(6);

        TextView tv_title = new TextView(this);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setText("不良事件总数 (起)");
        tv_title.setLayoutParams(lp);

        tv_count = new TextView(this);
        tv_count.setTextColor(Color.WHITE);
        tv_count.setTextSize(18);
        tv_count.setLayoutParams(lp2);

        LinearLayout llLayout = new LinearLayout(this);
        llLayout.setOrientation(LinearLayout.VERTICAL);
        llLayout.setGravity(Gravity.CENTER);
        llLayout.setPadding(0, 40, 0, 40);
        llLayout.setBackgroundColor(ActivityCompat.getColor(this, R.color.ThemeColor));
        llLayout.addView(tv_title);
        llLayout.addView(tv_count);

        return llLayout;
    }

    @Override
    protected void initialHeader(Button left, Button center, Button right) {
        super.initialHeader(left, center, right);
        center.setText("质量检测统计");
    }
}
