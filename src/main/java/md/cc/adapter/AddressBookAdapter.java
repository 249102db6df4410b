/*
 * Shows one row per DepartmentBean, each displaying only the bean's title. Views are attached by
 * ButterKnife in the holder.
 */
package md.cc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.bean.DepartmentBean;

public class AddressBookAdapter extends HuiAdapter<DepartmentBean, AddressBookAdapter.ViewHolder> {

    /**
     * Holds the item from the most recent getView call and is overwritten on every bind. It does
     * not record which row is which.
     */
    private DepartmentBean bean;

    public AddressBookAdapter(HuiActivity mContext, RecyclerView mRecycler) {
        super(mContext, mRecycler, R.layout.item_address_book);
    }

    @Override
    public void getView(ViewHolder holder, int i) {
        bean = getDatas().get(i);
        holder.tvGroupname.setText(bean.title);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_groupname)
        TextView tvGroupname;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
