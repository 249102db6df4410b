/*
 * Shows a column of buildings, each row with its name and total room count, and highlights the row
 * at index. setIndex moves the highlight and redraws every row, because both the old and the new
 * selected rows change appearance.
 */
package md.cc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.BuildRoom;

public class RoomMgrLeftAdapter extends HuiAdapter<BuildRoom, RoomMgrLeftAdapter.Holder> {

    SectActivity activity;

    /**
     * Position of the highlighted row, 0 by default. The field is public, but writing it directly
     * skips the redraw that setIndex performs.
     */
    public int index;

    public RoomMgrLeftAdapter(Activity context, RecyclerView view) {
        super(context, view, R.layout.item_room_mangaget_fragment_left);
        this.activity = (SectActivity) context;
    }

    public void setIndex(int index) {
        this.index = index;

        notifyDataSetChanged();
    }

    @Override
    public void getView(RoomMgrLeftAdapter.Holder h, int i) {

        BuildRoom b = getDatas().get(i);
        h.tv_floor.setText(b.name);
        // Concatenating with an empty string turns all_count into text before it reaches setText.
        h.tv_count.setText("" + b.all_count);

        // Both branches set background and both text colours, because a recycled row may still
        // carry the other state's styling.
        if (index == i) {
            h.rl.setBackgroundResource(R.drawable.shape_btn_theme);
            h.tv_floor.setTextColor(ContextCompat.getColor(activity, R.color.white));
            h.tv_count.setTextColor(Color.parseColor("#93d7e2"));
        } else {
            h.rl.setBackgroundResource(R.drawable.shape_btn_storke);
            h.tv_floor.setTextColor(ContextCompat.getColor(activity, R.color.defaultTextColor666666));
            h.tv_count.setTextColor(Color.parseColor("#e3e3e3"));
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        RelativeLayout rl;
        TextView tv_floor;
        TextView tv_count;

        public Holder(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tv_floor = (TextView) itemView.findViewById(R.id.tv_floor);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
