/*
 * Leave request record with oldman and contact details, days and times kept as strings, and
 * LeaveRemark return remarks.
 */
package md.cc.bean;

import java.util.List;

public class Leave {
	public int id, oldmanId;
	public String familyName, oldmanName, oldmanImage, leave_man, leave_mobile, leavedays, leavetime, status, returntime,
			remark, areacode, course, createdate ;
	public List<LeaveRemark> returnremark ;
}
