/*
 * Checklist view for drug subjects. setData inflates one row per TaskOldmanDrug in sub.list into
 * ll_drug, and each checkbox is tagged with its list index. A check change calls
 * changeReportValue, which adds or removes the drug's id string in listAnswers and sets drug.type
 * to 1 or -1. changeReportValue2 keeps a separate selectedValues list, indexed like sub.list, that
 * holds drug_id values.
 */
package md.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.List;

import md.cc.R;
import md.cc.bean.TaskOldmanDrug;
import md.cc.bean.TaskOldmanSubject;

public class Ques_drugLayout extends OldmanTaskLayout {
    private LinearLayout ll_drug;
    private TaskOldmanSubject mTask;
    private List<TextView> list_properties = new ArrayList<>();


    public Ques_drugLayout(Context context) {
        this(context, null);

    }

    public Ques_drugLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_selection_drug, this);
        ll_drug = (LinearLayout) findViewById(R.id.ll_drug);
    }


    @Override
    public void setData(TaskOldmanSubject sub, int num) {
        mTask = sub;
        // sub.list must not be null; an empty list stores the subject and adds no rows.
        if (sub.list.isEmpty()) {
            return;
        }
        // Every row gets the same fixed height, getPxs(40), and shares one params object.
        int height = HuiToolCtx.getInstance().getPxs(40);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        for (int i = 0; i < sub.list.size(); i++) {
            TaskOldmanDrug drug = sub.list.get(i);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.layout_task_list_left_3, null);
            CheckBox ck_drug = (CheckBox) view.findViewById(R.id.ck_drug);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_number = (TextView) view.findViewById(R.id.tv_count);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            TextView tv_right = (TextView) view.findViewById(R.id.tv_right);
            tv_right.setVisibility(GONE);
            tv_name.setText(drug.name);
            tv_number.setText(drug.use_per + drug.unit);
            tv_type.setText(drug.use_way);
            // The listener reads this index back to find the drug in mTask.list.
            ck_drug.setTag(i);
            ll_drug.addView(view, params);
            // The show_value test applies to every row alike, and drug.type == 1 then forces a
            // single row checked.
            ck_drug.setChecked(sub.show_value != null && sub.show_value.count > 0);
            if (drug.type == 1) {
                ck_drug.setChecked(true);
            }
            // The listener is attached after the initial setChecked calls, so preset states do not
            // call changeReportValue or add to listAnswers.
            ck_drug.setOnCheckedChangeListener(changeListener);
        }
    }


    /**
     * One listener is shared by all rows and tells them apart by the tag.
     */
    private final CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = (int) buttonView.getTag();
            changeReportValue(id, isChecked);
        }
    };

    public void changeReportValue(int id, boolean isChecked) {

        if (mTask.listAnswers == null) {
            mTask.listAnswers = new ArrayList<>();
        }
        TaskOldmanDrug drug = mTask.list.get(id);
        String serverId = "" + drug.id;
        if (isChecked) {
            // For example drug.id 12 adds "12". remove(Object) drops only the first matching
            // string.
            mTask.listAnswers.add(serverId);
            drug.type = 1;
        } else {
            mTask.listAnswers.remove(serverId);
            // -1 means a later setData with the same drug will not force the box checked.
            drug.type = -1;
        }
    }

    public void changeReportValue2(int id, boolean isChecked) {
        if (mTask.selectedValues == null) {
            mTask.selectedValues = new ArrayList<>();
            // Built once on the first call, with one entry per drug in list order, so id must be a
            // valid index into mTask.list.
            for (TaskOldmanDrug drug : mTask.list) {
                TaskOldmanSubject.SelectedValue selectedValue = new TaskOldmanSubject.SelectedValue();
                // This list is keyed by drug_id, while changeReportValue uses drug.id.
                selectedValue.value = "" + drug.drug_id;
                mTask.selectedValues.add(selectedValue);
            }
        }
        mTask.selectedValues.get(id).selected = isChecked ? 1 : 0;
    }
}
