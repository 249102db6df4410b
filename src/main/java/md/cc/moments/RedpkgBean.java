/*
 * Holds one recipient's id, avatar path, name, price, update time and profile text.
 */
package md.cc.moments;

public class RedpkgBean {
	public long userinfo_id;
	public String image;
	public String fullname;
	public double price;
	public String updatetime;
	public String department_name,age,sunshine;
}
