/*
 * Organization record with a numeric id and all other details as strings.
 */
package md.cc.bean;

/** 单位信息 */
public class OrgBean {
	public int id;
	public String name, company, city, addr, scope, mobile, remark, img, oldmans, extension;
}
