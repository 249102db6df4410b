/*
 * Holds an org id with its access token, names, image and union number.
 */
package md.cc.bean;

/** 其他单位列表实体 */
public class OrgItem {
	public String orgname, img, realname;
	public int org_id;
	public String access_token;
	/** 联动号码，为""时单独短信 */
	public String mobile_union;
}
