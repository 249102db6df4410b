/*
 * Edits vital-sign answers in a list. Each row shows a question with one or two input fields and
 * an optional tag picker. Typed text is written straight into the bound question's answer object
 * through text watchers, so the data list itself holds the user's input. sub_type chooses text or
 * signed decimal input, type 0 hides the second field, and a non-empty type1 holds the
 * comma-separated tag options.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.utils.HuiComments;

import md.cc.R;
import md.cc.bean.VitalSignsQuestion;

public class VitalSignsAddAdapter extends HuiAdapter<VitalSignsQuestion, VitalSignsAddAdapter.ViewHolder> {

    public VitalSignsAddAdapter(Activity context, RecyclerView rv) {
        super(context, rv, R.layout.item_vitalsigns_add);
    }

    @Override
    public void getView(final ViewHolder h, int position) {
        final VitalSignsQuestion vs = getDatas().get(position);
        h.tv_ques.setText(vs.question);
        // The tag must be set before setText: the watchers read the current question through this
        // tag, so the echo of setText writes back into this question rather than the row's
        // previous one.
        h.et1.setTag(vs);
        h.et1.setText(vs.answer.content);
        // et2's watcher also reads et1's tag, so both fields write into the same question.
        h.et2.setText(vs.answer.content1);
        // sub_type 1 allows plain text; any other value allows numbers with a sign and a decimal
        // point.
        if (vs.sub_type == 1) {
            h.et1.setInputType(InputType.TYPE_CLASS_TEXT);
            h.et2.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            h.et1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            h.et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // type 0 shows a single value; any other value also shows the separator and the second
        // field.
        if (vs.type == 0) {
            h.et2.setVisibility(View.GONE);
            h.tv_sp.setVisibility(View.GONE);
        } else {
            h.et2.setVisibility(View.VISIBLE);
            h.tv_sp.setVisibility(View.VISIBLE);
        }

        // The placeholder label stays until an option has been picked into properties1.
        if (TextUtils.isEmpty(vs.answer.properties1)) {
            h.tv_select_label.setText("选择标签");
        } else {
            h.tv_select_label.setText(vs.answer.properties1);
        }

        // A null or empty type1 means no options, so the label is hidden and the row is not
        // clickable.
        if (TextUtils.isEmpty(vs.type1)) {
            h.tv_select_label.setVisibility(View.GONE);
            // a recycled row may still carry the previous item's listener
            h.ll_ques.setOnClickListener(null);
        } else {
            h.tv_select_label.setVisibility(View.VISIBLE);

            h.ll_ques.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTagDialog(vs);
                }
            });
        }
        // The holder keeps its views for life, so each field gets its watcher only once.
        if (!h.watched) {
        h.watched = true;
        h.et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The question is read from the tag at edit time instead of the captured vs,
                // because the watcher outlives this bind and the holder is reused for other
                // positions.
                VitalSignsQuestion vsq = (VitalSignsQuestion) h.et1.getTag();
                vsq.answer.content = s.toString();
            }
        });
        h.et2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                VitalSignsQuestion vsq = (VitalSignsQuestion) h.et1.getTag();
                vsq.answer.content1 = s.toString();
            }
        });
        }
    }

    private void selectTagDialog(final VitalSignsQuestion vs) {
        // Full-width commas are turned into ASCII commas so both separators work; for example,
        // "a，b,c" splits into three options.
        String temp = vs.type1.replaceAll("\\，", ",");
        String[] s = temp.split(",");
        HuiComments.showSelectDialog(null, getContext(), s, new HuiComments.SelectCallback() {
            @Override
            public void onSelect(int position, String val) {
                // The picked text is stored in the answer, and the full refresh rebinds the row so
                // the label shows it.
                vs.answer.properties1 = val;
                notifyDataSetChanged();
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ques, tv_select_label,tv_sp;
        EditText et1, et2;
        LinearLayout ll_ques;
        /**
         * Set after the first bind so the two text watchers are attached to this holder only once.
         */
        boolean watched;

        ViewHolder(View v) {
            super(v);
            tv_ques = (TextView) v.findViewById(R.id.tv_ques);
            tv_select_label = (TextView) v.findViewById(R.id.tv_select_label);
            et1 = (EditText) v.findViewById(R.id.et1);
            et2 = (EditText) v.findViewById(R.id.et2);
            ll_ques = (LinearLayout) v.findViewById(R.id.ll_ques);
            tv_sp=(TextView) v.findViewById(R.id.tv_sp);
        }
    }
}
