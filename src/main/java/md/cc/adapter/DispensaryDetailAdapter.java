/*
 * Shows one label and value pair per DrugDetail row. The text field, followed by a colon, is the
 * title, and value is shown beside it.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.DrugDetail;

public class DispensaryDetailAdapter extends HuiAdapter<DrugDetail, DispensaryDetailAdapter.ViewHolder> {
    public DispensaryDetailAdapter(Activity activity, RecyclerView mRecyclerView) {
        super(activity, mRecyclerView, R.layout.item_dispensary_detail);
    }

    @Override
    public void getView(DispensaryDetailAdapter.ViewHolder viewHolder, int id) {
        DrugDetail drugDetail = getDatas().get(id);
        // The colon is appended to text by string concatenation, so a null text would display as
        // "null:".
        viewHolder.tvTitle.setText(drugDetail.text+":");
        viewHolder.tvText.setText(drugDetail.value);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_text)
        TextView tvText;
        ViewHolder(View view) {
            super(view);
            // Fills tvTitle and tvText from the inflated row view as soon as the holder is
            // created.
            ButterKnife.bind(this, view);
        }
    }
}
