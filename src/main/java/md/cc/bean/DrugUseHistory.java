/*
 * Drug usage history line; count, count_before and count_after are doubles, and operate is an int.
 */
package md.cc.bean;

public class DrugUseHistory {
	public long id;
	public double count, count_before, count_after;
	public String user_name, name, status, spec, unit, way, createtime, use_way, usetime;
	public int operate;
	public String tempTime, tempUser;
}
