/*
 * Shows device media as a three-column grid grouped by folder. The user can switch folders through
 * a popup list, open an item, and return the checked items to the caller. Before launching, the
 * caller may store a selection limit under this class's name and set scan_video. A
 * ScanMediaManager fills both adapters when its scan succeeds. The header save button gathers
 * every checked item from all folders and stores the list under IMAGE_KEYS, which getMediaInfos
 * reads back; pictureCount, kept by notifyMap, drives the save label and the empty-selection
 * check.
 */
package md.cc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.l1512.frame.enter.CacheValue;
import com.l1512.frame.libf.AdapterProxy;
import com.l1512.frame.utils.HuiToolCtx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import md.cc.R;
import md.cc.adapter.GalleryAdapter;
import md.cc.adapter.ImageFolderAdapter;
import md.cc.base.SectActivity;
import md.cc.bean.ImageFolder;
import md.cc.bean.ImageInfo;
import md.cc.moments.VideoPlayActivity;
import md.cc.utils.ScanMediaManager;
import md.cc.view.AppWindow;

/**
 *
 * 图库
 */
public class GalleryActivity extends SectActivity {

    public static final String BUG=GalleryActivity.class.getSimpleName();
    /**
     * Key under which the save button stores the chosen items and from which getMediaInfos reads
     * them.
     */
    public static final String IMAGE_KEYS = "img_gallery";
    private RecyclerView windowRecyclerView;

    private AppWindow galleryWindow;

    public LinkedHashMap<String, ImageInfo> selectedMap = new LinkedHashMap<>();

    private ImageFolderAdapter imageFolderAdapter;

    private GalleryAdapter galleryAdapter;
    /**
     * Static so it can be set before the activity starts; onDestroy resets it to false, so a later
     * launch scans images unless it is set again.
     */
    public static boolean scan_video;
    private TextView tvPreview;
    private RecyclerView rv;
    /**
     * Selection limit: 1 unless the caller stored another value under this class's name.
     */
    public int maxCount = 1;

    public int pictureCount = 0;

    /**
     * True only when pictureCount equals maxCount exactly; with maxCount 3 it is true at 3
     * selections and false at 2.
     */
    public boolean isOverflowMaxCount() {
        return maxCount == pictureCount;
    }

