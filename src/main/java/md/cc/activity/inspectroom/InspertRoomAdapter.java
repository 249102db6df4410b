/*
 * Renders each inspection or ward-round point, held as a string map, into a row with its title and
 * optional room type, who checked it and at what time, a normal, abnormal or unchecked status, and
 * an optional remark. The constructor copies the mode once from the host InspectRoomActivity, so
 * the adapter must be created with that activity. Mode 0 uses inspection wording; any other value
 * uses ward-round wording and also hides remarks on items whose own "type" is "3".
 */
package md.cc.activity.inspectroom;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import java.util.HashMap;

import md.cc.R;
import md.cc.utils.DateUtils;

public class InspertRoomAdapter extends HuiAdapter<HashMap<String, String>, InspertRoomAdapter.ViewHolder> {


    /**
     * Mode copied from the activity. The local String named type in getView shadows it, so that
     * method reads the mode through this.type.
     */
    private int type;

    public InspertRoomAdapter(Activity mContext, RecyclerView mRecycler) {
        super(mContext, mRecycler, R.layout.item_inspect_room);
        type = ((InspectRoomActivity) mContext).type;
    }


    @Override
    public void getView(ViewHolder holder, int i) {
        HashMap<String, String> item = getDatas().get(i);
        String type = item.get("roomType");
        // A missing or empty roomType leaves the bare title. Otherwise the type goes in brackets,
        // so title "101" with roomType "B" shows "101 (B)".
        if (TextUtils.isEmpty(type)) {
            holder.tv_bed.setText(item.get("title"));
        } else {
            holder.tv_bed.setText(String.format("%s (%s)", item.get("title"), type));
        }
        // A "checked" value of "0" means the point has not been visited yet. Both branches set the
        // name and status views, so a recycled row keeps nothing from the item it showed before.
        if (item.get("checked").equals("0")) {
            holder.tv_name.setText("");
            holder.tv_status.setText(this.type == 0 ? "未巡检" : "未查房");
            holder.tv_status.setTextColor(ActivityCompat.getColor(getContext(), R.color.defaultTextColor999999));
        } else {
            // Shows the adder's name followed by only the HH:mm part of add_time. A "status" of
            // "0" shows normal in the theme colour, and any other value shows abnormal in the
            // warning colour.
            holder.tv_name.setText(String.format("%s %s", item.get("add_user"), DateUtils.format("HH:mm", item.get("add_time"))));
            if (item.get("status").equals("0")) {
                holder.tv_status.setText("正常");
                holder.tv_status.setTextColor(ActivityCompat.getColor(getContext(), R.color.ThemeColor));
            } else {
                holder.tv_status.setText("异常");
                holder.tv_status.setTextColor(ActivityCompat.getColor(getContext(), R.color.warn));
            }
        }
        // The remark text is always replaced. It is shown only when it is non-empty and the item
        // is not a type "3" item in ward-round mode.
        String roomRemark = item.get("roomRemark");
        holder.tv_remark.setText(roomRemark);
        if (!TextUtils.isEmpty(roomRemark)) {
            if (item.get("type").equals("3") && this.type != 0) {
                holder.tv_remark.setVisibility(View.GONE);
            } else {
                holder.tv_remark.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_remark.setVisibility(View.GONE);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name; //姓名
        TextView tv_bed;  //床位号
        TextView tv_status;   //正常
        TextView tv_remark; //备注

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_bed = (TextView) itemView.findViewById(R.id.tv_bed);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }

}
