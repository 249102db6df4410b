/*
 * Holds one shareable article's id, title, time, image, share flag and content URL.
 */
package md.cc.moments;

public class ShareArticle {
	public int id;
	public String  title,time,image;
	public int share_enable;
	public String content_url;
}
