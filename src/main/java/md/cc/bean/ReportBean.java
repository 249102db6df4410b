/*
 * Serializable report item with a ReportOption list; options can nest further ReportBean lists.
 */
package md.cc.bean;

import java.io.Serializable;
import java.util.List;

public class ReportBean implements Serializable {

	public int id, category, score, sort;
	public String name, pid;
	public List<ReportOption> list;
}
