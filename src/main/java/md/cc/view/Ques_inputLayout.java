/*
 * Text-entry answer view. setData picks the input type from sub.type, fills the field from the
 * first stored answer or donevalue, titles it with num and the subject name, then watches edits.
 * Each edit replaces listAnswers with the current text, or leaves it empty when the field is
 * cleared. changeReportValue2 keeps exactly one SelectedValue.
 */
package md.cc.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import md.cc.R;
import md.cc.bean.TaskOldmanSubject;

public class Ques_inputLayout extends OldmanTaskLayout {
    private TextView tv_title_subjective;//标题
    private EditText et_ans_subjective;//输入

    private TaskOldmanSubject mTask;

    public Ques_inputLayout(Context context) {
        this(context, null);
    }

    public Ques_inputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_selection_input, this);
        tv_title_subjective = (TextView) findViewById(R.id.tv_title_subjective);
        et_ans_subjective = (EditText) findViewById(R.id.et_ans_subjective);
    }

    @Override
    public void setData(TaskOldmanSubject sub, int num) {
        mTask = sub;
        if (sub.type == TaskOldmanSubject.TEXT_NUMBER) {
            et_ans_subjective.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (sub.type == TaskOldmanSubject.TEXT_DATE) {
            // TYPE_NULL gives the field no content type, unlike the number and text cases.
            et_ans_subjective.setInputType(InputType.TYPE_NULL);
        } else {
            et_ans_subjective.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (sub.listAnswers != null && sub.listAnswers.size() > 0) {
            et_ans_subjective.setText(sub.listAnswers.get(0));
        }
        if(!TextUtils.isEmpty(sub.donevalue)){
            // donevalue is set after the stored answer, so it wins when both exist.
            et_ans_subjective.setText(sub.donevalue);
        }
        // For example num 3 and name "Weight" give "3、Weight".
        tv_title_subjective.setText(num + "、" + sub.name);
        // The watcher is added after the setText calls, so loading the stored text does not
        // rewrite listAnswers.
        et_ans_subjective.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mTask.listAnswers == null) {
                    mTask.listAnswers = new ArrayList<>();
                }
                // For example typing "abc" leaves ["abc"], and clearing the field leaves an empty
                // list.
                mTask.listAnswers.clear();
                if (editable.length() > 0) {
                    mTask.listAnswers.add(editable.toString());
                }
            }
        });
    }



    public void changeReportValue2(String value) {
        // The first call creates a one-element list and later calls reuse element 0. A non-empty
        // value marks it selected 1, and an empty value marks it 0.
        if (mTask.selectedValues == null) {
            mTask.selectedValues = new ArrayList<>();
            TaskOldmanSubject.SelectedValue selectedValue = new TaskOldmanSubject.SelectedValue();
            mTask.selectedValues.add(selectedValue);
        }
        TaskOldmanSubject.SelectedValue selectedValue = mTask.selectedValues.get(0);
        selectedValue.value = value;
        selectedValue.selected = value.length() > 0 ? 1 : 0;
    }


}
