/*
 * One history record with creation time, user and time, and its DrugUseHistory entries.
 */
package md.cc.bean;

import java.util.ArrayList;

public class DrugHistoryResult {
	public String createtime, user, time;
	public ArrayList<DrugUseHistory> list;

}
