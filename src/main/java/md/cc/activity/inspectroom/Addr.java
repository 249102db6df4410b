/*
 * Plain mutable record with public fields and no behavior, holding integer ids and flags plus
 * title, room type, remark and creation-time text.
 */
package md.cc.activity.inspectroom;

public class Addr {
	
	public int id;
	public int deleteflag;
	public int org_id;
	public int type;
	public String title;
	public int record_id;
	public int checked;
	public int status;
	public int qr_id;
	public int time_id;
	public String roomType;
	public String remark;
	public int roomOk;
	public int roomErr;
	public String createtime;
}
