/*
 * Lets the user choose between taking a drug once or for 1 to 365 days, and broadcasts the choice
 * when the header's done button is tapped. The intent value sets the start state: 0 means once,
 * and a positive number preselects that many days. data holds the result (0 or the day count). tag
 * says whether the day picker is active; item clicks change both, and picker scroll events update
 * the count and row 1's label.
 */
package md.cc.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.libf.AdapterProxy;

import java.lang.reflect.Field;
import java.util.Arrays;

import md.cc.R;
import md.cc.adapter.PublicSelectedDayAdapter;
import md.cc.base.SectActivity;

public class SelectedUseDrugDayActivity extends SectActivity implements NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener, NumberPicker.Formatter {

	@BindView(R.id.lv)
	RecyclerView lv;
	@BindView(R.id.np)
	NumberPicker hourPicker;
	@BindView(R.id.ll_np)
	RelativeLayout llNp;
	/**
	 * Row 0 is the single-dose option; row 1 is the multi-day option, whose label is rewritten
	 * with the chosen day count.
	 */
	String[] strings = {"用药一次", "用药N天"};

	private PublicSelectedDayAdapter adapter;
	private int index;
	private int data = 0;
	private boolean tag=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_use_drug_day);
		unbinder = ButterKnife.bind(this);
		// The cast unboxes the intent value, so that value must be an Integer.
		index = (int) getIntentValue();
		adapter = (PublicSelectedDayAdapter) new PublicSelectedDayAdapter(This, lv).figList(0, null, 0.5f);
		adapter.build();
		adapter.setDatas(Arrays.asList(strings));
		// Any nonzero value selects row 1, but only a positive one also shows the picker below.
		adapter.setSelected(index == 0 ? 0 : 1);


		hourPicker.setFormatter(this);
		hourPicker.setOnValueChangedListener(this);
		hourPicker.setOnScrollListener(this);
		hourPicker.setMaxValue(365);
		hourPicker.setMinValue(1);
		if (index > 0) {
			hourPicker.setValue(index);
			llNp.setVisibility(View.VISIBLE);
			adapter.getDatas().set(1, "用药" + index + "天");
			data = index;
			tag = true;
		}

		// Colour 0 is fully transparent, which hides the picker's selection divider.
		setNumberPickerDividerColor(hourPicker, 0);

	}

	@Override
	protected void initialHeader(Button left, Button title, Button right) {
		super.initialHeader(left, title, right);
		right.setVisibility(View.VISIBLE);
		right.setText("完成");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Broadcasts data, 0 for once or the day count, under this class's name, then
				// closes.
				broadWatch(SelectedUseDrugDayActivity.class.getName(),data);
			finish();
			}
		});
		title.setText("添加类型");
	}


	@Override
	public void onLoad() {
		adapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				if (position == 0) {
					llNp.setVisibility(View.GONE);
					data = 0;
					adapter.getDatas().set(1, "用药N天");
					adapter.setSelected(0);
					adapter.notifyDataSetChanged();
					  tag=false;
				} else {
					llNp.setVisibility(View.VISIBLE);
					data = 1;
					// Choosing row 1 restarts at one day, so the picker, the label and data all
					// read 1.
					hourPicker.setValue(1);

					adapter.getDatas().set(1, "用药1天");
					adapter.setSelected(1);
					adapter.notifyDataSetChanged();
					tag=true;
				}
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}
		});
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

	}

	@Override
	public String format(int value) {
		return String.valueOf(value);
	}

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		// Values are read when the scroll state changes, not in onValueChange, which does nothing.
		if (tag){
		int selectNum = view.getValue();
		adapter.getDatas().set(1, "用药" + selectNum + "天");
		adapter.notifyDataSetChanged();
		data=selectNum;
		}
	}

	public static void setNumberPickerDividerColor(NumberPicker picker, int color) {

		// Finds the private mSelectionDivider field by reflection and replaces it with a plain
		// colour drawable; if no field has that name, the picker is left as it was.
		Field[] pickerFields = NumberPicker.class.getDeclaredFields();
		for (Field pf : pickerFields) {
			if (pf.getName().equals("mSelectionDivider")) {
				pf.setAccessible(true);
				try {
					ColorDrawable colorDrawable = new ColorDrawable(color);
					//设置颜色
					pf.set(picker, colorDrawable);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
