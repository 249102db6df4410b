package md.cc.moments;

import java.io.Serializable;

/**
 * One comment on a note; replyname is empty unless it answers someone. editable 1: the current
 * user's own comment.
 */
public class CommentsBean implements Serializable {
	public int id, editable;
	public String fullname, replyname, content;
}
