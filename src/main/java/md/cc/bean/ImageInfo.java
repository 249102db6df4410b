/*
 * Serializable media item description, which lets ImageFolder serialize its ImageInfo list
 * elements.
 */
package md.cc.bean;

import java.io.Serializable;

/**
 * 图片信息
 * 
 */
public class ImageInfo implements Serializable {
	// 图片的路径
	public String imgPath;

	public String path;

	public String parentFileName;
	// 图片是否被选中
	public boolean isChecked;

	/** 资源类型 */
	public int mime_type;
	public String duration;

	/**
	 * Sets every field except isChecked, which starts false.
	 */
	public ImageInfo(String imgPath, String path, String parentFileName, int mime_type, String duration) {
		super();
		this.imgPath = imgPath;
		this.path = path;
		this.parentFileName = parentFileName;
		this.mime_type = mime_type;
		this.duration = duration;
	}

	public ImageInfo() {
	}
}
