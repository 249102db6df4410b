/*
 * Base view for widgets that answer one TaskOldmanSubject: subclasses implement setData and reach
 * the hosting SectActivity through getActivity. The static helpers map a numeric file category (4,
 * 5 or 6) to a directory from HuiCache (video, audio or bitmaps), then build, test, return or
 * delete the path directory + name. Any other category is reported through HuiComments.showError
 * and gives an empty, false or null result. downFile uses the same mapping and skips blank names
 * and files already on disk. It then downloads HttpRequest.IMAGEURL + shorturl through the
 * activity, drives a progress dialog from the callbacks and reports to an optional DownCallback.
 */
package md.cc.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.l1512.frame.enter.HuiCache;
import com.l1512.frame.enter.lib.callback.HttpCallback;
import com.l1512.frame.enter.lib.callback.RespEntity;
import com.l1512.frame.enter.lib.excption.CodeException;
import com.l1512.frame.utils.HuiComments;
import com.l1512.frame.utils.HuiToolUtils;

import java.io.File;

import md.cc.base.SectActivity;
import md.cc.bean.TaskOldmanSubject;
import md.cc.utils.HttpRequest;

/**
 * The context must be a SectActivity: each constructor casts it, so any other Context throws
 * ClassCastException when the view is created.
 */
public abstract class OldmanTaskLayout extends LinearLayout {
    private SectActivity sectActivity;
    /**
     * Starts true; this class only stores and returns it.
     */
    private boolean isUsable = true;
    /**
     * Created in onCreateDialog when a download starts and used by the later callbacks; each new
     * download replaces it.
     */
    private ProgressDialog progressDialog;

    public OldmanTaskLayout(Context context) {
        super(context);
        sectActivity = (SectActivity) context;
    }

