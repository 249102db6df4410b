/*
 * Binds red packet recipient entries to rows, loading each avatar as a circle from the image base
 * URL, with the name, a formatted time and the price divided by 100 plus "元". The row whose
 * position equals luckIndex shows the luck label and every other row hides it.
 */
package md.cc.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiAdapter;
import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.utils.DateTimePickDialogUtil;
import md.cc.utils.HttpRequest;

public class RedpacketTakeAdapter extends HuiAdapter<RedpkgBean, RedpacketTakeAdapter.Holder> {
	
	/**
	 * -1 matches no position, since positions start at 0, so no row is marked until a caller sets
	 * it.
	 */
	public int luckIndex = -1;

	public RedpacketTakeAdapter(Activity context, RecyclerView view) {
		super(context, view, R.layout.item_redpacket_take);
	}

	@Override
	public void getView(Holder ui, int position) {
		RedpkgBean bean = getDatas().get(position);
		ui.tvLuck.setVisibility((position == luckIndex)?View.VISIBLE:View.GONE);
		HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + bean.image)
											.figLoading(R.drawable.default_user_image)
											.loaderCircle(ui.imgView);
		ui.tvName.setText(bean.fullname);
		ui.tvTime.setText(DateTimePickDialogUtil.getDateStr(bean.updatetime));
		// Double division: a price of 88 shows as "0.88元".
		ui.tvMoney.setText(bean.price/100 + "元");
	}

	class Holder extends RecyclerView.ViewHolder{
		ImageView imgView;
		TextView tvLuck,tvName,tvTime,tvMoney;
		public Holder(View itemView) {
			super(itemView);
			imgView = (ImageView) itemView.findViewById(R.id.img_view);
			tvLuck = (TextView) itemView.findViewById(R.id.tv_luck);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			tvTime = (TextView) itemView.findViewById(R.id.tv_time);
			tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
		}
	}
	
}
