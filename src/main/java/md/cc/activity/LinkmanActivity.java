/*
 * Shows the people of one department, fetched with the org-tree request. A letter sidebar jumps
 * through the list, and a tap opens MineActivity for the chosen person. onCreate binds views and
 * builds the adapter. The onLoad override starts the fetch and wires the sidebar and item clicks.
 */
package md.cc.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.libf.AdapterProxy;

import java.util.List;

import md.cc.R;
import md.cc.adapter.LinkmanAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.DepartmentBean;
import md.cc.bean.UserBean;
import md.cc.utils.HttpRequest;
import md.cc.view.SideBar;

public class LinkmanActivity extends SectActivity {
    @BindView(R.id.rlv)
    RecyclerView rlv;
    @BindView(R.id.tv_dialog_brands)
    TextView tv;
    @BindView(R.id.sidrbar_brands)
    SideBar sideBar;

    private DepartmentBean departmentBean;
    private LinkmanAdapter linkmanAdapter;
    private List<UserBean> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkman);
        // The Unbinder goes into the inherited unbinder field; the rlv, tv and sideBar fields stay
        // null until this line.
        unbinder = ButterKnife.bind(this);
        // departmentBean is read later by getData and initialHeader, so both depend on this
        // assignment having happened.
        departmentBean = (DepartmentBean) getIntentValue(0);
        // figList returns a type that is cast back to LinkmanAdapter, and build is then called on
        // the same instance.
        linkmanAdapter = (LinkmanAdapter) new LinkmanAdapter(This, rlv).figList(0, null, 0);
        linkmanAdapter.build();
    }

    public void getData() {
        // Requests the members of departmentBean.id with an empty second argument and false as
        // HttpCallback's flag. Each response replaces the whole list and is also kept in users.
        httpPost(HttpRequest.home_orgtree(departmentBean.id, ""), new HttpCallback<List<UserBean>>(false) {
            @Override
            public void onResponse(RespEntity<List<UserBean>> response) {
                users = response.getResult();
                linkmanAdapter.setDatas(users);
            }

            @Override
            public void handlerFailed(CodeException e) {
                // Failure gets only the default handling; the list keeps whatever it showed
                // before.
                super.handlerFailed(e);
            }
        });
    }

    @Override
    public void onLoad() {
        getData();
        sideBar.setTextView(tv);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched label is used. getPositionForSection
                // returns -1 when no entry matches, and the list then stays where it is.
                int position = linkmanAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    rlv.scrollToPosition(position);
                }
            }
        });
        linkmanAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped UserBean is passed unchanged to MineActivity.
                startActivity(MineActivity.class, linkmanAdapter.getDatas().get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {


            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button title, Button btn_right) {
        super.initialHeader(btn_left, title, btn_right);
        // departmentBean must already be set from the intent when this runs, or reading title
        // fails.
        title.setText(departmentBean.title);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }
}
