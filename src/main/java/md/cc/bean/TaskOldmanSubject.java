/*
 * One task for an oldman with type and status codes, answer lists, done media fields and a
 * TaskOldmanDrug list.
 */
package md.cc.bean;

import java.util.List;

/** 一个老人的的单个任务 */
public class TaskOldmanSubject {
	public int id, status, type;
	/**
	 * The type codes and the STATUS_ codes share values, e.g. DRUG_CHOICE and STATUS_DWC are both
	 * 0, so a value alone can't tell the groups apart.
	 */
	public static final int SINGLE_CHOICE = -1;
	public static final int TEXT_CHOICE = 2;
	public static final int TEXT_NUMBER = 3;
	public static final int TEXT_DATE = 4;
	public static final int MULTI_CHOICE = 1;
	public static final int DRUG_CHOICE = 0;
	public static final int STATUS_DWC = 0;
	public static final int STATUS_YWC = 1;
	public static final int STATUS_YSX = -2;
	public static final int STATUS_YQX = -1;
	public String name, date, time, indx, donetime, voicelength, donevoice, donevideo, donevideoimage, doneremark,
			doneimage, donevalue,remindmsg;
	// 单选 select 题目
	public List<String> value;
	public List<String> listAnswers;// 所有的答案

	/**
	 * A new SelectedValue starts at 0, unchosen, since int fields default to 0.
	 */
	public static class SelectedValue {
		public String value;
		public int selected;// 0 =nochoose
	}

	public List<SelectedValue> selectedValues;
	public TaskOldmanAnswer show_value;
	public List<TaskOldmanDrug> list;

}
