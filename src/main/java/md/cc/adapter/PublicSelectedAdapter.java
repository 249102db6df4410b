/*
 * Lists strings one per row, each trimmed and shown beside a checkbox that is ticked when it
 * matches the selected value. The selection is a single string kept in the adapter, so matching
 * rows are found by text rather than by position.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;

    public class PublicSelectedAdapter extends HuiAdapter<String, PublicSelectedAdapter.ViewHolder> {

    private String selected;

    /**
     * Only stores the value; rows show it the next time they are bound.
     */
    public void setSelected(String selected){
        this.selected = selected;
    }

    public String getSelected(){
        return selected;
    }
    
    HuiActivity mContext;


    public PublicSelectedAdapter(HuiActivity mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView, R.layout.item_public_selected);
        this.mContext = mContext;
    }

    @Override
    public void getView(final ViewHolder holder, int position) {
        final String string = getDatas().get(position).trim();
        holder.tvDepartment.setText(string);
        // Both sides are trimmed before comparing, so a selection of " A " ticks the row "A". A
        // null or empty selection ticks nothing, and duplicate strings are all ticked.
        if(!TextUtils.isEmpty(selected)){
            if(string.equals(selected.trim())){
                holder.cbDepartmenr.setChecked(true);
            } else {
                holder.cbDepartmenr.setChecked(false);
            }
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
