/*
 * Recycler adapter over UserBean items, using the item_health_mgr layout and a Holder that caches
 * the row's views.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.UserBean;

/**
 * 健康管理
 */
public class HealthManagerAdapter extends HuiAdapter<UserBean, HealthManagerAdapter.Holder> {

    SectActivity activity;

    /**
     * The context is cast to SectActivity and stored in activity, so callers must pass a
     * SectActivity or the constructor throws ClassCastException.
     */
    public HealthManagerAdapter(Activity context, RecyclerView listview) {
        super(context, listview, R.layout.item_health_mgr);
        activity = (SectActivity) context;
    }





    @Override
    public void getView(Holder holder, int pos) {

    }

    class Holder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tvName;
        TextView tvProfession;
        TextView tvDate;
        TextView tvAddr;
        TextView tvMobile;
        Button btn_submit;

        /**
         * Each view is looked up by id once per inflated row, so later binds skip findViewById.
         * The casts assume item_health_mgr uses these widget types.
         */
        public Holder(View view) {
            super(view);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvProfession = (TextView) view.findViewById(R.id.tv_profession);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvAddr = (TextView) view.findViewById(R.id.tv_addr);
            tvMobile = (TextView) view.findViewById(R.id.tv_mobile);
            btn_submit = (Button) view.findViewById(R.id.btn_submit);
        }
    }


}
