/*
 * Fills a read-only profile screen from the elder object passed in the intent. It shows an avatar
 * plus name, gender, age, mobile, id card, health, address and marriage status. findViews must run
 * before any field is set, since every TextView field starts null. Tapping the avatar opens the
 * image pager on that single picture.
 */
package md.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.HuiImage;

import java.util.Arrays;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.bean.OldManDrugManager;
import md.cc.utils.HttpRequest;

public class OldmanInfoActivity extends SectActivity {

    private ImageView imgHead;

    private TextView tvName;

    private TextView tvGender;

    private TextView tvAge;

    private TextView tvMobile;

    private TextView tvIdcard;

    private TextView tvHealth;

    private TextView tvAddr;
    private TextView tv_marriage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldman_info);
        findViews();
        // Declared final so the avatar click listener below can read it.
        final OldManDrugManager oldman = (OldManDrugManager) getIntentValue();
        // The stored image path is joined onto HttpRequest.IMAGEURL to form the address loaded
        // into imgHead.
        HuiImage.getInstance().from(This, HttpRequest.IMAGEURL + oldman.image).figLoading(R.drawable.default_user_image)
                .loaderCircle(imgHead);
        tvName.setText(oldman.realname);
        tvGender.setText(oldman.gender);
        tvMobile.setText(oldman.mobile);
        tvIdcard.setText(oldman.id_card);
        tvHealth.setText(oldman.health);
        tvAddr.setText(oldman.addr);
        // Concatenation turns age into a String, so setText receives text and does not treat the
        // number as a resource id.
        tvAge.setText(oldman.age+"");
        tv_marriage.setText(oldman.marry_status);

        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the pager a one-element list and start index 0 before the pager is
                // launched.
                ImagePagerActivity.setArgument(Arrays.asList(oldman.image), 0, false);
                startActivity(ImagePagerActivity.class);
            }
        });
    }

    private void findViews() {
        imgHead = (ImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvIdcard = (TextView) findViewById(R.id.tv_idcard);
        tvHealth = (TextView) findViewById(R.id.tv_health);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);
    }

    @Override
    protected void initialHeader(Button headerLeft, Button headerCenter, Button headerRight) {
        super.initialHeader(headerLeft, headerCenter, headerRight);
        headerCenter.setText("用户信息");
    }

    /**
     * Nothing is reloaded later, because all fields are filled once in onCreate.
     */
    @Override
    public void onLoad() {

    }
}
