/*
 * Summary row holding a subset of DocAdviceDetail's fields, without its drug list.
 */
package md.cc.bean;

public class DocAdviceManager {
	public int id;
	public String bed_numbero, stat, doctor_name, advice_type, oldman_name, content, begintime, endtime, status;
	public long advice_number;
	public int from_family;
}
