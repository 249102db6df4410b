/*
 * Spreads a gift list over caller-supplied page views, eight gift slots per page. instantiateItem
 * takes the page's prebuilt view and looks up its eight slot containers with their image, name and
 * price views. Each slot k is filled from mData[position*8 + k - 1] when that index exists, tagged
 * with its gift and given a click handler. Every handler runs selectedView, which keeps shared
 * state across pages: the gift last tapped goes in bean and the tapped container in linear.
 * getItemPosition returns POSITION_NONE so that notifyDataSetChanged rebuilds every page.
 */
package md.cc.moments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiImage;

import java.util.List;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class RewardAdapter extends PagerAdapter{

    /**
     * Compared only with the fourth slot's gift index; on a match that slot gets the highlighted
     * border when it is built.
     */
    int index;
    /**
     * The container last highlighted by selectedView. It is null until the first tap and can sit
     * on any page.
     */
    View linear;
    /**
     * Used as the context for loading gift images.
     */
    SectActivity centent;
    List<GiftBean> mData;
    /**
     * One view per page, never inflated here. Gifts beyond views.size()*8 get no slot, so 20 gifts
     * need 3 views.
     */
    List<View> views;
    /**
     * Running gift index for the slot being filled. It is restarted on every instantiateItem call,
     * so pages do not depend on one another.
     */
    private int current;
    /**
     * Gift taken from the tapped container's tag; null until the first tap.
     */
    public GiftBean bean;

    public RewardAdapter(SectActivity centent,List<View> views,List<GiftBean> mData) {
        this.mData=mData;
        this.views=views;
        this.centent=centent;

    }
    @Override
    public int getCount() {
        // The page count comes from the views list, not from mData.
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached and stays in the list, so instantiateItem can add it again
        // later.
        container.removeView(views.get(position));
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is reused every time this page is shown, so values set on earlier
        // calls stay until overwritten.
        View view = views.get(position);

        final LinearLayout ll_1,ll_2,ll_3,ll_4,ll_5,ll_6,ll_7,ll_8;
        ImageView iv_1,iv_2,iv_3,iv_4,iv_5,iv_6,iv_7,iv_8;
        TextView tv_name_1,tv_name_2,tv_name_3,tv_name_4,tv_name_5,tv_name_6,tv_name_7,tv_name_8;
        TextView tv_price_1,tv_price_2,tv_price_3,tv_price_4,tv_price_5,tv_price_6,tv_price_7,tv_price_8;

        ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
        ll_2 = (LinearLayout)view.findViewById(R.id.ll_2);
        ll_3 = (LinearLayout)view.findViewById(R.id.ll_3);
        ll_4 = (LinearLayout)view.findViewById(R.id.ll_4);
        ll_5 = (LinearLayout)view.findViewById(R.id.ll_5);
        ll_6 = (LinearLayout)view.findViewById(R.id.ll_6);
        ll_7 = (LinearLayout)view.findViewById(R.id.ll_7);
        ll_8 = (LinearLayout)view.findViewById(R.id.ll_8);
        iv_1 = (ImageView)view.findViewById(R.id.iv_1);
        iv_2 = (ImageView)view.findViewById(R.id.iv_2);
        iv_3 = (ImageView)view.findViewById(R.id.iv_3);
        iv_4 = (ImageView)view.findViewById(R.id.iv_4);
        iv_5 = (ImageView)view.findViewById(R.id.iv_5);
        iv_6 = (ImageView)view.findViewById(R.id.iv_6);
        iv_7 = (ImageView)view.findViewById(R.id.iv_7);
        iv_8 = (ImageView)view.findViewById(R.id.iv_8);
        tv_name_1 = (TextView)view.findViewById(R.id.tv_name_1);
        tv_name_2 = (TextView)view.findViewById(R.id.tv_name_2);
        tv_name_3 = (TextView)view.findViewById(R.id.tv_name_3);
        tv_name_4 = (TextView)view.findViewById(R.id.tv_name_4);
        tv_name_5 = (TextView)view.findViewById(R.id.tv_name_5);
        tv_name_6 = (TextView)view.findViewById(R.id.tv_name_6);
        tv_name_7 = (TextView)view.findViewById(R.id.tv_name_7);
        tv_name_8 = (TextView)view.findViewById(R.id.tv_name_8);
        tv_price_1 = (TextView)view.findViewById(R.id.tv_price_1);
        tv_price_2 = (TextView)view.findViewById(R.id.tv_price_2);
        tv_price_3 = (TextView)view.findViewById(R.id.tv_price_3);
        tv_price_4 = (TextView)view.findViewById(R.id.tv_price_4);
        tv_price_5 = (TextView)view.findViewById(R.id.tv_price_5);
        tv_price_6 = (TextView)view.findViewById(R.id.tv_price_6);
        tv_price_7 = (TextView)view.findViewById(R.id.tv_price_7);
        tv_price_8 = (TextView)view.findViewById(R.id.tv_price_8);
        // 每页8个礼物
        if(position == 0){
            current=-1;
        }else{
            current=position*8-1;
        }
        current++;

        // Skipped slots are left untouched. With 11 gifts, page 1 fills slots 1 to 3 from indices
        // 8 to 10, and slots 4 to 8 keep what the view already had.
        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_1);
            tv_name_1.setText(mData.get(current).getName());
            tv_price_1.setText(mData.get(current).getPrice());
            // The tag carries the gift to selectedView, which reads it back to set bean.
            ll_1.setTag(mData.get(current));
            ll_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        current++;
        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_2);
            tv_name_2.setText(mData.get(current).getName());
            tv_price_2.setText(mData.get(current).getPrice());
            // Slots 2, 3 and 5 to 8 are set visible when filled; slots 1 and 4 keep the visibility
            // the view already has.
            ll_2.setVisibility(View.VISIBLE);
            ll_2.setTag(mData.get(current));
            ll_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });

        }

        current++;
        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_3);
            tv_name_3.setText(mData.get(current).getName());
            tv_price_3.setText(mData.get(current).getPrice());
            ll_3.setVisibility(View.VISIBLE);
            ll_3.setTag(mData.get(current));
            ll_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }
        current++;

        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_4);
            tv_name_4.setText(mData.get(current).getName());
            tv_price_4.setText(mData.get(current).getPrice());
            ll_4.setTag(mData.get(current));
            // Only this slot checks index, and it sets the border without recording the container
            // in linear.
            if(index==current){
                ll_4.setBackgroundResource(R.drawable.shape_stroke_border_theme);
            }
            ll_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });

        }
        current++;
        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_5);
            tv_name_5.setText(mData.get(current).getName());
            tv_price_5.setText(mData.get(current).getPrice());
            ll_5.setVisibility(View.VISIBLE);
            ll_5.setTag(mData.get(current));
            ll_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }


        current++;
        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_6);
            tv_name_6.setText(mData.get(current).getName());
            tv_price_6.setText(mData.get(current).getPrice());
            ll_6.setVisibility(View.VISIBLE);
            ll_6.setTag(mData.get(current));
            ll_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }

        current++;
        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_7);
            tv_name_7.setText(mData.get(current).getName());
            tv_price_7.setText(mData.get(current).getPrice());
            ll_7.setVisibility(View.VISIBLE);
            ll_7.setTag(mData.get(current));
            ll_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }

        current++;
        if(current < mData.size()){
            HuiImage.getInstance().from(centent, HttpRequest.IMAGEURL+mData.get(current).getImage()).loader(iv_8);
            tv_name_8.setText(mData.get(current).getName());
            tv_price_8.setText(mData.get(current).getPrice());
            ll_8.setVisibility(View.VISIBLE);
            ll_8.setTag(mData.get(current));
            ll_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView(v);
                }
            });
        }

        // The view itself is returned as the page key, which isViewFromObject matches by identity.
        container.addView(view,0);
        return view;

    }

    /**
     * Reads the gift from the tag into bean, gives the previously tapped container the gray
     * background again, then highlights the new one and remembers it. Tapping the same container
     * twice leaves it highlighted.
     */
    private void selectedView(View linear){
        bean= (GiftBean) linear.getTag();
        if(this.linear!=null){
            this.linear.setBackgroundResource(R.drawable.shape_rect_gray_tr);
        }
        linear.setBackgroundResource(R.drawable.shape_stroke_border_theme);
        this.linear=linear;
    }


    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so notifyDataSetChanged destroys and rebuilds them and the
        // slots are refilled from mData.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
