/*
 * Lists trimmed strings with a checkbox and ticks the one row whose position equals the selected
 * index. It uses the same item layout as PublicSelectedAdapter but selects by position instead of
 * by text.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;

    public class PublicSelectedDayAdapter extends HuiAdapter<String, PublicSelectedDayAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first row is ticked until setSelected is called; a negative or
     * out-of-range index ticks no row.
     */
    private int selected;

    /**
     * Only stores the index; rows reflect it on their next binding.
     */
    public void setSelected(int selected){
        this.selected = selected;
    }

    public int getSelected(){
        return selected;
    }
    
    HuiActivity mContext;


    public PublicSelectedDayAdapter(HuiActivity mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView, R.layout.item_public_selected);
        this.mContext = mContext;
    }

    @Override
    public void getView(final ViewHolder holder, int position) {
        final String string = getDatas().get(position).trim();
        holder.tvDepartment.setText(string);
        if(selected == position){
            holder.cbDepartmenr.setChecked(true);
        } else {
            holder.cbDepartmenr.setChecked(false);
        }
    }

        class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_department)
            TextView tvDepartment;
            @BindView(R.id.cb_department)
            CheckBox cbDepartmenr;
            @BindView(R.id.ll_item)
            LinearLayout ll_item;

            ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

    }
