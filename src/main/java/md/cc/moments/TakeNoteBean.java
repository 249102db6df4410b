package md.cc.moments;

import java.io.Serializable;
import java.util.List;

import md.cc.bean.UserBean;

/**
 * One life-circle note. Serializable, so it can go into an Intent extra ("takeNoteDetail").
 * type 0: images, 1: video (images = "video,cover"), 2/3: link card. pops and reds are
 * comma-separated names. redtype 1: fixed amount; subtype 1: packet not yet emptied.
 */
public class TakeNoteBean implements Serializable {
	public int id, type, privately;
	public int redtype, subtype;
	public String content, images, updatetime;
	public String pops, reds;
	/** author of the note */
	public UserBean bee;
	/** current user after a reward (with the new money) */
	public UserBean user;
	public List<CommentsBean> comments;
	public List<GiftsBean> gifts;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getImages() {
		return images;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public int getPrivately() {
		return privately;
	}

	public UserBean getBee() {
		return bee;
	}
}
