/*
 * Records one dosage change as before and after per amounts and day values, with user and time.
 */
package md.cc.bean;

public class DrugUse {
	public long id;
	public String user_name, createtime, reson;
	public int day_after, day_before;
	public double per_after, per_before;
}
