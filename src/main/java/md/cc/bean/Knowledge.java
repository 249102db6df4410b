package md.cc.bean;

/**
 * One knowledge article; content_url is opened in the web screen.
 */
public class Knowledge {
	public String title, time, image, content_url;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}
}
