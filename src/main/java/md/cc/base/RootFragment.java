/*
 * Base fragment that inflates its view once and then keeps reusing it. onCreateView asks the
 * subclass for a view only while the created flag is false, and onActivityCreated then runs
 * onInit, onViews, onCreate, onListener and onLoad in that order. onResume sets the flag, so later
 * view recreations get the cached view and skip those hooks. onDestroyView detaches the view from
 * its parent so it can be added again. The host is kept as a HuiActivity for HTTP calls and view
 * lookups.
 */
package md.cc.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.l1512.frame.enter.HuiActivity;
import com.l1512.frame.enter.HuiImage;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.utils.HuiComments;

import java.util.List;
import java.util.Map;

public abstract class RootFragment extends Fragment {

    private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";
    private static final String INTENT_VALUES = "DEFAULT_INTENT_VALUES";

    public HuiActivity This;
    private View rootView;
    private boolean created = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is a HuiActivity.
        This = (HuiActivity) activity;
    }

    public boolean isBlank(String value) {
        // Whitespace-only text counts as blank: "  " trims to length 0.
        return null == value || value.trim().length() <= 0;
    }

    public boolean isBlank(List<?> value) {
        return null == value || value.size() <= 0;
    }

    public boolean isBlank(Object[] value) {
        return null == value || value.length <= 0;
    }

    public ViewGroup getViewRoot() {
        return (ViewGroup) This.findViewById(android.R.id.content);
    }

    public static ViewGroup getViewRoot(Activity activity) {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public ViewGroup getViewContent() {
        return (ViewGroup) getViewRoot().getChildAt(0);
    }

    public final boolean isCreated() {
        return this.created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        showLog("onCreateView activity created:" + created, this);
        // After the first onResume the earlier view is returned instead of inflating a new one.
        if (isCreated()) {
            return rootView;
        }

        rootView = onInflaterView(inflater);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks are skipped once the fragment has resumed, because the cached view was already
        // set up.
        if (isCreated()) {
            return;
        }

        onInit();
        onViews();
        onCreate();
        onListener();
        onLoad();

        View[] views = onViewResize();
        // With the default onViewResize returning null nothing is posted; otherwise a runnable is
        // queued on the first view.
        if (!isBlank(views)) {
            views[0].post(new Runnable() {
                @Override
                public void run() {
                    for (View view : views) {
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set here, not at creation, so a view torn down before the first resume is
        // inflated and initialised again.
        setCreated(true);
    }

    @Override
    public void onDestroyView() {
        showLog("onDestroyView activity created:" + created, this);
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            // A view can have only one parent, so the cached view must leave its old container
            // before onCreateView hands it out again.
            viewGroup.removeView(rootView);  //remove这个view
        }
        super.onDestroyView();
    }

    public void showLog(Object obj, Object tag) {
        HuiComments.showLog(obj + "", tag);
    }

    public void showLog(Object obj) {
        HuiComments.showLog(obj);
    }

    public void imageLoad(ImageView imageView, String path) {
        HuiImage.getInstance().from(getActivity(), path).loader(imageView);
    }

    public void httpPost(String url, Map<String, String> params, HttpCallback httpCallback) {
        This.httpPost(url, params, httpCallback);
    }

    public abstract View onInflaterView(LayoutInflater inflater);

    public abstract void onInit();

    public abstract void onViews();

    public abstract void onCreate();

    public abstract void onLoad();

    public abstract void onListener();

    public View[] onViewResize() {
        return null;
    }
}