    public OldmanTaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sectActivity = (SectActivity) context;
    }

    public OldmanTaskLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sectActivity = (SectActivity) context;
    }

    /**
     * Subclasses bind the subject here; num is the number shown with it.
     */
    public abstract void setData(TaskOldmanSubject sub, int num);

    public SectActivity getActivity() {
        return sectActivity;
    }

    public void setUsable(boolean usable) {
        isUsable = usable;
    }

    public boolean isUsable() {
        return isUsable;
    }



    /**
     * 根据名字和分类获取文件路径
     *
     * @param name 文件名字
     * @param type 文件分类
     */
    public static String getFilepathByName(String name, int type) {
        // A blank name returns "" before the category is even checked.
        if (HuiToolUtils.isBlank(name)) {
            return "";
        }
        String filePath;
        switch (type) {
            case 4:
                filePath = HuiCache.getInstance().getPathToVideo();
                break;
            case 5:
                filePath = HuiCache.getInstance().getPathToAudio();
                break;
            case 6:
                filePath = HuiCache.getInstance().getPathToBitmaps();
                break;
            default:
                HuiComments.showError(new RuntimeException("不存在的分类:" + type));
                return "";
        }
        // Plain concatenation, for example category 4 and name "a.mp4" give the video directory
        // followed by "a.mp4".
        return filePath + name;
    }

    public static boolean isFileExist(String name, int type) {
        if (HuiToolUtils.isBlank(name)) {
            return false;
        }
        String filePath;
        switch (type) {
            case 4:
                filePath = HuiCache.getInstance().getPathToVideo();
                break;
            case 5:
                filePath = HuiCache.getInstance().getPathToAudio();
                break;
            case 6:
                filePath = HuiCache.getInstance().getPathToBitmaps();
                break;
            default:
                HuiComments.showError(new RuntimeException("不存在的分类:" + type));
                return false;
        }
        // exists() is also true for a directory, unlike the isFile() test in
        // getFilePathIfFileExist.
        File file = new File(filePath + name);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 文件存在时返回文件路径
     *
     * @param name 文件名字
     * @param type 文件分类
     */
    public static String getFilePathIfFileExist(String name, int type) {
        // There is no blank check here: an empty name tests the directory itself, which isFile()
        // rejects, so the result is null.
        String filePath;
        switch (type) {
            case 4:
                filePath = HuiCache.getInstance().getPathToVideo();
                break;
            case 5:
                filePath = HuiCache.getInstance().getPathToAudio();
                break;
            case 6:
                filePath = HuiCache.getInstance().getPathToBitmaps();
                break;
            default:
                HuiComments.showError(new RuntimeException("不存在的分类:" + type));
                return null;
        }
        File file = new File(filePath + name);
        if (file.isFile()) {
            return filePath + name;
        }
        return null;
    }

    /**
     * 根据名字分类删除文件
     *
     * @param name 文件名字
     * @param type 文件分类
     */
    public static void deleteFileIfExist(String name, int type) {
        if (HuiToolUtils.isBlank(name)) {
            return;
        }
        String filePath;
        switch (type) {
            case 4:
                filePath = HuiCache.getInstance().getPathToVideo();
                break;
            case 5:
                filePath = HuiCache.getInstance().getPathToAudio();
                break;
            case 6:
                filePath = HuiCache.getInstance().getPathToBitmaps();
                break;
            default:
                HuiComments.showError(new RuntimeException("不存在的分类:" + type));
                return;
        }
        File file = new File(filePath + name);
        if (file.exists()) {
            // The boolean result of delete() is ignored, so a failed delete is silent.
            file.delete();
        }
    }

    /**
     * 下载共同的方法
     *
     * @param shorturl 网络最后一个/后面的地址
     * @param type     文件的类型
     */
    public void downFile(final String shorturl, int type, final DownCallback callback) {
        // Unlike the static helpers, a blank name or unknown category shows a message through the
        // activity rather than calling showError.
        if (HuiToolUtils.isBlank(shorturl)) {
            sectActivity.showText("没有找到要下载的文件");
            return;
        }
        String filePath;
        switch (type) {
            case 4:
                filePath = HuiCache.getInstance().getPathToVideo();
                break;
            case 5:
                filePath = HuiCache.getInstance().getPathToAudio();
                break;
            case 6:
                filePath = HuiCache.getInstance().getPathToBitmaps();
                break;
            default:
                sectActivity.showText("没有文件分类");
                return;
        }
        // The local file name is shorturl itself, so a later getFilePathIfFileExist(shorturl,
        // type) finds the downloaded file.
        File file = new File(filePath + shorturl);
        if (file.exists()) {
            sectActivity.showText("文件已存在");
            return;
        }
        HuiComments.showLog("cqypath========filePath=======>" + filePath);
        HuiComments.showLog("cqypath========shorturl=======>" + shorturl);
        sectActivity.httpDownLoad(HttpRequest.IMAGEURL + shorturl, null, filePath, shorturl, new HttpCallback(false) {
            @Override
            public void onStart() {
                // The other callbacks use progressDialog without a null check, so they depend on
                // onStart having created it first.
                onCreateDialog();
            }

            @Override
            public void onResponse(RespEntity response) {
                HuiComments.showLog(response.getCode() + response.getMsg() + response.getResult());
                HuiComments.showLog("cqypath===============>" + response.getResult());
                Toast.makeText(sectActivity, "下载成功", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                if (callback != null) {
                    callback.success(shorturl);
                }
            }

            @Override
            public void handlerFailed(CodeException e) {
                // The base failure handling runs before the dialog is closed and the caller is
                // told.
                super.handlerFailed(e);
                progressDialog.dismiss();
                if (callback != null) {
                    callback.failed();
                }
            }

            @Override
            public void inProgress(float progress) {
                // The fraction is scaled to a percentage for the dialog's default maximum of 100,
                // for example 0.42 becomes 42.
                progressDialog.setProgress((int) (progress * 100));
            }
        });
    }

    // 进度条对话框
    private ProgressDialog onCreateDialog() {
        // getContext() is the SectActivity passed at construction.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("下载中……");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the user cannot close it before a response or failure dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * success receives the same shorturl that was given to downFile.
     */
    public interface DownCallback {
        void success(String shorturl);

        void failed();
    }
}
