/*
 * Fragment base that adds the same header bar handling as SectActivity, plus empty defaults for
 * the view and listener hooks and the click callbacks. onInit, which RootFragment calls from
 * onActivityCreated, finds the header views inside the fragment's own view. It then lets the left
 * button close the host activity.
 */
package md.cc.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.l1512.frame.libf.HuiCtxProxy;

import md.cc.R;

public abstract class SectFragment extends RootFragment {

    private Button btn_left, btn_title, btn_right;
    private LinearLayout header_layout;

    public View findViewById(int id) {
        // getView is null before onCreateView returns and after the view is destroyed, so this
        // works only while the view exists, as it does during onInit.
        return this.getView().findViewById(id);
    }

    @Override
    public void onInit() {
        header_layout = (LinearLayout) findViewById(R.id.header_layout_view);
        btn_left = (Button) findViewById(R.id.header_btn_left);
        btn_title = (Button) findViewById(R.id.header_btn_title);
        btn_right = (Button) findViewById(R.id.header_btn_right);
        initialHeader(btn_left, btn_title, btn_right);
    }

    @Override
    public void onViews() {
    }

    @Override
    public void onListener() {
    }

    public LinearLayout getHeaderLayout() {
        return header_layout;
    }

    public Button getHeaderLeft() {
        return btn_left;
    }

    public Button getHeaderRight() {
        return btn_right;
    }

    public Button getHeaderCenter() {
        return btn_title;
    }

    protected void initialHeader(Button btn_left, Button btn_center, Button btn_right) {
        if (null != btn_left) {
            btn_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the hosting activity, not just this fragment.
                    SectFragment.this.This.finish();
                }
            });
        }
    }

    /**
     * Empty defaults that do nothing unless overridden.
     */
    public void btnClick(View view) {

    }

    public void itemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    public void itemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    public HuiCtxProxy getCtxProxy() {
        // Creates a new proxy for the current activity on every call.
        return new HuiCtxProxy(this.getActivity()).onCreate();
    }

    public void shareMessage(String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void startAction(Class<? extends Activity> cls) {
        // Uses the fragment's current activity as context; getActivity is null once the fragment
        // is detached.
        startActivity(new Intent(getActivity(), cls));
    }

}
