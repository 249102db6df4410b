/*
 * A LinearLayout that wraps a SurfaceView and drives the legacy android.hardware.Camera for
 * preview, still pictures and MP4 recording through MediaRecorder. Surface callbacks open the
 * camera when the surface appears and release it when it goes, unless the open-camera attribute is
 * false. initCamera picks a preview size close to the view resolution and starts the preview.
 * record creates an output file, attaches a MediaRecorder and starts a 10 ms Timer that reports
 * progress and calls stop at recordMaxTime ticks. takePicture autofocuses, then rotates the JPEG
 * (and mirrors it for the front camera) before passing a Bitmap to the picture listener.
 */
package md.cc.moments;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import md.cc.R;

public class MovieRecorderView extends LinearLayout implements MediaRecorder.OnErrorListener {
    private static final String LOG_TAG = "MovieRecorderView";
    private File recordFile;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    private Camera camera;
    private Timer timer;
    /**
     * Number of timer ticks since the current recording started. Each tick is 10 ms, so 100 ticks
     * is about one second.
     */
    private int timeCount;
    private OnVideoRecordListener onRecordListener;
    private Context context;
    private int mWidth;
    private int mHeight;
    /**
     * Set while a picture is in progress, from the takePicture call until the focus fails or the
     * picture callback finishes, so repeated calls in between return at once.
     */
    private boolean isTakeing;
    private boolean isTakePicture = false;
    private OnPictureListener pictureListener;
    /**
     * True while initCamera runs, so that switchCamera calls made during a reopen are ignored.
     */
    private boolean isSwitching;
    /**
     * When false, the surface callbacks neither open nor release the camera, and record opens it
     * itself.
     */
    private boolean isOpenCamera;
    private long sizePicture;
    /**
     * Target resolution that getBestCameraResolution matches against. It is set by
     * setResolutionPreview and defaults to the screen size.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Tick count at which a recording stops itself. The default of 60 * 15 = 900 ticks is about 9
     * seconds at 10 ms per tick.
     */
    private int recordMaxTime;

    public MovieRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        recordFile = null;
        isTakeing = false;
        this.isTakePicture = false;
        isSwitching = false;
        sizePicture = 0;
        this.context = context;

        // Styleable attributes are read by index: 0 selects the front camera, 1 picture mode, 2
        // whether to open the camera with the surface, and 5 the maximum tick count.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView, defStyle, 0);
        boolean isFront = tArray.getBoolean(0, false);
        if (isFront) {
            camera_facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // In picture mode the camera stays locked after initCamera so that takePicture can use it.
        // Otherwise initCamera unlocks it for MediaRecorder.
        isTakePicture = tArray.getBoolean(1, false);
        isOpenCamera = tArray.getBoolean(2, true);
        recordMaxTime = tArray.getInteger(5, 60 * 15);
        // This must come after context is assigned, because the fallback reads display metrics
        // from it.
        setResolutionPreview(0, 0);
        LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
        surfaceHolder = surfaceView.getHolder();// 取得holder
        surfaceHolder.addCallback(new CustomCallBack());
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        tArray.recycle();
    }


    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnPictureListener(OnPictureListener listener) {
        this.pictureListener = listener;
    }


