/*
 * Binds each ModianTag to a row with its title and edit and delete buttons. The buttons hand the
 * row position back to FaceLabelActivity, which opens the edit dialog or sends the delete request.
 */
package md.cc.activity.face;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.activity.face.bean.ModianTag;

public class FaceLabelAdapter extends HuiAdapter<ModianTag, FaceLabelAdapter.ViewHolder> {

    public int type = 0;
    FaceLabelActivity activity;

    public FaceLabelAdapter(Activity activity, RecyclerView recyclerView) {
        super(activity, recyclerView, R.layout.item_facelabel);
        // The cast ties this adapter to FaceLabelActivity, whose showLabelDialog and delete
        // methods the buttons call; any other host throws ClassCastException.
        this.activity = (FaceLabelActivity) activity;
    }

    @Override
    public void getView(ViewHolder viewHolder, final int position) {
        ModianTag item = getDatas().get(position);
        viewHolder.tv_name.setText(item.title);
        // The position is the one bound here. The activity calls notifyDataSetChanged after each
        // list change, so rows are rebound with current positions.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLabelDialog(position);
            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.delete(position);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_edit;
        TextView tv_delete;


        ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_edit = (TextView) itemView.findViewById(R.id.widget_edit);
            tv_delete = (TextView) itemView.findViewById(R.id.widget_delete);
        }
    }
}
