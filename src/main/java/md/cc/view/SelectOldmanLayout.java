/*
 * Shows a head image and three text fields, for name, age and bed number, inflated from
 * layout_select_oldman; setData updates each part only when its argument is not null.
 */
package md.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.l1512.frame.enter.HuiImage;

import md.cc.R;
import md.cc.utils.HttpRequest;

public class SelectOldmanLayout extends LinearLayout {
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_bedno;

    public SelectOldmanLayout(Context context) {
        super(context);
        init(context);
    }

    public SelectOldmanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectOldmanLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_select_oldman, this);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_bedno = (TextView) findViewById(R.id.tv_bedno);
    }


    //设置老人数据
    public void setData(String headimg, String name, String age, String bedNo) {
        //有数据才修改
        if (null != headimg) {
            // The image address is HttpRequest.IMAGEURL with headimg appended, so headimg is
            // treated as a path under that prefix; an empty headimg still starts a load of the
            // bare prefix.
            HuiImage.getInstance().from(getContext(), HttpRequest.IMAGEURL + headimg)
                    .figLoading(R.drawable.icon_main_user_default)
                    .loaderCrop(iv_head);
        }
        // Each null argument leaves its field unchanged, so setData(null, "x", null, null) updates
        // only the name; an empty string is applied like any other value.
        if (null != name) {
            tv_name.setText(name);
        }
        if (null != age) {
            tv_age.setText(age);
        }
        if (null != bedNo) {
            tv_bedno.setText(bedNo);
        }
    }
}
