/*
 * Removes a button from a layout on each tap and puts it back one second later through a Handler
 * message.
 */
package md.cc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import md.cc.R;
import md.cc.base.SectActivity;

public class TestActivity extends SectActivity {
    LinearLayout ll;
    Button button;
    Handler handler;

    public TestActivity(){
       // Created in the constructor, so it is tied to the looper of the thread that builds the
       // activity. The callback re-adds the button, and returning false lets Handler's own
       // handleMessage run as well.
       handler=new Handler(new Handler.Callback() {
           @Override
           public boolean handleMessage(Message msg) {
               ll.addView(button);
               return false;
           }
       });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_test_layout);

        ll=findViewById(R.id.ll_add);
        button = new Button(this);
        button.setText("添加按钮");
        // The same Button instance is removed and re-added each time rather than recreated.
        ll.addView(button);

        findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll.removeView(button);    //移除身上原有的button
                // Dropping any pending message first leaves at most one re-add queued. Repeated
                // taps within a second therefore add the button back only once; adding it a second
                // time would fail because it would already have a parent.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0,1000);
            }
        });
    }

    @Override
    protected void initialHeader(Button btnHeadLeft, Button btnHeadCenter, Button btnHeadRight) {
        super.initialHeader(btnHeadLeft, btnHeadCenter, btnHeadRight);
    }

    @Override
    public void onLoad() {
    }
}
