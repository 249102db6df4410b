/*
 * One remark entry with time, user name and id, and remark text.
 */
package md.cc.bean;

public class LeaveRemark {
	public String time, username, remark;
	public int userId ;
}
