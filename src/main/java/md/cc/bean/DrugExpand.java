/*
 * Groups DrugUseHistory entries under one date string.
 */
package md.cc.bean;

import java.util.List;

public class DrugExpand {
	public List<DrugUseHistory> list;
	public String date;
}