    /**
     * The camera must already be open. The picture is only taken when autofocus succeeds. A failed
     * focus clears isTakeing so that the next call can try again.
     */
    public void takePicture() {
        if (isTakeing) {
            return;
        }
        isTakeing = true;
        Camera.Parameters params = camera.getParameters();
        params.setPictureFormat(ImageFormat.JPEG);
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.autoFocus(new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                if (success) {
                    camera.takePicture(null, null, mPictureCallback);
                } else {
                    isTakeing = false;
                }
            }
        });
    }


    /**
     * Decodes the JPEG, rotates it 90 degrees for the back camera or 270 for the front, and
     * mirrors front images horizontally. Each intermediate bitmap is recycled once it has been
     * copied, and the final bitmap goes to the listener.
     */
    Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (pictureListener != null) {
                Matrix matrix = new Matrix();
                // For example, a 1920x1080 back-camera JPEG becomes 1080x1920 after the 90 degree
                // rotation.
                matrix.postRotate(camera_facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();

                Bitmap finalBmp = null;

                if (camera_facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Matrix matrixXY = new Matrix();
                    matrixXY.postScale(-1, 1); // 镜像水平翻转

                    // 创建新的图片
                    finalBmp = Bitmap.createBitmap(resizeBmp, 0, 0, resizeBmp.getWidth(), resizeBmp.getHeight(), matrixXY, true);
                    resizeBmp.recycle();
                }
                pictureListener.onPicture(finalBmp != null ? finalBmp : resizeBmp);
            }

            // The Camera API stops the preview after a picture is taken. Restarting it and
            // clearing isTakeing readies the view for the next shot.
            camera.startPreview();
            isTakeing = false;
        }
    };


    /**
     * Ties the camera's lifetime to the preview surface, because the camera needs a surface to
     * preview on.
     */
    private class CustomCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!isOpenCamera) {
                return;
            }

            initCamera();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (!isOpenCamera) {
                return;
            }
            releaseCamera();
        }
    }

    /**
     * releaseCamera runs first, so a switch or reset never tries to open a camera while the old
     * one is still held. Parameters and orientation are set before the preview starts. Face
     * detection starts only when the device reports support for it. Any exception releases the
     * camera, which leaves camera null.
     */
    public void initCamera() {
        isSwitching = true;
        try {
            releaseCamera();
            camera = Camera.open(camera_facing);// 打开摄像头
            if (camera != null) {
                camera.setFaceDetectionListener(FaceCallback);
                setCameraParams();
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(surfaceHolder);// 通过surfaceview显示取景画面
                camera.startPreview();// 开始预览
                if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
                    camera.startFaceDetection();
                }
                if (!isTakePicture) {
                    camera.unlock();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            Log.d(LOG_TAG, "initCamera: " + e.getMessage());
        }
        isSwitching = false;
    }

    /**
     * Reopens the camera for the current camera_facing, with the same steps as initCamera.
     */
    public void resetCamera() {
        initCamera();
    }


    /**
     * Maps the display rotation to a preview angle. For example, ROTATION_0 (portrait) gives 90
     * and ROTATION_270 gives 180, and any other value leaves it at 0.
     */
    public int getPreviewDegree() {
        // 获得手机的方向
        int rotation = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getRotation();
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }

        return degree;
    }


    /**
     * 设置摄像头参数
     */
    private void setCameraParams() {

        // All parameter changes, including the preview size chosen in setPreviewSize, are applied
        // in one setParameters call.
        if (camera != null) {

            Camera.Parameters params = camera.getParameters();

            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            for (Camera.Size size : sizes) {

                if (size.height * size.width < sizePicture) {
                    sizePicture = size.height * size.width;
                }
            }
            setPreviewSize(params);

            camera.setParameters(params);
        }
    }


    /**
     * 支持camera人脸监听
     */
    private Camera.FaceDetectionListener FaceCallback = new Camera.FaceDetectionListener() {
        // Only logs the number of faces detected.
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            Log.d(LOG_TAG, "Camera.FaceDetectionListener: " + faces.length);
        }
    };


    /**
     * 切换前后置摄像头
     */
    public void switchCamera() {

        // Ignored while initCamera is running. Otherwise it toggles between the back and front ids
        // and reopens the camera with the new id.
        if (isSwitching) {
            return;
        }

        camera_facing = camera_facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        initCamera();
    }


    /**
     * 获取摄像头旋转角度
     */
    public int getParameterRotation() {
        // The display rotation constant (0 to 3) is multiplied by 90. For example, a back camera
        // with orientation 90 at ROTATION_90 gives (90 + 90) % 360 = 180, and a front camera with
        // orientation 270 gives (270 - 90 + 360) % 360 = 180.
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        Camera.CameraInfo camInfo = new Camera.CameraInfo();

        Camera.getCameraInfo(camera_facing, camInfo);
        rotation = rotation * 90;
        int realRotation = (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? (camInfo.orientation - rotation + 360) % 360 : (camInfo.orientation + rotation) % 360;

        return realRotation;
    }


    /**
     * Camera id passed to Camera.open and CamcorderProfile.hasProfile. It starts at 0, the
     * back-facing constant, unless the front attribute is set.
     */
    public int camera_facing = 0;

    /**
     * 设置预览窗口宽和高(UI界面分辨率)
     *
     * @param width
     * @param height
     */
    public void setResolutionPreview(int width, int height) {
        // If either value is not positive, both values fall back to the screen's pixel size.
        if (width > 0 && height > 0) {
            previewWidth = width;
            previewHeight = height;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            previewWidth = dm.widthPixels;
            previewHeight = dm.heightPixels;
        }
    }


    /**
     * 返回最适合的相机分辨率: 与设置的分辨率一致的尺寸,
     * 如果没有, 选择宽高比最接近设置分辨率的尺寸
     */
    private Camera.Size getBestCameraResolution(Camera.Parameters parameters) {
        // Camera sizes are listed in landscape, so height is compared with previewWidth and width
        // with previewHeight. For example, a 1080x1920 portrait view matches a 1920x1080 size. If
        // nothing matches exactly, the size whose height/width ratio is closest to
        // previewWidth/previewHeight wins. For 1080x1920 (0.5625), a 1280x720 size has a
        // difference of 0.
        float tmp = 0f;

        Camera.Size best = null;
        float mDiffPercent = 100;
        // 寻找与设置的UI分辨率完全一致的尺寸
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : sizeList) {

            Log.d(LOG_TAG, "getBestCameraResolution s.height " + s.height + "  s.width: " + s.width);
            if (s.height == previewWidth && s.width == previewHeight) {
                best = s;
                break;
            }
        }
        if (best == null) {
            Point cameraResolution = new Point(previewWidth, previewHeight);
            float screenResolution = ((float) cameraResolution.x) / cameraResolution.y;
            for (Camera.Size s : sizeList) {
                tmp = Math.abs(((float) s.height) / s.width - screenResolution);
                if (tmp < mDiffPercent) {
                    mDiffPercent = tmp;
                    best = s;
                }
            }
        }

        return best;
    }


    /**
     * 设置预览大小
     *
     * @param params
     */
    private void setPreviewSize(Camera.Parameters params) {
        // mWidth and mHeight record the chosen preview size.
        Camera.Size previewSize = getBestCameraResolution(params);
        params.setPreviewSize(previewSize.width, previewSize.height);

        params.getSupportedVideoSizes();

        mWidth = previewSize.width;
        mHeight = previewSize.height;
    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        // Steps run in order: face detection stops, the preview callback is cleared, the preview
        // stops, then lock takes the camera back from MediaRecorder before release. The finally
        // block clears camera even if a step throws, so the next initCamera opens a new instance.
        try {
            if (camera != null) {
                camera.stopFaceDetection();
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            camera = null;
        }
    }

    private void createRecordDir() {
        // Recordings go into SampleVideo/video under external storage. createTempFile names each
        // one with the current millis, a generated suffix and .mp4.
        String sampleDir = Environment.getExternalStorageDirectory() + File.separator + "SampleVideo/video/";
        File fileDirectory = new File(sampleDir);
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }
        try {
            // If creation fails, recordFile is set to null so no earlier file is reused.
            recordFile = File.createTempFile(System.currentTimeMillis() + "", ".mp4", fileDirectory);
        } catch (Exception e) {
            e.printStackTrace();
            recordFile = null;
        }
    }

    /**
     * Tries qualities from 2160P down to 480P and takes the first one supported for camera_facing.
     * For example, a device with 1080P but not 2160P records 1080P. If none is supported, it falls
     * back to the 720P profile.
     */
    private CamcorderProfile getCamcorderProfile() {
        CamcorderProfile profile = null;
        int profiles[] = {CamcorderProfile.QUALITY_2160P, CamcorderProfile.QUALITY_1080P, CamcorderProfile.QUALITY_720P, CamcorderProfile.QUALITY_480P,};

        for (int property : profiles) {
            if (CamcorderProfile.hasProfile(camera_facing, property)) {
                profile = CamcorderProfile.get(property);
                break;
            }
        }

        if (profile == null) {
            profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        }

        return profile;
    }

    /**
     * 初始化MediaRecorder
     *
     * @throws Exception
     */
    private void initRecord() throws Exception {
        // MediaRecorder needs this call order: camera, sources, output format, size and encoders,
        // output file, prepare, then start. Reordering these steps makes the setters throw.
        // setCamera relies on initCamera having unlocked the camera. A null recordFile throws at
        // setOutputFile, which record's catch then handles.
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        if (camera != null) {
            mediaRecorder.setCamera(camera);
        }
        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());  //使用SurfaceView预览
        // 视频源，录音 Audio 麦克风， video源表面

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置录制视频时的音频输入源
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // 设置视频输入源

        CamcorderProfile recorderProfile = getCamcorderProfile();

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); // 设置录制视频时的输出格式
        mediaRecorder.setVideoSize(recorderProfile.videoFrameWidth, recorderProfile.videoFrameHeight); // 设置视频分辨率
        // 5 * 1024 * 1024 = 5,242,880 bits per second, which replaces the profile's own bit rate.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setVideoEncoder(recorderProfile.videoCodec); // 设置视频编码器

        mediaRecorder.setAudioEncoder(recorderProfile.audioCodec); // 设置录制音频时使用的编码器
        mediaRecorder.setOutputFile(recordFile.getAbsolutePath()); // 设置录制好的文件保存目录
        // The hint uses the same 90 or 270 degree rotation as the still pictures, so players show
        // the clip upright.
        mediaRecorder.setOrientationHint(camera_facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);

        // 准备、开始
        mediaRecorder.prepare();
        mediaRecorder.start();
    }


    /**
     * 开始录制视频
     */
    public void record() {
        // The file is created first, so that initRecord has a target. When the surface did not
        // open the camera, it is opened here.
        createRecordDir();
        try {
            if (!isOpenCamera) {
                // 也初始化Camera
                initCamera();
            }
            initRecord();
            timeCount = 0;
            timer = new Timer();
            // Ticks start at once and repeat every 10 ms on the Timer's thread, so listener
            // callbacks arrive off the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timeCount++;
                    if (onRecordListener != null) {
                        onRecordListener.onProgressChanged(recordMaxTime, timeCount);
                    }
                    // Equality is enough, because stop cancels the timer, so this branch runs at
                    // most once per recording.
                    if (timeCount == recordMaxTime) {
                        stop();
                        if (onRecordListener != null) {
                            onRecordListener.onRecordFinish();
                        }
                    }
                }
            }, 0, 10);
        } catch (Exception e) {
            e.printStackTrace();
            // The timer is not started when setup fails, because initRecord runs first. The count
            // of an earlier clip is dropped, so the failed one is not taken as long enough.
            timeCount = 0;
            if (mediaRecorder != null) {
                mediaRecorder.release();
            }
            releaseCamera();
        }
    }


    /**
     * Stops recording, releases the recorder, then releases the camera. It is synchronized with
     * stopRecord, so the timer thread and the UI thread cannot tear down at the same time.
     */
    public synchronized void stop() {
        stopRecord();
        releaseRecord();
        releaseCamera();
    }


    /**
     * 停止拍摄
     */
    public synchronized void stopRecord() {
        // The timer is cancelled first, so no tick can call stop again while the recorder is
        // shutting down.
        if (timer != null) {
            timer.cancel();
        }
        if (mediaRecorder != null) {
            // The error listener is detached before stopping, so an error raised during stop
            // cannot re-enter onError and then stop.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);

            try {
                // MediaRecorder.stop throws when no valid data was recorded, for example when it
                // is called right after start. The exception is caught so that cleanup continues.
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Clearing the field afterwards makes any later stopRecord or releaseRecord call skip the
     * recorder.
     */
    private void releaseRecord() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            try {
                mediaRecorder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaRecorder = null;
    }


    /**
     * Counted in 10 ms ticks. It is reset to 0 when a recording starts and when one fails to
     * start.
     */
    public int getTimeCount() {
        return timeCount;
    }

    /**
     * Counted in 10 ms ticks, and read by each tick of the recording timer.
     */
    public void setRecordMaxTime(int recordMaxTime) {
        this.recordMaxTime = recordMaxTime;
    }

    /**
     * Null if the file could not be created.
     */
    public File getRecordFile() {
        return recordFile;
    }

    public interface OnPictureListener {
        void onPicture(Bitmap bitmap);
    }

    public interface OnVideoRecordListener {
        void onProgressChanged(int maxTime, int progress);

        void onRecordFinish();
    }

    public void setOnVideoRecordListener(OnVideoRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }


    /**
     * Resets the failing recorder, then runs the full stop. The release in stop acts on the
     * mediaRecorder field, which holds the same recorder that reported the error.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        if (mr != null) {
            try {
                mr.reset();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stop();
    }
}
