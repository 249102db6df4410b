/*
 * One task detail with string fields, a done count, an int visible, a TaskOldmanDrug list and an
 * isOpen flag.
 */
package md.cc.bean;

import java.util.List;

public class TaskOldmanDetail {
	public String id, type, value, image, name, videoimage, perator, notice, donetime, date, remark, status,
			time, voicelength;
	public int donecount;
	public int visible;
	public List<TaskOldmanDrug> list;
	public boolean isOpen;
}
