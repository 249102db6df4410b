/*
 * Renders one single-choice question as a RadioGroup holding one RadioButton per option of the
 * task. The group listener is attached in the constructor. It reads the checked button's tag as
 * the option index and calls changeReportValue, which replaces listAnswers with that one option
 * text. setData must run before any selection, because the listener reads mTask.
 */
package md.cc.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.bean.TaskOldmanSubject;

/**
 * 单选控件
 */
public class Ques_singleLayout extends OldmanTaskLayout {

    public static final String BUG = "Ques_singleLayout";

    private List<TextView> list_properties;
    private RadioGroup radioGroup_single;
    private TextView tv_title_single;

    public Ques_singleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        list_properties = new ArrayList<>();
        inflate(context, R.layout.item_selection_single, this);
        tv_title_single = (TextView) findViewById(R.id.tv_title_single);
        radioGroup_single = (RadioGroup) findViewById(R.id.radioGroup_single);

        //选择事件
        radioGroup_single.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is looked up by checkedId, and its tag, set in setData to the
                // option's position in task.value, gives the index passed on.
                View btn = group.findViewById(checkedId);
                int tag = (int) btn.getTag();
                changeReportValue(tag);
            }
        });
    }

    public Ques_singleLayout(Context context) {
        this(context, null);
    }

    private TaskOldmanSubject mTask;

    @Override
    public void setData(TaskOldmanSubject task, int index) {
        mTask = task;
        tv_title_single.setText(index + "、" + task.name);
        /**
         * 设置左边距
         */
        int margin_March = HuiToolCtx.getInstance().getPxs(12);
        RadioGroup.LayoutParams params_layout = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
        params_layout.setMargins(margin_March, 0, 0, 0);

        int hTitle = HuiToolCtx.getInstance().getPxs(34);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, hTitle);

        int color_line = ContextCompat.getColor(getActivity(),R.color.default_divider);
        int color_text = Color.parseColor("#797979");
        int hLine = HuiToolCtx.getInstance().getPxs(50);
        /**
         * 展示 文字，单选按钮
         */
        for (int i = 0; i < task.value.size(); i++) {
            String option = task.value.get(i);
            RadioButton rBtn = new RadioButton(getActivity());
            rBtn.setButtonDrawable(R.drawable.selector_radio_check);
            rBtn.setText(" " + option);
            rBtn.setTextSize(14);
            rBtn.setTextColor(color_text);
            rBtn.setLayoutParams(params);
            rBtn.setTag(i);
            rBtn.setEnabled(isUsable()); //一旦进入已上报状态，就不能再编辑了。
            radioGroup_single.addView(rBtn);

            //设置已上报的数据
            if (!TextUtils.isEmpty(task.donevalue)) {
                // donevalue is compared as one whole string, so at most one option can match;
                // unlike the multiple-choice view it is not split on commas.
                if (task.donevalue.equals(option)) {
                    //勾选已上报的数据
                    rBtn.setChecked(true);
                }
            }

            // 设置答案值
            if (task.listAnswers != null && task.listAnswers.size() > 0) {
                if (task.listAnswers.contains(option)) {
                    rBtn.setChecked(true);
                }
            }
        }
    }

    //选中时 向上报值中添加数据
    public void changeReportValue(int postion) {
        if (mTask.listAnswers == null) {
            mTask.listAnswers = new ArrayList<>();
        }
        mTask.listAnswers.clear();

        String str_answer = mTask.value.get(postion);
        //添加数据
        mTask.listAnswers.add(str_answer);
    }

    //对应选中或取消的选项
    public void changeReportValue2(int postion) {
        TaskOldmanSubject.SelectedValue selectedValue = new TaskOldmanSubject.SelectedValue();
        // The list is reset on every call. It then holds this single
        // entry, carrying the option at postion and selected = 1.
        if (mTask.selectedValues == null) {
            mTask.selectedValues = new ArrayList<>();
        }
        mTask.selectedValues.clear();
        mTask.selectedValues.add(selectedValue);

        //添加 值
        selectedValue.value = mTask.value.get(postion);

        //设置选中
        selectedValue.selected = 1;

    }
}
