/*
 * Shows bed lists under three tabs (all, occupied, free) in a ViewPager, each tab drawn as a
 * custom view with a name and a count. onCreate binds the views and calls intansceTab. That method
 * installs the pager adapter, links the tabs and fills the two TextView lists in tab order. The
 * tab listener then recolours those views and moves the pager. setTextNames writes the counts into
 * the same lists, so it works only after intansceTab has run.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.adapter.FragmentAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.RoomResult;
import md.cc.fragment.RoomManagerFragment;

/**
 * 床位管理1
 */
public class RoomManagerActivity1 extends SectActivity {
	@BindView(R.id.tabLayout)
	TabLayout tabLayout;
	@BindView(R.id.viewPager)
	public ViewPager viewPager;
	/**
	 * Parallel to list_counts: entry i belongs to the tab at position i, because getTabView
	 * appends one of each per tab, in tab order.
	 */
	private List<TextView> list_tvnames = new ArrayList<>();
	private List<TextView> list_counts = new ArrayList<>();
	public static final String PARAMS_KEY = "params_key";
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the bound view fields; unbinding a second time throws.
		unbinder.unbind();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_manager1);
		unbinder = ButterKnife.bind(this);
		intansceTab();
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The tab position is also the list index, so the chosen tab's name and count get
				// the theme colour.
				int textColor = ContextCompat.getColor(This, R.color.ThemeColor);
				list_tvnames.get(tab.getPosition()).setTextColor(textColor);
				list_counts.get(tab.getPosition()).setTextColor(textColor);
				viewPager.setCurrentItem(tab.getPosition());
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				int textColor = ContextCompat.getColor(This, R.color.defaultTextColor999999);
				list_tvnames.get(tab.getPosition()).setTextColor(textColor);
				list_counts.get(tab.getPosition()).setTextColor(textColor);
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}
	public void intansceTab() {
		String[]tvNames={"全部床位","入住床位","空闲床位"};
		viewPager.setAdapter(new RoomManagetAdapter(tvNames));
		// Linking creates the tabs from the adapter's pages, and the loop replaces each tab's
		// content with a custom view, so tvNames needs an entry for every tab.
		tabLayout.setupWithViewPager(viewPager);
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			tab.setCustomView(getTabView(tvNames[i]));
		}
		// The selection listener is attached only after this method returns, so tab 0 gets the
		// selected colour by hand.
		int textColor = ContextCompat.getColor(This, R.color.ThemeColor);
		list_tvnames.get(0).setTextColor(textColor);
		list_counts.get(0).setTextColor(textColor);
	}
	public void setTextNames(RoomResult result){
		// A null result leaves the counts unchanged; otherwise indices 0, 1 and 2 get the all,
		// used and free counts.
		if (result!=null){
		list_counts.get(0).setText(result.all_count);
		list_counts.get(1).setText(result.used_count);
		list_counts.get(2).setText(result.free_count);
		}
	}

	/**
	 * view显示
	 *
	 * @param tab_name  名字
	 */
	private LinearLayout getTabView(String tab_name) {
		LinearLayout view = (LinearLayout) View.inflate(this, R.layout.layout_room_tab_title, null);
		TextView tv_names = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_count=(TextView)view.findViewById(R.id.tv_num);
		tv_names.setText(tab_name);
		list_tvnames.add(tv_names);
		list_counts.add(tv_count);
		return view;
	}

	@Override
	protected void initialHeader(Button left, Button title, Button right) {
		super.initialHeader(left, title, right);
		title.setText("床位管理");
	}

	@Override
	public void onLoad() {
	}
	class RoomManagetAdapter extends FragmentAdapter{

		public RoomManagetAdapter(CharSequence[] titles) {
			super(getSupportFragmentManager(), new Class[]{RoomManagerFragment.class},titles);
		}

		@Override
		public Bundle getBundle(int position) {
			Bundle bundle=new Bundle();
			// The page position goes under PARAMS_KEY, so the one shared fragment class can tell
			// the three pages apart.
			bundle.putInt(PARAMS_KEY,position);
			return bundle;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tabs show the custom views from intansceTab instead of a title.
			return null;
		}
	}
}
