/*
 * Feedback answer with int ids and flags, and string content, images and times.
 */
package md.cc.bean;

public class FeedbackAnswerBean {

	public int id, userinfo_id, feed_userinfo_id, privately, deleteflag;
	public String content, images, feedback, submiter, feedtime, submittime;
}
