/*
 * Shows a received red packet from the TakeNoteBean passed in the intent: sender avatar and name,
 * whether the amount is fixed or random, and either an open button or a message that the packet is
 * gone. Tapping open starts the button's frame animation, and 600 ms later receiveHandler posts
 * the receive request. On success the server's bean goes to RedpacketDetailActivity and to
 * broadWatch under "redpkg". Either response stops the animation and closes this screen, and the
 * list link opens the detail screen with the original bean instead.
 */
package md.cc.moments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.utils.HttpRequest;

public class RedPacketOpenActivity extends SectActivity{
    public static final String BUG= RedPacketOpenActivity.class.getSimpleName();
    private ImageView img_view;
    private TextView tvName,tvMsg,tvContent,tvOpenRedpacket;
    private AnimationDrawable aniDrawable;
    private TakeNoteBean takeNoteBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_red_packet_open);
        findViewById(R.id.tv_takeList).setOnClickListener(listener);
        findViewById(R.id.iv_back).setOnClickListener(listener);
        img_view=(ImageView)findViewById(R.id.img_view);
        tvContent=(TextView)findViewById(R.id.tv_content);
        tvName=(TextView)findViewById(R.id.tv_name);
        tvMsg=(TextView)findViewById(R.id.tv_msg);
        tvOpenRedpacket=(TextView)findViewById(R.id.tv_openRedpacket);
        tvOpenRedpacket.setOnClickListener(listener);
        // The intent must carry a TakeNoteBean whose getBee() is non-null, because the lines below
        // read it without checks.
        takeNoteBean=(TakeNoteBean) getIntentValue();
        imageLoaderCircleDefault(img_view,HttpRequest.IMAGEURL+takeNoteBean.getBee().img, R.drawable.default_user_image);
        tvName.setText(takeNoteBean.getBee().realname);
        // redtype 1 marks a fixed amount; any other value is shown as random.
        if (takeNoteBean.redtype==1){
            tvMsg.setText("发了一个红包，金额固定");
        }else {
            tvMsg.setText("发了一个红包，金额随机");
        }
        // subtype 1 means the packet can still be opened; every other value hides the open button.
        if (takeNoteBean.subtype==1){
            // 未抢
            tvOpenRedpacket.setVisibility(View.VISIBLE);
            tvContent.setText(takeNoteBean.getContent());
        }else {
            // 抢完
            tvOpenRedpacket.setVisibility(View.GONE);
            tvContent.setText("手慢啦,红包抢完了!");
        }
    }

    @Override
    public void onLoad() {

    }

    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_openRedpacket:
                    // The button's background must be an AnimationDrawable for this cast to
                    // succeed, and the response handlers stop that same instance.
                    aniDrawable=(AnimationDrawable)tvOpenRedpacket.getBackground();
                     aniDrawable.start();
                    // Sends the request 600 ms after the animation starts; the handler ignores the
                    // message contents.
                    receiveHandler.sendEmptyMessageDelayed(0, 600);
                     break;
                case R.id.tv_takeList:
                    startActivity(RedpacketDetailActivity.class, takeNoteBean);
                    finish();
                     break;
            }
        }
    };

    Handler receiveHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the packet id is sent, turned into a string for the request builder.
            httpPostToken(HttpRequest.redpkgReceive(takeNoteBean.id + ""),new HttpCallback<TakeNoteBean>(false) {
                @Override
                public void onResponse(RespEntity<TakeNoteBean> resp) {
                    // The detail screen receives the bean returned by the server, not the one from
                    // the intent.
                    startActivity(RedpacketDetailActivity.class,resp.getResult());
                    aniDrawable.stop();
                    broadWatch("redpkg",resp.getResult());
                    finish();
                    Log.d(BUG,"takeNoteBean.id: "+takeNoteBean.id+"  getResult ID : "+resp.getResult().id);
                }

                @Override
                public void handlerFailed(CodeException exp) {
                    super.handlerFailed(exp);
                    aniDrawable.stop();
                    finish();
                }
            });
            return false;
        }
    });


}
