/*
 * Shows stock in and out history, one Drughistory per row. Each row shows the operator name,
 * count, unit, creation time and direction in a ButterKnife-bound ViewHolder.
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
import md.cc.bean.Drughistory;

/**
 * 出入库记录的adapter
 */
public class IOLibraryRecordAdapter extends HuiAdapter<Drughistory, IOLibraryRecordAdapter.ViewHolder> {


    public IOLibraryRecordAdapter(Activity context, RecyclerView listview) {
        super(context, listview, R.layout.item_io_library_record);
    }

    @Override
    public void getView(ViewHolder holder, int pos) {
        Drughistory history = getDatas().get(pos);
        holder.tvName.setText("操作人：" + history.user_name);
        // Appending "" makes the argument a String, so the CharSequence overload of setText is
        // used.
        holder.tvNum.setText(history.count + "");
        holder.tvUnit.setText(history.unit);
        holder.tvTime.setText(history.createtime);
        // stock 0 shows "入库" (stock in); any other value, for example 1, shows "出库" (stock out).
        holder.tvType.setText(history.stock == 0 ? "入库" : "出库");


    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_unit)
        TextView tvUnit;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;

        /**
         * ButterKnife fills the annotated fields from the row here, so they are set before getView
         * uses them.
         */
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
