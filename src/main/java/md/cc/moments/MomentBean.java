package md.cc.moments;

/**
 * One message about the user's notes. content_life is the note text, or "image/..." for an image;
 * content_comment is the comment, "赞" for a like.
 */
public class MomentBean {
	public String fullname, image, updatetime;
	public String content_life, content_comment;
}
