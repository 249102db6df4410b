/*
 * Hosts two tabs in a ViewPager; FragmentAdapter builds their pages from the class and title
 * arrays, and a TabLayout is linked to the pager.
 */
package md.cc.moments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import md.cc.R;
import md.cc.adapter.FragmentAdapter;
import md.cc.base.SectActivity;

public class RedpacketHistoryActivity extends SectActivity{

    /**
     * The two arrays pair by index: the first tab is the received-history fragment and the second
     * is the sent-history fragment.
     */
    static final Class[] cls = new Class[]{RedpacketHistoryReceiveFragment.class, RedpacketHistoryFragment.class};
    static final String[] TAB_TITLES = new String[]{"我收到的", "我发出的"};
    private TabLayout tabLayout;
    public ViewPager viewPager;
    public RedpkgHistory history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redpacket_history);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), cls, TAB_TITLES);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds its tabs from the pager's adapter, so the adapter is set
        // first.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        btn_center.setText("晨星红包");
    }

    @Override
    public void onLoad() {

    }

}
