/*
 * Lists prescription fields from DrugDetail items on item_drug_change. Each row shows a label, its
 * current value and a star when the field is required.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.DrugDetail;

/**
 * Function: 更改处方
 */

public class DrugChangeAdapter extends HuiAdapter<DrugDetail, DrugChangeAdapter.ViewHolder> {

    public DrugChangeAdapter(Activity act, RecyclerView recyclerView) {
        super(act, recyclerView, R.layout.item_drug_change);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        DrugDetail drugDetail = getDatas().get(position);
        holder.tvTitle.setText(drugDetail.text);
        holder.tvText.setText(drugDetail.value);
        // GONE rather than INVISIBLE, so rows for optional fields reserve no space for the star.
        // Both states are set because rows are reused.
        holder.iv_star.setVisibility(drugDetail.required ? View.VISIBLE : View.GONE);
    }

    /**
     * ButterKnife binds these fields from the ids in the annotations when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.iv_star)
        ImageView iv_star;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
