/*
 * Shows a swipeable full-screen gallery of images with a "current/total" counter. Callers pass the
 * URL list, start index and a local-image flag through the static setArgument, which stores them
 * in CacheValue under the class name. onCreate consumes that entry, closes the screen if none is
 * found, and builds one ImageSlideFragment page per URL. Each page receives its URL in a Bundle,
 * and a page listener keeps the counter in step while swiping.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.l1512.frame.enter.CacheValue;

import java.util.List;

import md.cc.R;
import md.cc.adapter.FragmentAdapter;
import md.cc.base.SectActivity;
import md.cc.fragment.ImageSlideFragment;

/**
 * 图片浏览界面
 */
public class ImagePagerActivity extends SectActivity {

    private ViewPager viewPager;
    private TextView indicator;
    private List<String> imgUrls;
    private int index = 0;//当前位置
    private boolean isLocalImage = false;

    /**
     * Exposes the flag taken from the cached arguments; it stays false when none was given.
     */
    public boolean isLocalImage() {
        return isLocalImage;
    }

    //指定需要显示的图片的Url
    public static void setArgument(List<String> imgUrls, int index, boolean isLocalImage) {
        // A null list or a negative index stores nothing, so the screen opened afterward finds no
        // entry under this key and finishes.
        if (imgUrls != null && index >= 0) {
            Object[] value = new Object[]{imgUrls, index, isLocalImage};
            CacheValue.push(ImagePagerActivity.class.getName(), value);
        }
    }

    @Override
    public void onLoad() {
    }

    class ImagePagerAdapter extends FragmentAdapter {

        public ImagePagerAdapter(FragmentManager fm, Class[] classes) {
            super(fm, classes);
        }

        @Override
        public Bundle getBundle(int pos) {
            Bundle bundle = new Bundle();
            // Each page gets the URL at its own position under the key "imgURL".
            bundle.putString("imgURL", imgUrls.get(pos));
            return bundle;
        }
    }

    public void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicator = (TextView) findViewById(R.id.tv_imageCount);
        // Converts 10 dp to pixels. For example, at density 2.0 the gap between pages is 20 px.
        float dimension = getResources().getDisplayMetrics().density * 10;
        viewPager.setPageMargin((int) dimension);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_pager);
        findViews();
        Object[] value = (Object[]) CacheValue.consume(ImagePagerActivity.class.getName());
        // Nothing is waiting when the screen is made again (a turn or a restarted process).
        if (value == null) {
            finish();
            return;
        }
        imgUrls = (List<String>) value[0];
        // The length checks keep the defaults (index 0, not local) when a shorter array is stored
        // under the key.
        if (value.length > 1) index = (Integer) value[1];
        if (value.length > 2) isLocalImage = (boolean) value[2];
        // The counter is hidden for zero or one image. For example, index 0 of 3 images shows
        // "1/3".
        indicator.setVisibility(imgUrls.size() <= 1 ? View.GONE : View.VISIBLE);
        String indicatorText = String.format("%s/%s", index + 1, imgUrls.size());
        indicator.setText(indicatorText);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), CLS);
        // The pager shows one page per URL, and each page is built from the single fragment class
        // in CLS.
        adapter.setPagerCount(imgUrls.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                indicator.setText(String.format("%1$s/%2$s", position + 1, adapter.getCount()));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    static final Class[] CLS = {ImageSlideFragment.class};
}
