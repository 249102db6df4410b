/*
 * Lists Basedates.SubData choices, each showing its title and count, and colours the title at
 * index with the theme colour. The holder's views are bound by ButterKnife in its constructor.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.Basedates;

public class ScreenDoubleAdapter extends HuiAdapter<Basedates.SubData, ScreenDoubleAdapter.ViewHolder> {


    public ScreenDoubleAdapter(Activity context, RecyclerView view) {
        super(context, view, R.layout.item_screen_double);
    }

    /**
     * Selected position, starting at the first row; setting it does not redraw by itself.
     */
    public int index = 0;

    @Override
    public void getView(final ViewHolder holder, int position) {

        Basedates.SubData subData = getDatas().get(position);
        String name = subData.title;

        holder.tvName.setText(name);
        // Appending an empty string turns the count into text, so 5 becomes "5".
        holder.tvCount.setText(subData.count + "");

        // Only the title changes colour; the count keeps the colour from its layout. Both branches
        // run so recycled rows are reset.
        if (position == index){
            holder.tvName.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
        }else {
            holder.tvName.setTextColor(getContext().getResources().getColor(R.color.defaultTextColor333333));
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.ll)
        RelativeLayout ll;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
