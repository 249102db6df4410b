/*
 * Adapter that shows a list of strings as rows of item_window_option. The row at index is drawn in
 * the theme color and every other row in gray. setOptionIndex moves that highlight and redraws the
 * whole list.
 */
package md.cc.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;

public class PopupSelectionAdapter extends HuiAdapter<String, PopupSelectionAdapter.Holder> {
    private int selectedColor, noSelectedColor;
    /**
     * -1 matches no position, so no row is highlighted until setOptionIndex is called.
     */
    private int index = -1;

    public PopupSelectionAdapter(Activity ctx, RecyclerView rlv) {
        super(ctx, rlv, R.layout.item_window_option);
        selectedColor = ActivityCompat.getColor(ctx, R.color.ThemeColor);
        noSelectedColor = Color.parseColor("#666666");
    }

    @Override
    public void getView(Holder holder, int postion) {
        holder.textView.setText(getDatas().get(postion));
        if (index == postion) {
            holder.textView.setTextColor(selectedColor);
        } else {
            holder.textView.setTextColor(noSelectedColor);
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        public Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 设置到焦的position
     */
    public void setOptionIndex(int index) {
        this.index = index;
        // A full refresh is needed so the previously highlighted row is also redrawn in gray.
        notifyDataSetChanged();
    }
}
