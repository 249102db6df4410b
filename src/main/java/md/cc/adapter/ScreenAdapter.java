/*
 * Lists plain strings as choices. The string at index is coloured with the theme colour and the
 * rest with the default text colour.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;

public class ScreenAdapter extends HuiAdapter<String, ScreenAdapter.ViewHolder> {


    public ScreenAdapter(Activity context, RecyclerView view) {
        super(context, view, R.layout.item_screen);
    }

    /**
     * Selected position, starting at the first row; changing it does not redraw, so callers
     * refresh the adapter afterwards.
     */
    public int index = 0;

    @Override
    public void getView(final ViewHolder holder, int position) {

        String name = getDatas().get(position);
        holder.tv_name.setText(name);
        // The colour is set in both branches so a recycled row loses any previous highlight.
        if (position == index){
            holder.tv_name.setTextColor(getContext().getResources().getColor(R.color.ThemeColor));
        }else {
            holder.tv_name.setTextColor(getContext().getResources().getColor(R.color.defaultTextColor333333));
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

}
