package md.cc.bean;

/**
 * One meeting record; content_url is opened in the web screen.
 */
public class Meeting {
	public String title, time, highlight, image, content_url;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getHighlight() {
		return highlight;
	}

	public String getImage() {
		return image;
	}
}
