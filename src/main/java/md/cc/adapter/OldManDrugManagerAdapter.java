/*
 * Binds OldManDrugManager records into item_old_man_drug_manager rows showing a round avatar,
 * name, area code, age, ability and care level, plus drug counters. drug_count decides whether the
 * two counter checkboxes are visible. drug_waring decides the warning icon, the shortage text and
 * whether cbLess is checked.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class OldManDrugManagerAdapter extends HuiAdapter<OldManDrugManager, OldManDrugManagerAdapter.ViewHolder> {

    public OldManDrugManagerAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_old_man_drug_manager);
    }

    @Override
    public void getView(ViewHolder holder, int position) {
        OldManDrugManager oldManDrugManager = getDatas().get(position);
        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL+oldManDrugManager.image)
                .figLoading(R.drawable.default_user_image)
                .loaderCircle(holder.ivUser);
        holder.tvName.setText(oldManDrugManager.realname);
        holder.tvRoom.setText(oldManDrugManager.areacode);
        // Any positive drug_waring shows the warning icon; zero or a negative value removes it
        // with GONE.
        if(oldManDrugManager.drug_waring > 0){
            holder.ivWarning.setVisibility(View.VISIBLE);
        }else{
            holder.ivWarning.setVisibility(View.GONE);
        }
        // cbSex is checked only when gender equals the fixed one-character string. A null gender
        // throws NullPointerException.
        holder.cbSex.setChecked(oldManDrugManager.gender.equals("男"));
        holder.cbSex.setText(oldManDrugManager.age + "岁");
        // Example: a drug_count of 3 gives 3 followed by the unit suffix. A drug_count of 0 gives
        // empty text, and the next two lines make cbNum and cbLess INVISIBLE, which keeps their
        // space in the row.
        holder.cbNum.setText(oldManDrugManager.drug_count > 0 ?oldManDrugManager.drug_count + "种":"");
        holder.cbNum.setVisibility(oldManDrugManager.drug_count > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.cbLess.setVisibility(oldManDrugManager.drug_count > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.tvType.setText(oldManDrugManager.ability);
        holder.tvLevel.setText(oldManDrugManager.care_require);
        // With a drug_waring of 2, the label reads 2 plus the shortage suffix and is checked; with
        // 0, it shows the fixed in-use text and is unchecked. Both are set even when cbLess is
        // invisible.
        holder.cbLess.setText(oldManDrugManager.drug_waring>0 ? oldManDrugManager.drug_waring + "种不足": "正在服用");
        holder.cbLess.setChecked(oldManDrugManager.drug_waring>0);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_warning)
        ImageView ivWarning;
        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.cb_sex)
        CheckBox cbSex;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.cb_num)
        CheckBox cbNum;
        @BindView(R.id.cb_less)
        CheckBox cbLess;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
