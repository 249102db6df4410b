/*
 * Builds a detail screen in which a separately inflated header layout sits above a RecyclerView
 * whose rows come from a fixed array. Tapping the frequency field opens PublicInputActivity to
 * enter a turning frequency.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.Arrays;

import md.cc.R;
import md.cc.adapter.TurnOverDetailAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.DrugDetail;
import md.cc.utils.ConsHB;

public class TurnOverDetailActivity extends SectActivity {

    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.refresh)
    PtrClassicFrameLayout refresh;
    /**
     * The rows of the list: each element becomes one row, 28 in all.
     */
    String[] strings = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""};
    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_num;
    private TextView tv_frequency;
    private TextView tv_expense;
    private TextView tv_input_frequency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_over_detail);
        unbinder = ButterKnife.bind(this);
        // Inflated without a parent so the adapter can attach it as the list header.
        View inflate = View.inflate(This, R.layout.layout_turn_over_detail_top, null);
        img_head = inflate.findViewById(R.id.img_head);
        tv_name = inflate.findViewById(R.id.tv_name);
        tv_num = inflate.findViewById(R.id.tv_num);
        tv_frequency = inflate.findViewById(R.id.tv_frequency);
        tv_expense = inflate.findViewById(R.id.tv_expense);
        tv_input_frequency = inflate.findViewById(R.id.tv_input_frequency);
        // The adapter is set up in four steps: figList configures the list, setHeaderView attaches
        // the header, build applies the setup, and setDatas supplies the rows.
        TurnOverDetailAdapter adapter = new TurnOverDetailAdapter(This, lv);
        adapter.figList(0, null, 0.5f);
        adapter.setHeaderView(inflate);
        adapter.build();
        adapter.setDatas(Arrays.asList(strings));

    }

    @Override
    public void onLoad() {
        // The click listener is attached in onLoad; onCreate only looks the field up in the
        // header.
        tv_input_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到输入框
                DrugDetail data = new DrugDetail("翻身频率", "请输入翻身频率", "", null);
                // The DrugDetail carries the input screen's title, a hint and an empty initial
                // value; 0 and FROM_TURN_OVER are passed along with it.
                startActivity(PublicInputActivity.class, data, 0, ConsHB.FROM_TURN_OVER);
            }
        });
    }
}
