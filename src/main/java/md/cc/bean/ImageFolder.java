/*
 * Serializable image folder with a name, first image path and ImageInfo list.
 */
package md.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个相册的描述
 */
public class ImageFolder implements Serializable
{
    // 相册名称
    public String folderName;
    // 相册内第一个图片的路径
    public String firstImgPath;
    // 相册内的图片
    public List<ImageInfo> list;
    /**
     * Fixed serialization id; changing it stops earlier serialized folders from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stores the given list reference directly, so later changes to that list show here.
     */
    public ImageFolder(String folderName, String firstImgPath, List<ImageInfo> list) {
        this.folderName = folderName;
        this.firstImgPath = firstImgPath;
        this.list = list;
    }

    public ImageFolder() {
    }
}
