/*
 * Renders one multiple-choice question: setData shows the numbered title and adds one CheckBox per
 * entry of task.value, pre-checking options found in the comma-separated donevalue or in
 * listAnswers. Each box carries its option index as its tag. The shared listener maps a toggle
 * back to that index and adds or removes the option text in the task's listAnswers, so the task
 * object itself holds the current answers. setData must run before any toggle, because the
 * listener reads mTask.
 */
package md.cc.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import md.cc.R;
import md.cc.bean.TaskOldmanSubject;

public class Ques_multipleLayout extends OldmanTaskLayout {

	public static final String BUG = "Ques_multipleLayout";

	public Ques_multipleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_selection_multiple, this);
		tv_title_multiple = (TextView) this.findViewById(R.id.tv_title_multiple);
		layout_checks_multiple = (LinearLayout) findViewById(R.id.layout_checks_multiple);
	}

	public Ques_multipleLayout(Context context) {
		this(context, null);
	}

	private TaskOldmanSubject mTask;
	private TextView tv_title_multiple;
	private LinearLayout layout_checks_multiple;

	@Override
	public void setData(TaskOldmanSubject task, int index) {
		mTask = task;
		tv_title_multiple.setText(index + "、" + task.name);
		// 布局初始化
		int hTitle = HuiToolCtx.getInstance().getPxs(34);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hTitle);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		int margin = HuiToolCtx.getInstance().getPxs(12);
		params2.setMargins(margin, 0, 0, 0);

		// 设置字体大小和颜色
		int color_line = ContextCompat.getColor(getActivity(),R.color.default_divider);
		int color_text = Color.parseColor("#797979");

		List<String> list_donevalue = new ArrayList<>();
		if (!TextUtils.isEmpty(task.donevalue)) {
			// donevalue "A,B" splits into ["A","B"], and an option is pre-checked only on an exact
			// string match, so a stored " B" with a leading space would not check option "B".
			String[] strs = task.donevalue.split("\\,");
			list_donevalue = Arrays.asList(strs);
		}

		//解析答案数据
		Log.d(BUG, "setData: " + task.value.size());
		for (int i = 0; i < task.value.size(); i++) {
			String option = task.value.get(i);
			CheckBox checkbox = new CheckBox(getActivity());
			checkbox.setText("  " + option);
			checkbox.setButtonDrawable(R.drawable.sel_gallery_checked);
			checkbox.setCompoundDrawablePadding(10);
			checkbox.setTextSize(14);
			checkbox.setTextColor(color_text);
			checkbox.setLayoutParams(params);
			// The tag is the option's position in task.value; the listener casts it back to int
			// and changeReportValue uses it to look up the text again.
			checkbox.setTag(i);
			checkbox.setEnabled(isUsable()); //一旦进入已上报状态，就不能再编辑了。
			layout_checks_multiple.addView(checkbox);
			if (list_donevalue.contains(option)) {
				checkbox.setChecked(true); //勾选已上报数据
			}
			// 设置答案值
			if (mTask.listAnswers != null && mTask.listAnswers.size() > 0) {
				if (mTask.listAnswers.contains(option)) {
					checkbox.setChecked(true); //勾选已上报数据
				}
			}
			//添加监听器
			checkbox.setOnCheckedChangeListener(changeListener);
		}
	}

	//添加监听器
	private final CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean sel) {
			int tag = (int) button.getTag();
			changeReportValue(tag, sel);
		}
	};

	//选中时 向上报值中添加数据
	public void changeReportValue(int postion, boolean sel) {
		if (mTask.listAnswers == null) {
			mTask.listAnswers = new ArrayList<>();
		}

		String str_answer = mTask.value.get(postion);
		if (sel) {
			mTask.listAnswers.add(str_answer);
		} else {
			mTask.listAnswers.remove(str_answer);
		}
	}

	//对应选中或取消的选项
	public void changeReportValue2(int postion, boolean sel) {
		if (mTask.selectedValues == null) {
			mTask.selectedValues = new ArrayList<>();

			for (String v : mTask.value) {
				TaskOldmanSubject.SelectedValue selectedValue = new TaskOldmanSubject.SelectedValue();
				selectedValue.value = v;
				mTask.selectedValues.add(selectedValue);
			}
		}
		TaskOldmanSubject.SelectedValue selectedValue = mTask.selectedValues.get(postion);
		selectedValue.selected = sel ? 1 : 0;
	}

}
