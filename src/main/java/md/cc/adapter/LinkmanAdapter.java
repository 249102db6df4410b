/*
 * Shows UserBean contacts in a RecyclerView, one item_link_man row each, with an optional letter
 * header and an optional delete icon. When headers are on, getView asks getSectionForPosition for
 * the row's first letter and getPositionForSection for the first row with that letter. It shows
 * the header only on that first row and a divider on the rest. Both flags are read on every bind,
 * so changing them affects only rows bound afterwards. Tapping the delete icon removes the item
 * from the backing list and tells the RecyclerView about the removal.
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
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;

public class LinkmanAdapter extends HuiAdapter<UserBean, LinkmanAdapter.ViewHolder> {
    Activity mContext;
    /**
     * When true, getView shows the letter header on the first row of each section; when false,
     * only dividers are shown.
     */
    private boolean showLetter = true;
    private boolean showDelete = false;

    public LinkmanAdapter(Activity context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.item_link_man);
        mContext = context;
    }

    public void setShowLetter(boolean showLetter) {
        this.showLetter = showLetter;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public void getView(ViewHolder holder, final int position) {
        UserBean data = getDatas().get(position);
        if (showLetter) {
            // The raw first char of letter is upper-cased here, and getPositionForSection
            // upper-cases each stored letter, so 'a' and 'A' share a section. Example: with
            // letters A, a, B, row 1 has section 'A', whose first row is 0, so row 1 shows only
            // the divider.
            int sectionForPosition = Character.toUpperCase((char) getSectionForPosition(position));
            int positionForSection = getPositionForSection(sectionForPosition);
            if (position == positionForSection) {
                holder.catalog.setVisibility(View.VISIBLE);
                holder.catalog.setText(data.letter);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.catalog.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {
            holder.catalog.setVisibility(View.GONE);
            // Without headers, every row except row 0 shows the divider line.
            holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        }

        // A gender of 0 picks icon_nv; any other value picks icon_nan.
        holder.tvSex.setImageResource(data.gender == 0
                ? R.drawable.icon_nv
                : R.drawable.icon_nan);
        HuiImage.getInstance()
                .from(mContext, HttpRequest.IMAGEURL + data.img)
                .figLoading(R.drawable.default_user_image)
                .loaderCircle(holder.ivImage);
        holder.tvName.setText(data.realname);
        holder.tvPhone.setText(data.mobile);
        // A missing profileInfo gives the job title null text instead of throwing.
        holder.tvJobTitle.setText(data.profileInfo != null ? data.profileInfo.department_name : null);

        holder.ivDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index removed is the position captured when this row was bound.
                // notifyItemRangeChanged then rebinds the rows from that index onward, which gives
                // their listeners fresh positions.
                getDatas().remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());
            }
        });
    }

    /**
     * Returns the first char of letter as stored, not upper-cased; a null or empty letter throws.
     */
    public int getSectionForPosition(int position) {
        return getDatas().get(position).letter.charAt(0);
    }

    /**
     * Scans the list from the start for the first index whose upper-cased letter begins with
     * section, so each call costs time in proportion to the list size. It returns -1 when no item
     * matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getDatas().size(); i++) {
            String sortStr = getDatas().get(i).letter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.catalog)
        TextView catalog;
        @BindView(R.id.line)
        View line;
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_sex)
        ImageView tvSex;
        @BindView(R.id.tv_job_title)
        TextView tvJobTitle;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
