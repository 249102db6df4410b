/*
 * Binds Meeting items into item_meeting rows showing a title, a time, an optional highlight label
 * and an optional image. The optional parts are shown or hidden on every bind, so a recycled row
 * never keeps the state of the item it showed before.
 */
package md.cc.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.bean.Meeting;

public class MeetingRecordAdapter extends HuiAdapter<Meeting, MeetingRecordAdapter.Holder> {
    public MeetingRecordAdapter(Activity mContext, RecyclerView recyclerView) {
        super(mContext, recyclerView, R.layout.item_meeting);
    }

    @Override
    public void getView(Holder holder, int position) {
        final Meeting meeting = getDatas().get(position);

        holder.tvMeetingName.setText(meeting.getTitle());
        holder.tvDate.setText(meeting.getTime());
        // An empty or null highlight hides the label with GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(meeting.getHighlight())) {
            holder.tvMark.setText(meeting.getHighlight());
            holder.tvMark.setVisibility(View.VISIBLE);
        } else {
            holder.tvMark.setVisibility(View.GONE);
        }
        // The image view is made visible first because a recycled holder may have been hidden for
        // an earlier item with no image.
        holder.iv_1.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(meeting.getImage())) {
            // The image name is appended to the files address. A null or empty name skips loading
            // and hides the view.
            HuiImage.getInstance()
                    .from(getContext(), md.cc.utils.HttpRequest.FILES_URL + meeting.getImage())
                    .loaderCrop(holder.iv_1);
        } else {
            holder.iv_1.setVisibility(View.GONE);
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_meetingName)
        TextView tvMeetingName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.iv_1)
        ImageView iv_1;

        public Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
