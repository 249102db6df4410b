/*
 * Drug history line whose counts are ints, unlike DrugUseHistory, which keeps them as doubles.
 */
package md.cc.bean;

public class OldmanDrugHistory {
	public int id, count, count_before, count_after, operate;
	public String user_name, name, unit, way, createtime, spec, status;

}
