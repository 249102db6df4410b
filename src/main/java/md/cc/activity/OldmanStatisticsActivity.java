/*
 * Shows resident statistics as swipeable tabs: a ViewPager filled by a FragmentAdapter from a
 * fragment class array and the TABS titles, with the TabLayout bound to it by setupWithViewPager.
 * Each page receives a Bundle whose ARGS_KEY entry holds its tab title, so the fragment can tell
 * which tab it serves. The back image closes the screen.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import md.cc.R;
import md.cc.adapter.FragmentAdapter;
import md.cc.base.SectActivity;
import md.cc.fragment.OldmanStatisticsFragment;

/**
 * 老人统计
 */
public class OldmanStatisticsActivity extends SectActivity {
    public static final String ARGS_KEY = "OldmanStatisticsActivity";
    /**
     * Used both as the tab titles and as each page's argument, so their order decides which tab
     * gets which value.
     */
    private static final String[] TABS = new String[]{"接待", "在住", "离院"};
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OldmanStatisticsPageAdapter pageAdapter;
    private ImageView iv_go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_oldman_statistics);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        pageAdapter = new OldmanStatisticsPageAdapter(getSupportFragmentManager(), new Class[]{OldmanStatisticsFragment.class}, TABS);
        viewPager.setAdapter(pageAdapter);
        tabLayout.setupWithViewPager(viewPager);

        iv_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initialHeader(Button btnBack, Button lblTitle, Button btnAction) {
        super.initialHeader(btnBack, lblTitle, btnAction);
    }

    @Override
    public void onLoad() {

    }

    private class OldmanStatisticsPageAdapter extends FragmentAdapter {

        public OldmanStatisticsPageAdapter(FragmentManager fm, Class[] pages) {
            super(fm, pages);
        }

        public OldmanStatisticsPageAdapter(FragmentManager fm, Class[] pages, CharSequence[] titles) {
            super(fm, pages, titles);
        }

        /**
         * position indexes TABS directly, so it must stay below TABS.length (3) or an
         * ArrayIndexOutOfBoundsException is thrown; position 1, for example, yields a bundle
         * mapping ARGS_KEY to the second title.
         */
        @Override
        public Bundle getBundle(int position) {
            Bundle bundle = new Bundle();
            bundle.putString(ARGS_KEY, TABS[position]);
            return bundle;
        }

    }
}
