/*
 * Drug task item linking oldman_id and drug_id, with schedule strings.
 */
package md.cc.bean;

public class TaskOldmanDrug {
	public int id, oldman_id, drug_id, status, type;
	public String name, notice, date, time, use_way, use_per, use_when, createtime, unit;
}
