/*
 * Displays a single image whose address arrives in the arguments under URL_KEY. onCreate stores
 * the address, and onViewCreated finds the image and progress views. onActivityCreated runs after
 * both; it loads the image with Glide and wires a tap that closes the host. The host must be an
 * ImagePagerActivity, whose isLocalImage flag decides whether the address is used as given or
 * prefixed with the server image base.
 */
package md.cc.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import md.cc.R;
import md.cc.activity.ImagePagerActivity;
import md.cc.library.PhotoView;
import md.cc.utils.HttpRequest;

public class ImageSlideFragment extends Fragment {
    private static final String BUG="ImageSlideFragment";
    public static final String URL_KEY="imgURL";
    private PhotoView imageView;
    private String imgUrl;
    private ProgressBar progressBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (PhotoView) view.findViewById(R.id.photoView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String url;
        if(((ImagePagerActivity)getActivity()).isLocalImage()){
            url=imgUrl;
        }else{
            // Remote addresses are joined to the HttpRequest image base by plain string
            // concatenation.
            url = HttpRequest.IMAGEURL + imgUrl;
        }
        // Loading into a custom bitmap target lets the spinner follow the request: it is shown on
        // start and hidden on success or on failure.
        Glide.with(this).load(url).asBitmap().into(new BitmapImageViewTarget(imageView){
            @Override
            public void onLoadStarted(Drawable placeholder) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The super call is what puts the bitmap into the view; without it only the
                // spinner would hide.
                super.onResourceReady(resource, glideAnimation);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap closes the whole viewer activity, not just this page.
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fra_image_pager,container,false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if(bundle!=null){
            // The address is read here so it is ready before onActivityCreated builds the request;
            // without arguments imgUrl stays null.
            imgUrl=bundle.getString(URL_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(BUG,"onDestroy....");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(BUG,"onDestroyView....");
    }

}
