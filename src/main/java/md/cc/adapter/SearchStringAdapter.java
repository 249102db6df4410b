/*
 * Lists plain strings, one per row, in the item_drug_name layout, with each row's name view bound
 * by ButterKnife.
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

public class SearchStringAdapter extends HuiAdapter<String, SearchStringAdapter.ViewHolder> {

    public SearchStringAdapter(SectActivity context, RecyclerView view) {
        super(context, view, R.layout.item_drug_name);
        // Stores the activity as a SectActivity in the context field declared at the end of the
        // class.
        this.context = context;
    }

    @Override
    public void getView(SearchStringAdapter.ViewHolder holder, int position) {

        String s = getDatas().get(position);
        // The string is shown as is; a null entry leaves the row's text empty.
        holder.tvName.setText(s);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    SectActivity context;
}
