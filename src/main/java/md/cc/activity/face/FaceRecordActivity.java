/*
 * Takes a still face photo from a camera preview clipped to a circle, asks the user to confirm it,
 * saves it to a temp file and broadcasts the path to watchers registered under
 * FaceDetailActivity's name before closing. The record button only triggers takePicture; the
 * bitmap arrives later through OnPictureListener.
 */
package md.cc.activity.face;

import android.graphics.Bitmap;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;

import com.l1512.frame.enter.lib.callback.DialogCallback;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolCtx;

import md.cc.R;
import md.cc.base.SectActivity;
import md.cc.moments.MovieRecorderView;
import md.cc.utils.FileUtil;

public class FaceRecordActivity extends SectActivity {
    private MovieRecorderView recorderView;
    private ImageView iv_camera_facing;
    private Button btn_record;
    private ImageView img_view;

    @Override
    public void onCreate(Bundle b){
        super.onCreate(b);
        setContentView(R.layout.act_face_record);
        recorderView = (MovieRecorderView)findViewById(R.id.recorderView);
        btn_record = (Button) findViewById(R.id.btn_record);
        img_view = (ImageView) findViewById(R.id.img_view);
        iv_camera_facing = (ImageView)findViewById(R.id.iv_camera_facing);

        // The same value for width and height gives a square preview resolution of 250 converted
        // by getPxs.
        int x = HuiToolCtx.getInstance().getPxs(250f);
        recorderView.setResolutionPreview(x,x);
        // Outline clipping exists only from Lollipop on; on older devices the preview stays
        // rectangular.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            recorderView.setOutlineProvider(new ViewOutlineProvider(){

                @Override
                public void getOutline(View view, Outline outline) {
                    // The oval spans the whole view, so it is a circle only when the view is
                    // square.
                    outline.setOval(0,0,view.getWidth(),view.getHeight());
                }
            });
            recorderView.setClipToOutline(true);
        }


        iv_camera_facing.setOnClickListener(new View.OnClickListener(){
            public void onClick(final View v) {
                recorderView.switchCamera();
            }
        });


        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recorderView.takePicture();
            }
        });

        recorderView.setOnPictureListener(new MovieRecorderView.OnPictureListener(){

            @Override
            public void onPicture(final Bitmap bmp) {
                // Nothing happens on cancel, so the user can take another picture.
                HuiComments.showAlertDialog(FaceRecordActivity.this, "提示", "照片拍摄成功，确定要使用吗？", "确定", "取消", new DialogCallback() {
                    @Override
                    public void callback() {
                        // Save the photo and hand its path to the detail screen
                        String path = FileUtil.getInstance().saveBitmapToTempFile(null, bmp);
                        // The path is broadcast under FaceDetailActivity's class name, so only
                        // watchers using that key receive it, and this screen closes afterwards.
                        broadWatch(FaceDetailActivity.class.getName(),path);
                        finish();
                    }
                });
            }
        });
    }





    @Override
    public void onLoad() {

    }

    @Override
    protected void initialHeader(Button lBtn, Button mBtn, Button rBtn) {
        super.initialHeader(lBtn, mBtn, rBtn);
    }


}
