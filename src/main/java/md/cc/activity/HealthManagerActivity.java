/*
 * Shows a health-monitoring list screen filled with placeholder users. onCreate sets the layout,
 * attaches the adapter to the RecyclerView, and then gives it a list of empty UserBean objects.
 * onLoad does nothing here.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import java.util.ArrayList;

import md.cc.R;
import md.cc.adapter.HealthManagerAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;

/**
 * 健康监测管理
 */

public class HealthManagerActivity extends SectActivity {

    private HealthManagerAdapter adapter;

    @Override
    public void onLoad() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_manager);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new HealthManagerAdapter(this, recyclerView);
        adapter.figList(0, null, 0.5f).build();
        ArrayList<UserBean> list = new ArrayList<>();
        // The loop body runs before the size check, so it stops once the list holds 16 items: when
        // the size reaches 16, the condition 16 <= 15 is false.
        do {
            list.add(new UserBean());
        } while (list.size() <= 15);
        adapter.setDatas(list);
    }

    @Override
    protected void initialHeader(Button left, Button title, Button right) {
        super.initialHeader(left, title, right);
        title.setText("健康监测管理");
    }
}
