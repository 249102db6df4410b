/*
 * Shows each Module as a cell with its remote icon, its name and a small corner badge, and reports
 * badge taps and long presses through CallBack. Callers set the public flags type, edit and
 * enabled, and getView reads them every time it fills a holder, so a change takes effect on the
 * next bind. The holder keeps its own position field, so listeners report the index of the
 * holder's latest bind rather than the one captured when they were created.
 */
package md.cc.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.Module;
import md.cc.utils.HttpRequest;

public class AllApplicationAdapter extends HuiAdapter<Module, AllApplicationAdapter.ViewHolder> {

    /**
     * Optional; every listener checks it for null, so without a callback taps and long presses do
     * nothing.
     */
    private CallBack callBack;
    /**
     * Selects the badge mode in getView: 0 shows add or selected badges, -1 shows delete badges,
     * and any other value leaves the badge image and click listener as they were.
     */
    public int type;
    public boolean edit;
    public boolean enabled;

    public AllApplicationAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_all_applciation);
    }

    @Override
    public void getView(final ViewHolder holder, int i) {
        holder.position = i;
        final Module module = getDatas().get(i);
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + module.image).loader(holder.ivIcon);
        holder.tvTitle.setText(module.name);
        // When enabled is set, the frame gets a stroked background and the badge is shown;
        // otherwise the frame is white and the badge is invisible, though it keeps its image and
        // listener.
        if (enabled) {
            holder.flBody.setBackgroundResource(R.drawable.shape_stroke);
            holder.viewPoint.setVisibility(View.VISIBLE);
        } else {
            holder.flBody.setBackgroundColor(Color.WHITE);
            holder.viewPoint.setVisibility(View.INVISIBLE);
        }
        // The long press reports holder.position and module.enabled, and returning false leaves
        // the event unconsumed.
        if (edit) {
            holder.rl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (callBack != null) {
                        callBack.rightTopClick(holder.position, module.enabled);
                    }
                    return false;
                }
            });
        }
        switch (type) {
            case 0:
                // A module with enabled == 1 is already chosen: it gets the selected badge and its
                // click listener is removed, so tapping does nothing. Any other value shows the
                // add badge, which calls back.
                if (module.enabled == 1) {
                    holder.viewPoint.setImageResource(R.drawable.icon_app_selected);
                    holder.viewPoint.setOnClickListener(null);
                } else {
                    holder.viewPoint.setImageResource(R.drawable.icon_app_add);
                    holder.viewPoint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callBack != null) {
                                callBack.rightTopClick(holder.position, module.enabled);
                            }
                        }
                    });
                }
                break;
            case -1:
                holder.viewPoint.setImageResource(R.drawable.icon_app_del);
                holder.viewPoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBack != null) {
                            callBack.rightTopClick(holder.position, module.enabled);
                        }
                    }
                });
                break;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        int position;
        @BindView(R.id.view_point)
        ImageView viewPoint;
        @BindView(R.id.fl_body)
        FrameLayout flBody;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.rl)
        RelativeLayout rl;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {

        void rightTopClick(int position, int enabled);

    }
}
