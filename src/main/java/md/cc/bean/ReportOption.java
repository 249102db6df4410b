/*
 * Option with a score and an answer; reportPropertys nests child ReportBean items, forming a tree.
 */
package md.cc.bean;

import java.util.List;

public class ReportOption {
	public int id, type, score, sort;
	public int pid;
	public String name, value;
	public ReportAnswer answer;
	public List<ReportBean> reportPropertys;
}
