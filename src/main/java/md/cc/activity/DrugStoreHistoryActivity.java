/*
 * Shows a drug's stock history in four tabs backed by one ViewPager. The pager adapter gets a
 * single fragment class, DrugStoreHistoryFragment, and the four titles, and getBundle gives each
 * page an operate code under KEY_OPERATE. Code 0 to 3 matches the tab title at the same index. The
 * drug taken from the intent is kept in a public field.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import md.cc.R;
import md.cc.adapter.FragmentAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrug;
import md.cc.fragment.DrugStoreHistoryFragment;

public class DrugStoreHistoryActivity extends SectActivity {
    static final String[] tab_titles = new String[]{"显示全部", "补充操作", "用药操作", "加减操作"};
    /**
     * Read in parallel with tab_titles by page position, so both arrays must keep the same length
     * and order.
     */
    static final int[] OPERATES  = new int[]{0,1,2,3};
    
    
    public static final String KEY_OPERATE = "operate";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    
    public OldManDrug oldManDrug;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_store_history);
    
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    
        oldManDrug = (OldManDrug) getIntentValue();
    
        // Only one fragment class is passed with four titles; each page is told apart solely by
        // the bundle built in getBundle.
        DrugStoreFragmentAdapter adapter = new DrugStoreFragmentAdapter(getSupportFragmentManager(),
                new Class[]{DrugStoreHistoryFragment.class}, tab_titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    
    @Override
    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        super.initialHeader(btn_left, btn_center, btn_right);
        btn_center.setText("药品库存记录");
    }
    
    @Override
    public void onLoad() {}
    
    
    class DrugStoreFragmentAdapter extends FragmentAdapter{
        
        public DrugStoreFragmentAdapter(FragmentManager fm, Class[] fragmentArray ) {
            super(fm, fragmentArray);
        }
    
        public DrugStoreFragmentAdapter(FragmentManager fm, Class[] fragmentArray, CharSequence[] fragmentTitles) {
            super(fm, fragmentArray, fragmentTitles);
        }
    
        @Override
        public Bundle getBundle(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_OPERATE,OPERATES[position]);
            return bundle;
        }
    }
}
