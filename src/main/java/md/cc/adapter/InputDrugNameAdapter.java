/*
 * Lists Drug names, one per row in tvName. The row whose name equals select is drawn in ThemeColor
 * and every other row in defaultTextColor333333.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.Drug;

/**
 * 输入 库存名称的adapter
 */
public class InputDrugNameAdapter extends HuiAdapter<Drug, InputDrugNameAdapter.ViewHolder> {

    SectActivity context;

    /**
     * Name to highlight. It is compared with equals, so the match is exact and case-sensitive, and
     * the field must not be null.
     */
    public String select = "";

    public InputDrugNameAdapter(SectActivity context, RecyclerView listview) {
        super(context, listview, R.layout.item_drug_name);
        this.context = context;
    }


    @Override
    public void getView(ViewHolder holder, int pos) {

        String name = getDatas().get(pos).name;
        holder.tvName.setText(name);

        // Both branches set a color, so a recycled row that was highlighted goes back to the
        // default.
        if (select.equals(name)) {
            holder.tvName.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
        } else {
            holder.tvName.setTextColor(getContext().getResources().getColor(R.color.defaultTextColor333333));
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
