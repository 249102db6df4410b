/*
 * Shows OldManDrugManager records one row per person, with a round avatar, name, room, a gender
 * and age checkbox, care level, ability and a wrapping row of label chips. getView reads each
 * record by position from getDatas() and builds one chip per label through getLabelView. It shows
 * or hides the letter header by comparing the row's letter with the previous row's. Tapping an
 * avatar opens ImagePagerActivity on that single image, or shows a message when the record has no
 * image.
 */
package md.cc.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.Arrays;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class OldManManagerAdapter extends HuiAdapter<OldManDrugManager, OldManManagerAdapter.ViewHolder> {

    public static final String TAG = "OldManManagerAdapter";

    /**
     * When true, a letter header appears only on the first row of each run of equal letters; when
     * false, every header is hidden.
     */
    private boolean showLetter = true;

    private final SectActivity mContext;
    private final int left;


    public OldManManagerAdapter(SectActivity mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView, R.layout.item_old_man_manager);
        this.mContext = mContext;
        HuiToolCtx huiToolCtx = HuiToolCtx.getInstance();
        left = huiToolCtx.getPxs(10f);
    }

    @Override
    public void getView(final ViewHolder holder, int position) {

        final OldManDrugManager oldManDrugManager = getDatas().get(position);

        HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + oldManDrugManager.image)
                .figLoading(R.drawable.default_user_image).loaderCircle(holder.ivUser);
        holder.tvName.setText(oldManDrugManager.realname);
        holder.tvRoom.setText(oldManDrugManager.areacode);
        // The checkbox is checked only when gender equals "男", and its text carries the age, so
        // age 80 shows as "80岁". gender must be non-null because equals is called on it.
        holder.cbSex.setChecked(oldManDrugManager.gender.equals("男"));
        holder.cbSex.setText(oldManDrugManager.age + "岁");
        holder.tvLevel.setText(oldManDrugManager.care_require);
        holder.tvType.setText(oldManDrugManager.ability);
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(oldManDrugManager.image)) {
                    mContext.showText("当前还暂无头像哦！");
                } else {
                    // ImagePagerActivity's static arguments are set before it is started: a
                    // one-item list holding the raw image value, opening at page 0.
                    ImagePagerActivity.setArgument(Arrays.asList(oldManDrugManager.image), 0, false);
                    mContext.startActivity(ImagePagerActivity.class);
                }
            }
        });


        // Rows are recycled, so chips from an earlier binding are removed before this record's
        // labels are added; otherwise labels would pile up across records.
        holder.linear_tag.removeAllViews();
        if (oldManDrugManager.label_list != null && oldManDrugManager.label_list.size() > 0) {
            for (int i = 0; i < oldManDrugManager.label_list.size(); i++) {
                OldManDrugManager.OldmanLabel oldmanLabel = oldManDrugManager.label_list.get(i);
                TextView textView = getLabelView(oldmanLabel.name, i);
                holder.linear_tag.addView(textView);
            }
        }


        holder.catalog.setText(oldManDrugManager.letter);

        // Headers depend on the list being ordered by letter. For letters A, A, B, the rows at
        // positions 0 and 2 show their header, and position 1 hides it because it matches the row
        // above.
        if (showLetter) {
            if (position == 0) {
                holder.catalog.setVisibility(View.VISIBLE);
            } else {
                OldManDrugManager oldManDrugManager1 = getDatas().get(position - 1);
                String beforeLetter = oldManDrugManager1.letter;
                if (oldManDrugManager.letter.equals(beforeLetter)) {
                    holder.catalog.setVisibility(View.GONE);
                } else {
                    holder.catalog.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
    }

    private TextView getLabelView(String text, int i) {
        // Chips wrap their text. The first chip (i = 0) gets no left margin, so the row starts
        // flush, and each later chip is spaced by left, the getPxs(10f) value taken in the
        // constructor. Padding is in raw pixels, while the 12 text size is in sp.
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        if (i > 0) {
            lp.leftMargin = left;
        }
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(lp);
        textView.setPadding(10, 5, 10, 5);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.shape_oldman_label);
        textView.setText(text);
        textView.setTextSize(12f);
        return textView;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_user)
        ImageView ivUser;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.catalog)
        TextView catalog;
        @BindView(R.id.tv_room)
        TextView tvRoom;
        @BindView(R.id.cb_sex)
        CheckBox cbSex;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_level)
        TextView tvLevel;
        @BindView(R.id.linear_tag)
        FlexboxLayout linear_tag;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
