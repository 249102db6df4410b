/*
 * Answer view for a date or time subject. Tapping the single text view opens a
 * DatePickerViewDialog on it, and a watcher copies every later text change into the subject's
 * listAnswers. setData binds the subject and fills the text while mLoading is set.
 * changeReportValue2 keeps exactly one SelectedValue in selectedValues.
 */
package md.cc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import md.cc.R;
import md.cc.bean.TaskOldmanSubject;

public class Ques_DateLayout  extends  OldmanTaskLayout{
    private TextView tv_date_subject;
    private TaskOldmanSubject mTask;
    /**
     * True only while setData is filling the text view.
     */
    private boolean mLoading;


    public Ques_DateLayout(Context context) {
        super(context);
        init(context);
    }

    public Ques_DateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Ques_DateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.item_selection_date,this);
        tv_date_subject=(TextView) findViewById(R.id.tv_date_subject);
        tv_date_subject.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given this text view, so any text it sets there passes through the
                // watcher below.
                new DatePickerViewDialog(getActivity(), (TextView) v).show();
            }
        });

        tv_date_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change outside setData replaces the whole answer list. Empty text leaves it empty,
                // and otherwise it holds one entry, for example "10:30" becomes "10:30:00".
                if (mLoading) {
                    return;
                }
                if (mTask.listAnswers == null) {
                    mTask.listAnswers = new ArrayList<>();
                }
                mTask.listAnswers.clear();
                if (s.length() > 0) {
                    mTask.listAnswers.add(s.toString() + ":00");
                }
            }
        });
    }


    @Override
    public void setData(TaskOldmanSubject sub, int num) {
        // The watcher skips the setText calls below, so loading leaves the stored answers as they are.
        // setData must run before any text change.
        mTask = sub;
        mLoading = true;
        if(sub.listAnswers!=null&&sub.listAnswers.size()>0){
            tv_date_subject.setText(sub.listAnswers.get(0));
        }
        if(!TextUtils.isEmpty(sub.donevalue)){
            // donevalue is applied after the first stored answer, so it wins when both are
            // present.
            tv_date_subject.setText(sub.donevalue);
        }
        mLoading = false;
    }


    public void changeReportValue2(String value) {
        // The first call creates a one-element list and later calls reuse element 0. For example
        // "" gives selected 0 and "08:00" gives selected 1.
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
