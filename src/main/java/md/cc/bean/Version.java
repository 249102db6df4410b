/*
 * App version record with summary, Android version string, url and require flag.
 */
package md.cc.bean;

public class Version {

	public String summary;
	public String title;
	public String v_android;
	public int id;
	public String url;
	public boolean require;
	public String version;
	public String createtime;

}
