/*
 * Lists leave records with status and date filter checkboxes and a header button for new entries.
 * onCreate binds the views, fills the adapter with placeholder Leave objects, wires both
 * checkboxes to one shared listener and prepares the status popup. Tapping any row opens
 * VacationDetailActivity. The pull-to-refresh callback and onLoad are empty.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.l1512.frame.enter.lib.listener.OnRefreshListener;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.views.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.VacationMgrAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.Leave;
import md.cc.view.PopupSelectionWindow;

/**
 * 功能：请假管理
 */

public class VacationMgrActivity extends SectActivity {
    private RecyclerView rv;
    private PtrClassicFrameLayout refreshLayout;

    private CheckBox cb_vacation_status;
    private CheckBox cb_vacation_date;
    private VacationMgrAdapter adapter;
    private PopupSelectionWindow dateWindow;//时间
    private PopupSelectionWindow vacationStatusWindow;//状态

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("请假管理");
        // Places the add icon on the right of the header button; the three zeros mean no drawable
        // on the other sides.
        headerRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
        headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(VacationRegisterActivity.class);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vacation_mgr);

        rv = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.refreshLayout);
        cb_vacation_status = (CheckBox) findViewById(R.id.cb_vacation_status);
        cb_vacation_date = (CheckBox) findViewById(R.id.cb_vacation_date);

        adapter = new VacationMgrAdapter(this, rv);
        // The adapter is bound to rv, configured and built before any data is set.
        adapter.figList(ContextCompat.getColor(this, R.color.default_background), null, 5).build();
        List<Leave> list = new ArrayList<>();
        // A do-while checks after each add, so an item is added while the size is 0 through 6, and
        // the loop stops at 7 blank Leave objects.
        do {
            list.add(new Leave());
        } while (list.size() <= 6);
        adapter.setDatas(list);

        // Both boxes share one listener, which tells them apart by reference.
        cb_vacation_status.setOnCheckedChangeListener(checkedChangeListener);
        cb_vacation_date.setOnCheckedChangeListener(checkedChangeListener);

        // The status popup's choices, in display order.
        List<String> data = new ArrayList<>();
        data.add("审核中");
        data.add("已逾期");
        data.add("已送回");
        vacationStatusWindow = new PopupSelectionWindow(this);
        vacationStatusWindow.setData(data);

        refreshLayout.setOnRefreshDownListener(false, new OnRefreshListener() {
            @Override
            public void onRefreshDown() {

            }
        });

        adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int posit) {
                // The position is ignored, so every row opens the same detail screen.
                startActivity(VacationDetailActivity.class);
            }
            @Override
            public void onItemLongClick(View v, int posit) {
            }
        });
    }

    /**
     * Initialised as a field so it already exists when onCreate registers it. Only the status box
     * has an effect: checking it drops the status popup below the box, and unchecking dismisses
     * it. Changes to the date box fall through with no action.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cb, boolean b) {
            if (cb == cb_vacation_status) {
                if (b) {
                    vacationStatusWindow.showAsDropDown(cb);
                } else {
                    vacationStatusWindow.dismiss();
                }
            }
        }
    };


    @Override
    public void onLoad() {

    }

}
