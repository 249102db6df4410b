/*
 * Binds one Drug per row: its picture, name, type, stock count, a line combining use_way and
 * use_per, and the unit. Every text field except stock passes through ConsHB.orEmpty before
 * display.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.Drug;
import md.cc.utils.ConsHB;
import md.cc.utils.HttpRequest;

public class DispensaryManagerAdapter extends HuiAdapter<Drug, DispensaryManagerAdapter.ViewHolder> {
    public DispensaryManagerAdapter(Activity activity, RecyclerView mRecyclerView) {
        super(activity, mRecyclerView, R.layout.item_dispensary_manager);
    }

    @Override
    public void getView(DispensaryManagerAdapter.ViewHolder viewHolder, int id) {
        Drug drug = getDatas().get(id);
        // The picture loads from the IMAGEURL prefix plus drug.img through loader rather than
        // loaderCircle, with icon_default_img given to figLoading.
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + drug.img).figLoading(R.drawable.icon_default_img).loader(viewHolder.ivTitle);
        viewHolder.tvName.setText(ConsHB.orEmpty(drug.name));
        viewHolder.tvType.setText(ConsHB.orEmpty(drug.type));
        // Adding "" turns stock into a string, so the number itself is shown as text.
        viewHolder.tvCount.setText(drug.stock + "");
        // use_way and use_per are joined by a bar with two spaces on each side. For example,
        // "oral" and "twice daily" show as "oral  |  twice daily".
        viewHolder.tvUseWay.setText(ConsHB.orEmpty(drug.use_way) + "  |  " + ConsHB.orEmpty(drug.use_per));
        viewHolder.tvPackages.setText(ConsHB.orEmpty(drug.unit));
    }
   class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_packages)
        TextView tvPackages;
        @BindView(R.id.iv_title)
        ImageView ivTitle;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_use_way)
        TextView tvUseWay;
       ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