    /**
     * Called after an item's isChecked has changed. A checked item adds one; an unchecked one
     * removes one but never takes the count below zero. The save label then shows the count, so 2
     * gives 保存(2), and it returns to the bare label at zero.
     */
    public void notifyMap(ImageInfo imageInfo) {

        if (imageInfo.isChecked) {
            pictureCount++;
        } else {
            if (pictureCount >= 1)
                pictureCount--;
        }
        if (pictureCount == 0)
            getHeaderRight().setText("保存");
        else
            getHeaderRight().setText(String.format("保存(%s)", pictureCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_gallery);
        tvPreview = (TextView) findViewById(R.id.tv_preview);
        rv = (RecyclerView) findViewById(R.id.recyclerView);

        // Reads the limit stored under the class name; with nothing stored, maxCount keeps its
        // default of 1, and a stored value that is not an Integer fails the cast.
        Object data = CacheValue.consume(GalleryActivity.class.getName());
        // 限制选择最大的图片量
        if (data != null)
            maxCount = (int) data;

        // Must run before the preview click is wired and the scan starts, since both use
        // galleryWindow, imageFolderAdapter and windowRecyclerView created here.
        setPreviewWindow();
        galleryAdapter = new GalleryAdapter(this, rv);
        galleryAdapter.figGrid(Color.WHITE, null, 3f, 3f, 3).build();
        galleryAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                ImageInfo imageInfo = galleryAdapter.getDatas().get(pos);

                // mime_type 1 表示视频
                if (imageInfo.mime_type == 1) {
                    VideoPlayActivity.startThis(GalleryActivity.this,imageInfo.path);
                } else {
                    // Images open the pager with a one-element list holding this item's path, at
                    // position 0.
                    ImagePagerActivity.setArgument(Arrays.asList(imageInfo.imgPath), 0, true);
                    startActivity(ImagePagerActivity.class);
                }
            }

            @Override
            public void onItemLongClick(View itemView, int pos) {

            }
        });

        tvPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview label toggles the folder popup.
                if (galleryWindow.isShowing())
                    galleryWindow.dismiss();
                else
                    galleryWindow.show();

            }
        });

        ScanMediaManager scanMediaManager = new ScanMediaManager(this);
        scanMediaManager.setMediaListener(new ScanMediaManager.OnScanMediaListener() {
            @Override
            public void onScanSuccess(List<ImageFolder> imageFolders) {
                // When the scan finds no folders, the adapters keep whatever data they had.
                if (imageFolders == null || imageFolders.size() == 0) return;
                imageFolderAdapter.setDatas(imageFolders);
                galleryAdapter.setDatas(imageFolders.get(0).list);

                // With more than four folders, the popup list height is fixed to the pixel size
                // HuiToolCtx gives for 400, so longer lists scroll inside it; four or fewer keep
                // the layout height.
                if (imageFolders.size() > 4) {
                    windowRecyclerView.getLayoutParams().height = HuiToolCtx.getInstance().getPxs(400);
                }

                for (ImageInfo item : galleryAdapter.getDatas()) {
                    Log.d(BUG,item.imgPath);
                }
            }
        });

        // Scans only videos when the caller set the static flag, otherwise images.
        if (GalleryActivity.scan_video)
            scanMediaManager.startScanVideo();
        else
            scanMediaManager.startScan();

    }

    @Override
    public void onLoad() {

    }

    private void setPreviewWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.gallery_window, null);
        windowRecyclerView = (RecyclerView) view.findViewById(R.id.lv);

        imageFolderAdapter = new ImageFolderAdapter(this, windowRecyclerView);
        imageFolderAdapter.figList(Color.TRANSPARENT, null, 0.5f).build();

        galleryWindow = new AppWindow(this, view);

        imageFolderAdapter.setOnItemClickListener(new AdapterProxy.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {

                // The popup closes on every tap, including a tap on the folder already shown,
                // which then changes nothing else.
                galleryWindow.dismiss();

                if (pos == imageFolderAdapter.selectedIndex)
                    return;

                ImageFolder imageFolder = imageFolderAdapter.getDatas().get(pos);
                galleryAdapter.setDatas(imageFolder.list);
                // Records the new folder so the same tap later returns early, and redraws the list
                // so the highlight moves.
                imageFolderAdapter.selectedIndex = pos;
                imageFolderAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View itemView, int pos) {

            }
        });
    }

    @Override
    protected void initialHeader(Button btn_left, Button tv_title, Button btn_right) {
        super.initialHeader(btn_left, tv_title, btn_right);
        this.btn_right=btn_right;
        tv_title.setText("相册");
        btn_right.setText("保存");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // 保存数据
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving with nothing checked only shows a hint and keeps the gallery open.
                if(pictureCount==0){
                    showText("请选择文件");
                    return;
                }

                List<ImageInfo> datas= new ArrayList<>();
                // Walks every folder rather than the grid's current list, so items checked in
                // folders no longer shown are still returned.
                for(ImageFolder imageFolder : imageFolderAdapter.getDatas()){
                    for(ImageInfo imageInfo : imageFolder.list){
                        if(imageInfo.isChecked){
                            datas.add(imageInfo);
                        }
                    }
                }
                CacheValue.push(IMAGE_KEYS,datas);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scan_video = false;
    }

    /**
     * Returns the list stored by the save button, or null when nothing is stored under IMAGE_KEYS.
     */
    public static List<ImageInfo> getMediaInfos(){
        Object value = CacheValue.consume(IMAGE_KEYS);
        if(value==null) return null;
        return (List<ImageInfo>)value;
    }
}
